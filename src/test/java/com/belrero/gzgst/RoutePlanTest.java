/*
 * Exercises the route planner under Robolectric against the test backend, with the device placed
 * at one fixed point before each test. The plan helper starts ComplexLineActivity the way the
 * search screens do and returns once its list shows. The types helper lays a list out and reads
 * each row's type label, so plan rows can be picked by label instead of position. Tests follow a
 * picked plan into the driving and navigation screens, or a transfer plan into its two legs. They
 * also load those legs offline and reload them, open walking directly, plan to the device's own
 * place, and bind one adapter row twice to check that old stops are cleared.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean.TraveListBean;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.belrero.gzgst.adapter.v3.Complex2Adapter;
import com.belrero.gzgst.location.bean.ComplexTravelListBean;
import com.belrero.gzgst.ui.RouteNaviActivity;
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity;
import com.belrero.gzgst.ui.index.function_line_selection.detail.ComplexLineDetail2Activity;
import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity;
import com.belrero.gzgst.ui.index.function_line_selection.detail.WalkActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Route planning and routes on the map: the plans from the device's place
 * to a chosen place, a transfer plan's legs, the driving routes and navigation on the chosen one;
 * a place with no route.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

    /**
     * Every test plans from this device point; the last test also uses the same coordinates as a
     * destination to get a place with no route.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // the device is at Qianling Mountain Park
        Backend.placeDevice(26.5973, 106.6957);
    }

    private static PoiBean place(String name, double lat, double lon) {
        // Builds the place from a JSON literal holding only name, lat and lon; the name is pasted
        // in unescaped, so it must contain no quote or backslash.
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lon\":" + lon + "}", PoiBean.class);
    }

    /** Plans from the device's place to the given one as the search screens do; gives the planner once its list shows. */
    private static ComplexLineActivity plan(PoiBean to) {
        // This plain Activity only captures the intent that startWithEndPoi builds; that intent
        // then launches the planner.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        ComplexLineActivity.Companion.startWithEndPoi(search, to);
        ComplexLineActivity planner = Robolectric.buildActivity(ComplexLineActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // Waiting on visibility rather than item count lets the no-route case return too, since
        // its list shows with zero plans.
        Backend.await(() -> planner.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        return planner;
    }

    /** The type labels of the listed plans, in order. */
    private static List<String> types(Activity screen, int list) {
        RecyclerView plans = screen.findViewById(list);
        plans.measure(0, 0);
        // A RecyclerView only creates child views during layout. Laying it out in a 1080 by 5000
        // box makes every plan row a child, as long as the rows fit in 5000 pixels, so getChildAt
        // reaches the whole list.
        plans.layout(0, 0, 1080, 5000);
        List<String> types = new ArrayList<>();
        // Labels are collected in child order, so an index in the returned list is also the
        // getChildAt index used for a click.
        for (int i = 0; i < plans.getChildCount(); i++) types.add(((TextView) plans.getChildAt(i).findViewById(R.id.tvType)).getText().toString());
        return types;
    }

    /** Plans to Zunyi and taps its train transfer plan; gives the intent that opens the plan's legs. */
    private static Intent trainTransferToZunyi() {
        ComplexLineActivity planner = plan(place("遵义站", 27.704, 106.936));
        List<String> types = types(planner, R.id.recyclerView);
        ((RecyclerView) planner.findViewById(R.id.recyclerView)).getChildAt(types.indexOf("火车换乘方案")).performClick();
        // The intent is returned without launching it, so a caller can change the network state
        // before building the detail screen.
        return shadowOf(planner).getNextStartedActivity();
    }

    /** Waits while the clock moves on: a transfer plan's second leg is planned 300 ms after the first. */
    private static void awaitAsTheClockRuns(BooleanSupplier condition) {
        Backend.await(() -> {
            // Each poll moves the main looper's clock 100 ms forward; a step posted 300 ms later
            // therefore runs by about the third poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void plansDriveWalkRideAndBusToANearPlaceAndDrivesTheChosenRoute() {
        ComplexLineActivity planner = plan(place("贵阳北站", 26.6219, 106.6819));
        assertEquals("我的位置", ((TextView) planner.findViewById(R.id.route_plan_from_edit)).getText().toString());
        List<String> types = types(planner, R.id.recyclerView);
        // Only membership is asserted, and the label list itself becomes the failure message,
        // showing what did appear.
        assertTrue(types.toString(), types.contains("自驾直达方案"));
        assertTrue(types.toString(), types.contains("步行直达方案"));
        assertTrue(types.toString(), types.contains("骑行直达方案"));
        assertTrue(types.toString(), types.contains("公交出行方案"));

        RecyclerView plans = planner.findViewById(R.id.recyclerView);
        // The index of the label in types is the child index of its row, as laid out by types.
        plans.getChildAt(types.indexOf("自驾直达方案")).performClick();
        Intent toDrive = shadowOf(planner).getNextStartedActivity();
        DriverActivity drive = Robolectric.buildActivity(DriverActivity.class, toDrive).setup().get();
        // The first route panel turns visible once driving routes have come back, and only then
        // are the route texts read.
        Backend.await(() -> drive.findViewById(R.id.path_layout1).getVisibility() == View.VISIBLE);
        assertEquals("我的位置", ((TextView) drive.findViewById(R.id.tvFromLocation)).getText().toString());
        assertEquals("贵阳北站", ((TextView) drive.findViewById(R.id.tvToLocation)).getText().toString());
        assertTrue(((TextView) drive.findViewById(R.id.path_general_distance1)).getText().length() > 0);

        drive.findViewById(R.id.startNav).performClick();
        Intent toNavi = shadowOf(drive).getNextStartedActivity();
        assertEquals(RouteNaviActivity.class.getName(), toNavi.getComponent().getClassName());
        // The default of false makes a missing gps extra fail the check.
        assertTrue(toNavi.getBooleanExtra("gps", false));
        RouteNaviActivity navi = Robolectric.buildActivity(RouteNaviActivity.class, toNavi).setup().get();
        // Building the navigation screen from the intent checks both that it starts and that it
        // shows a summary beginning with 全程.
        assertTrue(((TextView) navi.findViewById(R.id.naviInfo)).getText().toString().startsWith("全程"));
    }

    @Test
    public void aFarPlaceGetsTransferPlansWithTheirLegs() {
        ComplexLineActivity planner = plan(place("遵义站", 27.704, 106.936));
        List<String> types = types(planner, R.id.recyclerView);
        assertTrue(types.toString(), types.contains("火车换乘方案"));
        assertTrue(types.toString(), types.contains("大巴换乘方案"));
        // To Zunyi the planner lists transfer plans and no walking plan.
        assertTrue(types.toString(), !types.contains("步行直达方案"));

        RecyclerView plans = planner.findViewById(R.id.recyclerView);
        plans.getChildAt(types.indexOf("火车换乘方案")).performClick();
        Intent toDetail = shadowOf(planner).getNextStartedActivity();
        ComplexLineDetail2Activity detail = Robolectric.buildActivity(ComplexLineDetail2Activity.class, toDetail).setup().get();
        // The second leg is planned after a delay, so this wait has to move the clock.
        awaitAsTheClockRuns(() -> detail.findViewById(R.id.recyclerView2).getVisibility() == View.VISIBLE);
        // Leg one ends at Guiyang North, where the train leg from 贵阳北站 to 遵义站 begins.
        assertEquals("去贵阳北站", ((TextView) detail.findViewById(R.id.toLocation1)).getText().toString());
        assertEquals("贵阳北站", ((TextView) detail.findViewById(R.id.tvStartMiddleLocation)).getText().toString());
        assertEquals("遵义站", ((TextView) detail.findViewById(R.id.tvEndMiddleLocation)).getText().toString());
        assertTrue(((RecyclerView) detail.findViewById(R.id.recyclerView1)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aTransferPlanOpenedOfflineIsPlannedOnReload() {
        Intent toDetail = trainTransferToZunyi();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared, so the same one can be restored for
        // the reload.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ActivityController<ComplexLineDetail2Activity> detail = Robolectric.buildActivity(ComplexLineDetail2Activity.class, toDetail).setup();
        // With no network the empty view shows as soon as setup ends.
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.emptyView).getVisibility());
        // Even offline, the second-leg panel is expected to turn visible as the clock runs.
        awaitAsTheClockRuns(() -> detail.get().findViewById(R.id.recyclerView2).getVisibility() == View.VISIBLE);

        shadowOf(net).setActiveNetworkInfo(online);
        ComplexLineDetail2Activity offline = detail.get();
        offline.findViewById(R.id.reload).performClick();
        awaitAsTheClockRuns(() -> detail.get().findViewById(R.id.loadingView).getVisibility() == View.GONE);
        // Reload recreates the activity, so get() now returns a new instance. Every later read
        // goes through detail.get(), never through the offline reference.
        assertTrue(detail.get() != offline);
        assertEquals(View.GONE, detail.get().findViewById(R.id.emptyView).getVisibility());
        assertTrue(((RecyclerView) detail.get().findViewById(R.id.recyclerView1)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPlanRowReusedForATwoStopPlanKeepsNoneOfTheFormerStops() {
        ArrayList<ComplexTravelListBean> rows = new ArrayList<>();
        // Row 0 wraps a plan built from four stop names, with 青岩古镇 in the middle; row 1 wraps one
        // built from two.
        for (TraveListBean stops : new TraveListBean[]{LineSelectionTest.plan("花溪客运站", "青岩古镇", "青岩古镇", "花溪客运站"), LineSelectionTest.plan("花溪客运站", "青岩古镇")}) {
            ComplexTravelListBean row = new ComplexTravelListBean();
            row.setType(1);
            row.setmTravelListBean(stops);
            rows.add(row);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Complex2Adapter adapter = new Complex2Adapter(screen, rows);
        // View type 1 is passed to match setType(1) on both rows; a bare FrameLayout serves as
        // parent for inflating the row.
        Complex2Adapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 1);
        adapter.bindViewHolder(row, 0);
        assertEquals("青岩古镇", ((TextView) row.itemView.findViewById(R.id.tvStartMiddleLocation)).getText().toString());
        // The same holder is rebound to the two-stop plan, as a RecyclerView does when it recycles
        // a row.
        adapter.bindViewHolder(row, 1);
        // The empty text shows that binding the two-stop plan clears the middle stop left over
        // from row 0.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvStartMiddleLocation)).getText().toString());
    }

    @Test
    public void aTransferPlansFirstLegBusOpensTheBusPageForTheStartsCity() {
        // trainTransferToZunyi plans afresh, so this test runs a full planning pass before opening
        // the detail.
        ComplexLineDetail2Activity detail = Robolectric.buildActivity(ComplexLineDetail2Activity.class, trainTransferToZunyi()).setup().get();
        awaitAsTheClockRuns(() -> detail.findViewById(R.id.recyclerView2).getVisibility() == View.VISIBLE);
        // leg one runs from the device's place in Guiyang to Guiyang North: its bus plans are looked up in Guiyang
        List<String> legOne = types(detail, R.id.recyclerView1);
        assertTrue(legOne.toString(), legOne.contains("公交方式"));
        ((RecyclerView) detail.findViewById(R.id.recyclerView1)).getChildAt(legOne.indexOf("公交方式")).performClick();
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("url");
        // The city parameter is URL-encoded, so the expected text encodes 贵阳市 the same way; the
        // check also requires from to follow city directly.
        assertTrue(url, url.contains("city=" + Uri.encode("贵阳市") + "&from="));
    }

    @Test
    public void walkingShowsTheRouteAndAPlaceWithNoRouteListsNoPlan() {
        Activity planner = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts walking directly from a captured intent, between the device's point and 甲秀楼,
        // without going through the planner list.
        WalkActivity.Companion.startActivity(planner, place("我的位置", 26.5973, 106.6957), place("甲秀楼", 26.5728, 106.7126));
        WalkActivity walk = Robolectric.buildActivity(WalkActivity.class, shadowOf(planner).getNextStartedActivity()).setup().get();
        Backend.await(() -> walk.findViewById(R.id.path_layout1).getVisibility() == View.VISIBLE);
        assertEquals("甲秀楼", ((TextView) walk.findViewById(R.id.tvToLocation)).getText().toString());

        ComplexLineActivity here = plan(place("黔灵山公园", 26.5973, 106.6957));
        // Planning to the device's own point lists zero plans, yet plan still returned because it
        // waits on visibility.
        assertEquals(0, ((RecyclerView) here.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
