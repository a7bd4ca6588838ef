/*
 * Asynchronous GET client. Each public method starts from MD5Util.getPublicParams, adds its own
 * inputs and calls get(), which appends all of them as query parameters to the API base URL plus
 * the method name. The body is parsed with BmGsonUtils into the TypeToken type and delivered
 * through cb.ok. A bad URL, a network error or a parse error goes to cb.fail with a message. Both
 * outcomes are posted to the main looper, so callbacks may touch views.
 */
package com.zaldetec.kaifaban.guagua.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.zhangkongapp.basecommonlib.bean.AppInfoBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//脚本相关的服务器请求:GET API地址+方法名,公共参数加各自的输入;回答原样交给回调,回调都在主线程
public class ShaheApi {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Handler bound to the main looper; every callback is posted through it.
     */
    private static final Handler mMain = new Handler(Looper.getMainLooper());

    //content为1时可试玩
    public static void getGameAuthority(String scriptId, BaseCallBack2<DataObject<Integer>> cb) {
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("scriptId", scriptId);
        get("getGameAuthority", params, new TypeToken<DataObject<Integer>>() {}.getType(), cb);
    }

    public static void getGameScriptListByName(String gameName, int page, int pageSize, BaseCallBack2<DataObject<AppInfoBean>> cb) {
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("gameName", gameName);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("getGameScriptListByName", params, new TypeToken<DataObject<AppInfoBean>>() {}.getType(), cb);
    }

    /**
     * type is the full generic type taken from the caller's TypeToken, so Gson can build for
     * example DataObject<Integer> rather than a raw DataObject.
     */
    private static <T> void get(String path, Map<String, Object> params, final Type type, final BaseCallBack2<T> cb) {
        HttpUrl url = HttpUrl.parse(SPUtils.getApiUrl() + path);
        // HttpUrl.parse returns null for a malformed or empty base URL; that case is reported
        // through fail instead of throwing.
        if (url == null) {
            fail(cb, "网络错误:没有服务器地址");
            return;
        }
        HttpUrl.Builder b = url.newBuilder();
        // Values are turned into text with String.valueOf, e.g. page 2 becomes "2" and null
        // becomes "null".
        for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        // enqueue runs the callbacks on OkHttp's own threads, which is why results are posted back
        // to the main thread.
        client.newCall(new Request.Builder().url(b.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read and parsed off the main thread; the result is captured as
                    // final for the posted Runnable.
                    final T result = BmGsonUtils.fromJson(response.body().string(), type);
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.ok(result);
                        }
                    });
                } catch (Exception e) {
                    // Any error while reading or parsing the body, including a body that is not
                    // JSON, ends in fail rather than ok.
                    fail(cb, "数据错误:" + e.getMessage());
                } finally {
                    // Closing in finally releases the connection on both the success path and the
                    // error path.
                    response.close();
                }
            }
        });
    }

    private static void fail(final BaseCallBack2<?> cb, final String msg) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                cb.fail(msg);
            }
        });
    }
}
