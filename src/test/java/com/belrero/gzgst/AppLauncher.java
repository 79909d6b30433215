package com.belrero.gzgst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): Robolectric is the host. It starts the launcher activity as a
 * phone's launcher would, lets each screen run for a few seconds, follows the screens the app
 * starts, and does what the person asks in the system property launcher.args: "swipe" pages the
 * visible ViewPager on, "id=text" types text into the field with that id, any other word taps the
 * visible view showing that word, as text or as its description. Then it prints the
 * visible texts of the screen and writes a picture of it to target/screen.png.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Retrofit and OkHttp tell Android by this name; on it Retrofit answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        Result result = new JUnitCore().run(Request.method(Screen.class, "run"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        private Activity activity;
        private final java.util.List<Activity> stack = new java.util.ArrayList<>();

        @Test
        public void run() throws Exception {
            // The person allows what the app asks for, and the device is where launcher.location
            // ("lat,lng") says, if it is set.
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            String[] at = System.getProperty("launcher.location", "").split(",");
            if (at.length == 2) {
                android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                here.setLatitude(Double.parseDouble(at[0]));
                here.setLongitude(Double.parseDouble(at[1]));
                here.setTime(System.currentTimeMillis());
                shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                        .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
            }
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            show(launch);
            for (String word : System.getProperty("launcher.args", "").trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                if (word.contains("=")) {
                    String[] typed = word.split("=", 2);
                    TextView field = activity.findViewById(activity.getResources().getIdentifier(typed[0], "id", activity.getPackageName()));
                    field.setText(typed[1]);
                } else if (word.equals("swipe")) {
                    ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class, null);
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    View view = find(activity.getWindow().getDecorView(), View.class, word);
                    if (view == null) throw new IllegalArgumentException("nothing shows \"" + word + "\"");
                    // A tap lands on the text's nearest clickable view, as a finger's would.
                    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    view.performClick();
                }
                settle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        }

        private void show(Intent intent) throws Exception {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            stack.add(activity);
            settle();
        }

        /**
         * Lets the screen run for a few seconds, and the network answer, moves to the screen it started, if any, and back to
         * the one below when it finished.
         */
        private void settle() throws Exception {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (int i = 0; i < 30; i++) { // answers from the network come in real time
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) show(next);
            stack.removeIf(Activity::isFinishing);
            if (!stack.isEmpty()) activity = stack.get(stack.size() - 1);
        }

        private static <T extends View> T find(View view, Class<T> type, String text) {
            if (view.getVisibility() != View.VISIBLE) return null;
            boolean shows = text == null || text.equals(String.valueOf(view.getContentDescription()))
                    || view instanceof TextView && text.contentEquals(((TextView) view).getText());
            if (type.isInstance(view) && shows) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type, text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
