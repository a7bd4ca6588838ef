/*
 * RecyclerView adapter with an optional header at position 0 followed by one cell per game in
 * mList, so a list index equals the position minus headCount(). The header uses view type 0 and
 * spans the whole row when the layout manager is a GridLayoutManager. Game cells show name and
 * icon and open that game's script list, passing mSource as the source. getPositionForSection maps
 * a section letter to the adapter position of the first game in that section.
 */
package com.zaldetec.kaifaban.guagua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.ui.activity.GameScriptListActivity;
import com.renyu.czymflvse.R;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;

import java.util.List;

//脚本市场的A-Z网格:头部视图(本地游戏)占满一行,之后每个有脚本的游戏一格,点开它的脚本列表;source为统计来源,null为"脚本市场"
public class ScriptMarkitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<AppItemBean> mList;
    private final String mSource;
    /**
     * A single header view, shown as-is. It is set through addHead, which refreshes the whole
     * list.
     */
    private View mHead;

    public ScriptMarkitAdapter(Context context, List<AppItemBean> list, String source) {
        mContext = context;
        mList = list;
        // Source used when the caller gives none.
        mSource = source == null ? "脚本市场" : source;
    }

    public void addHead(View head) {
        mHead = head;
        notifyDataSetChanged();
    }

    private int headCount() {
        return mHead == null ? 0 : 1;
    }

    //分组字母为sectionChar的第一项的位置,没有为-1
    public int getPositionForSection(int sectionChar) {
        // Linear scan that returns the first match. Example: with a header set and the first "B"
        // game at list index 3, it returns 4.
        for (int i = 0; i < mList.size(); i++) {
            String letters = mList.get(i).getLetters();
            // Compares the first character of getLetters with the given char code. Null or empty
            // letters never match.
            if (letters != null && !letters.isEmpty() && letters.charAt(0) == sectionChar) return i + headCount();
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only while one is set.
        return position < headCount() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size() + headCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = mHead;
            // A view can have only one parent, so the header is detached from any previous list
            // before it goes into the holder.
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);//换了适配器时头部还挂在旧列表上
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.guagua_item_markit, parent, false);
        }
        // Plain holder with no cached child views; children are looked up in onBindViewHolder each
        // time.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The caller owns the header's content, so there is nothing to bind.
        if (position < headCount()) return;
        final AppItemBean bean = mList.get(position - headCount());
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bean.getName());
        BmImageLoader.displayImage(mContext, bean.getIcon(), (ImageView) holder.itemView.findViewById(R.id.iv_icon));
        // A new listener on each bind captures this position's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameScriptListActivity.Start.startGameScriptList(mContext, bean.getId(), bean.getName(), bean.getPackageName(), null, bean.getIcon(), mSource);
            }
        });
    }

    //头部占满一行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Other layout managers get no span lookup, so there the header takes an ordinary slot.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager m = (GridLayoutManager) recyclerView.getLayoutManager();
            m.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans all columns (e.g. 4 with a span count of 4), and every game
                    // takes one.
                    return position < headCount() ? m.getSpanCount() : 1;
                }
            });
        }
    }
}
