package cn.evmerix.data.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a VirtualLayoutManager list holding a list of entities. Subclasses create and bind
 * their rows through the onMy* methods; a section is laid out linearly unless
 * onMyCreateLayoutHelper says otherwise.
 */
public abstract class BaseVLayoutAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    private final List<T> entities = new ArrayList<>();

    public List<T> getEntities() {
        return entities;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setData(List<T> data) {
        entities.clear();
        if (data != null) {
            entities.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            entities.addAll(data);
        }
        notifyDataSetChanged();
    }

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    public abstract int getMyItemViewType(int position);

    public LayoutHelper onMyCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return onMyCreateLayoutHelper();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getMyItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
}
