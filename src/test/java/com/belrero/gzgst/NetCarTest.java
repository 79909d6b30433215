/*
 * Drives the ride-hailing order form under Robolectric. A tap on the people row opens a bottom
 * sheet tagged peopleNumber. Confirming that sheet without changing its pick leaves 1人 in the
 * form's people field.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrero.gzgst.ui.index.v1.NetCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ride-hailing order form: the number of people is picked in its bottom sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCarTest {

    @Test
    public void thePickedNumberOfPeopleFillsTheForm() {
        NetCarActivity car = Robolectric.buildActivity(NetCarActivity.class).setup().get();
        car.findViewById(R.id.rlPeopleNumber).performClick();
        // Idles the main looper so the click's posted work runs before the lookup, including
        // adding the sheet through the fragment manager; otherwise findFragmentByTag could return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = car.getSupportFragmentManager().findFragmentByTag("peopleNumber");
        sheet.requireView().findViewById(R.id.confirm).performClick();
        // Idles again so the confirm's effects reach the form before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1人", ((TextView) car.findViewById(R.id.tvPeopleNumber)).getText().toString());
    }
}
