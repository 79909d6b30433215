/*
 * Tests the place search screen against a local backend. The saved location's city is set before
 * each test. find types a keyword, waits for matching results and returns that list. The tests
 * pick its first row, then check either what route planning receives or what the search history
 * holds in a newly built screen.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.bean.test.LocationBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;
import cn.evmerix.data.http.ApiBuild;

import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity;
import com.belrero.gzgst.ui.index.v2.SearchActivity;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The place search of the home screens (SearchActivity): places of the user's city by keyword, a
 * pick kept first in the history and handed to route planning as the end.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        LocationBean here = new LocationBean();
        // Only the city is set on the saved location.
        here.setCity("贵阳市");
        AccountRepository.saveMyLocation(here);
    }

    /** Types the keyword (each change searches) and waits for the places found. */
    private static RecyclerView find(SearchActivity screen, String keyword) {
        // a pick searches its own name: let that answer land first, or it may come after this one
        OkHttpClient http = (OkHttpClient) ApiBuild.getRetrofit().callFactory();
        // Without this wait, the answer to a pick's own search could land after the new keyword's
        // answer and replace it.
        Backend.await(() -> http.dispatcher().runningCallsCount() == 0);
        ((EditText) screen.findViewById(R.id.etSearch)).setText(keyword);
        RecyclerView results = screen.findViewById(R.id.ResultRecyclerView);
        // the places of the last search stay until the new ones come
        Backend.await(() -> results.getAdapter().getItemCount() > 0
                && text(MeTabHelp.row(results, 0), R.id.tvContent).contains(keyword));
        // While results show, the history list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.historyRecyclerView).getVisibility());
        return results;
    }

    @Test
    public void aPickedPlaceIsTheRoutesEnd() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        MeTabHelp.row(find(screen, "甲秀"), 0).performClick();
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComplexLineActivity.class.getName(), route.getComponent().getClassName());
        // The end place comes back as JSON under endBean, and its coordinates are compared within
        // 1e-6.
        PoiBean end = new Gson().fromJson(route.getStringExtra("endBean"), PoiBean.class);
        assertEquals("甲秀楼", end.getName());
        assertEquals(26.5728, end.getLat(), 1e-6);
        assertEquals(106.7126, end.getLon(), 1e-6);
    }

    @Test
    public void theHistoryKeepsEachPickOnceNewestFirstAndShowsWhenTheFieldIsCleared() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Three picks with 甲秀 made twice. The history must keep two entries, with the repeated one
        // moved back to the top.
        MeTabHelp.row(find(screen, "甲秀"), 0).performClick();
        MeTabHelp.row(find(screen, "黔灵"), 0).performClick();
        MeTabHelp.row(find(screen, "甲秀"), 0).performClick();

        // A newly built screen shows the history as it was kept, not the first screen's list.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.historyRecyclerView);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("甲秀楼", text(MeTabHelp.row(history, 0), R.id.tvLocation));
        assertEquals("黔灵山公园", text(MeTabHelp.row(history, 1), R.id.tvLocation));
        MeTabHelp.row(history, 1).performClick();
        RecyclerView results = again.findViewById(R.id.ResultRecyclerView);
        // Picking the second history entry starts a search; waiting for its results lets the
        // history reorder before row 0 is read.
        Backend.await(() -> results.getAdapter().getItemCount() > 0);
        assertEquals("黔灵山公园", text(MeTabHelp.row(history, 0), R.id.tvLocation));

        ((EditText) again.findViewById(R.id.etSearch)).setText("");
        // Clearing the field shows the history again and hides both the results and tvSearch.
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tvSearch).getVisibility());
    }
}
