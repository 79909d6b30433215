/*
 * Drives the real-time bus screens and checks them through their views. A tap on the station row
 * opens a popup window listing nearby buses, and a tap on a row ticks it. The query screen fills
 * whichever end field has the focus from a tapped row. While only one end is given, its list shows
 * places; once both are given, the same list shows plans. A tapped plan opens a detail screen of
 * steps, whose first and last rows drop their connectors.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.ui.index.v1.InquiryBusActivity;
import com.belrero.gzgst.ui.index.v1.RealTimeBusActivity;
import com.belrero.gzgst.ui.index.v1.RouteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real-time bus: the buses near the station, the bus query (a picked place fills the field that
 * has the focus; the plans show once both ends are given) and a plan's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class BusQueryTest {

    @Test
    public void bothEndsGivenShowThePlansAndAPlanItsSteps() {
        RealTimeBusActivity bus = Robolectric.buildActivity(RealTimeBusActivity.class).setup().get();
        bus.findViewById(R.id.rlStation).performClick();
        // Robolectric keeps the latest popup window shown, so the nearby list is read from that
        // popup's content view, not from the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView near = popup.getContentView().findViewById(R.id.recyclerView);
        // After this tap, row 2 must be ticked and row 0 not.
        MeTabHelp.row(near, 2).performClick();
        assertEquals("282路", text(MeTabHelp.row(near, 2), R.id.tvBusName));
        assertTrue(((CheckBox) MeTabHelp.row(near, 2).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) MeTabHelp.row(near, 0).findViewById(R.id.cb)).isChecked());

        bus.findViewById(R.id.rlQuery).performClick();
        InquiryBusActivity query = MeTabHelp.next(bus, InquiryBusActivity.class);
        RecyclerView list = query.findViewById(R.id.recyclerView);
        EditText from = query.findViewById(R.id.route_plan_from_edit);
        EditText to = query.findViewById(R.id.route_plan_to_edit);
        // Which field holds the focus decides where the picked place goes, so the focus must come
        // before the tap on row 2; typing "观" filters the list so that row 2 is the park.
        from.requestFocus();
        from.setText("观");
        assertEquals("观山湖公园", text(MeTabHelp.row(list, 2), R.id.tvStation));
        MeTabHelp.row(list, 2).performClick();
        assertEquals("观山湖公园", from.getText().toString());
        // With only the start given, the list still lists places, so row 0 can fill the
        // destination once that field takes the focus.
        assertEquals("one end only: still the places", "观山湖区", text(MeTabHelp.row(list, 0), R.id.tvStation));
        to.requestFocus();
        MeTabHelp.row(list, 0).performClick();
        assertEquals("观山湖区", to.getText().toString());
        // Now both ends are set, so row 0 of the same list is a plan, with its lines, time and
        // station count.
        View plan = MeTabHelp.row(list, 0);
        assertEquals("48路->2路环线", text(plan, R.id.tvLine));
        assertEquals("全程约20分钟/", text(plan, R.id.tvTime));
        assertEquals("6个站", text(plan, R.id.tvStationCount));

        // The exchange button swaps the two fields' texts; the plan tapped after it is expected to
        // end at the park, as row 5 of the steps shows.
        query.findViewById(R.id.route_plan_exchange_btn).performClick();
        assertEquals("观山湖区", from.getText().toString());
        assertEquals("观山湖公园", to.getText().toString());

        MeTabHelp.row(list, 0).performClick();
        RouteDetailActivity detail = MeTabHelp.next(query, RouteDetailActivity.class);
        RecyclerView steps = detail.findViewById(R.id.recyclerView);
        // The first step hides its up connector and the last its down one, while row 1 shows a
        // navigation button.
        assertEquals(View.GONE, MeTabHelp.row(steps, 0).findViewById(R.id.up).getVisibility());
        assertEquals(View.VISIBLE, MeTabHelp.row(steps, 1).findViewById(R.id.btnNav).getVisibility());
        assertEquals("到达终点站观山湖公园", text(MeTabHelp.row(steps, 5), R.id.tvStation));
        assertEquals(View.GONE, MeTabHelp.row(steps, 5).findViewById(R.id.down).getVisibility());
    }
}
