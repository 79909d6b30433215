/*
 * Shows feedback types as a single-choice list, with one ItemTypeView per entry titled with its
 * type name. The index in selectPos marks the highlighted row. Tapping a different row moves
 * selectPos, tells the listener and redraws every row so the old highlight clears. Callers can
 * preset or read the selection through setSelectPos and getSelectPos.
 */
package com.belrero.gzgst.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.evmerix.data.base.BaseVLayoutAdapter;
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedbackTypeListBean;

import com.belrero.gzgst.view.v3.ItemTypeView;

/**
 * 反馈类型Adapter
 */

public class SelectType2Adapter extends BaseVLayoutAdapter<FeedbackTypeListBean, SelectType2Adapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted until another is chosen.
     */
    private int selectPos = 0;
    private OnItemClickListener onItemClickListener;

    public SelectType2Adapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        ItemTypeView itemTypeView = new ItemTypeView(mContext);
        ViewHolder viewHolder = new ViewHolder(itemTypeView);
        return viewHolder;
    }

    @Override
    public void onMyBindViewHolder(ViewHolder holder, int position) {
        ItemTypeView itemView = (ItemTypeView) holder.itemView;
        itemView.setTitle(getEntities().get(position).getTypeName());
        itemView.setSelectStatus(position == selectPos);
        // The lambda captures the position this row was bound with, and tapping the row that is
        // already selected does nothing. The listener runs before the redraw and can already read
        // the new index through getSelectPos.
        itemView.setOnClickListener(v -> {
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

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only stores the index and does not redraw the list, so the new highlight appears when rows
     * are next bound.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos(){
        return selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onclick(View v, int position);
    }
}
