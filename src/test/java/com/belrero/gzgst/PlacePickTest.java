package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belrero.gzgst.ui.location.ClickLocationActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a place: on the map (the camera stops at a point, the screen names it from the map
 * provider's search) and by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Opens the map picker for an end point and stops the camera at the given point, as a drag of the map does. */
    private static ClickLocationActivity pickOnMap(double lat, double lng) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickLocationActivity.class).putExtra("TYPE", 10001);
        ClickLocationActivity screen = Robolectric.buildActivity(ClickLocationActivity.class, intent).setup().get();
        assertEquals("设为终点", ((TextView) screen.findViewById(R.id.setting)).getText().toString());
        screen.eventOnCameraChangeFinish(new CameraPosition(new LatLng(lat, lng), 16f, 0f, 0f));
        return screen;
    }

    private static PoiBean confirm(ClickLocationActivity screen) {
        screen.findViewById(R.id.setting).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("childBean"), PoiBean.class);
    }

    @Test
    public void mapPointNamesTheNearestPlace() {
        // a few metres from Jiaxiu Tower
        ClickLocationActivity screen = pickOnMap(26.5729, 106.7128);
        TextView title = screen.findViewById(R.id.tvTitle);
        Backend.await(() -> "甲秀楼".equals(title.getText().toString()));
        assertEquals("贵阳市南明区翠微巷8号", ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString());
        PoiBean place = confirm(screen);
        assertEquals("甲秀楼", place.getName());
        assertEquals(26.5728, place.getLat(), 1e-6);
        assertEquals(106.7126, place.getLon(), 1e-6);
        assertEquals("贵阳市", place.getCityname());
    }

    @Test
    public void mapPointWithNoPlaceNearIsItsAddress() {
        // open country west of Guanshanhu, over 1 km from any stored place: the regeocoded address of the nearest one
        ClickLocationActivity screen = pickOnMap(26.66, 106.58);
        TextView title = screen.findViewById(R.id.tvTitle);
        Backend.await(() -> title.getText().length() > 0);
        assertEquals("贵州省贵阳市观山湖区金阳南路", title.getText().toString());
        PoiBean place = confirm(screen);
        assertEquals("贵州省贵阳市观山湖区金阳南路", place.getName());
        assertEquals(26.66, place.getLat(), 1e-6);
        assertEquals("520115", place.getAdcode());
    }
}
