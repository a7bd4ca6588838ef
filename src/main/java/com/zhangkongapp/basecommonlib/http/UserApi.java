/*
 * Retrofit declarations for the app's server calls; each answer is decoded into a DataObject
 * wrapper. Most return a Flowable, which sends its request only when subscribed; LoginService
 * composes it with RxScheduler.FlowableIoOnMain so the call leaves the main thread. getVNet
 * instead returns a Call that the caller runs with execute or enqueue.
 */
package com.zhangkongapp.basecommonlib.http;

import com.zhangkongapp.basecommonlib.bean.IntegralMallBean;
import com.zhangkongapp.basecommonlib.bean.SignInRewardDetailBean;
import com.zhangkongapp.basecommonlib.bean.UserDetailBean;
import com.zhangkongapp.basecommonlib.bean.VNetBean;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.entity.ScriptBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

// The app's API, relative to SPUtils.getApiUrl(). Maps come from MD5Util.getPublicParams() plus the call's own keys.
public interface UserApi {

    /**
     * Takes its four values as separate query parameters rather than the public-parameter map, so
     * no sign or timestamp goes with it.
     */
    @GET("getAllScript")
    Flowable<DataObject<List<AppItemBean>>> getAllScript(@Query("type") int type, @Query("productId") String productId,
                                                         @Query("tjId") String tjId, @Query("platform") String platform);

    /**
     * Sends a request body instead of query parameters; the caller builds the RequestBody and its
     * content type.
     */
    @POST("updateVipCard")
    Flowable<DataObject<Object>> updateVipCard(@Body RequestBody body);

    @GET("updateVipState")
    Flowable<DataObject<Object>> updateVipState(@QueryMap Map<String, Object> params);

    @POST("addScriptBuy")
    Flowable<DataObject<Object>> addScriptBuy(@Body RequestBody body);

    @GET("getReleaseScript")
    Flowable<DataObject<ScriptBean>> getReleaseScript(@QueryMap Map<String, Object> params);

    @GET("scriptLike")
    Flowable<DataObject<Object>> scriptLike(@QueryMap Map<String, Object> params);

    /**
     * LoginService.login adds userName and password to the public map; there, status 1 with
     * non-null content counts as success.
     */
    @GET("login")
    Flowable<DataObject<UserDetailBean>> login(@QueryMap Map<String, Object> params);

    @GET("getUserInfoByToken")
    Flowable<DataObject<UserDetailBean>> getUserInfoByToken(@QueryMap Map<String, Object> params);

    @GET("validationUserState")
    Flowable<DataObject<Boolean>> validationUserState(@QueryMap Map<String, Object> params);

    /**
     * A plain Call, not a Flowable: nothing is sent until the caller runs execute() or enqueue().
     */
    @GET("getVNet")
    Call<DataObject<VNetBean>> getVNet(@QueryMap Map<String, Object> params);

    @GET("getIntegralMall")
    Flowable<DataObject<IntegralMallBean>> getIntegralMall(@QueryMap Map<String, Object> params);

    @GET("exchangeVip")
    Flowable<DataObject<Object>> exchangeVip(@QueryMap Map<String, Object> params);

    @GET("getPromoteLink")
    Flowable<DataObject<String>> getPromoteLink(@QueryMap Map<String, Object> params);

    @GET("makeWish")
    Flowable<DataObject<Object>> makeWish(@QueryMap Map<String, Object> params);

    @GET("signIn")
    Flowable<DataObject<Object>> signIn(@QueryMap Map<String, Object> params);

    @GET("getSignRewardInDetail")
    Flowable<DataObject<SignInRewardDetailBean>> getSignRewardInDetail(@QueryMap Map<String, Object> params);
}
