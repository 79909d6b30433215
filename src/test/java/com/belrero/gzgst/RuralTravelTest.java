/*
 * Drives the rural-travel screen in Robolectric against a backend that is started and passed to
 * MeTabHelp.wxLogIn before each test. It covers three tabs: shuttle booking at index 0, car
 * charter at 1 and county timetables at 2. Each test opens the screen the way the service icon
 * does and takes a tab's fragment view from the pager. It fills place fields by answering the
 * search screen's result, then clicks and waits on the backend's answers. A shuttle call needs a
 * time and seats chosen first. Charter prices are read only once no request is running.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.evmerix.data.gzgst.gd.bean.PoiBean;
import cn.evmerix.data.http.ApiBuild;

import com.belrero.gzgst.ui.dateView.DateTimePickerPopupWindow;
import com.belrero.gzgst.ui.index.function_rural_travel.RuralTravelActivity;
import com.belrero.gzgst.ui.index.v2.MyOrderActivity;
import com.belrero.gzgst.web.WebActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Rural travel from the service icon: book a village shuttle, charter a car, county timetables.
 */
@RunWith(RobolectricTestRunner.class)
public class RuralTravelTest {

    /**
     * A fresh backend for each test, held so the login step can be handed the same server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The login runs after the start because it is given the running server.
        MeTabHelp.wxLogIn(server);
    }

    static PoiBean place(String name, double lat, double lon, String adcode) {
        // Delegates to LineSelectionTest.place so both test classes build places the same way.
        return LineSelectionTest.place(name, lat, lon, adcode);
    }

    /**
     * PARK has a null adcode and TOWN has one; the other tests build their own start with an
     * adcode instead of using PARK.
     */
    static final PoiBean PARK = place("花溪客运站", 26.4098, 106.6705, null);
    static final PoiBean TOWN = place("青岩古镇", 26.3330, 106.6880, "520111");

    /** The screen as the service icon opens it. */
    static RuralTravelActivity open() {
        // A plain activity serves as the caller the start helper needs. MeTabHelp.next then
        // returns the rural-travel screen started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RuralTravelActivity.Companion.start(from);
        return MeTabHelp.next(from, RuralTravelActivity.class);
    }

    static View tab(Activity host, int index) {
        ViewPager pager = host.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        // Idling the main looper lets the pager settle on the new page before its fragment is
        // fetched; requireView fails if that fragment has no view yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.requireView();
    }

