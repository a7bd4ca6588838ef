package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.activity.release.httpRead;

import java.util.ArrayList;
import java.util.List;

//选择脚本所属游戏(服务器的游戏列表,可按名称搜索),回传developer_release arg1=1 obj="游戏名|游戏id"
public class ReleaseGameActivity extends Activity
{
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mIds = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_release_game);
        tvHint = findViewById(R.id.tv_game_hint);
        final EditText etSearch = findViewById(R.id.et_game_search);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        ListView lv = findViewById(R.id.lv_game);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Message msg = developer_release.msgHandler.obtainMessage();
                msg.arg1 = 1;
                msg.obj = mNames.get(position) + "|" + mIds.get(position);
                developer_release.msgHandler.sendMessage(msg);
                finish();
            }
        });
        findViewById(R.id.btn_game_search).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                load(etSearch.getText().toString().trim());
            }
        });
        load("");
    }

    private void load(final String name)
    {
        tvHint.setText("正在读取游戏列表...");
        new Thread()
        {
            @Override
            public void run()
            {
                final JsonElement c = httpRead.get("getReleaseGameList", "name", name);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mNames.clear();
                        mIds.clear();
                        if (c == null || !c.isJsonArray())
                        {
                            tvHint.setText("读取游戏列表失败:" + httpRead.lastMsg);
                        }
                        else
                        {
                            JsonArray arr = c.getAsJsonArray();
                            for (JsonElement e : arr)
                            {
                                JsonObject ob = e.getAsJsonObject();
                                mNames.add(ob.get("name").getAsString());
                                mIds.add(ob.get("id").getAsString());
                            }
                            tvHint.setText(arr.size() == 0 ? "没有找到游戏" : "");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }
}
