/*
 * Small replacement for the permission helper com.gun0912.tedpermission (not served by any
 * registry): the transparent screen through which TedPermission asks for permissions. It requests
 * them, hands the outcome to the waiting PermissionListener and finishes. Declared in the manifest
 * with a translucent theme.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * request stores the listener in a static map under a new id and starts this activity, adding the
 * new-task flag when the context is not an Activity. onCreate asks for the permissions once and
 * does not ask again when the activity is recreated. An empty list is answered at once as granted.
 * The result handler reports the permissions that are still not granted. answer removes the
 * listener by id, finishes the activity and then calls the listener.
 */
public class PermissionRequestActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String EXTRA_ID = "tedpermission.id";
    private static final String EXTRA_PERMISSIONS = "tedpermission.permissions";
    private static final Map<Integer, PermissionListener> WAITING = new HashMap<>();
    private static int nextId;

    static void request(Context context, ArrayList<String> permissions, PermissionListener listener) {
        int id;
        synchronized (WAITING) {
            id = ++nextId;
            WAITING.put(id, listener);
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            answer(new ArrayList<>());
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        ArrayList<String> denied = new ArrayList<>();
        String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        for (String p : asked == null ? permissions : asked) {
            if (!granted.contains(p) && ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        answer(denied);
    }

    private void answer(ArrayList<String> denied) {
        PermissionListener listener;
        synchronized (WAITING) {
            listener = WAITING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        finish();
        overridePendingTransition(0, 0);
        if (listener != null) {
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
