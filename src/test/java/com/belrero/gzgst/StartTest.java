/*
 * Checks app start-up under Robolectric: the splash hands off after its delay, the guide runs on
 * first start and records that it ran, and the Laws tab lists statutes. Splash timing is driven by
 * idling the main looper for set durations instead of waiting in real time. The first-run flag
 * lives in SpHelper, so in the guide test the splash picks the guide before the flag is set and
 * MainActivity after.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.evmerix.data.data.SpHelper;

import com.belrero.gzgst.ui.MainActivity;
import com.belrero.gzgst.ui.index.v2.GuideActivity;
import com.belrero.gzgst.ui.index.v2.StartActivity;
import com.belrero.gzgst.ui.laws.LawDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starting the app: splash, first-run guide, the tab host and its Laws tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the splash, advances the looper 5500 ms past its delay, and returns the next intent
     * it started.
     */
    private static Intent nextAfterSplash() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // The splash must finish itself once it hands off.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideWhoseLastPageEntersTheApp() {
        assertEquals(GuideActivity.class.getName(), nextAfterSplash().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.tvStart);
        assertEquals(View.GONE, start.getVisibility());
        // Paging to the last page is what reveals the start button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The start button is looked up again in the view of the third page fragment, where it is
        // shown.
        start = guide.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(R.id.tvStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Entering the app stores isFirst as "1", and the next splash then opens MainActivity.
        assertEquals("1", SpHelper.getString("isFirst"));
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void switchingAwayAndBackDuringSplashOpensTheNextScreenOnce() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Pausing and resuming midway through the delay must not schedule a second hand-off.
        controller.pause().stop().restart().start().resume(); // the user switches away and back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        StartActivity splash = controller.get();
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A null second intent shows that only one screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void lawsTabListsStatutesAndOpensTheDetail() throws Exception {
        // The returned server is unused; only its running matters here.
        Backend.start(); // the home tab, shown first, asks the backend
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.llTabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("法规".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rc);
        // The list is measured and laid out by hand so its rows are bound as child views that can
        // be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Fourteen statutes; the first row's title is checked next.
        assertEquals(14, list.getAdapter().getItemCount());
        TextView row = list.getChildAt(0).findViewById(R.id.content);
        assertEquals("道路交通事故处理程序规定（2017修订）", row.getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(LawDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
