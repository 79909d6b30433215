/*
 * Small replacement for the permission helper com.gun0912.tedpermission (the 2.x API is not served
 * by any registry). with(context).setPermissionListener(..).setPermissions(..).check(): when every
 * permission is already granted the listener hears onPermissionGranted at once; otherwise
 * PermissionRequestActivity (transparent, declared in the manifest) asks for the missing ones and
 * the listener hears granted, or denied with the ones still refused.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class TedPermission {

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions.clone();
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            } else {
                PermissionRequestActivity.request(context, missing, listener);
            }
        }
    }
}
