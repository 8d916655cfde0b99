/*
 * Declares the Retrofit endpoints that ApiUtils calls. Each path is relative and is resolved
 * against whichever base URL the calling method gives its Retrofit instance, so these endpoints
 * reach different hosts. The oss calls send form fields, the switch and feedback calls send JSON
 * bodies, and report sends only query parameters.
 */
package com.sm.guardchild.api;

import com.sm.guardchild.bean.UmReceiveMessageInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    @FormUrlEncoded
    @POST("oss/save")
    Call<OssResponse> ossSave(@Field("pkgname") String pkgName, @Field("appversion") String version, @Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST("oss/get")
    Call<OssResponse> ossGet(@Field("pkgname") String pkgName, @Field("appversion") String version, @Field("key") String key);

    @POST("api/wifiTask/getAppSwtichMusic")
    Call<AppSwitchMusicInfo> getAppSwtichMusic(@Body WebRequest webRequest);

    @POST("api/wifiTask/getAppSwtichConfig")
    Call<AppSwitchConfigInfo> getOpenADRequest(@Body WebRequest webRequest);

    @POST("api/User/Feedback")
    Call<CommonResponseBean> feedBack(@Body RequestBody requestBody);

    /**
     * The sign query value must be computed over the exact body that is sent; see pushToAndroid.
     */
    @POST("api/send")
    Call<UmReceiveMessageInfo> sendPush(@Body RequestBody body, @Query("sign") String sign);

    /**
     * A GET whose four values travel only as query parameters; there is no body.
     */
    @GET("AppHttpReported")
    Call<CommonResponseBean> report(@Query("deviceId") String deviceId, @Query("appVersion") String appVersion, @Query("pkgName") String pkgName, @Query("clickName") String clickName);
}
