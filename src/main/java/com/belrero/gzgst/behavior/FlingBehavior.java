package com.belrero.gzgst.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Makes the fling direction follow the last pre-scroll. Keeps the app bar collapsed when flinging
 * back up from far down a list.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Adapter position of the first visible item above which a downward fling counts as consumed.
     * With 3, positions 4 and up keep the bar collapsed.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    // Boolean to keep track of scrolling direction
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // Flip the fling direction when it disagrees with the last scroll direction
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            // The sign is forced to match the last pre-scroll dy. For example, velocityY 1200
            // after dy -5 becomes -1200.
            velocityY = velocityY * -1;
        }

        // When flinging down, use the RecyclerView child of a SwipeRefreshLayout as the target
        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            // The refresh layout wraps the list, so its RecyclerView child is taken as the scrolling
            // view for the RecyclerView check below.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) target;
            for (int i = 0; i < refreshLayout.getChildCount(); i++) {
                if (refreshLayout.getChildAt(i) instanceof RecyclerView) {
                    target = refreshLayout.getChildAt(i);
                    break;
                }
            }
        }

        // If the RecyclerView views is far enough away from top then
        // shrink the AppBarLayout by marking as consumed
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            // Adapter position of the first visible child
            int firstPos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // This overwrites the incoming consumed flag for RecyclerView targets on downward
            // flings.
            consumed = firstPos > TOP_CHILD_FLING_THRESHOLD;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY,
                consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // isPositive is recorded after super on every pre-scroll, and onNestedFling reads it. Only
        // this non-typed overload updates it.
        isPositive = dy > 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                    View target, float velocityX, float velocityY) {

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
