/*
 * Declares the assistant server's Retrofit GET endpoints and caches one client per base URL. Each
 * endpoint takes a query map and returns a Flowable of the DataObject envelope. Callers usually
 * start from MD5Util.getPublicParams and add their own keys. get() uses the API URL stored in
 * SPUtils, while the splash flow passes an explicit URL to try.
 */
package com.lanberix.assistant.mvp;

import com.zhangkongapp.basecommonlib.bean.DownloadScriptBean;
import com.zhangkongapp.basecommonlib.bean.GivingRecordsBean;
import com.zhangkongapp.basecommonlib.bean.HotGameBean;
import com.zhangkongapp.basecommonlib.bean.RecommendGameBean;
import com.zhangkongapp.basecommonlib.bean.SearchBean;
import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.bean.VersionInfoBean;
import com.zhangkongapp.basecommonlib.bean.WoolColumnBean;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** 助手页面的服务端接口：API 地址 + 接口名，参数走 query */
public interface AssistantApi {
    /**
     * Interface fields are implicitly public static final, so this cache is shared across the
     * process. Entries are never removed, so each distinct base URL keeps its client for as long
     * as the process lives.
     */
    Map<String, AssistantApi> APIS = new HashMap<>();

    static AssistantApi get() {
        // Reads the stored URL on every call, so a URL changed in SPUtils takes effect on the next
        // call without clearing the cache.
        return get(SPUtils.getApiUrl());
    }

    /** 启动页按给定地址请求，其余用当前 API 地址 */
    static AssistantApi get(String baseUrl) {
        // Locking the map makes check-then-create atomic, so two threads asking for the same URL
        // get a single client.
        synchronized (APIS) {
            AssistantApi api = APIS.get(baseUrl);
            if (api == null) {
                api = BmRequestClient.getInstance().create(baseUrl, AssistantApi.class);
                APIS.put(baseUrl, api);
            }
            return api;
        }
    }

    @GET("getSingleKey")
    Flowable<DataObject<SingleKeyBean>> getSingleKey(@QueryMap Map<String, Object> params);

    @GET("matchLocalGame")
    Flowable<DataObject<List<AppItemBean>>> matchLocalGame(@QueryMap Map<String, Object> params);

    @GET("getRecommendGame")
    Flowable<DataObject<List<RecommendGameBean>>> getRecommendGame(@QueryMap Map<String, Object> params);

    @GET("getVersion")
    Flowable<DataObject<VersionInfoBean>> getVersion(@QueryMap Map<String, Object> params);

    @GET("validationEquipment")
    Flowable<DataObject<Boolean>> validationEquipment(@QueryMap Map<String, Object> params);

    @GET("getGivingRecords")
    Flowable<DataObject<GivingRecordsBean>> getGivingRecords(@QueryMap Map<String, Object> params);

    @GET("searchGame")
    Flowable<DataObject<List<SearchBean>>> searchGame(@QueryMap Map<String, Object> params);

    @GET("getHotGame")
    Flowable<DataObject<List<HotGameBean>>> getHotGame(@QueryMap Map<String, Object> params);

    @GET("getDownloadScript")
    Flowable<DataObject<List<DownloadScriptBean>>> getDownloadScript(@QueryMap Map<String, Object> params);

    @GET("getWoolColumn")
    Flowable<DataObject<List<WoolColumnBean>>> getWoolColumn(@QueryMap Map<String, Object> params);
}
