/*
 * Walks the rescue screens against the test backend that Backend.start brings up. The city list
 * loads three cities, and the first city's nested list of points leads to a call dialog and to a
 * point's detail screen. That detail screen opens the route planner from its navigate button.
 * After a device location is saved and a LocationChangeEvent is posted, it starts navigation with
 * the gps extra set. The dialled helper only reads the right dialog when it is called straight
 * after the tap that showed one.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.bean.test.LocationBean;
import cn.evmerix.data.data.provider.user.AccountRepository;

import com.belrero.gzgst.event.LocationChangeEvent;
import com.belrero.gzgst.ui.RouteNaviActivity;
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity;
import com.belrero.gzgst.ui.index.v1.RescuePointActivity;
import com.belrero.gzgst.ui.index.v1.RescueServiceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rescue: the points by city, one point on its map, called and navigated to.
 */
@RunWith(RobolectricTestRunner.class)
public class RescueTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Confirms the call dialog that shows and gives the dialer's intent. */
    private static Intent dialled(android.app.Activity from) {
        // getLatestDialog gives the last dialog shown, so the cast holds only when the preceding
        // tap opened an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the positive button run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aRescuePointIsCalledAndNavigatedTo() {
        RescueServiceActivity rescue = Robolectric.buildActivity(RescueServiceActivity.class).setup().get();
        RecyclerView cities = rescue.findViewById(R.id.recyclerView);
        // The adapter fills after the backend answers, so rows read before all three cities arrive
        // would be missing.
        Backend.await(() -> cities.getAdapter().getItemCount() == 3);
        View city = MeTabHelp.row(cities, 0);
        assertEquals("贵阳市", text(city, R.id.tvCity));
        assertEquals("共2个服务点", text(city, R.id.tvRescueCount));
        RecyclerView points = city.findViewById(R.id.rcRescuePoint);
        View second = MeTabHelp.row(points, 1);
        assertEquals("兰海高速", text(second, R.id.tv_des));
        second.findViewById(R.id.ivCallPhone).performClick();
        assertEquals("tel:0851-12123", dialled(rescue).getDataString());

        MeTabHelp.row(points, 0).performClick();
        RescuePointActivity point = MeTabHelp.next(rescue, RescuePointActivity.class);
        assertEquals("G60沪昆高速贵阳东高速救援站", text(point.getWindow().getDecorView(), R.id.tvLoc));
        assertEquals("拖车、搭电、换胎", text(point.getWindow().getDecorView(), R.id.tvTypeContent));
        point.findViewById(R.id.ivCallPhone).performClick();
        Intent dial = dialled(point);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0851-12122", dial.getDataString());

        point.findViewById(R.id.btnNav).performClick();
        Intent route = shadowOf(point).getNextStartedActivity();
        assertEquals(ComplexLineActivity.class.getName(), route.getComponent().getClassName());
        // Only the latitude is checked, as a substring of the endBean JSON; 26.5935 belongs to the
        // first point row, the one tapped above.
        assertTrue(route.getStringExtra("endBean").contains("\"lat\":26.5935"));

        LocationBean here = new LocationBean();
        here.setLatitude(26.58);
        here.setLongitude(106.71);
        // Stores the device's place and then announces it with the event below; the point screen
        // answers by starting navigation, which comes later and is therefore awaited.
        AccountRepository.saveMyLocation(here);
        EventBus.getDefault().post(new LocationChangeEvent());
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        Backend.await(() -> shadowOf(point).peekNextStartedActivity() != null);
        Intent navi = shadowOf(point).getNextStartedActivity();
        assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertTrue(navi.getBooleanExtra("gps", false));
    }
}
