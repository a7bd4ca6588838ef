/*
 * Shows the script apps that can be downloaded for one game. The game id and name arrive as intent
 * extras. getDownloadScript fills a DownloadScriptInfoAdapter, and an empty view shows when
 * nothing is listed.
 */
package com.lanberix.assistant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.R;
import com.lanberix.assistant.adapter.DownloadScriptInfoAdapter;
import com.lanberix.assistant.mvp.AssistantApi;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.util.Map;

/** 下载器：一个游戏可下载的脚本应用 */
public class DownloadGameActivity extends BaseActivity {
    private DownloadScriptInfoAdapter adapter;

    public static void jumpDownloadGame(Context context, long gameId, String gameName) {
        context.startActivity(new Intent(context, DownloadGameActivity.class).putExtra("gameId", gameId).putExtra("gameName", gameName));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_download_game;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_game_name)).setText(getIntent().getStringExtra("gameName"));
        View tvEmpty = findViewById(R.id.tv_empty);
        adapter = new DownloadScriptInfoAdapter(this, true);
        ((RecyclerView) findViewById(R.id.rv_download)).setAdapter(adapter);
        Map<String, Object> params = MD5Util.getPublicParams();
        // A missing gameId extra defaults to 0 and is still sent.
        params.put("gameId", getIntent().getLongExtra("gameId", 0));
        AssistantApi.get().getDownloadScript(params).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            if (data.getStatus() == 1) adapter.setDatasAndNotify(data.getContent());
            else ToastTools.showToast(context, data.getMsg());
            // Runs after either branch, so a failed status leaves the adapter as it was and shows
            // the empty view only if the adapter is empty.
            tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }, t -> {
            ToastTools.showToast(context, "网络异常，请稍后重试");
            // On a network error the list stays unchanged and the empty view shows.
            tvEmpty.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter is created in initViews, so it exists here. Its download listener is removed
        // before the activity is torn down.
        adapter.removeDownloadListener();
        super.onDestroy();
    }
}
