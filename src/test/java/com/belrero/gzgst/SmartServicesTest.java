/*
 * Opens the smart-travel screens directly from intents, with the extras their callers pass. Before
 * each test the backend is started and the device placed at one spot. Each test waits for the list
 * to reach an expected count and reads row texts. It then clicks and checks the started intent's
 * target class and extras. The device position is written both to the backend and to AppHelper,
 * and one test moves it to the city centre before opening its screen.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.helper.AppHelper;
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity;
import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity;
import com.belrero.gzgst.ui.index.v2.HighWayServiceActivity;
import com.belrero.gzgst.ui.index.v2.SurroundServiceActivity;
import com.belrero.gzgst.ui.index.v2.TrafficHubActivity_V2;
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The smart-travel shortcuts and home icons: highway services by type, traffic hubs and nearby
 * places by category, each started by intent as its callers start it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartServicesTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        placeDevice(26.6219, 106.6819); // at Guiyang North station
    }

    private static void placeDevice(double lat, double lng) {
        Backend.placeDevice(lat, lng);
        // the home tab keeps the device's place for the screens it opens
        AppHelper.getInstance().setLatitude(lat);
        AppHelper.getInstance().setLongitude(lng);
    }

    private static <T extends Activity> T open(Class<T> type, String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With a null extra name nothing is put and value is ignored, as for the hub screen.
        if (extra != null) intent.putExtra(extra, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void serviceAreasNearTheDeviceAreListedAndOpenTheirDetailOrTheDrive() {
        HighWayServiceActivity screen = open(HighWayServiceActivity.class, "index", 1);
        // index 1 gives two service areas near the device, the first being 久长服务区.
        Backend.await(() -> rows(screen).getAdapter().getItemCount() == 2);
        View row = MeTabHelp.row(rows(screen), 0);
        assertEquals("久长服务区", text(row, R.id.tvTitle));
        assertTrue(text(row, R.id.tvHint).startsWith("距查询位置"));

        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row click opens the detail with the bean as JSON under childBean, which must hold
        // SA01.
        assertTrue(detail.getStringExtra("childBean").contains("SA01"));

        // The row's nav part opens the drive screen instead, with the area named in the end extra.
        row.findViewById(R.id.llNav).performClick();
        Intent drive = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), drive.getComponent().getClassName());
        assertTrue(drive.getStringExtra("end").contains("久长服务区"));
    }

    @Test
    public void aTollStationOpensItsOwnDetailAndATypeWithNothingNearbyEmptiesTheList() {
        HighWayServiceActivity screen = open(HighWayServiceActivity.class, "index", 4);
        // index 4 gives one toll station near the device.
        Backend.await(() -> rows(screen).getAdapter().getItemCount() == 1);
        View row = MeTabHelp.row(rows(screen), 0);
        assertEquals("花溪收费站", text(row, R.id.tvTitle));
        row.performClick();
        // The detail is built from the intent the row started. Its head must show the toll
        // station's own name.
        Activity detail = Robolectric.buildActivity(ServiceAreaDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View head = detail.findViewById(R.id.layoutServiceAreaHead);
        Backend.await(() -> text(head, R.id.areaName).length() > 0);
        assertEquals("花溪收费站", text(head, R.id.areaName));
        // no repair shop is stored anywhere
        screen.findViewById(R.id.rbRepair).performClick();
        // Switching to repair has to empty the list; the wait and the assert after it check the
        // same count.
        Backend.await(() -> rows(screen).getAdapter().getItemCount() == 0);
        assertEquals(0, rows(screen).getAdapter().getItemCount());
    }

    @Test
    public void hubsNearTheDeviceAreGroupedByKindAndOpenTheirDetail() {
        TrafficHubActivity_V2 screen = open(TrafficHubActivity_V2.class, null, 0);
        // The wait checks the adapter for null before reading its count.
        Backend.await(() -> rows(screen).getAdapter() != null && rows(screen).getAdapter().getItemCount() > 1);
        // the four kinds of hub near the device (not Zunyi's station) and the list's foot line
        assertEquals(5, rows(screen).getAdapter().getItemCount());
        View railway = MeTabHelp.row(rows(screen), 0);
        assertEquals("铁路枢纽点", text(railway, R.id.title));
        // tvNumber holds the number of stops of that kind, here 2.
        assertEquals("2", text(railway, R.id.tvNumber));

        railway.performClick();
        RecyclerView stops = railway.findViewById(R.id.child_recyclerView);
        // Clicking the kind row shows its nested list of stops.
        assertEquals(View.VISIBLE, stops.getVisibility());
        View nearest = MeTabHelp.row(stops, 0);
        assertEquals("贵阳北站", text(nearest, R.id.name));
        nearest.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S1001", detail.getStringExtra("id"));
        // The hub detail gets the id S1001 and isServiceArea false. The default of true means an
        // absent extra fails the check.
        assertFalse(detail.getBooleanExtra("isServiceArea", true));
    }

    @Test
    public void nearbyPlacesOfACategoryAreListedAndOpenTheRoutePlan() {
        placeDevice(26.5728, 106.7126); // at Jiaxiu Tower in the city centre
        SurroundServiceActivity hotels = open(SurroundServiceActivity.class, "type", 6); // sent as the code 100000
        Backend.await(() -> rows(hotels).getAdapter().getItemCount() > 0);
        View row = MeTabHelp.row(rows(hotels), 0);
        assertEquals("贵航酒店", text(row, R.id.tvTitle));
        row.findViewById(R.id.llNav).performClick();
        Intent plan = shadowOf(hotels).getNextStartedActivity();
        assertEquals(ComplexLineActivity.class.getName(), plan.getComponent().getClassName());
        // The nav part of a nearby place opens route planning with that place under endBean.
        assertTrue(plan.getStringExtra("endBean").contains("贵航酒店"));
    }

    @Test
    public void aCategoryWithNothingNearbySaysSo() {
        SurroundServiceActivity toilets = open(SurroundServiceActivity.class, "type", 5);
        // With nothing in range for type 5, a toast is awaited and the list stays empty.
        Backend.await(() -> "附近五公里内没有您要查询的目标".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(toilets).getAdapter().getItemCount());
    }
}
