/*
 * Drives the smart-travel screens under Robolectric against a backend started before each test,
 * with the device placed at one fixed point. Each test builds a real activity and reaches the next
 * screen through the click the app uses. Where the app expects an answer from another activity, as
 * with place search, the test feeds that result back by hand. Server answers arrive
 * asynchronously, so each step waits on a view condition with Backend.await before asserting. The
 * trip tests sign in and call endpoints through the server handle kept in setup, each test with
 * its own account numbers.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.index.v2.EventDetailActivity;
import com.belrero.gzgst.ui.index.v2.MyRouteActivity;
import com.belrero.gzgst.ui.index.v2.RealTimeTrafficStatusActivity;
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity;
import com.belrero.gzgst.ui.smartTravel.SmartTravelFragment;
import com.belrero.gzgst.web.PlayVideoActivity;
import com.google.gson.Gson;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The smart-travel tab (its map of service areas and events), live traffic with its cameras, and my
 * trips, each opened where the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartTravelTest {

    /**
     * Backend handle from setUp; the trip tests sign in through it and call trip endpoints on it
     * directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test so the screens built afterwards have a backend to query.
        server = Backend.start();
        // the device is at Guiyang North station
        Backend.placeDevice(26.6219, 106.6819);
    }

    /**
     * Both the live traffic screen and my trips list their rows in a RecyclerView under this id.
     */
    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** Picks a place in the place search that the field opened, as SearchLocationActivity answers. */
    private static void pick(MyRouteActivity route, int field, String name, double lat, double lng) {
        // The click starts place search for a result, and receiveResult matches its answer to that
        // request by the started intent, so it must be the very intent taken here.
        route.findViewById(field).performClick();
        Intent search = shadowOf(route).getNextStartedActivityForResult().intent;
        PoiBean place = new PoiBean();
        place.setName(name);
        place.setLat(lat);
        place.setLon(lng);
        // The chosen place goes back as a Gson JSON string under the childBean extra, with
        // RESULT_OK.
        shadowOf(route).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("childBean", new Gson().toJson(place)));
    }

    /** My trips as the live traffic screen opens them (its button; the user is logged in). */
    private static MyRouteActivity myTrips() {
        // My trips is reached through the live traffic screen's button rather than built directly,
        // so it gets the intent the app gives it.
        RealTimeTrafficStatusActivity live = Robolectric.buildActivity(RealTimeTrafficStatusActivity.class).setup().get();
        live.findViewById(R.id.ivMyRoute).performClick();
        MyRouteActivity route = MeTabHelp.next(live, MyRouteActivity.class);
        // An empty first page still yields one row, as the last test's item count of 1 shows, so a
        // count above zero means the first load is done rather than that trips exist.
        Backend.await(() -> rows(route).getAdapter() != null && rows(route).getAdapter().getItemCount() > 0);
        return route;
    }

    /** Taps a marker as the map does: hands it to the click listeners the screen set on the map. */
    private static void tap(AMap map, Marker marker) throws Exception {
        // Hands the marker to every marker click listener the screen registered on the map, in the
        // order returned; with no listeners nothing happens.
        for (Object click : AppLauncher.Screen.mapListeners(map, AMap.OnMarkerClickListener.class)) ((AMap.OnMarkerClickListener) click).onMarkerClick(marker);
    }

    /**
     * Clicks the tab whose label matches, then returns the visible SmartTravelFragment; each tab
     * child is cast to TextView, so a child of another type throws ClassCastException.
     */
    private static SmartTravelFragment smartTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.llTabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("智慧出行".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SmartTravelFragment && tab.isVisible()) return (SmartTravelFragment) tab;
        }
        // Reached when no matching tab exists or the fragment is not visible after the click.
        throw new AssertionError("no smart-travel tab");
    }

    @Test
    public void theSmartTabMapsServiceAreasAndEventsNearAndTheirMarkersOpenTheirDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SmartTravelFragment smart = smartTab(main);
        // Markers appear only after the backend's answers for the placed device come in: two
        // service areas and three events.
        Backend.await(() -> smart.getServiceAreaMarkers().size() == 2 && smart.getEventMarkers().size() == 3);
        Marker area = smart.getServiceAreaMarkers().get(0);
        assertEquals("G75兰海高速久长服务区", area.getTitle());
        tap(smart.getMAmap(), area);
        // Each getNextStartedActivity call consumes one started intent, so the second check after
        // the event tap sees only the event's screen.
        assertEquals(ServiceAreaDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(smart.getMAmap(), smart.getEventMarkers().get(0));
        assertEquals(EventDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveTrafficListsTheEventsNearAndACameraPlaysItsStream() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll1 in the smart tab's view opens live traffic.
        smartTab(main).requireView().findViewById(R.id.ll1).performClick();
        RealTimeTrafficStatusActivity live = MeTabHelp.next(main, RealTimeTrafficStatusActivity.class);
        // Four rows means the FM radio row plus three groups, and marker list 0 must hold three
        // markers before the list is read.
        Backend.await(() -> rows(live).getAdapter().getItemCount() == 4 && live.getMapMarkers().get(0).size() == 3);
        // the FM radio row, then the groups by road, direction and cause, nearest first
        assertEquals("贵阳绕城高速外环", ((TextView) MeTabHelp.row(rows(live), 1).findViewById(R.id.title)).getText().toString());

        ((CheckBox) live.findViewById(R.id.rb2)).setChecked(true);
        // Checking rb2 fills marker list 1 with the cameras; they arrive asynchronously.
        Backend.await(() -> live.getMapMarkers().get(1).size() == 3);
        tap(live.getAMap(), live.getMapMarkers().get(1).get(0));
        Intent video = shadowOf(live).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        // The camera's stream address reaches the player under the url extra.
        assertEquals("rtmp://127.0.0.1/live/cam1", video.getStringExtra("url"));
        // Building the player from that intent checks that it starts up without throwing.
        Robolectric.buildActivity(PlayVideoActivity.class, video).setup();
    }

    @Test
    public void aTripIsAddedListedAndDeleted() throws Exception {
        MeTabHelp.signIn(server, "13800000081");
        MyRouteActivity route = myTrips();
        pick(route, R.id.route_plan_from_edit, "贵阳北站", 26.6219, 106.6819);
        pick(route, R.id.route_plan_to_edit, "甲秀楼", 26.5728, 106.7126);
        // The head right button saves the trip once both ends are picked.
        route.getBaseHeadView().getHeadRightButton().performClick();
        // Two rows: the entry present even on an empty list at index 0, and the new trip at index
        // 1.
        Backend.await(() -> rows(route).getAdapter().getItemCount() == 2);
        View row = MeTabHelp.row(rows(route), 1);
        assertEquals("贵阳北站->甲秀楼", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // A long press asks for confirmation, and its positive button deletes.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is complete only once the toast shows and the list falls back to its single
        // row.
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(route).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, route.findViewById(R.id.clEmptyView).getVisibility());
    }

    @Test
    public void aTripWithoutAnEndIsRefusedAndOnlyTheUsersOwnTripsAreListed() throws Exception {
        MeTabHelp.signIn(server, "13800000082");
        // Adds a trip straight through the endpoint under the first account, so the account signed
        // in next must not see it.
        MeTabHelp.call(server, "GET", "appUesr/tripAdd?nameFrom=A&nameTo=B&lngFrom=106.68&latFrom=26.62&lngTo=106.71&latTo=26.57&token="
                + AccountRepository.getToken(), null);
        MeTabHelp.signIn(server, "13800000083");
        MyRouteActivity route = myTrips();
        // the empty view shows once the (empty) first page is in
        Backend.await(() -> route.findViewById(R.id.clEmptyView).getVisibility() == View.VISIBLE);
        // The empty view shows with a count of 1, so the list holds only its non-trip row.
        assertEquals(1, rows(route).getAdapter().getItemCount());

        pick(route, R.id.route_plan_from_edit, "贵阳北站", 26.6219, 106.6819);
        // Saving with only the start picked is refused on the client with a toast.
        route.getBaseHeadView().getHeadRightButton().performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        // The endpoint refuses the same missing destination with the same message in resultMsg.
        assertEquals("请选择目的地", MeTabHelp.call(server, "GET", "appUesr/tripAdd?nameFrom=A&lngFrom=106.68&latFrom=26.62&token="
                + AccountRepository.getToken(), null).get("resultMsg").getAsString());
    }
}
