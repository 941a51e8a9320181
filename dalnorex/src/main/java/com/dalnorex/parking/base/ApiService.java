/*
 * Declares the parking server's HTTP calls; Retrofit builds the implementation, as in
 * RetrofitClient.getRetrofit(...).create(ApiService.class) in BaseActivity. Each method returns an
 * RxJava Observable, so no request goes out until something subscribes. The base activity and base
 * fragment subscribe on the io scheduler and observe on the main thread. Several methods send the
 * same request under another name or response model.
 */
package com.dalnorex.parking.base;

import com.dalnorex.parking.mvp.avatardownd.AvatarDowndModle;
import com.dalnorex.parking.mvp.billget.BillGetModle;
import com.dalnorex.parking.mvp.billrecord.BillrecordModle;
import com.dalnorex.parking.mvp.billrecord.billdetail.BillDetailModle;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.downdiamge.DowndImageModle;
import com.dalnorex.parking.mvp.downdiamge.DowndImageSpModle;
import com.dalnorex.parking.mvp.login.LoginModle;
import com.dalnorex.parking.mvp.orderalipaybank.AlipayBankModle;
import com.dalnorex.parking.mvp.orderweixin.WeixinModle;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.dalnorex.parking.mvp.parkingrecord.ParkRecordModle;
import com.dalnorex.parking.mvp.payrecord.PayRecordModle;
import com.dalnorex.parking.mvp.rechagerecord.RechageRecordModle;
import com.dalnorex.parking.mvp.userinfo.UserInfoModle;
import com.dalnorex.parking.mvp.version.VersionInfoModle;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The parking server's calls. The root comes from the system property parking.server.
 */
public interface ApiService {
    /**
     * Interface fields are implicitly static and final, so this is read once, when the interface
     * is initialised, and later changes to the property have no effect. Without the property it
     * falls back to a local default.
     */
    String BASE_URL = System.getProperty("parking.server", "http://127.0.0.1:8000/");

    /**
     * The reply holds records; BaseActivity and BaseFragment read only the first.
     */
    @GET("v0.1/account/userinfo/")
    Observable<UserInfoModle> getUserInfo();

    /**
     * Same request and model as getUserInfo.
     */
    @GET("v0.1/account/userinfo/")
    Observable<UserInfoModle> userInfo();

    @GET("v0.1/account/autologin/")
    Observable<LoginModle> autoLogin();

    /** The credentials go with the client: RetrofitClient.getRetrofit(user, password). */
    @POST("v0.1/account/login/")
    Observable<LoginModle> login();

    @GET("v0.1/account/logout/")
    Observable<CommonModle> logout();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null apkName sends the bare
     * path.
     */
    @GET("v0.1/version/")
    Observable<VersionInfoModle> getVersionInfo(@Query("apk_name") String apkName);

    /**
     * Same request and model as getVersionInfo.
     */
    @GET("v0.1/version/")
    Observable<VersionInfoModle> versionInfo(@Query("apk_name") String apkName);

    /**
     * The raw body comes back unparsed, so the caller must read and close it.
     */
    @GET("media/{name}")
    Observable<ResponseBody> getAvatar(@Path("name") String avatarName);

    /**
     * Same request as getAvatar. The no-argument downloadAvatar below asks the account endpoint
     * instead.
     */
    @GET("media/{name}")
    Observable<ResponseBody> downloadAvatar(@Path("name") String avatarName);

    @GET("v0.1/account/avatar/")
    Observable<AvatarDowndModle> downloadAvatar();

    @Multipart
    @POST("v0.1/account/avatar/")
    Observable<CommonModle> uploadAvatar(@Part MultipartBody.Part file);

    /**
     * In form-encoded calls, Retrofit omits a null field value from the body rather than sending
     * it empty.
     */
    @FormUrlEncoded
    @POST("v0.1/account/nickname/")
    Observable<CommonModle> updateNickname(@Field("nick_name") String nickName);

    @FormUrlEncoded
    @POST("v0.1/account/smscode/")
    Observable<CommonModle> getVerifyCode(@Field("mobile") String phone);

    /**
     * Same request as getVerifyCode.
     */
    @FormUrlEncoded
    @POST("v0.1/account/smscode/")
    Observable<CommonModle> getAuthCode(@Field("mobile") String phone);

    @FormUrlEncoded
    @POST("v0.1/account/register/")
    Observable<CommonModle> register(@Field("mobile") String mobile, @Field("captcha") String captcha);

