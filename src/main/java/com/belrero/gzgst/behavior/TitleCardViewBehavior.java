/*
 * Switches a card-style title bar between two looks as a scrolling sibling moves under it. When
 * the sibling's top is within 1 of the bar's bottom or above it, the bar and sibling turn white,
 * the search box gets a stroked background, the divider shows, the extra view hides and the card
 * loses its elevation. Otherwise the bar is transparent, the search box plain white, the divider
 * hidden, the extra view shown and the card raised to elevation 1.
 */
package com.belrero.gzgst.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.R;

public class TitleCardViewBehavior extends CoordinatorLayout.Behavior<View>{

    private Context mContext;
    public TitleCardViewBehavior() { }

    public TitleCardViewBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollingChild;
    }

    //滚动内容顶到标题栏底部时切换为白色样式，否则为透明样式
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // No clamping is needed because the test is a threshold. With a bar 56 high, a sibling at
        // y 57 gives 1 and already counts as docked, while y 58 gives 2 and does not.
        float lastY = dependency.getY()-child.getHeight();
        if(lastY<=1){
            child.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            dependency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            View searchView = child.findViewById(com.hgsoft.qtt.R.id.tvSearch);
            searchView.setBackgroundResource(R.drawable.layout_circle_white_stroke_14dp);
            child.findViewById(R.id.titleLine).setVisibility(View.VISIBLE);

            CardView cardView = child.findViewById(com.hgsoft.qtt.R.id.rlTitle);
            cardView.setCardElevation(0);

            child.findViewById(R.id.view).setVisibility(View.GONE);
        }else{
            child.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
            if(dependency instanceof RecyclerView) {
                dependency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            View searchView = child.findViewById(com.hgsoft.qtt.R.id.tvSearch);
            searchView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            child.findViewById(R.id.titleLine).setVisibility(View.GONE);

            child.findViewById(R.id.view).setVisibility(View.VISIBLE);

            CardView cardView = child.findViewById(com.hgsoft.qtt.R.id.rlTitle);
            cardView.setCardElevation(1);
        }
        return true;
    }
}
