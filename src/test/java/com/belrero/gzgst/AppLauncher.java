package com.belrero.gzgst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;


import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The start command (see README): Robolectric is the host. It starts the launcher activity as a
 * phone's launcher would, lets each screen run for a few seconds, follows the screens the app
 * starts (one that no screen of the app answers, such as the dialer, is printed as "Started:"),
 * hands a screen started for a result that result when it finishes, and does what the person asks
 * in the system property launcher.args: "swipe" pages the visible ViewPager on, "scroll" scrolls the
 * screen's list down a screen, "id=text" types text into the field with that id (it takes the focus
 * first; "id=text!" then presses the keyboard's search key), "#id" taps the view with that id,
 * "~word" or "~#id" long-presses, "@title" taps the map's marker with that title, "map=lat,lng"
 * moves the map there as a finished drag, ">Class" starts that screen (with "--es key value"
 * extras after it), any other word taps the visible view showing that word, as text or as its
 * description (the clickable one where several do; a list's row is tapped as its item). A popup
 * window, dialog or bottom sheet that shows takes the taps and the typing. As on a phone, a screen
 * that another covers is paused and resumed when it shows again (after its result), and after each
 * step the activity's record of the focus is the view that has it and each map whose location layer
 * is on gets the device's place (launcher.location). The files in launcher.pictures are the device's
 * pictures. Then it prints the visible texts of the screen, of its dialogs and popup window and of
 * the last step's toast, and writes a picture of the screen to target/screen.png.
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
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** The screen that started each screen for a result, and the intent it started it with. */
        private final Map<Activity, Activity> callers = new HashMap<>();
        private final Map<Activity, Intent> requests = new HashMap<>();
        /** How many toasts had shown before the last step. */
        private int toasts;
        /** The device's place (launcher.location), or null. */
        private Location here;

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
                here = ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The pictures on the device: the picker lists the files under Pictures.
            for (String picture : System.getProperty("launcher.pictures", "").split(",")) {
                if (picture.isEmpty()) continue;
                File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                gallery.mkdirs();
                Files.copy(Paths.get(picture), new File(gallery, new File(picture).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            show(launch, null);
            String[] words = System.getProperty("launcher.args", "").trim().split("\\s+");
            for (int w = 0; w < words.length; w++) {
                String word = words[w];
                if (word.isEmpty()) continue;
                toasts = ShadowToast.shownToastCount();
                View top = top();
                if (word.startsWith(">")) {
                    // As a phone's am start -n: the screen starts over what shows, with --es extras
                    String name = word.substring(1);
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        name = "com.belrero.gzgst." + name;
                    }
                    Intent start = new Intent().setClassName(activity, name);
                    for (; w + 3 < words.length && words[w + 1].equals("--es"); w += 3) start.putExtra(words[w + 2], words[w + 3]);
                    show(start, null);
                } else if (word.startsWith("map=")) {
                    // A drag of the map that ends there: the screen hears the move and its end
                    String[] to = word.substring(4).split(",");
                    AMap map = map(top);
                    CameraPosition moved = new CameraPosition(new LatLng(Double.parseDouble(to[0]), Double.parseDouble(to[1])), map.getCameraPosition().zoom, 0, 0);
                    for (Object listener : mapListeners(map, AMap.OnCameraChangeListener.class)) {
                        ((AMap.OnCameraChangeListener) listener).onCameraChange(moved);
                        ((AMap.OnCameraChangeListener) listener).onCameraChangeFinish(moved);
                    }
                } else if (word.startsWith("@")) {
                    AMap map = map(top);
                    Marker marker = markers(map).stream().filter(each -> word.substring(1).equals(each.getTitle())).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no marker \"" + word.substring(1) + "\" on " + activity.getClass().getName()));
                    for (Object listener : mapListeners(map, AMap.OnMarkerClickListener.class)) ((AMap.OnMarkerClickListener) listener).onMarkerClick(marker);
                } else if (word.contains("=")) {
                    String[] typed = word.split("=", 2);
                    TextView field = top.findViewById(id(typed[0]));
                    if (field == null) throw new IllegalArgumentException("no field \"" + typed[0] + "\" on " + activity.getClass().getName());
                    // A finger on the field gives it the focus; Robolectric's activity keeps its own record of it
                    field.requestFocus();
                    if (field.getRootView() == activity.getWindow().getDecorView()) shadowOf(activity).setCurrentFocus(field);
                    boolean search = typed[1].endsWith("!");
                    field.setText(search ? typed[1].substring(0, typed[1].length() - 1) : typed[1]);
                    if (search) field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                } else if (word.equals("swipe")) {
                    ViewPager pager = (ViewPager) all(top, view -> view instanceof ViewPager).get(0);
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else if (word.equals("scroll")) {
                    View list = all(top, view -> (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                            || view instanceof NestedScrollView) && view.canScrollVertically(1)).stream().findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("nothing scrolls on " + activity.getClass().getName()));
                    if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight());
                    else list.scrollBy(0, list.getHeight());
                } else {
                    boolean longPress = word.startsWith("~");
                    String named = longPress ? word.substring(1) : word;
                    int id = named.startsWith("#") ? id(named.substring(1)) : View.NO_ID;
                    List<View> showing = named.startsWith("#")
                            ? all(top, view -> view.getId() == id)
                            : all(top, view -> named.equals(String.valueOf(view.getContentDescription()))
                                    || view instanceof TextView && named.contentEquals(((TextView) view).getText()));
                    if (showing.isEmpty()) throw new IllegalArgumentException("nothing shows \"" + named + "\" on " + activity.getClass().getName());
                    // Of several views showing the word, a field that was typed into is not meant and one on
                    // the screen (not on a page beside it) comes first; the one that takes a finger is pressed,
                    // else the one under a view that does. A press lands on the text's nearest view that takes
                    // it, as a finger's would, and on a list's row as the list's item click.
                    if (showing.stream().anyMatch(each -> !(each instanceof EditText))) showing.removeIf(each -> each instanceof EditText);
                    showing.sort(Comparator.comparing(each -> !each.getGlobalVisibleRect(new Rect())));
                    View view = showing.stream().filter(longPress ? View::isLongClickable : View::isClickable).findFirst()
                            .orElse(showing.stream().filter(each -> taker(each, longPress) != null).findFirst().orElse(showing.get(0)));
                    View nearest = taker(view, longPress), pressed = nearest == null ? view : nearest;
                    if (!longPress && !pressed.isClickable() && pressed.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) pressed.getParent();
                        int position = list.getPositionForView(pressed);
                        list.performItemClick(pressed, position, list.getItemIdAtPosition(position));
                    } else if (longPress) {
                        pressed.performLongClick();
                    } else {
                        pressed.performClick();
                    }
                }
                settle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : dialogs()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
            View popup = popup();
            if (popup != null) {
                System.out.println("Popup:");
                print(popup);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                View own = ShadowToast.getLatestToast().getView();
                if (ShadowToast.getTextOfLatestToast() != null || own == null) {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    System.out.println("Toast:");
                    print(own);
                }
            }
            Bitmap bitmap = draw();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        }

        /** Starts the screen; caller, if not null, started it for a result. */
        private void show(Intent intent, Activity caller) throws Exception {
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause(); // the screen it covers, as on a phone
            stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            activity = stack.get(stack.size() - 1).get();
            if (caller != null) {
                callers.put(activity, caller);
                requests.put(activity, intent);
            }
            settle();
        }

        /**
         * Lets the screen run for a few seconds, and the network answer, moves to the screen it started, if any, and back to
         * the one below when it finished, which gets its result if it asked for one and is then resumed.
         */
        private void settle() throws Exception {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // As a phone's positioning does, the device's place reaches each map through its location source's listener,
            // which passes it on while the location layer is on (the served map would locate through its provider's servers)
            if (here != null) {
                for (View map : all(activity.getWindow().getDecorView(), view -> view instanceof MapView || view instanceof TextureMapView)) {
                    ((LocationSource.OnLocationChangedListener) field(field(map(map), AMap.class, "mapDelegate"), null, "u")).onLocationChanged(here);
                }
            }
            popup(); // a popup window that shows gets its window, to be laid out as the screen runs
            for (int i = 0; i < 30; i++) { // answers from the network come in real time
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 2; i++) { // the display draws the screen: a pager moves to its new page as it is drawn
                draw();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // As a phone's window does, the activity's record of the focus is the view that has it
            shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(activity).getNextStartedActivity(); // the same start, in the list of all starts
                ResolveInfo answers = activity.getPackageManager().resolveActivity(next.intent, 0);
                if (next.intent.getComponent() != null || answers != null) {
                    if (next.intent.getComponent() == null) next.intent.setClassName(answers.activityInfo.packageName, answers.activityInfo.name);
                    show(next.intent, next.requestCode >= 0 ? activity : null);
                    return;
                }
                // No screen of the app answers it (the dialer, a browser, a share): the screen stays
                System.out.println("Started: " + next.intent.getAction() + " " + next.intent.getData());
                settle();
                return;
            }
            List<ActivityController<? extends Activity>> finished = new ArrayList<>();
            for (ActivityController<? extends Activity> each : stack) if (each.get().isFinishing()) finished.add(each);
            if (finished.isEmpty()) return;
            stack.removeAll(finished);
            Activity was = activity;
            if (!stack.isEmpty()) activity = stack.get(stack.size() - 1).get();
            for (ActivityController<? extends Activity> each : finished) {
                Activity done = each.get(), caller = callers.remove(done);
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(requests.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            if (activity != was) stack.get(stack.size() - 1).resume(); // it shows again: resumed after its result
            settle();
        }

        /** The screen as the display draws it. */
        private Bitmap draw() {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        }

        /** The id of that name in the app. */
        private int id(String name) {
            return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        }

        /**
         * The view itself or its nearest parent that takes the press (for a tap, a list's row too, whose
         * item takes it); null if none does.
         */
        private static View taker(View view, boolean longPress) {
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (longPress ? at.isLongClickable() : at.isClickable() || at.getParent() instanceof AdapterView) return at;
            }
            return null;
        }

        /** The map of the screen's (or dialog's) map view, or of that map view. */
        private AMap map(View top) {
            List<View> maps = all(top, view -> view instanceof MapView || view instanceof TextureMapView);
            if (maps.isEmpty()) throw new IllegalArgumentException("no map on " + activity.getClass().getName());
            return maps.get(0) instanceof MapView ? ((MapView) maps.get(0)).getMap() : ((TextureMapView) maps.get(0)).getMap();
        }

        /** The listeners of that kind the screen set on the map (3dmap 8.0.0 keeps them in an obfuscated manager). */
        static List<?> mapListeners(AMap map, Class<?> kind) throws Exception {
            Object manager = field(field(map, AMap.class, "mapDelegate"), null, "v");
            return (List<?>) manager.getClass().getMethod("a", int.class).invoke(manager, kind.hashCode());
        }

        /** The markers on the map: nothing is drawn here, so the map counts none on its screen; its overlay layer keeps them by id. */
        private static List<Marker> markers(AMap map) throws Exception {
            Map<?, ?> overlays = (Map<?, ?>) field(field(field(map, AMap.class, "mapDelegate"), null, "E"), null, "h");
            List<Marker> markers = new ArrayList<>();
            for (Object overlay : overlays.values()) if (overlay instanceof Marker) markers.add((Marker) overlay);
            return markers;
        }

        /** The value of a field that the map SDK hides, declared in that class (or the value's own). */
        private static Object field(Object of, Class<?> declared, String name) throws Exception {
            Field field = (declared == null ? of.getClass() : declared).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        }

        /** The dialogs and bottom sheets the screen shows, the topmost last. */
        private List<Dialog> dialogs() {
            List<Dialog> showing = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && owner(dialog.getContext()) == activity && !showing.contains(dialog)) showing.add(dialog);
            }
            return showing;
        }

        /**
         * The window of the popup window the screen shows, or null. Robolectric keeps the latest one shown and leaves
         * its window out of the window manager: it is added here, as a phone's would be, so that it is laid out.
         */
        private View popup() {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing() || owner(popup.getContentView().getContext()) != activity) return null;
            View window = popup.getContentView().getRootView();
            if (window.getParent() == null) {
                activity.getWindowManager().addView(window, new WindowManager.LayoutParams(popup.getWidth(), popup.getHeight(),
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT));
            }
            return window;
        }

        /** The activity that a dialog's or popup's context belongs to. */
        private static Context owner(Context context) {
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            return context;
        }

        /** What takes the person's taps: the popup window that shows, else the topmost dialog or bottom sheet that shows, else the screen. */
        private View top() {
            List<Dialog> showing = dialogs();
            View popup = popup();
            return popup != null ? popup : showing.isEmpty() ? activity.getWindow().getDecorView() : showing.get(showing.size() - 1).getWindow().getDecorView();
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