    /**
     * Same endpoint and fields as setLoginPassword; the third argument goes out as captcha.
     */
    @FormUrlEncoded
    @POST("v0.1/account/password/set/")
    Observable<CommonModle> setPassword(@Field("mobile") String phone, @Field("password") String password, @Field("captcha") String code);

    @FormUrlEncoded
    @POST("v0.1/account/password/set/")
    Observable<CommonModle> setLoginPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("v0.1/account/password/change/")
    Observable<CommonModle> changeLoginPassword(@Field("old_password") String oldPwd, @Field("password") String newPwd);

    /** The pay password arrives Base64; the second value is the SMS code. */
    @FormUrlEncoded
    @POST("v0.1/account/paypassword/set/")
    Observable<CommonModle> setPayPassword(@Field("pay_password") String payPassword, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("v0.1/account/paypassword/change/")
    Observable<CommonModle> changePayPassword(@Field("old_pay_password") String oldPayPassword, @Field("pay_password") String payPassword);

    /**
     * addCarNumber, changeCarNumber and deleteCarNumber below send the same requests as these
     * three plate calls.
     */
    @FormUrlEncoded
    @POST("v0.1/vehicle/add/")
    Observable<CommonModle> addPlate(@Field("plate_number") String plate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/modify/")
    Observable<CommonModle> modifyPlate(@Field("old_plate_number") String oldPlate, @Field("plate_number") String newPlate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/delete/")
    Observable<CommonModle> deletePlate(@Field("plate_number") String plate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/add/")
    Observable<CommonModle> addCarNumber(@Field("plate_number") String plate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/modify/")
    Observable<CommonModle> changeCarNumber(@Field("old_plate_number") String oldPlate, @Field("plate_number") String newPlate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/delete/")
    Observable<CommonModle> deleteCarNumber(@Field("plate_number") String plate);

    @FormUrlEncoded
    @POST("v0.1/feedback/")
    Observable<CommonModle> getComment(@Field("comment") String comment);

    @GET
    Observable<CommonModle> downloadApk(@Url String url);

    /**
     * getDownImage sends the same request and differs only in the model the reply is parsed into.
     */
    @GET("v0.1/images/")
    Observable<DowndImageModle> downloadImage(@Query("uid") String uid);

    @GET("v0.1/images/")
    Observable<DowndImageSpModle> getDownImage(@Query("uid") String uid);

    /**
     * Each map entry becomes a query parameter. Retrofit rejects a null map, key or value with
     * IllegalArgumentException.
     */
    @GET("v0.1/parklots/")
    Observable<ParkLotModle> getParkLots(@QueryMap Map<String, String> options);

    /**
     * A null argument drops its parameter from the query.
     */
    @GET("v0.1/billing/bill/")
    Observable<BillGetModle> getBill(@Query("plate_number") String plate, @Query("paytype") String payType, @Query("servicetype") String serviceType);

    @POST("v0.1/billing/onlinepay/")
    Observable<CommonModle> payBill(@Body RequestBody body);

    /**
     * getBillDetail, payRecord and rechargeRecord hit the same endpoint. The options decide what
     * the server returns, and each call parses the reply into its own model. Here the values are
     * Objects and are sent in their toString form.
     */
    @GET("v0.1/billing/records/")
    Observable<BillrecordModle> getBillRecord(@QueryMap Map<String, Object> options);

    @GET("v0.1/billing/records/")
    Observable<BillDetailModle> getBillDetail(@QueryMap Map<String, String> options);

    @GET("v0.1/parking/records/")
    Observable<ParkRecordModle> parkInOutRecords(@QueryMap Map<String, String> options);

    @GET("v0.1/billing/records/")
    Observable<PayRecordModle> payRecord(@QueryMap Map<String, String> options);

    @GET("v0.1/billing/records/")
    Observable<RechageRecordModle> rechargeRecord(@QueryMap Map<String, String> options);

    /**
     * The three recharge calls share one endpoint and the same fields. Only the model the reply is
     * parsed into differs: wechatOrder uses WeixinModle. money is sent via Float.toString, so
     * 12.5f goes out as 12.5.
     */
    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<AlipayBankModle> alipayOrder(@Field("money") Float money, @Field("payment_channel") String channel);

    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<AlipayBankModle> unionpayOrder(@Field("money") Float money, @Field("payment_channel") String channel);

    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<WeixinModle> wechatOrder(@Field("money") Float money, @Field("payment_channel") String channel);
}
