/*
 * CoordinatorLayout behavior for a title bar placed over a scrolling sibling, switching the bar
 * between two looks whenever that sibling moves. When the sibling's top reaches or passes the
 * bar's bottom edge, the bar and the sibling get a white background, the back icon and search box
 * swap drawables and the divider line shows. Otherwise both go transparent and the divider hides.
 */
package com.belrero.gzgst.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;

import com.belrero.gzgst.R;

public class RealTimeSearchTitleBehavior extends CoordinatorLayout.Behavior<View>{

    private Context mContext;
    public RealTimeSearchTitleBehavior() { }

    public RealTimeSearchTitleBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Each NestedScrollingChild sibling triggers the restyling below when it moves.
        return dependency instanceof NestedScrollingChild;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Gap between the sibling's top and the bar's bottom, clamped at 0. For a bar 56 high, a
        // sibling at y 200 gives 144 and the transparent look, while one at y 40 gives -16,
        // clamped to 0, and the white look.
        float lastY = dependency.getY()-child.getHeight();
        lastY = lastY<0?0:lastY;
        if(lastY==0){
            child.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            dependency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ImageView imageView =child.findViewById(com.hgsoft.qtt.R.id.ivBack);
            imageView.setImageResource(R.drawable.ic_arrow_right_light_white);

            View searchView = child.findViewById(com.hgsoft.qtt.R.id.tvSearch);
            searchView.setBackgroundResource(R.drawable.layout_circle_white_stroke_14dp);
            child.findViewById(R.id.titleLine).setVisibility(View.VISIBLE);
        }else{
            child.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
            dependency.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
            ImageView imageView =child.findViewById(com.hgsoft.qtt.R.id.ivBack);
            imageView.setImageResource(R.drawable.img_live_traffic_back_bg_gray);

            View searchView = child.findViewById(com.hgsoft.qtt.R.id.tvSearch);
            searchView.setBackgroundResource(R.drawable.bg_white_16);
            child.findViewById(R.id.titleLine).setVisibility(View.GONE);
        }
        return true;
    }
}
