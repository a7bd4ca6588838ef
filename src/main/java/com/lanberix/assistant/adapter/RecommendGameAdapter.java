/*
 * Binds each recommended game's icon, loaded from its URL through BmImageLoader, and its name into
 * a row layout the caller supplies. There is no click handling of its own.
 */
package com.lanberix.assistant.adapter;

import android.content.Context;

import com.lanberix.assistant.R;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.bean.RecommendGameBean;

import java.util.List;

/** 首页热门推荐游戏（横向） */
public class RecommendGameAdapter extends CommonAdapter<RecommendGameBean> {

    /**
     * The layout passed in must contain iv_game_icon and tv_game_name, which convert looks up by
     * id.
     */
    public RecommendGameAdapter(Context context, int layoutId, List<RecommendGameBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RecommendGameBean data, int position) {
        BmImageLoader.displayImage(mContext, data.getIcon(), holder.getView(R.id.iv_game_icon));
        holder.setText(R.id.tv_game_name, data.getName());
    }
}
