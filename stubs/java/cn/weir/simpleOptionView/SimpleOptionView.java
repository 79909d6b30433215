/*
 * Small replacement for the option row cn.weir.simpleOptionView (not served by any registry): a
 * clickable row with an icon, a title and a grey text on the right. In a layout it takes the
 * framework attributes android:src (icon), android:text (title) and android:summary (right text),
 * so no attrs of its own are needed. The app itself only sets a click listener (MineFragment);
 * rightText is here for the profile rows (PersonalInformationActivity's sp_* views read and write
 * `rightText`, the layouts that say their class are absent).
 */
package cn.weir.simpleOptionView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleOptionView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView right;

    public SimpleOptionView(Context context) {
        this(context, null);
    }

    public SimpleOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, 0, pad, 0);
        }
        setMinimumHeight((int) (50 * density));

        icon = new ImageView(context);
        int iconSize = (int) (22 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = (int) (12 * density);
        addView(icon, iconParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        right = new TextView(context);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        right.setTextColor(Color.GRAY);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Drawable src = null;
        CharSequence text = null;
        CharSequence summary = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            src = a.getDrawable(0);
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            text = a.getText(0);
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.summary});
            summary = a.getText(0);
            a.recycle();
        }
        icon.setImageDrawable(src);
        icon.setVisibility(src == null ? View.GONE : View.VISIBLE);
        title.setText(text);
        right.setText(summary);
    }

    public CharSequence getRightText() {
        return right.getText();
    }

    public void setRightText(CharSequence text) {
        right.setText(text);
    }
}
