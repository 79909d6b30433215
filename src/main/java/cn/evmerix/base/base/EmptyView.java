/*
 * Wraps an inflated empty-state layout: an area holding an image, a text and an optional action
 * button. The constructor hides the area, the image and the button, so nothing shows until a show
 * method makes the area visible. The set methods only change content, while showEmptyView and its
 * variants also reveal the area.
 */
package cn.evmerix.base.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.R;

public class EmptyView {

    private FrameLayout baseEmptyArea;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private Button baseReload;

    private void findViews(View view) {
        baseEmptyArea = ((FrameLayout) view.findViewById(R.id.base_empty_area));
        emptyImageView = ((ImageView) view.findViewById(R.id.emptyImageView));
        emptyTextView = ((TextView) view.findViewById(R.id.emptyTextView));
        baseReload = (Button) view.findViewById(R.id.base_reload);
    }

    public EmptyView(View emptyView) {
        findViews(emptyView);
        emptyImageView.setVisibility(View.GONE);
        baseReload.setVisibility(View.GONE);
        baseEmptyArea.setVisibility(View.GONE);
    }

    public void showEmptyView(){
        baseEmptyArea.setVisibility(View.VISIBLE);
    }

    /**
     * 方便扩展用户自己实现自己的空界面
     * @return
     */
    public View getBaseEmptyView(){
        return baseEmptyArea;
    };

    public void hideEmptyView() {
        baseEmptyArea.setVisibility(View.GONE);
    }


    /**
     * 当有些惨不忍睹的网络问题时让用户操作
     * @param onClick
     */
    public void setReloadOnClick(final View.OnClickListener onClick){
        // The listener goes on the whole area, so a tap anywhere on the empty state fires it; the
        // action button has its own separate listener.
        baseEmptyArea.setOnClickListener(onClick);
    }

    public void cleanReloadOnClick(){
        baseEmptyArea.setOnClickListener(null);
    }

    /**
     * color is a color value passed straight to setTextColor, while bg is a drawable resource id.
     */
    public void setDiyOptionButton(String text,int color,int bg){
        baseReload.setText(text);
        baseReload.setTextColor(color);
        baseReload.setBackgroundResource(bg);
    }

    public void showDiyOptionButton(boolean show){
        baseReload.setVisibility(show?View.VISIBLE:View.GONE);
    }

    public void setDiyOptionButtonClickListener(View.OnClickListener onClickListener){
        this.baseReload.setOnClickListener(onClickListener);
    }

    public void showEmptyView(int emptyImage, String emptyText) {
        emptyTextView.setText(emptyText);
        emptyImageView.setImageResource(emptyImage);
        // The constructor hides the image, so setting one must also make it visible.
        emptyImageView.setVisibility(View.VISIBLE);
        showEmptyView();
    }

    /**
     * Same as showEmptyView(int, String) but leaves the area's visibility unchanged, so content
     * can be prepared before it is shown.
     */
    public void setEmptyView(int emptyImage, String emptyText) {
        emptyTextView.setText(emptyText);
        emptyImageView.setImageResource(emptyImage);
        emptyImageView.setVisibility(View.VISIBLE);
    }

    public void setEmptyViewText(String txt) {
        emptyTextView.setText(txt);
        // The text view is forced visible here, so this also works when the layout starts with the
        // text hidden.
        emptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the image; any text set earlier stays as it was.
     */
    public void shwoEmptyView(int emptyImage) {
        emptyImageView.setImageResource(emptyImage);
        emptyImageView.setVisibility(View.VISIBLE);
        showEmptyView();
    }
}
