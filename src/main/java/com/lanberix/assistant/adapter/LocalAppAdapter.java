/*
 * Lists matched installed games with a run button and reuses the item click listener for that
 * button.
 */
package com.lanberix.assistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanberix.assistant.R;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;

import java.util.List;

/** 本机已装且有脚本的游戏；点“运行”按钮时条目监听收到的 view 是该按钮 */
public class LocalAppAdapter extends CommonAdapter<AppItemBean> {

    public LocalAppAdapter(Context context, List<AppItemBean> datas) {
        super(context, R.layout.item_local_app, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AppItemBean data, int position) {
        ImageView icon = holder.getView(R.id.iv_icon);
        // Uses the icon read from the package manager when one was set, otherwise loads the server
        // icon URL.
        if (data.getLocalIcon() != null) icon.setImageDrawable(data.getLocalIcon());
        else BmImageLoader.displayImage(mContext, data.getIcon(), icon);
        // The name follows the same rule: the label on the device unless it is empty, otherwise
        // the server name.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(data.getLocalName()) ? data.getName() : data.getLocalName());
        holder.setOnClickListener(R.id.btn_detail1, v -> {
            // The position is read when the button is clicked, not when the row is bound, so it
            // stays right after the list changes.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
        });
    }
}
