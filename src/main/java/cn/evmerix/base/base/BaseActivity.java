/*
 * Gives each screen a progress dialog that is made once and then reused, and reads the status bar
 * height from the platform's dimension resource; BaseFragment reaches both through its host. The
 * first showProgressDialog call builds the dialog, later calls only change its message, and
 * onDestroy dismisses it before the activity goes away.
 */
package cn.evmerix.base.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of every screen: a progress dialog and the status bar height.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showProgressDialog call, then kept for the activity's lifetime.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        // Skipped while the activity is finishing, so no window is opened on a closing screen; a
        // call while the dialog is already showing only updates its text.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A white status bar with dark icons, for the screens with a white head; called before onCreate.
     */
    public void setThemeWhite(boolean white) {
        if (white) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public int getStatusBarHeight() {
        return statusBarHeight(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
        // activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }

    static int statusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0 px.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
