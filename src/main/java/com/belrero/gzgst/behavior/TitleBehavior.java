/*
 * Restyles a title bar laid over a scrolling sibling each time that sibling moves. Once the
 * sibling's top meets or rises past the bar's bottom, the bar and sibling turn white, the back
 * arrow and search box swap drawables and the divider line appears. Below that point the bar turns
 * transparent and the divider hides, but the sibling's background is cleared only when it is a
 * RecyclerView.
 */
package com.belrero.gzgst.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import com.belrero.gzgst.R;

public class TitleBehavior extends CoordinatorLayout.Behavior<View>{

    private Context mContext;
    public TitleBehavior() { }

    public TitleBehavior(Context context, AttributeSet attrs) {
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
        // Clamped to 0, so a sibling at y 40 under a bar 56 high (-16) takes the white branch just
        // like one sitting exactly at 56.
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
            // Other scrolling siblings keep whatever background they had, including the white set
            // by the other branch.
            if(dependency instanceof RecyclerView) {
                dependency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            ImageView imageView =child.findViewById(com.hgsoft.qtt.R.id.ivBack);
            imageView.setImageResource(R.drawable.img_live_traffic_back_bg_gray);

            View searchView = child.findViewById(com.hgsoft.qtt.R.id.tvSearch);
            searchView.setBackgroundResource(R.drawable.bg_white_16);
            child.findViewById(R.id.titleLine).setVisibility(View.GONE);
        }
        return true;
    }
}
