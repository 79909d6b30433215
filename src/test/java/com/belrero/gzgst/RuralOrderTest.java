/*
 * Posts a charter order straight through RuralTravelRepository and then drives the order list. The
 * newest row shows that order, and a tap opens its detail, whose action button cancels it. Pausing
 * and resuming the list then shows the order closed. A second test opens two details of one order
 * and cancels from both, expecting the backend to refuse the second. Each test starts the backend
 * and runs MeTabHelp.wxLogIn with it before anything else.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.gzgst.rural_travell.bean.OrderResultBean;
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import com.belrero.gzgst.ui.index.v2.MyOrderActivity;
import com.belrero.gzgst.ui.index.v2.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Charter orders: the list after an order, its detail, cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class RuralOrderTest {

    /**
     * Kept from Backend.start because the log-in needs it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        MeTabHelp.wxLogIn(server);
    }

    /** Posts a one-way charter order for tomorrow as the charter tab does; its answer. */
    private static void order(String from, String to) {
        // A one-element array so the anonymous callback can set the flag that Backend.await polls.
        final boolean[] done = {false};
        // 86400000 ms is one day, so the order is placed for this time tomorrow.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        new RuralTravelRepository().postOrder(from, to, "520111", 106.6705, 26.4098, 106.688, 26.333,
                String.valueOf(tomorrow), "0", 8.7, 2, 96.0, "13800001111", 0, 1, null,
                new DataCallBack<OrderResultBean>() {
                    @Override public void onSuccess(OrderResultBean data) { done[0] = true; }
                    // Any backend error throws an AssertionError carrying the error's info.
                    @Override public void onError(ApiErrorBean error) { throw new AssertionError(error.getInfo()); }
                    @Override public void onComplete() { }
                });
        // The repository answers asynchronously, so the order is only known to exist after this
        // wait.
        Backend.await(() -> done[0]);
    }

    private static RecyclerView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.recyclerView);
    }

    /** The text of view id in order row i; "" while the row is not there. */
    private static String row(MyOrderActivity orders, int i, int id) {
        android.view.View row = MeTabHelp.row(list(orders), i);
        // A row that is not laid out yet gives null, which becomes "", so callers can poll until
        // the text shows.
        TextView text = row == null ? null : row.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    private static OrderDetailActivity detail(MyOrderActivity orders) {
        // Always opens row 0, so it assumes the order under test heads the list.
        MeTabHelp.row(list(orders), 0).performClick();
        OrderDetailActivity d = MeTabHelp.next(orders, OrderDetailActivity.class);
        // The status text fills once the detail has loaded, so the fields are only read after it
        // is non-empty.
        Backend.await(() -> ((TextView) d.findViewById(R.id.orderStatus)).length() > 0);
        return d;
    }

    @Test
    public void ordersListDetailAndCancel() {
        order("花溪客运站", "青岩古镇");
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = c.get();
        Backend.await(() -> "花溪客运站".equals(row(orders, 0, R.id.formLocation)));
        // An empty row 1 shows that exactly one order is listed.
        assertEquals("", row(orders, 1, R.id.formLocation));
        assertEquals("待接单", row(orders, 0, R.id.status));

        OrderDetailActivity d = detail(orders);
        assertEquals("青岩古镇", ((TextView) d.findViewById(R.id.toLocation)).getText().toString());
        assertEquals("单程", ((TextView) d.findViewById(R.id.method)).getText().toString());
        assertEquals("2", ((TextView) d.findViewById(R.id.carType)).getText().toString());
        // The order is still 待接单 here; the detail finishes once the backend accepts the cancel.
        d.findViewById(R.id.toAction).performClick();
        Backend.await(d::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());

        // back on the list, which reloads: the order is closed
        c.pause().resume();
        // The reloaded status arrives after the resume, so it is polled rather than read at once.
        Backend.await(() -> "已关闭".equals(row(orders, 0, R.id.status)));
    }

    /** A detail opened before the order was cancelled elsewhere: the second cancel is refused and the screen stays. */
    @Test
    public void cancelTwiceIsRefused() {
        order("花溪客运站", "高坡乡");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Backend.await(() -> "高坡乡".equals(row(orders, 0, R.id.toLocation)));
        // Both details come from taps on row 0, so they show the same order, and each loaded while
        // that order was still open.
        OrderDetailActivity first = detail(orders);
        OrderDetailActivity second = detail(orders);
        first.findViewById(R.id.toAction).performClick();
        Backend.await(first::isFinishing);
        second.findViewById(R.id.toAction).performClick();
        // The refusal toast appears only after the backend answers, hence the wait.
        Backend.await(() -> "订单已关闭，无法取消".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves the second detail open.
        assertFalse(second.isFinishing());
    }
}
