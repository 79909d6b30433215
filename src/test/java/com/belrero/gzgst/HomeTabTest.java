package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.selectCity.activities.SelectCityActivity;
import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.index.function_more.MoreActivity;
import com.belrero.gzgst.ui.index.function_more.MoreEditActivity;
import com.belrero.gzgst.ui.index.v2.AllSearchActivity;
import com.belrero.gzgst.ui.index.v2.EtcKnowledgeDetailActivity;
import com.belrero.gzgst.ui.index.v2.HighWayServiceActivity;
import com.belrero.gzgst.ui.index.v2.WeatherActivity;
import com.belrero.gzgst.ui.index.v3.ContentDetailActivity;
import com.belrero.gzgst.ui.index.v3.InfomationActivity;
import com.belrero.gzgst.ui.index.v3.StatuteActivity;
import com.belrero.gzgst.ui.mine.MessageCenterActivity;
import com.belrero.gzgst.ui.user.LoginActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The home tab, MainActivity's first tab: its content from the stand-in, and each screen or action
 * that starts from it (service icons, the user's own services, global search, weather, news, the
 * city picker, messages).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** Starts MainActivity in Guiyang and waits for the home tab's services and news. */
    private void open() {
        Backend.placeDevice(26.6219, 106.6819);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // the limit shows once the tab has the device's place (a later fix would reset the city)
        Backend.await(() -> find("交通法规") != null && find("贵阳至黄果树高速公路改扩建工程全线通车") != null
                && find(todaysLimit()) != null);
    }

    /** The limit line the stand-in gives for today (its seed: Monday 1 and 6 ... Friday 5 and 0). */
    private static String todaysLimit() {
        int day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).get(Calendar.DAY_OF_WEEK);
        String[][] digits = {null, null, {"1", "6"}, {"2", "7"}, {"3", "8"}, {"4", "9"}, {"5", "0"}, null};
        return digits[day] == null ? "今日不限行" : "今日限行：" + digits[day][0] + "和" + digits[day][1];
    }

    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    /** The view in the home tab's list (or under root) that shows text, or null. */
    private View find(String text) {
        return find(list(), text);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row showing name (an icon or a news line: the clickable parent). */
    private void tap(String name) {
        View label = find(name);
        assertNotNull(name + " not shown", label);
        View row = label;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    private TextView serviceWeather() {
        return ((View) find("综合服务").getParent()).findViewById(R.id.tvWeather);
    }

    private <T extends Activity> T next(Class<T> type) {
        return MeTabHelp.next(main, type);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded and drawn as on a phone
    public void theHomeTabIsShownFirstWithTheCitysServicesNewsAndLimit() {
        open();
        assertEquals("贵阳市", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
        // 交通综合服务 without 航空信息, 我的常用 with the default services and the "more" button
        assertNotNull(find("实时路况"));
        assertNull(find("航空信息"));
        for (String own : new String[]{"黑名单查询", "交通法规", "12328热线", "全省路网", "更多"}) assertNotNull(own, find(own));

        // The news picture is the stand-in's (a grey disc on white), decoded by Glide in place of the placeholder
        ImageView picture = ((View) find("贵阳至黄果树高速公路改扩建工程全线通车").getParent()).findViewById(R.id.imImg);
        Backend.await(() -> {
            list();
            Bitmap shown = picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap() : null;
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xFF808080;
        });
        tap("贵阳至黄果树高速公路改扩建工程全线通车");
        assertEquals("N001", next(ContentDetailActivity.class).getIntent().getStringExtra("id"));
        find("查看更多").performClick();
        next(InfomationActivity.class);
    }

    @Test
    public void serviceIconsOpenTheirScreensAndLoginGatedOnesAskForALogin() {
        open();
        tap("交通法规");
        next(StatuteActivity.class);
        tap("服务区");
        assertEquals(HighWayServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap("黑名单查询");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUsersOwnServicesAreEditedSavedAndShownOnTheHomeTab() throws Exception {
        MeTabHelp.wxLogIn(server);
        open();
        tap("更多");
        MoreActivity more = next(MoreActivity.class);
        RecyclerView groups = more.findViewById(R.id.itemRecyclerView);
        assertEquals(6, groups.getAdapter().getItemCount());
        more.findViewById(R.id.tvEdit).performClick();
        Intent edit = shadowOf(more).getNextStartedActivityForResult().intent;
        MoreEditActivity editor = Robolectric.buildActivity(MoreEditActivity.class, edit).setup().get();
        View page = editor.getWindow().getDecorView();
        RecyclerView chosen = editor.findViewById(R.id.chooseRecyclerView);
        MeTabHelp.row(chosen, 0).findViewById(R.id.iv).performClick();   // drops 黑名单查询
        MeTabHelp.row(editor.findViewById(R.id.itemRecyclerView), 0);
        View weather = find(page, "实时路况");
        ((View) weather.getParent()).findViewById(R.id.iv).performClick();   // adds 实时路况
        editor.findViewById(R.id.headRightButton).performClick();
        Backend.await(editor::isFinishing);

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find("黑名单查询"));
        assertNotNull(find("实时路况"));
        controller.destroy();
        controller = null;
        open();
        assertNull(find("黑名单查询"));
    }

    @Test
    public void theGlobalSearchFindsLawsRefusesAnEmptyWordAndShowsNoHits() {
        open();
        main.findViewById(R.id.tvSearch).performClick();
        AllSearchActivity search = next(AllSearchActivity.class);
        // the screen's own first load (the groups near the device) is in before a search: a later answer replaces a newer one
        ExpandableListView groups = search.findViewById(R.id.expandableListView);
        Backend.await(() -> groups.getExpandableListAdapter().getGroupCount() == 4);
        search.findViewById(R.id.search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.tvSearch)).setText("通行费");
        search.findViewById(R.id.search).performClick();
        Backend.await(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 4
                && groups.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(2));
        groups.expandGroup(1);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        EtcKnowledgeDetailActivity law = MeTabHelp.next(search, EtcKnowledgeDetailActivity.class);
        assertEquals("L002", law.getIntent().getStringExtra("id"));

        // a word nothing holds: every group empties
        ((EditText) search.findViewById(R.id.tvSearch)).setText("无此内容");
        search.findViewById(R.id.search).performClick();
        Backend.await(() -> {
            for (int g = 0; g < 4; g++) if (groups.getExpandableListAdapter().getChildrenCount(g) != 0) return false;
            return true;
        });
    }

    @Test
    public void theGlobalSearchLeftBeforeTheDeviceIsFoundLoadsNothingForTheClosedScreen() {
        open();
        // the device has no fix yet: the search screen waits for one, and the user goes back at once
        LocationManager gps = (LocationManager) main.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        main.findViewById(R.id.tvSearch).performClick();
        ActivityController<AllSearchActivity> left =
                Robolectric.buildActivity(AllSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ExpandableListView leftGroups = left.get().findViewById(R.id.expandableListView);
        left.get().findViewById(R.id.ivBack).performClick();
        left.pause().stop().destroy();

        // the fix comes after: only a newly opened search loads the groups near the device
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.6219);
        here.setLongitude(106.6819);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvSearch).performClick();
        ExpandableListView groups = next(AllSearchActivity.class).findViewById(R.id.expandableListView);
        Backend.await(() -> groups.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(0, leftGroups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aChosenCityReloadsTheTabAndItsWeatherOpens() {
        open();
        main.findViewById(R.id.tvLocation).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, SelectCityActivity.RESULT_CITY, new Intent().putExtra("cityName", "遵义市"));
        assertEquals("遵义市", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
        Backend.await(() -> find("遵义公交") != null);

        // the weather stands in the 综合服务 head (the other heads use its view for their own text)
        Backend.await(() -> serviceWeather().getText().toString().contains("°C"));
        // the city is geocoded (asked before the weather) to move the map there
        assertFalse(ShadowToast.showedToast("位置搜索出错，请重试"));
        serviceWeather().performClick();
        WeatherActivity forecast = next(WeatherActivity.class);
        assertEquals("遵义市", ((TextView) forecast.findViewById(R.id.tvCity)).getText().toString());
        TextView temperature = forecast.findViewById(R.id.tvWeather);
        Backend.await(() -> temperature.getText().length() > 0);
    }

    @Test
    public void theUnreadCountShowsOnTheMessageButtonWhichOpensTheMessages() throws Exception {
        MeTabHelp.wxLogIn(server);
        open();
        TextView dot = main.findViewById(R.id.tv_red_dot);
        Backend.await(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("2", dot.getText().toString());
        main.findViewById(R.id.ivMessage).performClick();
        next(MessageCenterActivity.class);
    }
}
