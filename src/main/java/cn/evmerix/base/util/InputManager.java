/*
 * Wraps the system input method service to hide the soft keyboard; getInstances builds a new
 * wrapper on each call rather than caching one.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of a screen.
 */
public class InputManager {
    private final InputMethodManager imm;

    private InputManager(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputManager getInstances(Context context) {
        return new InputManager(context);
    }

    public void hideSoftInput(View view) {
        // Hides the keyboard of the window the view is attached to; a null service or a null view
        // does nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
