/*
 * Exercises the Me tab of MainActivity under Robolectric: setUp starts the backend, builds
 * MainActivity and clicks the tab labelled 我的, then tests check which screen each row opens before
 * and after a login, the settings screen's entries, logout, and the update check through download
 * and install. The opens and openFromSettings helpers read the last intent a click recorded, so
 * each click is followed by its own read. Login state is changed with MeTabHelp.wxLogIn and with
 * TokenOverdueEvent on the default EventBus, and tearDown destroys the activity after every test.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.jpush.android.api.JPushInterface;

import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.index.v1.RealTimeReportingActivity;
import com.belrero.gzgst.ui.mine.AboutActivity;
import com.belrero.gzgst.ui.mine.EvaluationRecordActivity;
import com.belrero.gzgst.ui.mine.MessageCenterActivity;
import com.belrero.gzgst.ui.mine.MyCardBagActivity;
import com.belrero.gzgst.ui.mine.Recommend2FriendActivity;
import com.belrero.gzgst.ui.mine.SettingActivity;
import com.belrero.gzgst.ui.user.LoginActivity;
import com.belrero.gzgst.ui.user.edit.PersonalInformationActivity;
import com.belrero.gzgst.ui.vpad.VPADActivity;
import com.belrero.gzgst.update.ApkDownloadReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The Me tab of MainActivity: the header and rows by login state, and the settings behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The backend from setUp; wxLogIn and the download url check both need it.
     */
    private BackendServer server;
    /**
     * Kept so tearDown can destroy the activity that setUp created.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tab is found by its label rather than by position; every child must be a TextView or
        // the cast fails.
        ViewGroup tabs = main.findViewById(R.id.llTabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("我的".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        // Runs pending main-looper work so the tab switch has finished before a test reads any
        // view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Clicks a view in main and returns the class name of the activity that click started, or null
     * if it started none; reading the intent removes it, so a later call sees only later starts.
     */
    private String opens(int row) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Like opens but for the settings screen: asserts the started class, then builds that activity
     * from the intent so its views can be checked.
     */
    private <T extends Activity> T openFromSettings(SettingActivity settings, int row, Class<T> type) {
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Checks that svSetting starts SettingActivity, then builds a fresh SettingActivity without
     * that intent.
     */
    private SettingActivity settings() {
        assertEquals(SettingActivity.class.getName(), opens(R.id.svSetting));
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void loggedOutRowsAskForLoginAndALoginShowsTheUserAndOpensThem() throws Exception {
        // Logged out, the header and each listed row all lead to LoginActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlUnLogin).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(R.id.rlUnLogin));
        for (int row : new int[]{R.id.svMyProfile, R.id.svMyMessage, R.id.svCardPackage, R.id.svComment, R.id.svCommentRecord}) {
            assertEquals(LoginActivity.class.getName(), opens(row));
        }

        MeTabHelp.wxLogIn(server);
        TextView nick = main.findViewById(R.id.tv_name);
        TextView badge = main.findViewById(R.id.messageNum);
        // The name and the unread badge fill in asynchronously after the login event, so both are
        // awaited together.
        Backend.await(() -> nick.getText().length() > 0 && badge.getVisibility() == View.VISIBLE);
        assertEquals(AccountRepository.getUser().getNickname(), nick.getText().toString());
        // A new WeChat user here has a badge count of 2.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rlUnLogin).getVisibility());
        assertEquals(PersonalInformationActivity.class.getName(), opens(R.id.svMyProfile));
        assertEquals(MessageCenterActivity.class.getName(), opens(R.id.svMyMessage));
        assertEquals(MyCardBagActivity.class.getName(), opens(R.id.svCardPackage));
        assertEquals(RealTimeReportingActivity.class.getName(), opens(R.id.svComment));
        assertEquals(EvaluationRecordActivity.class.getName(), opens(R.id.svCommentRecord));

        // A token expiry on the bus logs the tab out at once: header and badge change with no
        // await, and LoginActivity is started.
        EventBus.getDefault().post(new TokenOverdueEvent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlUnLogin).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsLogsOutAndOpensAboutSharingAndTheCaseQueryHub() throws Exception {
        MeTabHelp.wxLogIn(server);
        // wxLogIn saves only the token, so the stored user appears later and is awaited before the
        // settings are opened.
        Backend.await(() -> AccountRepository.getUser() != null);
        // Sets an alias through the push library so the logout can be shown to remove it.
        JPushInterface.setAlias(main, 0, "user");
        SettingActivity settings = settings();
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) openFromSettings(settings, R.id.tv_about_setting, AboutActivity.class)
                .findViewById(R.id.headTitle)).getText().toString().startsWith("关于"));
        openFromSettings(settings, R.id.tv_share_setting, Recommend2FriendActivity.class);
        openFromSettings(settings, R.id.tvVPAD, VPADActivity.class);

        // Logout asks for confirmation; clicking the positive button of the latest dialog confirms
        // it, and idling the looper runs what follows.
        settings.findViewById(R.id.btn_logout_setting).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountRepository.isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlUnLogin).getVisibility());
        // Logout also finishes the settings screen, and the alias key is gone from the
        // jpush_standin preferences.
        assertTrue(settings.isFinishing());
        SharedPreferences push = main.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        assertFalse(push.contains("alias"));
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServersVersionIsNewerAndInstallsWhenDownloaded() {
        SettingActivity settings = settings();
        // Without a login the logout button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout_setting).getVisibility());
        settings.findViewById(R.id.cl_version_setting).performClick();
        // The version check answers asynchronously; the offer dialog must appear before its button
        // is clicked.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本提示", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver keeps the download id in a static field; that id finds the request made to
        // DownloadManager.
        long id = ApkDownloadReceiver.downloadFileId;
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.baseUrl() + "/files/gzgst-latest.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // Marking the request successful and broadcasting completion with its id makes the
        // receiver start an install intent from the application context.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());

        // Raising the installed versionCode to 2 makes the same check report the app as current: a
        // toast and, after the reset, no new dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.cl_version_setting).performClick();
        Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
