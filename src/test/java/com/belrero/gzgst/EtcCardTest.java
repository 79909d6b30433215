/*
 * Drives the ETC card screens under Robolectric against a local backend server, clicking views and
 * reading toasts the way a user would. setUp starts the server before every test and keeps it in
 * server, which MeTabHelp.signIn needs to sign a phone number in. The tests bind a card through
 * BindCardActivity, with bindScreen as a shared shortcut. They then read the balance and
 * consumption records, see a bind refused, and query the knowledge chat. One test points the
 * backend property at a closed port to see a failed fetch, then restores the property in finally.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.gzgst.etc.bean.ETCInfoBean;
import cn.evmerix.data.http.ApiConfig;

import com.belrero.gzgst.ui.index.v1.BindCardActivity;
import com.belrero.gzgst.ui.index.v1.ETCActivity;
import com.belrero.gzgst.ui.index.v2.BalanceQueryActivity;
import com.belrero.gzgst.ui.index.v2.ConsumerDetailsActivity;
import com.belrero.gzgst.ui.index.v2.EtcKnowledgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The ETC card: bind it, see its balance and records, ask the knowledge base.
 */
@RunWith(RobolectricTestRunner.class)
public class EtcCardTest {

    /**
     * Returned by Backend.start in setUp and passed to MeTabHelp.signIn by the tests that need a
     * signed-in user.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * Clicks the bind button on an ETCActivity that is already set up, and returns the
     * BindCardActivity that the click started, as MeTabHelp.next gives it.
     */
    private static BindCardActivity bindScreen(ETCActivity etc) {
        etc.findViewById(R.id.btnBind).performClick();
        return MeTabHelp.next(etc, BindCardActivity.class);
    }

