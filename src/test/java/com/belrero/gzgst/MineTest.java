/*
 * Covers the screens behind the Me tab: the message center, the card bag with its driver and
 * vehicle licence forms, the about and recommend screens, the web screens, and the case status
 * query. setUp starts the backend and zeroes the global unread system message count so no count
 * carries over between tests. Tests sign in with MeTabHelp.wxLogIn where a screen needs a token,
 * fill forms through their views and bottom picker fragments, and read results back from the
 * screens or straight from the backend with MeTabHelp.call. Asynchronous results go through
 * Backend.await; idle drains the main looper after clicks that post work.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.provider.user.AccountRepository;

import com.belrero.gzgst.ui.index.v2.ETCActivityV2;
import com.belrero.gzgst.ui.index.v3.GovernmentQueryActivity;
import com.belrero.gzgst.ui.mine.AboutActivity;
import com.belrero.gzgst.ui.mine.AddLicenseActivity;
import com.belrero.gzgst.ui.mine.BindDriverActivity;
import com.belrero.gzgst.ui.mine.BindVehicleActivity;
import com.belrero.gzgst.ui.mine.MessageCenterActivity;
import com.belrero.gzgst.ui.mine.MyCardBagActivity;
import com.belrero.gzgst.ui.mine.Recommend2FriendActivity;
import com.belrero.gzgst.web.CommonShowContentActivity;
import com.belrero.gzgst.web.CommonWebActivity;
import com.belrero.gzgst.web.H5Constans;
import com.belrero.gzgst.web.WebActivity;
import com.belrero.gzgst.web.WebFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.BackendServer;

/**
 * The Me tab's jobs: the account state behind it, messages, the card bag and licences, the web
 * pages and the case status query.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Used for sign-in, for direct backend reads and to create a case before the query test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Resets the shared counter; the message test sets it to 2 and expects the center to clear
        // it.
        GlobalMessageHelper.getInstance().setSystemMessage(0);
    }

    /**
     * Runs queued main-looper tasks, such as showing a picker fragment after a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the header title, which every screen here shows in headTitle.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.headTitle)).getText().toString();
    }

    @Test
    public void messageCenterListsTheMessagesAndClearsTheBadge() throws Exception {
        MeTabHelp.wxLogIn(server);
        GlobalMessageHelper.getInstance().setSystemMessage(2);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        // The counter was set to 2 after login, so reaching 0 shows that opening the center
        // cleared it; rows are read only after that.
        Backend.await(() -> GlobalMessageHelper.getUnreadSystemMsg() == 0);
        TextView first = MeTabHelp.row(list, 0).findViewById(R.id.tvContent_MessageView);
        assertTrue(first.getText().toString().startsWith("温馨提示"));
        assertEquals("消息中心", title(center));
    }

    @Test
    public void cardBagBindsTheDriverLicenceAndShowsItsNumber() throws Exception {
        MeTabHelp.wxLogIn(server);
        MyCardBagActivity bag = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        // tvUnBind2 shows once the bag has loaded with no driver licence bound; tapping cardView2
        // then starts the binding screen.
        Backend.await(() -> bag.findViewById(R.id.tvUnBind2).getVisibility() == View.VISIBLE);
        bag.findViewById(R.id.cardView2).performClick();
        // The start comes asynchronously, so it is peeked without being consumed, then taken; the
        // intent is kept so the result can be fed back to the bag.
        Backend.await(() -> shadowOf(bag).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(bag).getNextStartedActivity();
        BindVehicleActivity bind = Robolectric.buildActivity(BindVehicleActivity.class, bindIntent).setup().get();
        assertEquals("绑定驾驶证", title(bind));

        ((EditText) bind.findViewById(R.id.edName)).setText("张三");
        // Each field opens a picker as the first fragment; pressing its confirm takes the picker's
        // default, which for sex gives 男.
        for (int field : new int[]{R.id.edSex, R.id.edGetCardDate, R.id.tvValidity_period}) {
            bind.findViewById(field).performClick();
            idle();
            bind.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.confirm).performClick();
            idle();
        }
        assertEquals("男", ((TextView) bind.findViewById(R.id.edSex)).getText().toString());
        bind.findViewById(R.id.tvBind).performClick();
        // Without the licence number the form is refused with a toast.
        assertEquals("请填写必填信息", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edNo)).setText("52010119900101123X");
        bind.findViewById(R.id.tvBind).performClick();
        // Binding completes asynchronously: the screen finishes with RESULT_OK.
        Backend.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Hands that result to the bag as the system would, which makes it show the bound number.
        shadowOf(bag).receiveResult(bindIntent, Activity.RESULT_OK, null);
        Backend.await(() -> bag.findViewById(R.id.tvNo2).getVisibility() == View.VISIBLE);
        assertEquals("52010119900101123X", ((TextView) bag.findViewById(R.id.tvNo2)).getText().toString());
        bag.findViewById(R.id.cardView2).performClick();
        // A bound licence opens the same screen in view mode, with its number not editable.
        BindVehicleActivity shown = MeTabHelp.next(bag, BindVehicleActivity.class);
        assertEquals("我的驾驶证", title(shown));
        assertFalse(shown.findViewById(R.id.edNo).isEnabled());
        for (int date : new int[]{R.id.edGetCardDate, R.id.tvValidity_period}) {
            // the pickers write "yyyy/MM/dd", the licence shows "yyyy-MM-dd": the same day
            assertEquals(((TextView) bind.findViewById(date)).getText().toString().replace('/', '-'),
                    ((TextView) shown.findViewById(date)).getText().toString());
        }
    }

    @Test
    public void cardBagAddsAVehicleLicenceAndOpensTheEtcServices() throws Exception {
        MeTabHelp.wxLogIn(server);
        MyCardBagActivity bag = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        // The header's right button opens AddLicenseActivity; its addCar entry opens
        // BindDriverActivity, the vehicle licence form here.
        bag.findViewById(R.id.headRightButton).performClick();
        AddLicenseActivity add = MeTabHelp.next(bag, AddLicenseActivity.class);
        add.findViewById(R.id.addCar).performClick();
        BindDriverActivity bind = MeTabHelp.next(add, BindDriverActivity.class);
        bind.findViewById(R.id.tvBind).performClick();
        // An empty form is refused with a toast.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        int[] texts = {R.id.edCarNo, R.id.edOwner, R.id.edAddress, R.id.edBrand, R.id.edCarOnlyNo, R.id.etEngine,
                R.id.tvRegisterTime, R.id.tvGetCardDate, R.id.tvNO, R.id.tvPeopleNo, R.id.edWeight, R.id.edMore_weight,
                R.id.edSize, R.id.edSumWeight};
        // The form accepts the same value in every text field.
        for (int id : texts) ((EditText) bind.findViewById(id)).setText("贵A12345");
        // Both pickers are confirmed at their defaults; use type then reads 家用.
        for (int id : new int[]{R.id.tvCarType, R.id.edUseType}) {
            bind.findViewById(id).performClick();
            idle();
            bind.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.confirm).performClick();
            idle();
        }
        assertEquals("家用", ((TextView) bind.findViewById(R.id.edUseType)).getText().toString());
        bind.findViewById(R.id.tvBind).performClick();
        Backend.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Reads the saved licence straight from the backend: the car type picker's default was
        // stored as 小型车.
        JsonObject info = MeTabHelp.call(server, "GET", "dl/info?token=" + AccountRepository.getToken(), null);
        assertEquals("小型车", info.getAsJsonObject("returnResult").get("vehicleType").getAsString());

        // The ETC entry opens ETCActivityV2, whose apply button opens WebActivity on
        // H5Constans.ETC_HANDLE.
        add.findViewById(R.id.addETC).performClick();
        ETCActivityV2 etc = MeTabHelp.next(add, ETCActivityV2.class);
        etc.findViewById(R.id.ivApply).performClick();
        WebActivity web = MeTabHelp.next(etc, WebActivity.class);
        assertEquals(H5Constans.ETC_HANDLE, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTermsPrivacyAndSharing() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.tvClause).performClick();
        // The terms open as a CommonShowContentActivity, while the privacy statement opens as a
        // WebActivity loading H5Constans.H5_PRIVACY.
        assertEquals("使用条款", title(MeTabHelp.next(about, CommonShowContentActivity.class)));
        about.findViewById(R.id.tvPrivacy).performClick();
        WebActivity privacy = MeTabHelp.next(about, WebActivity.class);
        assertEquals("隐私声明", title(privacy));
        assertEquals(H5Constans.H5_PRIVACY, shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        Recommend2FriendActivity recommend = Robolectric.buildActivity(Recommend2FriendActivity.class).setup().get();
        // The WeChat share tap must leave the recommend screen in place after the looper runs;
        // only its title is checked.
        recommend.findViewById(R.id.tv_weChat).performClick();
        idle();
        assertEquals("推荐给朋友", title(recommend));
    }

    @Test
    public void webScreensLoadWhatTheyAreGivenWithoutNetwork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("content", "<p>绑定须知</p>").putExtra("title", "ETC绑定须知");
        // Given content and title extras, CommonWebActivity renders the content through
        // loadDataWithBaseURL rather than loading a url.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals("ETC绑定须知", title(page));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>绑定须知</p>"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // WebFragment loads the url it was given and sends the token in the X-API-Token header.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebFragment.newInstance("https://m.example.cn/", "tk1")).commitNow();
        ShadowWebView web = shadowOf((WebView) host.findViewById(R.id.webView));
        assertEquals("https://m.example.cn/", web.getLastLoadedUrl());
        assertEquals("tk1", web.getLastAdditionalHttpHeaders().get("X-API-Token"));
    }

    @Test
    public void caseStatusQueryShowsAnApplicationAndRefusesUnknownOrEmptyNumbers() throws Exception {
        // Creates an application straight on the backend and keeps its id as the case number to
        // query.
        JsonObject applied = MeTabHelp.call(server, "POST", "vpad/applyCertification", "{\"name\":\"李四\",\"idCard\":\"520101199001011234\",\"categoryId\":\"1\"}");
        String id = applied.getAsJsonObject("returnResult").get("id").getAsString();
        GovernmentQueryActivity query = Robolectric.buildActivity(GovernmentQueryActivity.class).setup().get();
        query.findViewById(R.id.tvQuery).performClick();
        // An empty number is refused with a toast before any request.
        assertEquals("请输入办件编码", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.edContent)).setText("NS0000");
        query.findViewById(R.id.tvQuery).performClick();
        // An unknown number gives a toast and leaves the result panel hidden.
        Backend.await(() -> "未查询到该办件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, query.findViewById(R.id.ll).getVisibility());

        ((EditText) query.findViewById(R.id.edContent)).setText(id);
        query.findViewById(R.id.tvQuery).performClick();
        // The real id shows the panel with its state and a case title starting with the
        // applicant's name.
        Backend.await(() -> query.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        assertEquals("审核中", ((TextView) query.findViewById(R.id.tvNowState)).getText().toString());
        assertTrue(((TextView) query.findViewById(R.id.tvApplyCase)).getText().toString().startsWith("李四的"));
    }
}
