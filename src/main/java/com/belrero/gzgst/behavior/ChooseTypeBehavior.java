/*
 * CoordinatorLayout behavior that ties its view to any sibling implementing NestedScrollingChild.
 * Each time that sibling changes it only returns true, reporting the child as changed, without
 * moving or restyling it.
 */
package com.belrero.gzgst.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;

public class ChooseTypeBehavior extends CoordinatorLayout.Behavior<View> {

    private Context mContext;
    private int sumY=0;

    public ChooseTypeBehavior() {
    }

    public ChooseTypeBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollingChild;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return true;
    }
}
