/*
 * Walks the toll path screen: a start station is picked in the station chooser, swapped with the
 * still-empty end, and then both ends are filled from a history row. The chooser is built from the
 * intent the path screen started. Its result intent is handed back to the path screen as the
 * answer to that request.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.ui.index.v1.ChooseStationPointActivity;
import com.belrero.gzgst.ui.index.v1.PathRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The toll path between two stations: pick them, swap them, take one from the history.
 */
@RunWith(RobolectricTestRunner.class)
public class TollRateTest {

    /**
     * Reads the text of the view under id, which must be a TextView or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stationsArePickedSwappedAndTakenFromTheHistory() {
        PathRateActivity rate = Robolectric.buildActivity(PathRateActivity.class).setup().get();
        rate.findViewById(R.id.rl_route_plan_from_edit).performClick();
        Intent pick = shadowOf(rate).getNextStartedActivity();
        ChooseStationPointActivity stations = Robolectric.buildActivity(ChooseStationPointActivity.class, pick).setup().get();
        RecyclerView groups = stations.findViewById(R.id.rc_Group);
        RecyclerView children = stations.findViewById(R.id.rc_Child);
        // Confirming before anything is picked sets no result.
        stations.findViewById(R.id.headRightButton).performClick();
        assertNull("nothing picked yet", shadowOf(stations).getResultIntent());

        // Group row 3 has no stations, while group row 1 has at least two, and its second is the
        // one confirmed.
        MeTabHelp.row(groups, 3).performClick();
        assertEquals(0, children.getAdapter().getItemCount());
        MeTabHelp.row(groups, 1).performClick();
        MeTabHelp.row(children, 1).performClick();
        stations.findViewById(R.id.headRightButton).performClick();
        assertEquals("杭瑞高速环城北路", shadowOf(stations).getResultIntent().getStringExtra("result"));

        // Passes the chooser's result back as the answer to the pick request.
        shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, shadowOf(stations).getResultIntent());
        assertEquals("杭瑞高速环城北路", text(rate, R.id.route_plan_from_edit));
        // The swap moves the start into the end and leaves the start empty.
        rate.findViewById(R.id.route_plan_exchange_btn).performClick();
        assertEquals("", text(rate, R.id.route_plan_from_edit));
        assertEquals("杭瑞高速环城北路", text(rate, R.id.route_plan_to_edit));

        // History row 1 fills both ends at once.
        MeTabHelp.row(rate.findViewById(R.id.rc_history), 1).performClick();
        assertEquals("机场北", text(rate, R.id.route_plan_from_edit));
        assertEquals("贵阳南站", text(rate, R.id.route_plan_to_edit));
    }
}
