/*
 * Lists one game's scripts and runs the chosen one by opening the game. Start logs an analytics
 * event, keeps the local icon in a static field and launches the screen. initViews loads the
 * scripts by game name through ShaheApi and converts each with changeScriptBean. runScript marks
 * the script in Ones before runGameHandle opens the game.
 */
package com.lanberix.assistant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.R;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.tendcloud.tenddata.TCAgent;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.home.Script;
import com.zaldetec.kaifaban.guagua.api.ShaheApi;
import com.zhangkongapp.basecommonlib.ImageLoader.BmImageLoader;
import com.zhangkongapp.basecommonlib.adapter.commadapter.CommonAdapter;
import com.zhangkongapp.basecommonlib.adapter.commadapter.ViewHolder;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.AppInfoBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.entity.ScriptBean;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

/** 一个游戏的脚本列表；运行即打开游戏，由悬浮窗载入并运行该脚本 */
public class GameScriptListActivity extends BaseActivity {
    /**
     * Static, so it is shared by all instances. A second launch overwrites it, and onDestroy
     * clears it.
     */
    private static Drawable localIcon;// Drawable 放不进 Intent，由 Start 交过来
    private String gameName, packageName;
    private CommonAdapter<Script> adapter;
    private View tvEmpty;

    public static class Start {
        public static void startGameScriptList(Context context, long gameId, String gameName, String packageName, Drawable localIcon, String iconUrl, String source) {
            TCAgent.onEvent(context, "脚本列表", source);
            // Set before startActivity so that initViews, which runs later, can read it.
            GameScriptListActivity.localIcon = localIcon;
            context.startActivity(new Intent(context, GameScriptListActivity.class)
                    .putExtra("gameName", gameName).putExtra("packageName", packageName).putExtra("iconUrl", iconUrl));
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_game_script_list;
    }

    @Override
    public void initViews() {
        gameName = getIntent().getStringExtra("gameName");
        packageName = getIntent().getStringExtra("packageName");
        ImageView ivIcon = findViewById(R.id.iv_game_icon);
        // Uses the local icon first, then the icon URL. With neither, the image view keeps its
        // layout default.
        if (localIcon != null) ivIcon.setImageDrawable(localIcon);
        else if (!TextUtils.isEmpty(getIntent().getStringExtra("iconUrl")))
            BmImageLoader.displayImage(this, getIntent().getStringExtra("iconUrl"), ivIcon);
        ((TextView) findViewById(R.id.tv_game_name)).setText(gameName);
        tvEmpty = findViewById(R.id.tv_empty);
        // Built with no data; rows appear when ok passes the script list.
        adapter = new CommonAdapter<Script>(this, R.layout.item_list_script, null) {
            @Override
            protected void convert(ViewHolder holder, Script data, int position) {
                holder.setText(R.id.tv_script_name, data.name);
                holder.setText(R.id.tv_script_author, "作者：" + data.nickName);
                holder.setText(R.id.tv_script_desc, data.introduce);
                ((ImageView) holder.getView(R.id.iv_fee)).setImageResource(ShaheUtils.getFeeStatusImage(data.fee));
                holder.setOnClickListener(R.id.tv_run, v -> runScript(data));
            }
        };
        ((RecyclerView) findViewById(R.id.rv_script)).setAdapter(adapter);
        ShaheApi.getGameScriptListByName(gameName, 1, 50, new BaseCallBack2<DataObject<AppInfoBean>>() {
            @Override
            public void ok(DataObject<AppInfoBean> data) {
                List<Script> scripts = new ArrayList<>();
                if (data != null && data.getStatus() == 1 && data.getContent() != null) {
                    // A missing packageName extra is filled from the server's app info, so running
                    // can still open the game.
                    if (TextUtils.isEmpty(packageName)) packageName = data.getContent().getPackageName();
                    for (ScriptBean bean : data.getContent().getScriptVos()) scripts.add(ShaheUtils.changeScriptBean(bean));
                } else if (data != null) ToastTools.showToast(context, data.getMsg());
                // Set even when the list is empty, so a failed status clears the list and shows
                // the empty view.
                adapter.setDatasAndNotify(scripts);
                tvEmpty.setVisibility(scripts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String error) {
                ToastTools.showToastServerError(error);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void runScript(Script script) {
        // Returns here, leaving Ones untouched, when overlay permission is missing.
        if (!ShaheUtils.runBeforeOk(this)) return;
        Ones.scriptTitle = script.name;
        // Set before the game opens so setGameName sees a pending script and reloads the floating
        // list.
        Ones.scriptRunStart = true;
        ShaheUtils.runGameHandle(this, gameName, gameName, packageName, code -> {
            // Cleared again when the game could not be opened, so setGameName no longer treats a
            // script as pending.
            if (code != 1) Ones.scriptRunStart = false;
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static icon so the drawable is not kept after the screen closes.
        localIcon = null;
        super.onDestroy();
    }
}
