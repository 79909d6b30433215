/*
 * Wraps an inflated header bar and offers operations on its parts: a back button or a left text
 * that takes its place, a title, a right text button, two right image buttons, a divider line and
 * a status bar spacer. The constructor looks up every child once. Each show method sets a listener
 * and content and then makes its part visible. The back button and the right buttons are also
 * returned raw by getters for callers that need more control.
 */
package cn.evmerix.base.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

public class HeadView {
    private RelativeLayout headArea;
    private ImageButton headBackButton;
    private Button headRightButton;
    private TextView headTitle;
    private View headDivideLine;
    private View headStatusBarView;
    private ImageButton HeadRightImageButton;
    private ImageButton HeadRightImageButton2;
    private LinearLayout  parentHeadArea;

    private void findViews(View view) {
        headStatusBarView = view.findViewById(R.id.statusBarView);
        headBackButton = ((ImageButton) view.findViewById(R.id.headBackButton));
        headTitle = ((TextView) view.findViewById(R.id.headTitle));
        headRightButton = (Button) view.findViewById(R.id.headRightButton);
        HeadRightImageButton2 = (ImageButton) view.findViewById(R.id.HeadRightImageButton2);
        HeadRightImageButton = (ImageButton) view.findViewById(R.id.HeadRightImageButton);
        headDivideLine = view.findViewById(R.id.head_divide_line);
        headArea = (RelativeLayout) view.findViewById(R.id.headArea);
        parentHeadArea=(LinearLayout) view.findViewById(R.id.parentHeadArea);

        // tvCancel is declared further down but must be found here with the others, because
        // showLeftTv and hiddenLeftTv use it.
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
    }


    public ImageButton getHeadBackButton() {
        return headBackButton;
    }

    public ImageButton getHeadRightImageButton2() {
        return HeadRightImageButton2;
    }

    public ImageButton getHeadRightImageButton() {
        return HeadRightImageButton;
    }

    public Button getHeadRightButton() {
        return headRightButton;
    }

    public HeadView(View headView) {
        findViews(headView);
    }

    public void showBaseHead() {
        headArea.setVisibility(View.VISIBLE);
    }

    public void hideBaseHead() {
        headArea.setVisibility(View.GONE);
    }

    public void showTitle(String title) {
        headTitle.setText(title);
    }

    public String getTitle() {
        // Reads back whatever showTitle last set, or the layout's own text if showTitle was never
        // called.
        return headTitle.getText().toString();
    }

    public void showTitle(int titleRes) {
    }

    public void showBackButton(View.OnClickListener onClickListener) {
        headBackButton.setOnClickListener(onClickListener);
        headBackButton.setVisibility(View.VISIBLE);
    }

    private TextView tvCancel;

    /**
     * Hides the back button and shows a text label with its own listener; hiddenLeftTv reverses
     * both visibilities.
     */
    public void showLeftTv(String text, View.OnClickListener onClickListener) {
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(text);
        headBackButton.setVisibility(View.GONE);
        tvCancel.setOnClickListener(onClickListener);
    }

    public void hiddenLeftTv() {
        headBackButton.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * Same as showBackButton(OnClickListener) but also replaces the icon, and the new icon stays
     * for later calls.
     */
    public void showBackButton(int iconId, View.OnClickListener onClickListener) {
        headBackButton.setOnClickListener(onClickListener);
        headBackButton.setImageResource(iconId);
        headBackButton.setVisibility(View.VISIBLE);
    }

    public void showHeadRightButton(String text, View.OnClickListener onClickListener) {
        headRightButton.setOnClickListener(onClickListener);
        headRightButton.setVisibility(View.VISIBLE);
        headRightButton.setText(text);
    }

    /**
     * color is a color value passed to setTextColor, not a resource id.
     */
    public void showHeadRightButton(String text, int color, View.OnClickListener onClickListener) {
        headRightButton.setOnClickListener(onClickListener);
        headRightButton.setVisibility(View.VISIBLE);
        headRightButton.setText(text);
        headRightButton.setTextColor(color);
    }


    public void showHeadRightImageButton(int iconId, View.OnClickListener onClickListener){
        HeadRightImageButton.setOnClickListener(onClickListener);
        HeadRightImageButton.setVisibility(View.VISIBLE);
        HeadRightImageButton.setImageResource(iconId);
    }

    /**
     * Independent of the first right image button; each one keeps its own listener and icon.
     */
    public void showHeadRightImageButton2(int iconId, View.OnClickListener onClickListener){
        HeadRightImageButton2.setOnClickListener(onClickListener);
        HeadRightImageButton2.setVisibility(View.VISIBLE);
        HeadRightImageButton2.setImageResource(iconId);
    }

    public void changeHeadBackground(int color) {
        // The value goes to setBackgroundResource, so despite the parameter name it must be a
        // resource id, not a color value.
        this.headArea.setBackgroundResource(color);
    }

    public void changeWhiteThemeStyle() {
        // 0xffffffff is opaque white. This sets parentHeadArea, whereas changeHeadBackground sets
        // headArea.
        parentHeadArea.setBackgroundColor(0xffffffff);
        String colorBlack = "#333333";
        changeTitleTextColor(Color.parseColor(colorBlack));
        headBackButton.setImageResource(R.drawable.nav_btn_black_n);
    }



    /**
     * 修改title的文字颜色
     * @param color
     */
    public void changeTitleTextColor(int color) {
        this.headTitle.setTextColor(color);
    }

    /**
     * 修改title右边按钮的文字颜色
     * @param color
     */
    public void changeTitleRightTextColor(int color) {
        this.headRightButton.setTextColor(color);
    }

    public void hideDivideLine() {
        headDivideLine.setVisibility(View.GONE);
    }

    public void showDivideLine() {
        headDivideLine.setVisibility(View.VISIBLE);
    }

    /**
     * 显示状态栏的高度
     * @param statusBarHeight
     */
    public void showStatusBarView(int statusBarHeight) {
        // The spacer must already have layout params, which it gets from the inflated layout. The
        // height is in pixels, so a statusBarHeight of 72 makes a strip 72 px tall across the full
        // width.
        ViewGroup.LayoutParams layoutParams = headStatusBarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = statusBarHeight;
        headStatusBarView.setLayoutParams(layoutParams);
    }

}