    /** Taps a place field and answers the place search with p, as the search screen does. */
    static void choose(Activity host, View field, PoiBean p) {
        field.performClick();
        // The click must have started an activity for a result. Its intent is answered with
        // RESULT_OK and the place as JSON under childBean.
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("childBean", new Gson().toJson(p)));
    }

    /** Opens the time popup and confirms an hour from now. */
    static void departInAnHour(View shuttle) {
        shuttle.findViewById(R.id.tvStartTime).performClick();
        // The latest popup is cast to the date-time picker, so the cast fails if the click opened
        // something else.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar c = Calendar.getInstance();
        // One hour ahead, e.g. 23:30 becomes 00:30 of the next day; Calendar rolls the date, so
        // the picker gets a valid day.
        c.add(Calendar.HOUR_OF_DAY, 1);
        DateTimePickerPopupWindow picker = (DateTimePickerPopupWindow) popup;
        picker.getDatePicker().init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), picker);
        popup.getContentView().findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void bookAShuttleBetweenTwoPlaces() {
        RuralTravelActivity host = open();
        View shuttle = tab(host, 0);
        choose(host, shuttle.findViewById(R.id.route_plan_from_edit), PARK);
        choose(host, shuttle.findViewById(R.id.route_plan_to_edit), TOWN);
        shuttle.findViewById(R.id.query).performClick();
        RecyclerView lines = shuttle.findViewById(R.id.recyclerView);
        // Exactly one line is expected between the two places, and the first row's title and
        // status are then checked.
        Backend.await(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals("花溪—青岩班车", text(MeTabHelp.row(lines, 0), R.id.title));
        assertEquals("上车点前有车", text(MeTabHelp.row(lines, 0), R.id.status));

        departInAnHour(shuttle);
        // One add after the time is set; the call button of row 0 must then show and read as the
        // call label.
        shuttle.findViewById(R.id.add).performClick();
        View call = MeTabHelp.row(lines, 0).findViewById(R.id.tvCallShuttle);
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals("呼叫", ((TextView) call).getText().toString());
        call.performClick();
        // The call's outcome comes from the backend, so its toast is awaited rather than read at
        // once.
        Backend.await(() -> "呼叫成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shuttleNeedsADestinationTimeAndSeats() {
        RuralTravelActivity host = open();
        View shuttle = tab(host, 0);
        choose(host, shuttle.findViewById(R.id.route_plan_from_edit), place("花溪客运站", 26.4098, 106.6705, "520111"));
        shuttle.findViewById(R.id.query).performClick();
        // With only the start filled, the query is refused at once, so the toast is read without
        // waiting.
        assertEquals("请选择出发点和目的地", ShadowToast.getTextOfLatestToast());

        choose(host, shuttle.findViewById(R.id.route_plan_to_edit), TOWN);
        shuttle.findViewById(R.id.query).performClick();
        RecyclerView lines = shuttle.findViewById(R.id.recyclerView);
        Backend.await(() -> lines.getAdapter().getItemCount() == 1);
        MeTabHelp.row(lines, 0).findViewById(R.id.tvCallShuttle).performClick();
        // Calling before a time is chosen is refused without a backend answer, hence no wait.
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

        // 13 people: more than any one bus of the line has free
        departInAnHour(shuttle);
        // Twelve clicks, for i from 1 to 12.
        for (int i = 1; i < 13; i++) shuttle.findViewById(R.id.add).performClick();
        MeTabHelp.row(lines, 0).findViewById(R.id.tvCallShuttle).performClick();
        Backend.await(() -> "班车座位不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void charterACarThenItsOrderIsListed() {
        RuralTravelActivity host = open();
        View charter = tab(host, 1);
        // Records every non-empty text the price field takes, so the test sees each price shown on
        // the way and not just the last one.
        List<String> prices = new ArrayList<>();
        ((TextView) charter.findViewById(R.id.tvMoney)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { if (s.length() > 0) prices.add(s.toString()); }
        });
        choose(host, charter.findViewById(R.id.route_plan_from_edit), place("花溪客运站", 26.4098, 106.6705, "520111"));
        choose(host, charter.findViewById(R.id.route_plan_to_edit), TOWN);
        awaitPrice(charter);
        assertEquals("8.7km", text(charter, R.id.tvDis));
        // each price asked is the stand-in's for 8.7 km (60 + 3 × 8.7 + 5 for one seat), none for 0 km
        assertEquals(Collections.nCopies(prices.size(), "￥91"), prices);
        ((TextView) charter.findViewById(R.id.tvPhone)).setText("13800002222");
        charter.findViewById(R.id.summit).performClick();
        // Submitting before the agreement box is ticked is refused with a toast, read without
        // waiting.
        assertEquals("请先同意包车协议，再进行提交订单", ShadowToast.getTextOfLatestToast());
        charter.findViewById(R.id.cbRead).performClick();
        charter.findViewById(R.id.summit).performClick();
        // The charter screen finishing after the second submit is the sign the order went through;
        // the order list it started is taken next.
        Backend.await(host::isFinishing);

        MyOrderActivity orders = MeTabHelp.next(host, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Row 0 and its status view may both be absent until the orders arrive, so the wait checks
        // both.
        Backend.await(() -> MeTabHelp.row(list, 0) != null && MeTabHelp.row(list, 0).findViewById(R.id.status) != null);
        assertEquals("待接单", text(MeTabHelp.row(list, 0), R.id.status));
        assertEquals("青岩古镇", text(MeTabHelp.row(list, 0), R.id.toLocation));
    }

    @Test
    public void addingAPassengerRepricesTheCharter() {
        RuralTravelActivity host = open();
        View charter = tab(host, 1);
        choose(host, charter.findViewById(R.id.route_plan_from_edit), place("花溪客运站", 26.4098, 106.6705, "520111"));
        choose(host, charter.findViewById(R.id.route_plan_to_edit), TOWN);
        awaitPrice(charter);
        assertEquals("￥91", text(charter, R.id.tvMoney));

        // One add takes the seat count from 1 to 2 and asks for a new price: 60 + 26.1 + 10 gives
        // 96.1, shown as ￥96.
        charter.findViewById(R.id.add).performClick();
        assertEquals("2", text(charter, R.id.tvNumber));
        awaitPrice(charter);
        // the stand-in's price for two seats: 60 + 3 × 8.7 + 5 × 2
        assertEquals("￥96", text(charter, R.id.tvMoney));
    }

    /** Waits until the charter form shows a price and no call to the backend is in flight. */
    private static void awaitPrice(View charter) {
        OkHttpClient http = (OkHttpClient) ApiBuild.getRetrofit().callFactory();
        // The call factory is cast to OkHttpClient to reach its dispatcher. A price starting with
        // ￥ is not enough while a request still runs, because the old ￥91 would already match.
        Backend.await(() -> text(charter, R.id.tvMoney).startsWith("￥") && http.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void countyTimetablesOpenAsPagesOrSayThereIsNone() {
        RuralTravelActivity host = open();
        View timetable = tab(host, 2);
        RecyclerView counties = timetable.findViewById(R.id.recyclerView);
        // At least five rows: the header at 0 and then the counties.
        Backend.await(() -> counties.getAdapter().getItemCount() >= 5);
        // row 0 is the place header; the counties follow
        assertEquals("贵州省贵阳市花溪区", text(MeTabHelp.row(counties, 1), R.id.name));
        MeTabHelp.row(counties, 1).performClick();
        // The started activity is only peeked inside the wait, so getNextStartedActivity can still
        // take it afterwards.
        Backend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());

        MeTabHelp.row(counties, 3).performClick();
        // Row 3 has no timetable, so a toast is awaited instead of a page.
        Backend.await(() -> "当前选中区域无班车时刻表信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
