/*
 * Static helpers for short toasts, phone and ID number format checks, opening the photo previewer,
 * and a slide-up entrance animation.
 */
package com.belrero.gzgst.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.belrero.gzgst.MyApplication;
import com.belrero.gzgst.ui.index.v2.PreViewPhotoActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 工具类
 */

public class Util {
    public static void toast(String s) {
        // Null or empty messages are skipped, so no blank toast is shown.
        if (!TextUtils.isEmpty(s))
            Toast.makeText(MyApplication.context.get(), s, Toast.LENGTH_SHORT).show();
    }

    //验证手机号的合法性
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // matches() requires the whole string to fit the pattern: an optional + with digits, then
        // 1, a digit from 3 to 9 and nine more digits. Both 13812345678 and +8613812345678 pass.
        String regExp = "(\\+\\d+)?1[3456789]\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 身份证
     */
    public static boolean isIDCard(String idcard) {
        // Accepts 15 digits, or 17 digits followed by a digit or X/x. Only the format is checked,
        // not the check digit, and null returns false.
        return idcard != null ? idcard.matches("^\\d{15}$|^\\d{17}[0-9Xx]$") : false;
    }

    public static void viewPluImg(Context ctx, int position, ArrayList<String> imgs){
        PreViewPhotoActivity.startActivity(ctx, imgs, position);
    }

    public static void slideToUp(View v) {
        // Moves the view from one of its own heights below its place back up to its place.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, +1.0f,Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(100);
        // Fill-after keeps the view at the end position once the 100 ms run finishes.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        v.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
}
