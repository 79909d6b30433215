/*
 * Gates an action behind login: the check either passes, or it opens the login screen and reports
 * failure.
 */
package com.belrero.gzgst.helper;

import android.content.Context;

import cn.evmerix.data.data.provider.user.AccountRepository;

import com.belrero.gzgst.ui.user.LoginActivity;

public class CommonHelper {

    public static boolean isLogin(Context context) {
        boolean isLogin = AccountRepository.isLogin();
        if (isLogin) {
            return true;
        } else {
            // The login screen is opened as a side effect before false is returned, so callers
            // only need to stop their own action.
            LoginActivity.Companion.start(context);
            return false;
        }
    }
}
