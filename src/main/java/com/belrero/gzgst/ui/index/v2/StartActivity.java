/*
 * Splash screen that shows an animated image, waits 5.5 seconds while it is visible, then opens
 * either the guide or the main screen based on a stored flag and finishes itself. The delayed jump
 * is posted in onResume and cleared in onPause through one shared Handler, so leaving the screen
 * cancels it and coming back restarts the full wait.
 */
package com.belrero.gzgst.ui.index.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evmerix.data.data.SpHelper;
import cn.evmerix.libOss.glide.ImageLoaderHelper;

import com.belrero.gzgst.R;
import com.belrero.gzgst.ui.MainActivity;

public class StartActivity extends Activity {

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is launched into a task that already has activities, it closes at
        // once instead of showing the splash again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ImageLoaderHelper.loadGifRes(this, R.drawable.guide_page, (ImageView) findViewById(R.id.defaultView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any earlier post so that only one jump is pending at a time.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                String isFirst = SpHelper.getString("isFirst");
                // Only the exact value "1" leads to the main screen; a missing, empty or other
                // value shows the guide.
                if (TextUtils.isEmpty(isFirst) || !TextUtils.equals(isFirst, "1")) {
                    intent = new Intent(StartActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(StartActivity.this, MainActivity.class);
                }
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.stand, R.anim.splash);
            }
        }, 5500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }
}
