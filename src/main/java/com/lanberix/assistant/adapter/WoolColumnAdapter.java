/*
 * Lists column entries and chooses, per row, between a strategy-only layout and a runnable-script
 * layout based on whether the bean has a script name. The icon, button label, title and info text
 * are all set from that choice. Clicks are not handled here but passed to an OnColumnRunScript
 * callback. The run button asks for a run or a strategy, and the info text asks for a strategy
 * only when a link exists.
 */
package com.lanberix.assistant.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.R;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.bean.WoolColumnBean;

import java.util.List;

public class WoolColumnAdapter extends RecyclerView.Adapter<WoolColumnAdapter.WoolColumnViewHolder> {

    private List<WoolColumnBean> data;
    /**
     * Optional callback; when it is null, taps on the run button and the info text do nothing.
     */
    private OnColumnRunScript onColumnRunScript;

    public void setOnColumnRunScript(OnColumnRunScript onColumnRunScript) {
        this.onColumnRunScript = onColumnRunScript;
    }

    public void setData(List<WoolColumnBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WoolColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WoolColumnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WoolColumnViewHolder holder, int position) {
        WoolColumnBean bean = data.get(position);
        // A null element leaves the reused row showing whatever it last displayed.
        if (bean != null) {
            BmImageLoader.displayImage(holder.itemView.getContext(), bean.getIcon(), holder.ivIcon);
            holder.tvName.setText(bean.getName());
            if (TextUtils.isEmpty(bean.getScriptName())) {//脚本信息为空，代表此游戏没有专栏脚本，则显示攻略信息
                holder.ivState.setVisibility(View.VISIBLE);
                if (bean.getWoolVipType() == 0) {//游戏脚本类型为0，则显示免费图标
                    holder.ivState.setImageResource(R.mipmap.ic_free);
                } else {//不是普通专栏
                    holder.ivState.setImageResource(ShaheUtils.getFeeStatusImage(bean.getWoolVipType()));//图标根据收费类型显示vip图标
                }
                holder.tvRun.setText("查看攻略");//按钮显示查看攻略
                holder.tvInfo.setText(bean.getWoolStrategyIntro());//简介显示strategy_intro
                holder.tvTitle.setText(bean.getWoolStrategyTitle());//标题显示strategy_title
                holder.tvInfo.setOnClickListener(null);//复用的行不保留上一个脚本的攻略点击
            } else {//有脚本
                if (bean.getWoolVipType() == 0) {//游戏类型为普通专栏，则隐藏vip
                    holder.ivState.setVisibility(View.GONE);
                } else {
                    holder.ivState.setVisibility(View.VISIBLE);
                    // In the script branch the badge image comes from getFeeState, while the
                    // strategy branch uses getWoolVipType for the same lookup.
                    holder.ivState.setImageResource(ShaheUtils.getFeeStatusImage(bean.getFeeState()));
                }
                holder.tvTitle.setText(bean.getStrategyTitle());//脚本title
                holder.tvRun.setText("运行");
                // With no strategy link the plain introduction is shown; otherwise the text
                // becomes an orange HTML prompt inviting the user to open the strategy.
                holder.tvInfo.setText(TextUtils.isEmpty(bean.getStrategyLink()) ? bean.getIntroduce() :
                        Html.fromHtml("<font color='#FF9800'>查看攻略>></font>"));
                // The listener is set on every bind, replacing any handler left from the row's
                // previous bean. It re-checks the link at click time, so a bean without a link
                // ignores taps.
                holder.tvInfo.setOnClickListener(view -> {
                    //链接不为空时，点击简介打开攻略
                    if (!TextUtils.isEmpty(bean.getStrategyLink())) {
                        if (onColumnRunScript != null)
                            onColumnRunScript.openStrategy(bean);//打开攻略
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class WoolColumnViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon, ivState;
        public TextView tvRun, tvName, tvTitle, tvInfo, tvHot;

        public WoolColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivIcon = itemView.findViewById(R.id.iv_icon);
            this.tvRun = itemView.findViewById(R.id.tv_run);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.ivState = itemView.findViewById(R.id.iv_state);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvHot = itemView.findViewById(R.id.tv_hot);
            this.tvInfo = itemView.findViewById(R.id.tv_info);
            // Uses the same empty-script-name test as onBindViewHolder, so the button's action
            // matches its label: strategy rows open the strategy and script rows run the script.
            this.tvRun.setOnClickListener(view -> {
                if (data != null) {
                    // The position is read at click time, so recycled views act on the bean they
                    // currently display.
                    WoolColumnBean bean = data.get(getAdapterPosition());
                    //运行或点击链接查看攻略
                    if (WoolColumnAdapter.this.onColumnRunScript != null) {
                        if (TextUtils.isEmpty(bean.getScriptName()))
                            WoolColumnAdapter.this.onColumnRunScript.openStrategy(bean);
                        else
                            WoolColumnAdapter.this.onColumnRunScript.runScript(bean);
                    }
                }
            });
        }
    }

    /**
     * Host-supplied actions: runScript is reached only from rows that have a script name.
     * openStrategy is reached from the run button of strategy-only rows and from the info text of
     * script rows that have a link.
     */
    public interface OnColumnRunScript {
        void runScript(WoolColumnBean bean);

        void openStrategy(WoolColumnBean bean);
    }
}
