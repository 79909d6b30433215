package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.location.SearchLocationActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking a place by keyword (the place search of the device's city, its history) or the device's
 * own place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // the device is at Guiyang North station; the app keeps its place (with its city) as it starts
        Backend.placeDevice(26.6219, 106.6819);
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> AccountRepository.getMyLocation() != null);
        assertEquals("贵阳市", AccountRepository.getMyLocation().getCity());
    }

    /** Opens the place search for an end point, the start being otherName (may be null). */
    private static SearchLocationActivity search(String otherName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class)
                .putExtra("TYPE", SearchLocationActivity.END_TYPE).putExtra("otherName", otherName);
        return Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
    }

    /** Types the keyword and taps 搜索. */
    private static void find(SearchLocationActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.etSearch);
        // the box has the focus, as after a tap into it
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void keywordFindsPlacesOfTheCityAndKeepsThePickInTheHistory() {
        SearchLocationActivity screen = search(null);
        find(screen, "青岩");
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        Backend.await(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipeRefreshLayout).getVisibility());
        View first = MeTabHelp.row(results, 0);
        assertEquals("青岩古镇", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        first.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PoiBean place = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("childBean"), PoiBean.class);
        assertEquals("青岩古镇", place.getName());
        assertEquals(26.333, place.getLat(), 1e-6);
        assertEquals(106.688, place.getLon(), 1e-6);

        // the next search shows the pick in its history, and a tap on it searches again
        SearchLocationActivity again = search(null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.mRlHistory).getVisibility());
        RecyclerView history = again.findViewById(R.id.historyRecyclerView);
        assertEquals(1, history.getAdapter().getItemCount());
        MeTabHelp.row(history, 0).performClick();
        RecyclerView found = again.findViewById(R.id.recyclerView);
        Backend.await(() -> found.getAdapter().getItemCount() > 0);
        assertEquals("青岩古镇", ((EditText) again.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void keywordFindsPlacesOfOtherCitiesAfterTheCitys() {
        SearchLocationActivity screen = search(null);
        // 遵义 names two streets of Guiyang (their stations) and places of the city 遵义
        find(screen, "遵义");
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        Backend.await(() -> results.getAdapter().getItemCount() >= 4);
        assertEquals("贵阳站", MeTabHelp.text(MeTabHelp.row(results, 0), R.id.tvContent));
        assertEquals("遵义站", MeTabHelp.text(MeTabHelp.row(results, 2), R.id.tvContent));
    }

    @Test
    public void myLocationIsTheDevicesPlaceWithItsAddress() {
        // a finger on the screen, as on a phone (touch mode): no view takes the focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SearchLocationActivity screen = search(null);
        // the focus the screen gives its field as it opens (Robolectric's activity keeps its own record of it)
        shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());
        screen.findViewById(R.id.myLocation).performClick();
        Backend.await(screen::isFinishing);
        PoiBean place = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("childBean"), PoiBean.class);
        assertEquals("我的位置", place.getName());
        assertEquals(26.6219, place.getLat(), 1e-6);
        assertEquals("520115", place.getAdcode());
        assertEquals("贵州省贵阳市观山湖区北站路", place.getAddress());
    }

    @Test
    public void anEmptyKeywordOrThePlaceOfTheOtherEndIsRefused() {
        SearchLocationActivity screen = search("甲秀楼");
        find(screen, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.swipeRefreshLayout).getVisibility());

        find(screen, "甲秀");
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        Backend.await(() -> results.getAdapter().getItemCount() > 0);
        MeTabHelp.row(results, 0).performClick();
        assertEquals("起点与终点不能相同", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

}
