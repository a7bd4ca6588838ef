/*
 * Binds home entry tiles: the icon through BmImageLoader, the name text and a new badge.
 */
package com.lanberix.assistant.adapter;

import android.content.Context;

import com.lanberix.assistant.R;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.bean.HomeTabBean;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.List;

/** 首页入口格子：图标、名称，tabShowNew 为 1 且没点开过时显示“新”标记 */
public class HomeTabAdapter extends CommonAdapter<HomeTabBean> {

    public HomeTabAdapter(Context context, int layoutId, List<HomeTabBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HomeTabBean data, int position) {
        BmImageLoader.displayImage(mContext, data.getTabIcon(), holder.getView(R.id.iv_tab_icon));
        holder.setText(R.id.tv_tab_name, data.getTabName());
        // The badge shows only when tabShowNew is exactly 1 and SPUtils reports this tab name as
        // not yet opened. The flag is keyed by name, so two tabs with the same name share it.
        holder.setVisible(R.id.iv_new, data.getTabShowNew() == 1 && !SPUtils.isOpenTab(data.getTabName()));
    }
}
