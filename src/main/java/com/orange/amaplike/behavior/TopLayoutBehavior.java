/*
 * Keeps a top bar, found by id inside the child view, clear of a NestedScrollView sibling in a
 * CoordinatorLayout. Each layout pass stores the bar weakly. Each move of the scrolling view
 * compares its top with the bar's height, then lifts the bar or restores it. onLayoutChild must
 * run before the first dependency change, because it fills the reference.
 */
package com.orange.amaplike.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.orange.amaplike.R;

import java.lang.ref.WeakReference;

public class TopLayoutBehavior extends CoordinatorLayout.Behavior<View> {
    WeakReference<View> mTopLayoutRef;

    public TopLayoutBehavior() {
    }

    public TopLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        View topLayout = child.findViewById(R.id.topLayout);
        mTopLayoutRef = new WeakReference<>(topLayout);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any NestedScrollView sibling counts as a dependency, so with several of them each one's
        // movement drives the same bar.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        View topLayout = mTopLayoutRef.get();
        int topLayoutHeight = topLayout.getHeight();
        int topLayoutBoom = topLayout.getBottom();
        int dependencyTop = dependency.getTop();
        // Push the top layout up so its bottom stays 100px above the scrolling view,
        // and move it back once the scrolling view has dropped below it again.
        if (dependencyTop - 100 < topLayoutHeight) {
            // Worked case: height 200, bottom 200, scroll top 250 gives an offset of 150 - 200 =
            // -50, lifting the bar's bottom to 150.
            ViewCompat.offsetTopAndBottom(topLayout, (dependencyTop - 100) - topLayoutBoom);
            return true;
        } else {
            if (dependencyTop > topLayoutHeight + 100) {
                if (topLayoutBoom < topLayoutHeight) {
                    // Offsets by the exact shortfall so the bar's bottom returns to its height,
                    // which puts its top back at 0.
                    ViewCompat.offsetTopAndBottom(topLayout, topLayoutHeight - topLayoutBoom);
                }
            }
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
