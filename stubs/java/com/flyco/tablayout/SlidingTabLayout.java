/*
 * Small replacement for the tab strip of com.flyco.tablayout (not served by any registry), with only
 * what the app calls: a row of titles bound to a ViewPager, the current one highlighted (in the
 * selected text colour, on a block of the indicator colour when the block style is set); a tap
 * selects its page.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A horizontally scrolling row of title TextViews, one per title, where a tap selects that title's
 * page of the ViewPager. select applies the colours, and the block for indicator style 2, on every
 * page change and once when setViewPager is called. The setters only store values, so anything set
 * after setViewPager shows at the next page selection.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private int selectColor = Color.parseColor("#1E88E5"), unselectColor = Color.DKGRAY, indicatorColor = Color.TRANSPARENT;
    private int indicatorStyle;
    private float cornerRadius, indicatorHeight, marginLeft, marginTop, marginRight, marginBottom;
    private boolean spaceEqual;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager viewPager, String[] titles) {
        tabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, spaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? selectColor : unselectColor);
            if (indicatorStyle == 2 && i == position) {
                // the block: the indicator colour behind the title, inset by the margins (dp)
                GradientDrawable block = new GradientDrawable();
                block.setColor(indicatorColor);
                block.setCornerRadius(cornerRadius * density);
                block.setSize(0, (int) (indicatorHeight * density));
                tab.setBackground(new android.graphics.drawable.InsetDrawable(block, (int) (marginLeft * density),
                        (int) (marginTop * density), (int) (marginRight * density), (int) (marginBottom * density)));
            } else {
                tab.setBackground(null);
            }
        }
    }

    public void setTabSpaceEqual(boolean equal) {
        spaceEqual = equal;
        setFillViewport(equal);
        tabs.getLayoutParams().width = equal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
    }

    public void setTextSelectColor(int color) { selectColor = color; }

    public void setTextUnselectColor(int color) { unselectColor = color; }

    public void setIndicatorColor(int color) { indicatorColor = color; }

    /** 2 = a block behind the selected title; others draw no indicator here. */
    public void setIndicatorStyle(int style) { indicatorStyle = style; }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        marginLeft = left; marginTop = top; marginRight = right; marginBottom = bottom;
    }

    public void setIndicatorCornerRadius(float radius) { cornerRadius = radius; }

    public void setIndicatorHeight(float height) { indicatorHeight = height; }
}
