/*
 * Shows each hot game as its icon, its name and a script-count line built as a label plus
 * getScriptNum().
 */
package com.lanberix.assistant.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanberix.assistant.R;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.bean.HotGameBean;

public class HotGameAdapter extends CommonAdapter<HotGameBean> {
    public HotGameAdapter(Context context) {
        super(context, R.layout.item_hot_game, null);
    }

    @Override
    protected void convert(ViewHolder holder, HotGameBean data, int position) {
        BmImageLoader.displayImage(mContext, data.getIcon(), (ImageView) holder.getView(R.id.iv_game));
        holder.setText(R.id.tv_script_num, "辅助数量：" + data.getScriptNum());
        holder.setText(R.id.tv_game, data.getName());
    }
}
