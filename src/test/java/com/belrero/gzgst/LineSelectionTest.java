package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.belrero.gzgst.ui.index.function_line_selection.detail.BusActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Line selection: the comprehensive, long-haul and shuttle tabs between two places, bus plans, a
 * plan's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LineSelectionTest {

    static final PoiBean NORTH_STATION = place("贵阳北站", 26.6219, 106.6819, "520115");
    static final PoiBean JIAXIU = place("甲秀楼", 26.5728, 106.7126, "520102");

    /** A place as the place search answers it. */
    static PoiBean place(String name, double lat, double lon, String adcode) {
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
        Backend.start();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void busPlansBetweenTwoPlaces() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BusActivity.Companion.startActivity(from, NORTH_STATION, JIAXIU);
        BusActivity bus = MeTabHelp.next(from, BusActivity.class);
        RecyclerView plans = bus.findViewById(R.id.recyclerView);
        Backend.await(() -> plans.getAdapter().getItemCount() > 0);
        View plan = MeTabHelp.row(plans, 0);
        assertEquals("1路 ", text(plan, R.id.tvBuses));
        assertTrue(text(plan, R.id.tvInfo), text(plan, R.id.tvInfo).endsWith("元贵阳北站(公交站)上车"));
    }
}
