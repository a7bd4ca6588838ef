/*
 * RecyclerView adapter for search results that shows each entry's name, script count and icon.
 * Tapping a row opens either the game's script list or the download page, depending on the
 * jumpType given at construction.
 */
package com.lanberix.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.R;
import com.lanberix.assistant.ui.activity.DownloadGameActivity;
import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.bean.SearchBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private List<SearchBean> data;
    /**
     * Set once in the constructor. 0 routes clicks to GameScriptListActivity, and any other value
     * routes them to DownloadGameActivity.
     */
    private int jumpType = 0;

    public SearchAdapter(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Replaces the list reference outright and refreshes every row; passing null shows an empty
     * list, because getItemCount returns 0.
     */
    public void setData(List<SearchBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        SearchBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvScriptNum.setText("脚本：" + bean.getScriptNum());
        BmImageLoader.displayImage(holder.itemView.getContext(), bean.getIcon(), holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvScriptNum;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivIcon = itemView.findViewById(R.id.iv_icon);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvScriptNum = itemView.findViewById(R.id.tv_script_num);
            // The listener is attached once per holder, and the bean is looked up at click time
            // through getAdapterPosition. A reused view therefore opens the entry it currently
            // shows, not the one it was created for.
            itemView.setOnClickListener(view -> {
                SearchBean bean = data.get(getAdapterPosition());
                if (SearchAdapter.this.jumpType == 0)
                    GameScriptListActivity.Start.startGameScriptList(view.getContext(), bean.getId(), bean.getName(),
                            null, null, bean.getIcon(), "搜索");//  脚本 跳转
                else
                    DownloadGameActivity.jumpDownloadGame(view.getContext(), bean.getId(), bean.getName());// 下载器 跳转
            });
        }
    }
}
