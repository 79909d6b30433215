/*
 * Drives the line selection screens under Robolectric against the backend started before each
 * test: the bus plan screen, the three tabs of LineSelectionActivity, and
 * ComplexLineDetailActivity for a given plan. Places and plans are built as JSON and read through
 * Gson into the app's own bean types, so the screens get the same shapes the app parses. The lines
 * helper keeps the started LineSelectionActivity in the screen field, and close takes it down
 * after each test so its tabs stop listening before the next test posts events. Every asynchronous
 * load is checked through a Backend.await condition rather than a fixed delay.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean.TraveListBean;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.belrero.gzgst.event.UpdateLocation;
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineDetailActivity;
import com.belrero.gzgst.ui.index.function_line_selection.LineSelectionActivity;
import com.belrero.gzgst.ui.index.function_line_selection.detail.BusActivity;
import com.belrero.gzgst.ui.index.function_rural_travel.RuralTravelActivity;
import com.belrero.gzgst.ui.user.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Line selection: the comprehensive, long-haul and shuttle tabs between two places, bus plans, a
 * plan's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LineSelectionTest {

    /**
     * Two places far enough apart for bus plans; the village test also reuses them as a later
     * search that no shuttle serves.
     */
    static final PoiBean NORTH_STATION = place("贵阳北站", 26.6219, 106.6819, "520115");
    static final PoiBean JIAXIU = place("甲秀楼", 26.5728, 106.7126, "520102");

    /** A place as the place search answers it. */
    static PoiBean place(String name, double lat, double lon, String adcode) {
        // Builds the bean through Gson from a JSON object, so only these five fields are set and
        // the rest keep Gson's defaults; the name doubles as the address.
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("address", name);
        p.addProperty("lat", lat);
        p.addProperty("lon", lon);
        p.addProperty("adcode", adcode);
        return new Gson().fromJson(p, PoiBean.class);
    }

    @Before
    public void setUp() throws Exception {
        // Started fresh before every test; all the plan lists below load from it.
        Backend.start();
    }

    @Test
    public void busPlansBetweenTwoPlaces() {
        // A bare activity to start from: startActivity needs a context, and MeTabHelp.next reads
        // the intent this activity recorded and builds BusActivity from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BusActivity.Companion.startActivity(from, NORTH_STATION, JIAXIU);
        BusActivity bus = MeTabHelp.next(from, BusActivity.class);
        RecyclerView plans = bus.findViewById(R.id.recyclerView);
        // The plan list fills asynchronously, so rows are read only once the adapter has items;
        // MeTabHelp.row then lays the list out at 480 by 1600 so that child 0 exists.
        Backend.await(() -> plans.getAdapter().getItemCount() > 0);
        View plan = MeTabHelp.row(plans, 0);
        // The bus label ends with a space after the line name, so the expected text includes it.
        assertEquals("1路 ", text(plan, R.id.tvBuses));
        // Only the tail of the info line is fixed; passing the whole text as the message shows it
        // when the check fails.
        assertTrue(text(plan, R.id.tvInfo), text(plan, R.id.tvInfo).endsWith("元贵阳北站(公交站)上车"));
    }

    /**
     * Close to the north station, so a trip between the two is short enough to be shown as a walk.
     */
    static final PoiBean NORTH_PARKING = place("贵阳北站停车场", 26.623, 106.684, "520115");

    /**
     * Kept so close can take the screen through pause, stop and destroy; null in tests that never
     * call lines.
     */
    private ActivityController<LineSelectionActivity> screen;

    private LineSelectionActivity lines(PoiBean start, PoiBean end) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LineSelectionActivity.Companion.start(from, start, end);
        // Builds the screen from the exact intent that start recorded, so both places reach it
        // through its extras as the app sends them.
        screen = Robolectric.buildActivity(LineSelectionActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** Leaves the screen, so that its tabs stop listening to the shared navigator and event bus. */
    @After
    public void close() {
        // Tests that never called lines leave screen null and skip this.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void shortTripsWalk() {
        View near = RuralTravelTest.tab(lines(NORTH_STATION, NORTH_PARKING), 0);
        // The walk row appears only after loading; the distance must then start with 步行0., a whole
        // part of zero for these two nearby places.
        Backend.await(() -> near.findViewById(R.id.rlWalkOtherPlan).getVisibility() == View.VISIBLE);
        assertTrue(text(near, R.id.walkDis), text(near, R.id.walkDis).startsWith("步行0."));
    }

    @Test
    public void longerTripsShowBusPlansAndNoShuttle() {
        LineSelectionActivity host = lines(NORTH_STATION, JIAXIU);
        View far = RuralTravelTest.tab(host, 0);
        // The far tab shows its plans inside frameLayout only once loaded, so the list inside it
        // is looked up after that becomes visible.
        Backend.await(() -> far.findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE);
        RecyclerView plans = far.findViewById(R.id.frameLayout).findViewById(R.id.recyclerView);
        Backend.await(() -> plans.getAdapter().getItemCount() > 0);
        assertEquals("1路 ", text(MeTabHelp.row(plans, 0), R.id.tvBuses));

        View shuttle = RuralTravelTest.tab(host, 2);
        // For these two places the shuttle tab ends on its empty view, and by then the most recent
        // dialog must no longer be showing.
        Backend.await(() -> shuttle.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void villageTripsShowTheShuttlesBusesAndNoCoachesYet() {
        // RuralTravelTest.PARK and TOWN are a pair the shuttle search serves.
        LineSelectionActivity host = lines(RuralTravelTest.PARK, RuralTravelTest.TOWN);
        View coaches = RuralTravelTest.tab(host, 1);
        ViewPager days = coaches.findViewById(R.id.viewPager);
        // Page 1 of the coaches tab's date pager is titled 明天 even though no coaches are expected.
        assertEquals("明天", days.getAdapter().getPageTitle(1));

        View shuttle = RuralTravelTest.tab(host, 2);
        RecyclerView buses = shuttle.findViewById(R.id.recyclerView);
        // At least two shuttle rows are awaited; the first starts at 花溪客运站, the station name plan
        // pairs with PARK.
        Backend.await(() -> buses.getAdapter().getItemCount() >= 2);
        assertEquals("花溪客运站", text(MeTabHelp.row(buses, 0), R.id.tvFromLocation));

        // a later search between places that no shuttle serves leaves none of these rows
        EventBus.getDefault().post(new UpdateLocation(NORTH_STATION, JIAXIU, 3));
        Backend.await(() -> buses.getAdapter().getItemCount() == 0);
    }

    /**
     * Builds a rural plan, schemeKey 6, whose legs are the given station names in order; a leg
     * named 花溪客运站 takes PARK's coordinates and any other TOWN's, written as strings, and lineName
     * repeats the station. The count of names decides what the detail screen offers: the village
     * test uses two and four.
     */
    static TraveListBean plan(String... stations) {
        JsonArray legs = new JsonArray();
        for (String s : stations) {
            PoiBean p = s.equals("花溪客运站") ? RuralTravelTest.PARK : RuralTravelTest.TOWN;
            JsonObject leg = new JsonObject();
            leg.addProperty("stationName", s);
            leg.addProperty("lineName", s);
            leg.addProperty("lat", String.valueOf(p.getLat()));
            leg.addProperty("lng", String.valueOf(p.getLon()));
            legs.add(leg);
        }
        JsonObject o = new JsonObject();
        o.addProperty("schemeKey", "6");
        o.addProperty("schemeValue", "乡村客运");
        o.add("comTraveVOList", legs);
        return new Gson().fromJson(o, TraveListBean.class);
    }

    /**
     * Starts the detail screen for plan the way the app does and builds it from the recorded
     * intent.
     */
    static ComplexLineDetailActivity detail(TraveListBean plan) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ComplexLineDetailActivity.Companion.start(from, plan);
        return MeTabHelp.next(from, ComplexLineDetailActivity.class);
    }

    @Test
    public void aSubwayPlanOpensItsPageOnlyOnATapAndWithoutAStoredPlace() {
        TraveListBean subway = plan("花溪客运站", "青岩古镇", "青岩古镇", "花溪客运站");
        // Key 5 turns the same four legs into a subway plan.
        subway.setSchemeKey("5");
        ComplexLineDetailActivity detail = detail(subway);
        // Opening the screen starts nothing; only the tap on buyTicket starts the page.
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.buyTicket).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals("地铁信息", page.getStringExtra("title"));
        // With no place stored, city, lng and lat are all empty at the end of the page's url.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("city=&lng=&lat="));
    }

    @Test
    public void aVillagePlanOpensRuralTravelWithItsPlacesOrAsksToLogIn() throws Exception {
        ComplexLineDetailActivity two = detail(plan("花溪客运站", "青岩古镇"));
        // With two legs the Ru button opens RuralTravelActivity; its shuttle tab gets the places
        // swapped, from being the second leg and to the first.
        two.findViewById(R.id.Ru).performClick();
        RuralTravelActivity rural = MeTabHelp.next(two, RuralTravelActivity.class);
        View shuttle = RuralTravelTest.tab(rural, 0);
        assertEquals("青岩古镇", text(shuttle, R.id.route_plan_from_edit));
        assertEquals("花溪客运站", text(shuttle, R.id.route_plan_to_edit));

        ComplexLineDetailActivity four = detail(plan("花溪客运站", "青岩古镇", "青岩古镇", "花溪客运站"));
        // With four legs, buyTicket leads to LoginActivity in this test, where no sign-in
        // happened.
        four.findViewById(R.id.buyTicket).performClick();
        MeTabHelp.next(four, LoginActivity.class);
    }
}
