/*
 * Single-choice list of feedback types, each drawn as an ItemTypeView titled with the entry's
 * label and with background switching turned on. selectPos holds the highlighted index and starts
 * at 0. Tapping a different row updates it, calls the listener if one is set, then refreshes all
 * rows.
 */
package com.belrero.gzgst.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.base.BaseVLayoutAdapter;
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackTypeBean;

import com.belrero.gzgst.view.v3.ItemTypeView;

public class SelectTypeAdapter extends BaseVLayoutAdapter<FeedBackTypeBean, SelectTypeAdapter.ViewHolder> {
    private Context mContext;
    private int selectPos = 0;
    private OnItemClickListener onItemClickListener;

    public SelectTypeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code from the stored context, so parent and viewType are not used.
        ViewHolder viewHolder = new ViewHolder(new ItemTypeView(mContext));
        return viewHolder;
    }

    @Override
    public void onMyBindViewHolder( ViewHolder holder, int position) {
        ItemTypeView view = (ItemTypeView) holder.itemView;
        view.setTitle(getEntities().get(position).getLabel());
        view.setChangeBackground(true);
        view.setSelectStatus(position == selectPos);
        view.setOnClickListener(v->{
            // For example, with row 0 selected, tapping row 2 sets selectPos to 2, notifies the
            // listener with position 2 and redraws, so row 0 loses its highlight. Tapping row 2
            // again is ignored.
            if(position!=selectPos){
                selectPos = position;
                if(onItemClickListener!=null){
                    onItemClickListener.onclick(v,position);
                }
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    public interface OnItemClickListener{
        void onclick(View v, int position);
    }

}
