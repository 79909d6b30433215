/*
 * Drives the account screens under Robolectric the way a user does. It types into fields, clicks
 * views, and waits through Backend.await for toasts, finishing screens or fetched data. SMS codes
 * are read back from the BackendServer that is started before each test. Each test registers under
 * fresh random phone numbers. Login state lives in AccountRepository, and tests that log in a
 * second time clear it with clearUseData first. The profile test also counts UpdateUserInfo events
 * posted on EventBus.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.bean.user.UserBean;
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.weir.simpleOptionView.SimpleOptionView;

import com.belrero.gzgst.event.UpdateUserInfo;
import com.belrero.gzgst.ui.user.ForgetPasswordActivity;
import com.belrero.gzgst.ui.user.LoginActivity;
import com.belrero.gzgst.ui.user.RegisterActivity;
import com.belrero.gzgst.ui.user.edit.EditNickActivity;
import com.belrero.gzgst.ui.user.edit.EditPasswordActivity;
import com.belrero.gzgst.ui.user.edit.PersonalInformationActivity;
import com.belrero.gzgst.web.CommonShowContentActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import server.BackendServer;

/**
 * The account jobs through their screens, against the backend stand-in: register, log in (phone
 * and WeChat), reset a forgotten password, change the password, edit the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by every test to make phone numbers.
     */
    private static final Random RANDOM = new Random();
    /**
     * Gives the last SMS code per phone and purpose, and the base URL that uploaded files sit
     * under.
     */
    private BackendServer server;
    /**
     * Counts UpdateUserInfo events, but only while this test object is registered on EventBus,
     * which only the profile test does.
     */
    private int updates;

    @Before
    public void setUp() throws Exception {
        // A server is started before each test.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(UpdateUserInfo event) {
        // The profile test waits for this count to reach 1 after the nickname change and 2 after
        // the avatar change.
        updates++;
    }

    private static String newPhone() {
        // The format gives 11 digits starting with 139, for example 4217 becomes "13900004217".
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so its views and listeners
        // are ready for typing and clicks.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the click listener at once on this thread.
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text would end the
        // wait at once.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone on a register or forgot-password screen, taps "get code" and returns the code sent. */
    private String requestCode(Activity screen, String phone, String action) {
        type(screen, R.id.editPhone, phone);
        click(screen, R.id.getCodeBtn);
        awaitToast("验证码已经成功发送，请查收");
        // The action names the code's purpose: "regist" for registering and "resetPass" for a
        // forgotten password.
        return server.lastCode(phone, action);
    }

    private void register(RegisterActivity screen, String phone, String password) {
        type(screen, R.id.editCode, requestCode(screen, phone, "regist"));
        type(screen, R.id.editPass, password);
        // performClick toggles a CheckBox, so this ticks the agreement only if it starts unticked.
        click(screen, R.id.cbAgreement);
        click(screen, R.id.btnRegister);
        // Registering is taken as done when the screen closes itself.
        Backend.await(screen::isFinishing);
    }

    /** Logs in on the login screen, which LoginSuccessEvent closes. */
    private static void logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editPhone, phone);
        type(login, R.id.editPass, password);
        click(login, R.id.btnLogin);
        Backend.await(login::isFinishing);
    }

    /** What the host does after a login: fetch the user (appUesr/getUser). */
    private static UserBean fetchUser() {
        // A one-slot array lets the anonymous callback hand the user back to this method.
        UserBean[] user = new UserBean[1];
        new AppUserRepository().getUser(AccountRepository.getToken(), new DataCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                user[0] = data;
            }

            @Override
            public void onError(ApiErrorBean error) {
                // A failed fetch throws in the callback instead of leaving the wait to run on.
                throw new AssertionError(error.getInfo());
            }

            @Override
            public void onComplete() {
            }
        });
        Backend.await(() -> user[0] != null);
        return user[0];
    }

    private UserBean newUserLoggedIn(String password) {
        String phone = newPhone();
        register(start(RegisterActivity.class), phone, password);
        logIn(phone, password);
        // Stored so screens that read AccountRepository.getUser, such as the nickname editor, see
        // this user.
        AccountRepository.saveUser(fetchUser());
        return AccountRepository.getUser();
    }

    @Test
    public void registerThenLogInWithTheNewPassword() {
        RegisterActivity screen = start(RegisterActivity.class);
        TextView agreement = screen.findViewById(R.id.tvAgreement);
        ((Spanned) agreement.getText()).getSpans(8, 9, ClickableSpan.class)[0].onClick(agreement);
        Intent terms = shadowOf(screen).getNextStartedActivity();
        TextView content = Robolectric.buildActivity(CommonShowContentActivity.class, terms).setup().get().findViewById(R.id.tvContent);
        Backend.await(() -> content.getText().toString().startsWith("注册须知服务条款"));

        String phone = newPhone();
        register(screen, phone, "abc123");
        logIn(phone, "abc123");
        assertTrue(AccountRepository.isLogin());
        assertEquals(phone, AccountRepository.getUsername());
    }

    @Test
    public void registerRefusesEmptyPhoneUsedPhoneAndWrongCode() {
        String used = newPhone();
        register(start(RegisterActivity.class), used, "abc123");

        RegisterActivity screen = start(RegisterActivity.class);
        click(screen, R.id.btnRegister);
        // An empty phone is refused on the screen itself, so no wait is needed here.
        assertEquals("请输入11位手机号码", ((TextView) screen.findViewById(R.id.tvErrorTip)).getText().toString());
        type(screen, R.id.editPhone, used);
        click(screen, R.id.getCodeBtn);
        awaitToast("该手机号已注册");

        String code = requestCode(screen, newPhone(), "regist");
        // Types a code that is sure to differ from the one sent, for example "000000" unless the
        // real code is "000000", in which case "111111".
        type(screen, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.editPass, "abc123");
        click(screen, R.id.cbAgreement);
        click(screen, R.id.btnRegister);
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        String phone = newPhone();
        register(start(RegisterActivity.class), phone, "abc123");

        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
        type(screen, R.id.editCode, requestCode(screen, phone, "resetPass"));
        type(screen, R.id.editPass, "xyz789");
        click(screen, R.id.btnComplete);
        Backend.await(screen::isFinishing);

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editPhone, phone);
        type(login, R.id.editPass, "abc123");
        click(login, R.id.btnLogin);
        // The old password must now fail before the new one is tried.
        awaitToast("账号或密码错误");
        logIn(phone, "xyz789");
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        UserBean user = newUserLoggedIn("abc123");

        EditPasswordActivity screen = start(EditPasswordActivity.class);
        type(screen, R.id.editPass, "abc123");
        // The field names are used as the screen has them: editPass takes the old password and
        // editPassConfirm the new one. "123456" has no letter, so it is refused on the screen
        // without a request.
        type(screen, R.id.editPassConfirm, "123456");
        click(screen, R.id.btnConfirm);
        assertEquals("新密码必须由数字和字母组成", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editPass, "wrong1");
        type(screen, R.id.editPassConfirm, "new123");
        click(screen, R.id.btnConfirm);
        awaitToast("原密码错误");
        // editPassConfirm still holds "new123" from the attempt before.
        type(screen, R.id.editPass, "abc123");
        click(screen, R.id.btnConfirm);
        Backend.await(screen::isFinishing);

        // Clearing the stored login forces the next login to check the new password on the server.
        AccountRepository.clearUseData();
        logIn(user.getPhone(), "new123");
    }

    @Test
    public void logInWithWeChatKeepsOneUserPerDevice() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_WeChat);
        Backend.await(login::isFinishing);
        String first = fetchUser().getId();

        AccountRepository.clearUseData();
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.tv_WeChat);
        Backend.await(again::isFinishing);
        // A second WeChat login from the same device must map to the same user id.
        assertEquals(first, fetchUser().getId());
    }

    private void editNick(PersonalInformationActivity profile, String nick) {
        click(profile, R.id.sp_NickName);
        // The click starts the nickname editor for a result, and the test runs that editor on the
        // same intent.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditNickActivity screen = Robolectric.buildActivity(EditNickActivity.class, request).setup().get();
        type(screen, R.id.editNick, nick);
        click(screen, R.id.headRightButton);
        // Robolectric does not pass results back between screens by itself, so the editor's result
        // is handed to the profile here.
        shadowOf(profile).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void profileIsEditedAndReadBack() throws Exception {
        UserBean before = newUserLoggedIn("abc123");
        EventBus.getDefault().register(this);
        PersonalInformationActivity profile = start(PersonalInformationActivity.class);

        editNick(profile, "小王");
        Backend.await(() -> updates == 1);

        File picture = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 64×64 PNG for the picker result to point at.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.cl_chooseImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Answers the picker as if this one image had been chosen.
        shadowOf(profile).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Backend.await(() -> updates == 2);

        UserBean after = fetchUser();
        assertEquals("小王", after.getNickname());
        assertTrue(after.getAvatar().startsWith(server.baseUrl() + "/files/"));
        // The stored avatar URL must actually serve the uploaded file.
        assertEquals(200, ((HttpURLConnection) new URL(after.getAvatar()).openConnection()).getResponseCode());

        // A token the server rejects must give the re-login toast.
        AccountRepository.saveToken("expired");
        editNick(profile, "小李");
        awaitToast("登录已过期，请重新登录");
        // After the failed save, the nickname row must show the nickname the account had when it
        // was created.
        assertEquals(before.getNickname(), ((SimpleOptionView) profile.findViewById(R.id.sp_NickName)).getRightText().toString());
    }
}
