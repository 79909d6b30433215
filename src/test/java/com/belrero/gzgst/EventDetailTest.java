/*
 * Opens EventDetailActivity under Robolectric with an event id and checks what the screen fills in
 * once the backend answers. setUp starts the backend before each test, and open builds the intent
 * and runs the activity through setup. The known id EV1001 fills the type, status, accident type,
 * place and a formatted time. EV9999 brings the backend's error message as a toast and leaves the
 * fields empty.
 */
package com.belrero.gzgst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belrero.gzgst.ui.index.v2.EventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Traffic event detail: an event by its id, and an id the backend doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static EventDetailActivity open(String id) {
        // The id travels in the shareId extra, which is the key the screen reads it from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("shareId", id);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheEventWithItsStatus() {
        EventDetailActivity detail = open("EV1001");
        TextView type = detail.findViewById(R.id.tvEventType);
        // The fields are filled asynchronously; a non-empty event type shows that the response has
        // been applied.
        Backend.await(() -> type.getText().length() > 0);
        assertEquals("交通事故", type.getText().toString());
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals("追尾", ((TextView) detail.findViewById(R.id.tvAccidentType)).getText().toString());
        assertEquals("兰海高速K1320+500", ((TextView) detail.findViewById(R.id.tvLocation)).getText().toString());
        // Only the time's shape is fixed (yyyy-MM-dd HH:mm:ss), so the check holds whatever
        // instant or time zone the screen renders.
        assertTrue(((TextView) detail.findViewById(R.id.tvDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void anUnknownEventShowsTheBackendsMessage() {
        EventDetailActivity detail = open("EV9999");
        // Waits for any toast to appear, then checks that its text is the backend's message.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("事件不存在", ShadowToast.getTextOfLatestToast());
        // On failure the event type field stays empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.tvEventType)).getText().toString());
    }
}
