/*
 * Walks the v1 service-area screens with no backend started: the area list, one highway's areas,
 * then one area's detail. Each step clicks a row and takes the next screen through MeTabHelp.next.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.ui.index.v1.HighWayActivity;
import com.belrero.gzgst.ui.index.v1.ServiceAreaActivity;
import com.belrero.gzgst.ui.index.v1.ServiceAreaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The service areas v1: a highway's areas handed on to its screen, one area's facilities.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaV1Test {

    @Test
    public void aHighwayListsItsAreasAndAnAreaShowsOnlyItsFacilities() {
        ServiceAreaActivity areas = Robolectric.buildActivity(ServiceAreaActivity.class).setup().get();
        RecyclerView list = areas.findViewById(R.id.recyclerView);
        // rows: location, title, three nearby areas, title, five highways
        View highway = MeTabHelp.row(list, 6);
        assertEquals("贵遵高速", text(highway, R.id.tvName));
        assertEquals("5", text(highway, R.id.tvCount));
        // Row 7, the next highway, shows a count of zero.
        assertEquals("0", text(MeTabHelp.row(list, 7), R.id.tvCount));

        highway.performClick();
        HighWayActivity road = MeTabHelp.next(areas, HighWayActivity.class);
        RecyclerView along = road.findViewById(R.id.recyclerView);
        View first = MeTabHelp.row(along, 0);
        // Five rows, matching the count shown on the highway row.
        assertEquals(5, along.getAdapter().getItemCount());
        assertEquals("200个停车位", text(first, R.id.tvParkingCount));
        assertEquals(" 距您约80.00km", text(first, R.id.tvDis));

        first.performClick();
        ServiceAreaDetailActivity detail = MeTabHelp.next(road, ServiceAreaDetailActivity.class);
        // The first area shows its parking and toilet groups but not the gas group.
        assertEquals(View.GONE, detail.findViewById(R.id.group_Gas).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.group_Parking_space).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.group_Toilet).getVisibility());
    }
}
