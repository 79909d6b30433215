package com.belrero.gzgst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The start command (see README): Robolectric is the host. It starts the launcher activity as a
 * phone's launcher would, lets each screen run for a few seconds, follows the screens the app
 * starts, hands a screen started for a result that result when it finishes, and does what the
 * person asks in the system property launcher.args: "swipe" pages the visible ViewPager on,
 * "id=text" types text into the field with that id, "#id" taps the view with that id, any other
 * word taps the visible view showing that word, as text or as its description (the clickable one
 * where several do). A dialog or bottom sheet that shows takes the taps and the typing. Then it
 * prints the visible texts of the screen, of its dialogs and of the last step's toast, and writes
 * a picture of the screen to target/screen.png.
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
        private final List<Activity> stack = new ArrayList<>();
        /** The screen that started each screen for a result, and the intent it started it with. */
        private final Map<Activity, Activity> callers = new HashMap<>();
        private final Map<Activity, Intent> requests = new HashMap<>();
        /** How many toasts had shown before the last step. */
        private int toasts;

        @Test
        public void run() throws Exception {
            // The person allows what the app asks for, and the device is where launcher.location
            // ("lat,lng") says, if it is set.
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            String[] at = System.getProperty("launcher.location", "").split(",");
            if (at.length == 2) {
                Backend.placeDevice(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
            }
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            show(launch, null);
            for (String word : System.getProperty("launcher.args", "").trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                toasts = ShadowToast.shownToastCount();
                View top = top();
                if (word.contains("=")) {
                    String[] typed = word.split("=", 2);
                    TextView field = top.findViewById(id(typed[0]));
                    if (field == null) throw new IllegalArgumentException("no field \"" + typed[0] + "\" on " + activity.getClass().getName());
                    field.setText(typed[1]);
                } else if (word.equals("swipe")) {
                    ViewPager pager = (ViewPager) all(top, view -> view instanceof ViewPager).get(0);
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    int id = word.startsWith("#") ? id(word.substring(1)) : View.NO_ID;
                    List<View> showing = word.startsWith("#")
                            ? all(top, view -> view.getId() == id)
                            : all(top, view -> word.equals(String.valueOf(view.getContentDescription()))
                                    || view instanceof TextView && word.contentEquals(((TextView) view).getText()));
                    if (showing.isEmpty()) throw new IllegalArgumentException("nothing shows \"" + word + "\" on " + activity.getClass().getName());
                    // Of several views showing the word, the clickable one is tapped; else a tap lands on
                    // the text's nearest clickable view, as a finger's would.
                    View view = showing.stream().filter(View::isClickable).findFirst().orElse(showing.get(0));
                    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    view.performClick();
                }
                settle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : dialogs()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.shownToastCount() > toasts) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        }

        /** Starts the screen; caller, if not null, started it for a result. */
        private void show(Intent intent, Activity caller) throws Exception {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            stack.add(activity);
            if (caller != null) {
                callers.put(activity, caller);
                requests.put(activity, intent);
            }
            settle();
        }

        /**
         * Lets the screen run for a few seconds, and the network answer, moves to the screen it started, if any, and back to
         * the one below when it finished, which gets its result if it asked for one.
         */
        private void settle() throws Exception {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (int i = 0; i < 30; i++) { // answers from the network come in real time
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(activity).getNextStartedActivity(); // the same start, in the list of all starts
                show(next.intent, next.requestCode >= 0 ? activity : null);
                return;
            }
            List<Activity> finished = new ArrayList<>();
            for (Activity each : stack) if (each.isFinishing()) finished.add(each);
            if (finished.isEmpty()) return;
            stack.removeAll(finished);
            if (!stack.isEmpty()) activity = stack.get(stack.size() - 1);
            for (Activity done : finished) {
                Activity caller = callers.remove(done);
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(requests.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            settle();
        }

        /** The id of that name in the app. */
        private int id(String name) {
            return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        }

        /** The dialogs and bottom sheets the screen shows, the topmost last. */
        private List<Dialog> dialogs() {
            List<Dialog> showing = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context context = dialog.getContext();
                while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
                if (dialog.isShowing() && context == activity && !showing.contains(dialog)) showing.add(dialog);
            }
            return showing;
        }

        /** What takes the person's taps: the topmost dialog or bottom sheet that shows, else the screen. */
        private View top() {
            List<Dialog> showing = dialogs();
            return showing.isEmpty() ? activity.getWindow().getDecorView() : showing.get(showing.size() - 1).getWindow().getDecorView();
        }

        /** The visible views under view that are what is asked for, in the order they are laid out. */
        private static List<View> all(View view, Predicate<View> asked) {
            List<View> found = new ArrayList<>();
            if (view.getVisibility() != View.VISIBLE) return found;
            if (asked.test(view)) found.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), asked));
            }
            return found;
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
