/*
 * Provides a one-row footer section for a VirtualLayoutManager list that shows a centred grey line
 * of tip text. The list owner toggles it with setShow, sets its text with setTipContent and, with
 * setWhite, gives it a white background and a fixed height; each setter refreshes the row at once.
 */
package cn.evmerix.data.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * The last row of a paged list: a line of text saying whether more is loading or all is shown.
 * Hidden unless setShow(true); setWhite stretches it, on white, to fill the screen's rest.
 */
public class BaseFootTipsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts as the empty string, so a footer shown before setTipContent is called shows a blank
     * line.
     */
    private String tipContent = "";
    private boolean show;
    private boolean white;
    private int height;

    public BaseFootTipsAdapter(Context context) {
        this.context = context;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
        notifyDataSetChanged();
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void setWhite(boolean white, int height) {
        this.white = white;
        this.height = height;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        // 12 dp in pixels: on a screen with density 3 this gives 36 px of padding above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(tipContent);
        textView.setBackgroundColor(white ? Color.WHITE : Color.TRANSPARENT);
        // The height is set again on each bind because a recycled view keeps its last height; a
        // white footer with a height of 0 or less wraps its text.
        textView.getLayoutParams().height = white && height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getItemViewType(int position) {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemCount() {
        // The count is 0 while the footer is hidden, so the section takes no space; setShow adds
        // or removes the single row.
        return show ? 1 : 0;
    }
}
