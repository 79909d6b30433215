/*
 * Covers three village-shuttle screens: the lines between two places, a line's buses and a plan's
 * buses. Each is started through its companion method on a plain activity, then built from the
 * intent that call fired. A call goes through a confirm dialog whose positive button opens the
 * dialer, and call returns the number from that intent. Lists are measured and laid out by hand so
 * that their rows exist as child views.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.gzgst.gd.bean.PoiBean;
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean;

import com.belrero.gzgst.ui.index.function_line_selection.detail.ShuttleActivity;
import com.belrero.gzgst.ui.index.function_rural_travel.CallingCarActivity;
import com.belrero.gzgst.ui.index.v3.CountrysideBusActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Village shuttles: the lines between two places, a line's buses and calling a
 * driver; no line between two places; a plan's buses with and without a driver's number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuttleTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static PoiBean place(String name, double lat, double lon) {
        // Every place built here has the same adcode; only the name and coordinates vary.
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"adcode\":\"520111\",\"lat\":" + lat + ",\"lon\":" + lon + "}", PoiBean.class);
    }

    /** Opens the shuttle list as the route planner does and gives its list once the backend answered. */
    private static CountrysideBusActivity shuttles(PoiBean from, PoiBean to) {
        Activity planner = Robolectric.buildActivity(Activity.class).setup().get();
        CountrysideBusActivity.Companion.start(planner, from, to);
        Intent intent = shadowOf(planner).getNextStartedActivity();
        return Robolectric.buildActivity(CountrysideBusActivity.class, intent).setup().get();
    }

    /** Taps the dialog's call button and gives the number the dialer was opened with. */
    private static String call(Activity screen) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the dialer intent is there when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part is the bare number, e.g. tel:13800000101 gives 13800000101.
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void listsTheLinesBetweenTwoPlacesAndCallsADriver() {
        CountrysideBusActivity list = shuttles(place("花溪客运站", 26.4100, 106.6700), place("青岩古镇", 26.3332, 106.6878));
        RecyclerView lines = list.findViewById(R.id.recyclerView);
        Backend.await(() -> lines.getAdapter().getItemCount() > 0);
        lines.measure(0, 0);
        // Without a measure and layout pass the RecyclerView has no children and getChildAt(0)
        // would be null. A 1080 by 1920 box leaves room for the first rows.
        lines.layout(0, 0, 1080, 1920);
        assertEquals("花溪—青岩班车", ((TextView) lines.getChildAt(0).findViewById(R.id.title)).getText().toString());

        lines.getChildAt(0).findViewById(R.id.check).performClick();
        Intent toBuses = shadowOf(list).getNextStartedActivity();
        assertEquals(CallingCarActivity.class.getName(), toBuses.getComponent().getClassName());
        // The check button leads to the calling-car screen, which is built from the very intent it
        // started.
        CallingCarActivity buses = Robolectric.buildActivity(CallingCarActivity.class, toBuses).setup().get();
        RecyclerView cars = buses.findViewById(R.id.recyclerView);
        Backend.await(() -> cars.getAdapter().getItemCount() > 0);
        cars.measure(0, 0);
        cars.layout(0, 0, 1080, 1920);
        assertEquals("贵A1C235", ((TextView) cars.getChildAt(0).findViewById(R.id.tvCarNo)).getText().toString());
        assertEquals("花溪客运站", ((TextView) cars.getChildAt(0).findViewById(R.id.formLocation)).getText().toString());
        cars.getChildAt(0).findViewById(R.id.tvCall).performClick();
        assertEquals("13800000101", call(buses));
    }

    @Test
    public void noLineBetweenTwoPlacesSaysSo() {
        CountrysideBusActivity list = shuttles(place("贵阳北站", 26.6219, 106.6819), place("遵义站", 27.7020, 106.9380));
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        // There is no line between these two places, so a toast is shown and the list stays empty.
        assertEquals("暂无班车路线经过终点位置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aPlansBusesCallTheDriverOrSayTheNumberIsMissing() {
        // Two buses, one with a plate and number and one with both empty; their order in the list
        // sets their rows.
        ArrayList<QueryCallBusBean.BusItemBean> buses = new ArrayList<>();
        QueryCallBusBean.BusItemBean known = new QueryCallBusBean.BusItemBean();
        known.setCarNo("贵A2D816");
        known.setDriverTel("13800000102");
        QueryCallBusBean.BusItemBean unknown = new QueryCallBusBean.BusItemBean();
        unknown.setCarNo("");
        unknown.setDriverTel("");
        buses.add(known);
        buses.add(unknown);
        Activity plan = Robolectric.buildActivity(Activity.class).setup().get();
        ShuttleActivity.Companion.startActivity(plan, buses);
        ShuttleActivity shuttle = Robolectric.buildActivity(ShuttleActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        RecyclerView list = shuttle.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.tvCallDriver).performClick();
        // The bus with no number gets a toast at once when called.
        assertEquals("司机电话号码为空", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.tvCallDriver).performClick();
        // The bus with a number goes through the dialog to the dialer.
        assertEquals("13800000102", call(shuttle));
    }
}
