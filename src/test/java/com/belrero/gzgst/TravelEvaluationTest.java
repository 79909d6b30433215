/*
 * Tests travel evaluations against a backend started before each test. The publish helper goes
 * from my records to the publish screen and picks a tag, a type from the type chooser, text, a
 * phone number and a picture. It then returns to the records and waits for them to reload. Screens
 * started for a result are built from the started intent, and their result is passed back by hand.
 * The second test publishes under one account and checks that another account's own records are
 * empty while the open list shows the evaluation.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.ui.index.v3.SelectTypectivity;
import com.belrero.gzgst.ui.mine.EvaluationRecordActivity;
import com.belrero.gzgst.ui.mine.TravelEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Travel evaluations from the Me tab: browse one's own, publish one with tag, type and picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelEvaluationTest {

    /**
     * Backend handle from setUp, used to sign in different accounts.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * isSelf true lists the signed-in user's records and false the open list; the two carry
     * different titles, as the tests check.
     */
    private static EvaluationRecordActivity records(boolean isSelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationRecordActivity.class).putExtra("isSelf", isSelf);
        return Robolectric.buildActivity(EvaluationRecordActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Publishes from the record screen; gives the record screen after it reloaded. */
    private EvaluationRecordActivity publish(String text) throws Exception {
        EvaluationRecordActivity record = records(true);
        // Waits for the first load to end, either with the empty view or with rows.
        Backend.await(() -> record.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE || list(record).getAdapter().getItemCount() > 0);
        record.findViewById(R.id.ivPublish).performClick();
        Intent toPublish = shadowOf(record).getNextStartedActivityForResult().intent;
        TravelEvaluationActivity publish = Robolectric.buildActivity(TravelEvaluationActivity.class, toPublish).setup().get();
        RecyclerView tags = publish.findViewById(R.id.rcTab);
        // Three tags load from the backend before row 1 is chosen.
        Backend.await(() -> tags.getAdapter().getItemCount() == 3);
        MeTabHelp.row(tags, 1).findViewById(R.id.tv_tab).performClick();

        publish.findViewById(R.id.tvTypeContent).performClick();
        Intent toType = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectTypectivity type = Robolectric.buildActivity(SelectTypectivity.class, toType).setup().get();
        RecyclerView groups = type.findViewById(R.id.rc_title);
        Backend.await(() -> groups.getAdapter().getItemCount() == 2);
        // Group row 1 and then its content row 2 select the type shown in tvTypeContent.
        MeTabHelp.row(groups, 1).performClick();
        MeTabHelp.row(type.findViewById(R.id.rc_content), 2).performClick();
        type.getBaseHeadView().getHeadRightButton().performClick();
        // The chooser's answer is passed back to the publish screen by hand.
        shadowOf(publish).receiveResult(toType, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("票务", ((TextView) publish.findViewById(R.id.tvTypeContent)).getText().toString());

        ((EditText) publish.findViewById(R.id.eval_content_evaluation)).setText(text);
        ((EditText) publish.findViewById(R.id.et_phone_evaluation)).setText("13800000041");
        MeTabHelp.row(publish.findViewById(R.id.nineImageView), 0).findViewById(R.id.image).performClick();
        MeTabHelp.pickPicture(publish);
        publish.findViewById(R.id.summit_evaluation).performClick();
        Backend.await(publish::isFinishing);
        // Returning the publish result makes the records reload; null data is enough.
        shadowOf(record).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        Backend.await(() -> list(record).getAdapter().getItemCount() > 0);
        return record;
    }

    @Test
    public void publishedEvaluationShowsInMyRecords() throws Exception {
        MeTabHelp.signIn(server, "13800000041");
        EvaluationRecordActivity record = publish("公交 站台 指示清楚");

        assertEquals("评价记录", record.getBaseHeadView().getTitle());
        View row = MeTabHelp.row(list(record), 0);
        // The row shows the chosen type directly before the text, with no separator.
        assertEquals("票务公交 站台 指示清楚", ((TextView) row.findViewById(R.id.tvContent_eval)).getText().toString());
        RecyclerView pictures = row.findViewById(R.id.nineImageView);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Only checks that a time was shown, not its value.
        assertTrue(((TextView) row.findViewById(R.id.tvTime_eval)).getText().length() > 0);
    }

    @Test
    public void myRecordsHoldOnlyMineWhileTheOpenListHoldsEveryones() throws Exception {
        MeTabHelp.signIn(server, "13800000042");
        publish("服务区 卫生 很好");
        MeTabHelp.signIn(server, "13800000043");

        EvaluationRecordActivity mine = records(true);
        // Another user's own list shows the empty view.
        Backend.await(() -> mine.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE);
        EvaluationRecordActivity all = records(false);
        Backend.await(() -> list(all).getAdapter().getItemCount() > 0);
        assertEquals("出行评价", all.getBaseHeadView().getTitle());
        assertEquals("票务服务区 卫生 很好",
                ((TextView) MeTabHelp.row(list(all), 0).findViewById(R.id.tvContent_eval)).getText().toString());
    }
}
