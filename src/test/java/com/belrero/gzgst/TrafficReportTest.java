/*
 * Tests traffic reports against a backend with a review delay, with the device at one fixed place
 * and MainActivity launched first so the app holds a location. Helpers open the place picker,
 * return its answer and publish a report, then read my newest report from the server to see what
 * was stored. Screens started for a result are built from the started intent, and their result is
 * passed back by hand. The like test posts a report directly and sets the review delay to 0. It
 * then clears the user data before liking and signs in again, checking the login gate and a single
 * count.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.data.provider.user.AccountRepository;

import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.index.v1.RealTimeReportingActivity;
import com.belrero.gzgst.ui.index.v1.RealTimeReportingEditActivity;
import com.belrero.gzgst.ui.index.v3.SelectPositionActivity;
import com.belrero.gzgst.ui.user.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Traffic reports: post one with a picture and a nearby place, list them and like one.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficReportTest {

    /**
     * Backend handle from setUp, used to sign in, change the review delay and call report
     * endpoints directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // 60 seconds here; the like test lowers it to 0 after posting its report.
        server.setReviewSeconds(60);
        // the device is at Guiyang North station
        Backend.placeDevice(26.6219, 106.6819);
        // the app starts as the launcher has it: MainActivity keeps the device's location
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setup ends only once the location is known, since the place tests expect the device's
        // position.
        Backend.await(() -> AccountRepository.getMyLocation() != null);
    }

    /** Opens the place picker from the report screen, as its place row does, and waits for the nearby places. */
    private static SelectPositionActivity placePicker(Activity edit) {
        // The place row starts the picker for a result, and that started intent is the request
        // answered later.
        edit.findViewById(R.id.raSelectAddress).performClick();
        Intent toPlace = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectPositionActivity pick = Robolectric.buildActivity(SelectPositionActivity.class, toPlace).setup().get();
        RecyclerView places = pick.findViewById(R.id.recyclerView);
        // The picker is usable only once its nearby places have loaded.
        Backend.await(() -> places.getAdapter().getItemCount() > 0);
        return pick;
    }

    /** Confirms the place picker and hands its answer back to the report screen. */
    private static void confirm(SelectPositionActivity pick, Activity edit) {
        // The picker was built from the started intent, so pick.getIntent() matches the request it
        // answers.
        pick.getBaseHeadView().getHeadRightButton().performClick();
        shadowOf(edit).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Chooses the first report type, writes the text and publishes; gives my newest report as stored. */
    private JsonObject publish(RealTimeReportingEditActivity edit, String text) throws Exception {
        RecyclerView types = edit.findViewById(R.id.rcTab);
        // Six report types load from the backend before row 1 is chosen.
        Backend.await(() -> types.getAdapter().getItemCount() == 6);
        MeTabHelp.row(types, 1).findViewById(R.id.tv_tab).performClick();
        ((EditText) edit.findViewById(R.id.eval_content_evaluation)).setText(text);
        edit.getBaseHeadView().getHeadRightButton().performClick();
        // Publishing finishes the screen, and it must leave RESULT_OK.
        Backend.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // reportList with type 1 and the token gives this user's reports, and row 0 is taken as
        // the one just published.
        return MeTabHelp.call(server, "POST", "appReport/reportList",
                "{\"type\":\"1\",\"token\":\"" + AccountRepository.getToken() + "\"}")
                .getAsJsonObject("returnResult").getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    /**
     * Opens my reports when isSelf is true and everyone's otherwise, then waits until the refresh
     * view is hidden or rows have loaded.
     */
    private static RealTimeReportingActivity reports(boolean isSelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeReportingActivity.class).putExtra("isSelf", isSelf);
        RealTimeReportingActivity list = Robolectric.buildActivity(RealTimeReportingActivity.class, intent).setup().get();
        Backend.await(() -> !list.findViewById(R.id.swipeRefreshLayout).isShown() || rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyclerView);
    }

    @Test
    public void reportGoesOutWithPictureAndTheChosenNearbyPlace() throws Exception {
        MeTabHelp.signIn(server, "13800000031");
        RealTimeReportingActivity mine = reports(true);
        mine.findViewById(R.id.btnRealTime).performClick();
        Intent toEdit = shadowOf(mine).getNextStartedActivityForResult().intent;
        RealTimeReportingEditActivity edit = Robolectric.buildActivity(RealTimeReportingEditActivity.class, toEdit).setup().get();
        MeTabHelp.row(edit.findViewById(R.id.nineImageView), 0).findViewById(R.id.image).performClick();
        MeTabHelp.pickPicture(edit);
        SelectPositionActivity pick = placePicker(edit);
        RecyclerView places = pick.findViewById(R.id.recyclerView);
        assertEquals("贵阳北站", ((TextView) MeTabHelp.row(places, 0).findViewById(R.id.tvContent)).getText().toString());
        MeTabHelp.row(places, 0).performClick();
        confirm(pick, edit);
        assertEquals("贵阳北站", ((TextView) edit.findViewById(R.id.tvLoc)).getText().toString());

        JsonObject stored = publish(edit, "北站路口两车追尾");
        // The stored latitude is the device's own position, matching the place chosen first in the
        // picker.
        assertEquals("26.6219", stored.get("latitude").getAsString());
        // Returning the edit screen's result makes the list reload; null data is enough.
        shadowOf(mine).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        Backend.await(() -> rows(mine).getAdapter().getItemCount() > 0);
        View row = MeTabHelp.row(rows(mine), 0);
        // The row puts the chosen report type in brackets before the text.
        assertEquals("[交通事故]北站路口两车追尾", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("贵阳北站", ((TextView) row.findViewById(R.id.tv_loc)).getText().toString());
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.nineImageView)).getAdapter().getItemCount());
    }

    @Test
    public void aLikeNeedsTheLoginAndCountsOnce() throws Exception {
        MeTabHelp.signIn(server, "13800000033");
        // Posts a report straight through the endpoint; the type parameter is sent URL-encoded.
        MeTabHelp.call(server, "GET", "appReport/createReport?reportType=%E5%85%B6%E4%BB%96&reportContent=abc&token="
                + AccountRepository.getToken(), null);
        server.setReviewSeconds(0);
        // With the user data cleared, the first like must send the user to login.
        AccountRepository.clearUseData();
        RealTimeReportingActivity all = reports(false);
        TextView likes = MeTabHelp.row(rows(all), 0).findViewById(R.id.tvPraiseCount);
        likes.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        MeTabHelp.signIn(server, "13800000034");
        // The same view, still bound to row 0, is clicked again once signed in.
        likes.performClick();
        Backend.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) MeTabHelp.row(rows(all), 0).findViewById(R.id.tvPraiseCount)).getText().toString());
        // A second like by the same user is refused, and the server still counts 1.
        MeTabHelp.row(rows(all), 0).findViewById(R.id.tvPraiseCount).performClick();
        Backend.await(() -> "该报料已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", MeTabHelp.call(server, "POST", "appReport/reportList", "{\"type\":\"2\"}")
                .getAsJsonObject("returnResult").getAsJsonArray("rows").get(0).getAsJsonObject().get("upCount").getAsString());
    }

    @Test
    public void placePickerWantsAChoiceAndCanHideThePlace() throws Exception {
        MeTabHelp.signIn(server, "13800000032");
        RealTimeReportingEditActivity edit = Robolectric.buildActivity(RealTimeReportingEditActivity.class).setup().get();
        SelectPositionActivity pick = placePicker(edit);
        // Confirming with no choice shows a toast and keeps the picker open.
        pick.getBaseHeadView().getHeadRightButton().performClick();
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        // Hiding the place stores the address text and no latitude at all.
        pick.findViewById(R.id.tvNoPosition).performClick();
        confirm(pick, edit);
        JsonObject stored = publish(edit, "管制路段");
        assertEquals("不显示位置", stored.get("address").getAsString());
        assertFalse(stored.has("latitude"));
    }
}
