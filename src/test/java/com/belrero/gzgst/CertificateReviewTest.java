/*
 * Exercises two certificate reviews against the test backend server: applying, then querying
 * progress. Each test gets the shared server from Backend.start, which resets the login and the
 * event bus, with a review time of 60 seconds, under which a new application reads as under
 * review. afterNotice passes the notice screen that both flows share, and its type argument picks
 * which menu follows. choose, type and text are small view helpers used by both tests. Network
 * answers arrive asynchronously, so each check after a submit waits in Backend.await.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.gzgst.ui.vpad.AssessmentIndexActivity;
import com.belrero.gzgst.ui.vpad.CarDealActivity;
import com.belrero.gzgst.ui.vpad.CarIndexActivity;
import com.belrero.gzgst.ui.vpad.CarQueryActivity;
import com.belrero.gzgst.ui.vpad.CertificationQueryActivity;
import com.belrero.gzgst.ui.vpad.DealActivity;
import com.belrero.gzgst.ui.vpad.ExaminedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Annual reviews of a practitioner's qualification certificate and of a freight vehicle's
 * transport certificate: apply, then follow the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateReviewTest {

    private BackendServer server;

    /**
     * A 60-second review time is what lets the first progress query see 审核中; a test lowers it to 0
     * when it wants the same application to read as passed.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        server.setReviewSeconds(60);
    }

    /** The notice screen of a review, ticked and passed. */
    private static Activity afterNotice(int type) {
        // A bare Activity is only the host that AssessmentIndexActivity.start starts from; type 1
        // leads to ExaminedActivity and type 2 to CarIndexActivity in the tests below.
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        AssessmentIndexActivity.start(hub, type);
        AssessmentIndexActivity notice = MeTabHelp.next(hub, AssessmentIndexActivity.class);
        // The order matters: a press before the tick must be refused with this toast, and only the
        // press after the tick moves on to the menu.
        notice.findViewById(R.id.btn).performClick();
        assertEquals("请认真阅读注意事项并勾选！", ShadowToast.getTextOfLatestToast());
        notice.findViewById(R.id.cb).performClick();
        notice.findViewById(R.id.btn).performClick();
        return notice;
    }

    /** Opens the screen's choice sheet and picks row i. */
    private static void choose(Activity screen, int i) {
        screen.findViewById(R.id.layoutType).performClick();
        // The sheet is taken as the latest dialog, so it must be read right after the layoutType
        // click opens it; the click goes to the row's title view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        MeTabHelp.row(sheet.findViewById(R.id.mRecycler), i).findViewById(R.id.title).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void practitionerAppliesAndFollowsTheReview() {
        ExaminedActivity menu = MeTabHelp.next(afterNotice(1), ExaminedActivity.class);
        menu.findViewById(R.id.layoutDeal).performClick();
        DealActivity deal = MeTabHelp.next(menu, DealActivity.class);
        choose(deal, 1);
        assertEquals("道路货物运输驾驶员", text(deal, R.id.tvChose));
        type(deal, R.id.edName, "张三");
        type(deal, R.id.edId, "520102199001011234");
        deal.findViewById(R.id.btn).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing until the toast says 审核中 or twenty seconds pass.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("审核中"));

        menu.findViewById(R.id.layoutProgress).performClick();
        CertificationQueryActivity query = MeTabHelp.next(menu, CertificationQueryActivity.class);
        choose(query, 1);
        type(query, R.id.edName, "张三");
        type(query, R.id.edId, "520102199001011234");
        query.findViewById(R.id.btn).performClick();
        Backend.await(() -> text(query, R.id.tvDes).contains("审核中"));
        // Dropping the review time to 0 and asking again is what turns the same application's
        // answer into 审核通过.
        server.setReviewSeconds(0);
        query.findViewById(R.id.btn).performClick();
        Backend.await(() -> text(query, R.id.tvDes).contains("审核通过"));
    }

    @Test
    public void freightVehicleAppliesWithItsLicencePhotoAndIsFoundByPlate() throws Exception {
        CarIndexActivity menu = MeTabHelp.next(afterNotice(2), CarIndexActivity.class);
        menu.findViewById(R.id.layoutDeal).performClick();
        CarDealActivity deal = MeTabHelp.next(menu, CarDealActivity.class);
        choose(deal, 1);
        type(deal, R.id.edCarNo, "贵A12345");
        // The licence image opens a dialog, and its photo button is pressed before pickPicture so
        // that the picture is given through that path.
        deal.findViewById(R.id.imgDriveLicense).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto).performClick();
        MeTabHelp.pickPicture(deal);
        deal.findViewById(R.id.btn).performClick();
        // The application's id, expected to start with NS, is the value the plate query must show
        // in its description below.
        Backend.await(() -> text(deal, R.id.tvId).startsWith("NS"));

        menu.findViewById(R.id.layoutProgress).performClick();
        CarQueryActivity query = MeTabHelp.next(menu, CarQueryActivity.class);
        choose(query, 1);
        type(query, R.id.edName, "贵A12345");
        query.findViewById(R.id.btn).performClick();
        Backend.await(() -> text(query, R.id.tvDes).contains(text(deal, R.id.tvId)));
        assertTrue(text(query, R.id.tvDes).contains("审核中"));
        // A plate that was never filed must find nothing, which the screen shows as 未查询到相关数据.
        type(query, R.id.edName, "贵A54321");
        query.findViewById(R.id.btn).performClick();
        Backend.await(() -> text(query, R.id.tvDes).equals("未查询到相关数据"));
    }
}
