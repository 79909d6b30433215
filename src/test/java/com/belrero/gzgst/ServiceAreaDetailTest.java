/*
 * Opens the v2 facility detail screen the way the map starts it and checks what the backend's
 * answer fills in. The facility bean is built from JSON with an id, name, type and coordinates.
 * The device is placed before each test so the distance line has a position to measure from.
 * Service areas use type 1 and the toll gate type 4. An id the backend lacks ends in a retry
 * toast.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.gzgst.custom.bean.highway.HighWayServiceChildBean;

import com.belrero.gzgst.ui.index.function_line_selection.detail.DriverActivity;
import com.belrero.gzgst.ui.index.v2.v2_2.ServiceAreaDetailActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Service area, toll gate and rescue detail: a service area's head, services and
 * fuel prices with its navigate button; a toll gate's lanes; a facility the backend doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaDetailTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // the device is at Guiyang North station
        Backend.placeDevice(26.6219, 106.6819);
    }

    private static ServiceAreaDetailActivity open(String id, String name, String type, String lat, String lng) {
        // lat and lng go into the JSON as quoted strings.
        HighWayServiceChildBean bean = new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}", HighWayServiceChildBean.class);
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail screen is built from the intent startServiceArea fired on a plain activity,
        // so it gets exactly the extras that the starter writes.
        ServiceAreaDetailActivity.Companion.startServiceArea(map, bean);
        return Robolectric.buildActivity(ServiceAreaDetailActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int head, int id) {
        // The id is looked up inside the head layout, so a view with the same id elsewhere on the
        // page is never read.
        return ((TextView) root.findViewById(head).findViewById(id)).getText().toString();
    }

    @Test
    public void showsAServiceAreaAndNavigatesToIt() {
        ServiceAreaDetailActivity detail = open("SA01", "久长服务区", "1", "26.836", "106.685");
        View root = detail.getWindow().getDecorView();
        // The wait covers both the head's name and the first fuel price, so neither is read before
        // it is set.
        Backend.await(() -> text(root, R.id.layoutServiceAreaHead, R.id.areaName).length() > 0
                && ((TextView) detail.findViewById(R.id.money1)).getText().length() > 0);
        assertEquals("久长服务区", text(root, R.id.layoutServiceAreaHead, R.id.areaName));
        assertEquals("正常服务", text(root, R.id.layoutServiceAreaHead, R.id.areaStatus));
        assertEquals("营业时间：00:00-24:00", text(root, R.id.layoutServiceAreaHead, R.id.areaTime));
        // Only the shape is checked, e.g. 距您23.73公里, because the figure depends on where the
        // device and the area are.
        assertTrue(text(root, R.id.layoutServiceAreaHead, R.id.areaDis).matches("距您\\d+\\.\\d\\d公里"));
        assertEquals("92#汽油", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
        assertEquals("7.35元/L", ((TextView) detail.findViewById(R.id.money1)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.businessIconRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.carParkRecyclerView)).getAdapter().getItemCount());
        // The recent-conditions block is hidden for a service area and shown for the toll gate.
        assertEquals(View.GONE, detail.findViewById(R.id.liLately).getVisibility());

        detail.findViewById(R.id.tvToNav1).performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent drive = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), drive.getComponent().getClassName());
        // The drive screen's start extra must name the device's place label, and its end extra
        // must name the area.
        assertTrue(drive.getStringExtra("start").contains("我的位置"));
        assertTrue(drive.getStringExtra("end").contains("久长服务区"));
    }

    @Test
    public void aTollGateShowsItsLanes() {
        ServiceAreaDetailActivity detail = open("TG01", "花溪收费站", "4", "26.462", "106.65");
        Backend.await(() -> ((TextView) detail.findViewById(R.id.tvIn)).getText().length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.liLately).getVisibility());
        assertEquals("入口：4", ((TextView) detail.findViewById(R.id.tvIn)).getText().toString());
        assertEquals("人工通道：7", ((TextView) detail.findViewById(R.id.tvPeople)).getText().toString());
        // With no data the text holds a newline and two spaces before the no-data words.
        assertEquals("近况\n  暂无数据", ((TextView) detail.findViewById(R.id.tvViewLately)).getText().toString());
    }

    @Test
    public void anUnknownFacilityAsksToTryAgain() {
        open("XX99", "不存在", "1", "26.6", "106.6");
        // The wait is for any toast, and the assert then requires it to be the retry message.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络不稳定，请重试", ShadowToast.getTextOfLatestToast());
    }
}
