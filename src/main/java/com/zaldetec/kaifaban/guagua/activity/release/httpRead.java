/*
 * Makes blocking GET requests to the API server. get() builds each request from the configured
 * base URL plus a method name, adds name/value pairs as query parameters, and returns the
 * "content" member only when "status" is 1. The wrapper methods interpret that content. On failure
 * the reason goes into the shared static lastMsg, which scriptRelease and updateScriptTime return
 * as their result. getScriptReleaseState also resets and then fills the static hideScript and
 * errWhy, so read those after calling it and before another call overwrites them.
 */
package com.zaldetec.kaifaban.guagua.activity.release;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//脚本发布相关的服务器请求(阻塞,在子线程调用): GET API地址+方法名,参数走query,回答{"status","msg","content"}
public class httpRead
{
    /**
     * Filled from the "hide" member of the last getScriptReleaseState answer and reset to 0 at the
     * start of each such call.
     */
    public static int hideScript = 0;//1 隐藏发布
    public static String errWhy = "";//审核未通过的原因
    public static String lastMsg = "";//最后一次请求失败的原因

    /**
     * One shared client with a 10 s connect timeout and a 20 s read timeout, so a stalled call
     * fails into lastMsg instead of blocking without limit.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    //请求path,params为名值对;status为1时返回content(可能是JsonNull),否则返回null并把原因放进lastMsg
    public static JsonElement get(String path, String... params)
    {
        try
        {
            HttpUrl.Builder b = HttpUrl.get(SPUtils.getApiUrl() + path).newBuilder();
            // Pairs are read two at a time, and a trailing name with no value is skipped, e.g.
            // ("a","1","b") sends only a=1.
            for (int i = 0; i + 1 < params.length; i += 2)
                b.addQueryParameter(params[i], params[i + 1]);
            // try-with-resources closes the response even when parsing below throws.
            try (Response resp = client.newCall(new Request.Builder().url(b.build()).build()).execute())
            {
                // A body that is not JSON, or not a JSON object, throws here and ends in the catch
                // with a "网络错误:" message.
                JsonObject ob = new JsonParser().parse(resp.body().string()).getAsJsonObject();
                // A missing status, or any value other than 1, counts as failure. On success a
                // missing content becomes JsonNull, so callers can still tell success (non-null)
                // from failure (null).
                if (ob.has("status") && ob.get("status").getAsInt() == 1)
                    return ob.has("content") ? ob.get("content") : com.google.gson.JsonNull.INSTANCE;
                // Falls back to a fixed text when msg is missing or JSON null.
                lastMsg = ob.has("msg") && !ob.get("msg").isJsonNull() ? ob.get("msg").getAsString() : "请求失败";
            }
        }
        catch (Exception e)
        {
            lastMsg = "网络错误:" + e.getMessage();
        }
        return null;
    }

    //已发布脚本的信息,未发布或失败为null
    public static scriptReleaseMsg getReleaseMsg(String zipPath)
    {
        JsonElement c = get("getReleaseMsg", "url", zipPath);
        // Content that is not an object, such as JsonNull, also gives null.
        if (c == null || !c.isJsonObject()) return null;
        return new Gson().fromJson(c, scriptReleaseMsg.class);
    }

    //"0"未发布 "1"已上线 "2"审核中 "3"未审核 "4"审核未通过 "5"下架 "6"隐藏; 失败返回""
    public static String getScriptReleaseState(String zipPath)
    {
        // Reset first so a failed call cannot leave values from the previous script.
        hideScript = 0;
        errWhy = "";
        JsonElement c = get("getScriptReleaseState", "url", zipPath);
        if (c == null || !c.isJsonObject()) return "";
        JsonObject ob = c.getAsJsonObject();
        if (ob.has("hide")) hideScript = ob.get("hide").getAsInt();
        if (ob.has("errWhy") && !ob.get("errWhy").isJsonNull()) errWhy = ob.get("errWhy").getAsString();
        // A missing state gives "", the same as a failed request.
        return ob.has("state") ? ob.get("state").getAsString() : "";
    }

    //提交发布信息,成功返回"",否则返回服务器的原因
    public static String scriptRelease(String title, String gameId, String feeType, String feePrice, String uid, String introduce,
                                       String time, String md5, String url, String flag, String testTime, String tuiguang, String hide)
    {
        JsonElement c = get("scriptRelease", "title", title, "gameId", gameId, "feeType", feeType, "feePrice", feePrice,
                "uid", uid, "introduce", introduce, "time", time, "md5", md5, "url", url, "flag", flag,
                "testTime", testTime, "tuiguang", tuiguang, "hide", hide);
        // Success carries no data, so only null versus non-null is checked.
        return c == null ? lastMsg : "";
    }

    //更新后刷新脚本的更新时间,成功返回""
    public static String updateScriptTime(String username, String zipPath)
    {
        return get("updateScriptTime", "uid", username, "url", zipPath) == null ? lastMsg : "";
    }

    //游戏的脚本列表(JSON数组文本),失败返回""
    public static String readGameScriptList(String gameName, int userId)
    {
        // userId is sent as decimal text.
        JsonElement c = get("readGameScriptList", "gameName", gameName, "userId", "" + userId);
        // The array is returned re-serialized as JSON text.
        return c == null || !c.isJsonArray() ? "" : c.toString();
    }
}
