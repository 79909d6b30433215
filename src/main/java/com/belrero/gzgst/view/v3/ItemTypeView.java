/*
 * A full-width row that inflates a layout with a background container and a title, and lets
 * callers set the title and switch between a selected and an unselected look. Selection always
 * recolors the title, but the container background changes only while the change-background flag
 * is true, so set that flag before calling setSelectStatus.
 */
package com.belrero.gzgst.view.v3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.gzgst.R;

public class ItemTypeView extends RelativeLayout {
    private Context  mContext;
    private TextView mTvTitle;//标题
    private View mRa_all;
    private View mViView;
    private boolean isChangeBackground;

    public ItemTypeView(Context context) {
        super(context);
        initView(context);
    }

    public ItemTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context) {
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.item_title_view, this);
        // The pair -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so the row spans its
        // parent's width and wraps its height.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        mRa_all = view.findViewById(R.id.ra_all);
        mViView = view.findViewById(R.id.vi_view);
        mTvTitle =  view.findViewById(R.id.tv_title);

    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }


    public void setSelectStatus(boolean select){
        if (select) {
            if (isChangeBackground)
                mRa_all.setBackgroundColor(Color.parseColor("#E8F0FF"));
            mTvTitle.setTextColor(Color.parseColor("#4581F8"));
        } else {
            if (isChangeBackground)
                mRa_all.setBackgroundColor(getResources().getColor(R.color.white));
            mTvTitle.setTextColor(getResources().getColor(R.color.black1));

        }
    }

    public boolean isChangeBackground() {
        return isChangeBackground;
    }

    /**
     * Changing the flag does not repaint anything; it applies only from the next setSelectStatus
     * call.
     */
    public void setChangeBackground(boolean changeBackground) {
        isChangeBackground = changeBackground;
    }
}
