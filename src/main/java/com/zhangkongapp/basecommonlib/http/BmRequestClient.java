/*
 * Builds Retrofit API interfaces over one shared OkHttp client, with Gson decoding and RxJava 2
 * adapters. It caches the UserApi for the address currently stored in SPUtils. Each getUserApi
 * call reads that address again and swaps in a fresh interface when it differs, so a changed API
 * host takes effect on the next call.
 */
package com.zhangkongapp.basecommonlib.http;

import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

// Retrofit client for the app's API at SPUtils.getApiUrl(); rebuilt when that address changes.
public class BmRequestClient {
    private static BmRequestClient instance;
    /**
     * Shared by every Retrofit built here, with 15 s to connect and 30 s to read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private String baseUrl;
    private UserApi userApi;

    public static synchronized BmRequestClient getInstance() {
        if (instance == null) instance = new BmRequestClient();
        return instance;
    }

    public synchronized UserApi getUserApi() {
        String url = SPUtils.getApiUrl();
        // Rebuild on first use, or when the stored address no longer equals the one the cached
        // interface was built for.
        if (userApi == null || !url.equals(baseUrl)) {
            baseUrl = url;
            userApi = create(url, UserApi.class);
        }
        return userApi;
    }

    // An API interface at the given address, on this client.
    public <T> T create(String url, Class<T> api) {
        // Retrofit requires the address to end in "/", or this builder throws.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(BmGsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }
}
