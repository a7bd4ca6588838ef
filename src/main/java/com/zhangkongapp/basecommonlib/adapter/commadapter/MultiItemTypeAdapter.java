/*
 * Subclasses supply a layout per view type and a convert step. The adapter inflates each row,
 * binds the item at each position and forwards taps to one shared listener.
 */
package com.zhangkongapp.basecommonlib.adapter.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

// RecyclerView adapter base: the layout comes per view type, a null list counts as empty, item taps go to the listener.
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount never sees null.
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, T data, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Listeners are attached once per holder. The position is read at tap time because holders
        // are reused, and NO_POSITION (item removed or layout pending) is ignored.
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION)
                mOnItemClickListener.onItemClick(v, holder, position);
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Returns false without a listener, leaving the long press unconsumed.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the live list, so changes made through it show only after a notify call.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatasAndNotify(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
