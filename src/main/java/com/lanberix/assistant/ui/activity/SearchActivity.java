/*
 * Searches games by name through AssistantApi and shows the results in SearchAdapter. The
 * adapter's mode comes from the "type" extra that jumpSearch puts on the intent. Before any
 * search, a separate request fills the hot-game list. Tapping a hot game copies its name into the
 * box and calls the same search() used by the button and the keyboard action. The first answer
 * hides the hot list and shows the results, with an empty view when nothing comes back.
 */
package com.lanberix.assistant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.assistant.R;
import com.lanberix.assistant.adapter.HotGameAdapter;
import com.lanberix.assistant.adapter.SearchAdapter;
import com.lanberix.assistant.mvp.AssistantApi;
import com.zhangkongapp.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.SearchBean;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.util.List;
import java.util.Map;

/** 按名称搜游戏；没搜之前显示热门游戏，点热门游戏即搜它 */
public class SearchActivity extends BaseActivity {
    private EditText etSearch;
    private View llHot, tvEmpty;
    private RecyclerView rvSearch;
    private SearchAdapter searchAdapter;
    private HotGameAdapter hotAdapter;

    /** type 0：结果打开脚本列表，其它：打开下载器 */
    public static void jumpSearch(Context context, int type) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("type", type));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        etSearch = findViewById(R.id.et_search);
        llHot = findViewById(R.id.ll_hot);
        tvEmpty = findViewById(R.id.tv_empty);
        rvSearch = findViewById(R.id.rv_search);
        // The mode is read once here and fixed for the adapter's lifetime. Without the extra, the
        // default 0 applies.
        searchAdapter = new SearchAdapter(getIntent().getIntExtra("type", 0));
        rvSearch.setAdapter(searchAdapter);
        hotAdapter = new HotGameAdapter(this);
        hotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Takes the name from the adapter's data at the tapped position, so the box text
                // and the query match the shown item.
                etSearch.setText(hotAdapter.getDatas().get(position).getName());
                search();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        ((RecyclerView) findViewById(R.id.rv_hot)).setAdapter(hotAdapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // Any editor action triggers a search, not only the search key, and returning true
        // consumes it.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        // Hot-game failures are only logged, and the hot list then stays empty.
        AssistantApi.get().getHotGame(MD5Util.getPublicParams()).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            if (data.getStatus() == 1) hotAdapter.setDatasAndNotify(data.getContent());
        }, Throwable::printStackTrace);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) search();
    }

    private void search() {
        // Trimmed, so input of only spaces counts as empty and no request is sent.
        String name = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastTools.showToast(context, "请输入游戏名称");
            return;
        }
        Map<String, Object> params = MD5Util.getPublicParams();
        // The query name is added on top of the common request parameters.
        params.put("name", name);
        // Any server answer swaps the hot list for the result list. A network error only shows a
        // toast and leaves the current lists as they are.
        AssistantApi.get().searchGame(params).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            // A status other than 1 shows the server message and clears the results with null. The
            // empty view covers both null and an empty list.
            List<SearchBean> list = data.getStatus() == 1 ? data.getContent() : null;
            if (data.getStatus() != 1) ToastTools.showToast(context, data.getMsg());
            searchAdapter.setData(list);
            llHot.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }, t -> ToastTools.showToast(context, "网络异常，请稍后重试"));
    }
}