    @Test
    public void aBoundCardShowsItsBalanceAndRecords() throws Exception {
        MeTabHelp.signIn(server, "13800001201");
        ETCActivity etc = Robolectric.buildActivity(ETCActivity.class).setup().get();
        etc.findViewById(R.id.rlQueryBalance).performClick();
        // With no card bound yet, tapping the balance row starts no screen, so there is no next
        // started activity.
        assertNull("no card yet", shadowOf(etc).getNextStartedActivity());

        etc.findViewById(R.id.btnBind).performClick();
        // The intent is kept because receiveResult below must be handed this same intent to
        // deliver the bind result back to etc.
        Intent bindIntent = shadowOf(etc).getNextStartedActivity();
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, bindIntent).setup().get();
        bind.findViewById(R.id.btnConfirm).performClick();
        // Validation goes in order: an empty card number gives the card-number toast first. With
        // card and plate filled but the agreement unchecked, the agreement toast comes next. Only
        // with all three set does the bind request go out.
        assertEquals("请输入黔通卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edCardNo)).setText("52011900000000000001");
        ((EditText) bind.findViewById(R.id.edCarNo)).setText("A12345");
        bind.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请确认同意《黔通卡绑定协议》，再绑定黔通卡", ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.cbRead)).setChecked(true);
        bind.findViewById(R.id.btnConfirm).performClick();
        // The bind request is asynchronous, so the test waits until the bind screen finishes
        // itself before reading its result code.
        Backend.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Delivers RESULT_OK to ETCActivity as if the bind screen had returned, after which the
        // card view becomes visible.
        shadowOf(etc).receiveResult(bindIntent, Activity.RESULT_OK, null);
        Backend.await(() -> etc.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        etc.findViewById(R.id.rlQueryBalance).performClick();
        BalanceQueryActivity balance = MeTabHelp.next(etc, BalanceQueryActivity.class);
        Backend.await(() -> balance.findViewById(R.id.llData).getVisibility() == View.VISIBLE);
        // The balance screen shows the plate with the province prefix added, so the entered A12345
        // reads as 贵A12345.
        assertEquals("￥268.50", text(balance.getWindow().getDecorView(), R.id.tvBalance));
        assertEquals("贵A12345", text(balance.getWindow().getDecorView(), R.id.tvCarNo));
        assertEquals("蓝色", text(balance.getWindow().getDecorView(), R.id.tvCarColor));

        etc.findViewById(R.id.rlQueryConsumerDetail).performClick();
        ConsumerDetailsActivity records = MeTabHelp.next(etc, ConsumerDetailsActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getVisibility() == View.VISIBLE);
        // Four records come back. Row 0 is a 10.0 deduction shown with a minus sign, and row 3 is
        // a 200.0 credit shown with a plus sign.
        assertEquals(4, list.getAdapter().getItemCount());
        View newest = MeTabHelp.row(list, 0);
        assertEquals("流量充值", text(newest, R.id.tvTitle));
        assertEquals("- 10.0元", text(newest, R.id.tvMoney));
        assertEquals("+ 200.0元", text(MeTabHelp.row(list, 3), R.id.tvMoney));
    }

    @Test
    public void recordsThatCannotBeFetchedSaySo() {
        // No sign-in here: the records screen is started directly through its companion start,
        // with a bean that carries only the card number.
        ETCInfoBean card = new ETCInfoBean();
        card.setEtcCardNo("52011900000000000001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String backend = System.getProperty(ApiConfig.BACKEND_PROPERTY);
        // no server answers on port 1
        System.setProperty(ApiConfig.BACKEND_PROPERTY, "http://127.0.0.1:1/");
        try {
            ConsumerDetailsActivity.Companion.start(from, card);
            MeTabHelp.next(from, ConsumerDetailsActivity.class);
            // Any toast counts as the failure notice; its text is not checked.
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty(ApiConfig.BACKEND_PROPERTY, backend);
        }
    }

    @Test
    public void aCardIsRefusedForAnotherPlateOrWhenBoundByAnotherUser() throws Exception {
        MeTabHelp.signIn(server, "13800001202");
        BindCardActivity bind = bindScreen(Robolectric.buildActivity(ETCActivity.class).setup().get());
        ((EditText) bind.findViewById(R.id.edCardNo)).setText("52011900000000000002");
        ((EditText) bind.findViewById(R.id.edCarNo)).setText("A99999");
        ((CheckBox) bind.findViewById(R.id.cbRead)).setChecked(true);
        // Plate A99999 does not match the plate registered for card ...0002, so the server refuses
        // the bind and the screen stays open for correction.
        bind.findViewById(R.id.btnConfirm).performClick();
        Backend.await(() -> "车牌号与卡片登记的不一致".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edCarNo)).setText("B67890");
        // Picks the yellow plate colour; the accepted bind for this card is made with plate B67890
        // in yellow.
        bind.findViewById(R.id.flYellow).performClick();
        bind.findViewById(R.id.btnConfirm).performClick();
        Backend.await(bind::isFinishing);

        // Signing in a second number makes a different user the current one, so card ...0002 is
        // now bound to someone else.
        MeTabHelp.signIn(server, "13800001203");
        BindCardActivity other = bindScreen(Robolectric.buildActivity(ETCActivity.class).setup().get());
        ((EditText) other.findViewById(R.id.edCardNo)).setText("52011900000000000002");
        ((EditText) other.findViewById(R.id.edCarNo)).setText("B67890");
        ((CheckBox) other.findViewById(R.id.cbRead)).setChecked(true);
        other.findViewById(R.id.flYellow).performClick();
        other.findViewById(R.id.btnConfirm).performClick();
        Backend.await(() -> "该卡已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind leaves the screen open rather than finishing it.
        assertFalse(other.isFinishing());
    }

    @Test
    public void theKnowledgeBaseAnswersWithTheMatchingQuestions() throws Exception {
        MeTabHelp.signIn(server, "13800001204");
        ETCActivity etc = Robolectric.buildActivity(ETCActivity.class).setup().get();
        etc.findViewById(R.id.rlKnowledge).performClick();
        EtcKnowledgeActivity talk = MeTabHelp.next(etc, EtcKnowledgeActivity.class);
        RecyclerView list = talk.findViewById(R.id.recyclerView);
        talk.findViewById(R.id.btnSend).performClick();
        // Sending with an empty keyword leaves the list at a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) talk.findViewById(R.id.etKeyword)).setText("办理");
        talk.findViewById(R.id.btnSend).performClick();
        // A keyword send brings the count to three: the user's message and the reply, with the
        // reply in row 2. The reply's first child is the first matching question, numbered and
        // ending with >>.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        ViewGroup reply = MeTabHelp.row(list, 2).findViewById(R.id.layoutReply);
        assertEquals("1、ETC卡如何办理 >>", ((TextView) reply.getChildAt(0)).getText().toString());
    }
}
