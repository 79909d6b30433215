/*
 * Drives the violation-query screens end to end under Robolectric against a backend started before
 * each test: a signed-in user binds a car through BindCarActivity and ChooseCarTypeActivity, sees
 * it listed with its violation count and fine in ViolationQueryActivity, opens its records, and
 * unbinds it by long press. Robolectric does not launch the next screen itself, so each one is
 * built from the intent the previous screen recorded as started, and results are handed back with
 * receiveResult. Answers that arrive asynchronously are waited for with Backend.await before
 * anything is asserted.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.ui.index.v1.BindCarActivity;
import com.belrero.gzgst.ui.index.v1.ChooseCarTypeActivity;
import com.belrero.gzgst.ui.index.v1.ViolationQueryActivity;
import com.belrero.gzgst.ui.index.v1.ViolationRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The violation query: bind a car, see its violations, unbind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {

    /**
     * Set in setUp before each test; the sign-in and the final bound-car query both go through it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @Test
    public void aBoundCarShowsItsViolationsUntilItIsUnbound() throws Exception {
        MeTabHelp.signIn(server, "13800001101");
        ViolationQueryActivity query = Robolectric.buildActivity(ViolationQueryActivity.class).setup().get();
        // The first wait expects the empty view, so the signed-in account must start with no bound
        // car; the unbind checks at the end return to this state.
        Backend.await(() -> query.findViewById(R.id.emptyData).getVisibility() == View.VISIBLE);

        query.findViewById(R.id.btnAdd).performClick();
        // The bind screen is built from the intent that btnAdd recorded, so its extras are the
        // ones the query screen sent.
        Intent bindIntent = shadowOf(query).getNextStartedActivity();
        BindCarActivity bind = Robolectric.buildActivity(BindCarActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.edCarNo)).setText("12345");
        bind.findViewById(R.id.btnConfirm).performClick();
        // With only the plate filled in, confirm is refused with this toast while the type, ID
        // code and engine code are blank.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.rlCarType).performClick();
        Intent typeIntent = shadowOf(bind).getNextStartedActivity();
        ChooseCarTypeActivity types = Robolectric.buildActivity(ChooseCarTypeActivity.class, typeIntent).setup().get();
        // Row 9 of the type list is the one whose result is SUV车型, as the next assertion checks.
        MeTabHelp.row(types.findViewById(R.id.recyclerView), 9).performClick();
        assertEquals("SUV车型", shadowOf(types).getResultIntent().getStringExtra("result"));
        // The chooser's result is fed back by hand because the two activities were built
        // separately, and nothing routes results between them.
        shadowOf(bind).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        ((EditText) bind.findViewById(R.id.edIdCode)).setText("123456");
        ((EditText) bind.findViewById(R.id.edEngineCode)).setText("654321");
        bind.findViewById(R.id.btnConfirm).performClick();
        // The bind screen finishes only after a successful answer, so waiting on isFinishing waits
        // for the server.
        Backend.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // the same plate again: refused, and only the refusal is shown
        BindCarActivity again = Robolectric.buildActivity(BindCarActivity.class, bindIntent).setup().get();
        ((EditText) again.findViewById(R.id.edCarNo)).setText("12345");
        ((EditText) again.findViewById(R.id.edIdCode)).setText("123456");
        ((EditText) again.findViewById(R.id.edEngineCode)).setText("654321");
        ((TextView) again.findViewById(R.id.tvCarType)).setText("SUV车型");
        again.findViewById(R.id.btnConfirm).performClick();
        Backend.await(() -> ShadowToast.showedToast("该车辆已绑定"));
        assertEquals("该车辆已绑定", ShadowToast.getTextOfLatestToast());
        // Staying open after the refusal shows that the duplicate was not taken as a new bind.
        assertFalse(again.isFinishing());

        // Hands the first bind's success to the query screen; the bind intent serves as the
        // request because the query screen started it.
        shadowOf(query).receiveResult(bindIntent, Activity.RESULT_OK, null);
        RecyclerView cars = query.findViewById(R.id.recyclerView);
        Backend.await(() -> cars.getAdapter().getItemCount() == 1);
        View car = MeTabHelp.row(cars, 0);
        // The plate is shown with the 贵A prefix, although only 12345 was typed.
        assertEquals("贵A12345", text(car, R.id.tvCarNo));
        // These values, 2 violations and 300.0 in fines, come from the backend's data for this
        // car.
        assertEquals("违章记录：2", text(car, R.id.tvViolationCount));
        assertEquals("总罚款: 300.0元", text(car, R.id.tvFine));
        assertEquals("未处理违章", text(car, R.id.tvFlagDeal));

        car.performClick();
        ViolationRecordActivity records = MeTabHelp.next(query, ViolationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The adapter may still be null until the records arrive, hence the null check inside the
        // wait.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("贵阳市观山湖区金阳北路与长岭北路交叉口", text(MeTabHelp.row(list, 0), R.id.tvViolationLoc));

        // A long press opens the unbind confirmation, and its positive button sends the unbind
        // request.
        car.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the toast and the empty view, because the list reloads only after the
        // unbind answer.
        Backend.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())
                && query.findViewById(R.id.emptyData).getVisibility() == View.VISIBLE);
        assertEquals(0, cars.getAdapter().getItemCount());
        // Asks the server directly with the current token, so the check does not rest on the
        // screen alone: the bound-car list must now be empty.
        assertFalse(MeTabHelp.call(server, "GET", "appBreakRulesSearch/bindCarList?token="
                + cn.evmerix.data.data.provider.user.AccountRepository.getToken(), null)
                .getAsJsonArray("returnResult").size() > 0);
    }
}
