package com.lansaren.parking.base.api;

import com.google.gson.JsonObject;
import com.lansaren.parking.bean.AlipayBankBean;
import com.lansaren.parking.bean.BillArrearageBean;
import com.lansaren.parking.bean.BillBean;
import com.lansaren.parking.bean.BillDetailBean;
import com.lansaren.parking.bean.BillRecordBean;
import com.lansaren.parking.bean.CashCouponBean;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.DowndImageBean;
import com.lansaren.parking.bean.LoginBean;
import com.lansaren.parking.bean.ParkLotBean;
import com.lansaren.parking.bean.ParkRecordBean;
import com.lansaren.parking.bean.ResultResponse;
import com.lansaren.parking.bean.UserInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The parking server's calls; the root is the client's base URL. Status codes are in the
 * server's answer body (ErrorMessages turns them into text).
 */
public interface ApiService {

    /** HTTP Basic credentials (okhttp3.Credentials.basic(phone, password)); the session comes back as cookies. */
    @POST("v0.1/account/login/")
    Observable<LoginBean> login(@Header("Authorization") String credentials);

    /** Logs in again with the session kept from the last login (the sessionid cookie). */
    @GET("v0.1/account/autologin/")
    Observable<LoginBean> autoLogin();

    @GET("v0.1/account/userinfo/")
    Observable<UserInfoBean> getUserInfo();

    @GET
    Observable<ResponseBody> downloadAvatar(@Url String url);

    /** The image goes in the form field "filename". */
    @Multipart
    @POST("v0.1/account/avatar/")
    Observable<CommonBean> uploadAvatar(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("v0.1/account/nickname/")
    Observable<CommonBean> updateNickname(@Field("nick_name") String nickName);

    @FormUrlEncoded
    @POST("v0.1/account/smscode/")
    Observable<CommonBean> getVerifyCode(@Field("mobile") String phone);

    /** Checks the SMS code and creates the account, still without a password. */
    @FormUrlEncoded
    @POST("v0.1/account/register/")
    Observable<CommonBean> register(@Field("mobile") String phone, @Field("captcha") String code);

    /** Sets the login password of a new account, or resets a forgotten one. */
    @FormUrlEncoded
    @POST("v0.1/account/password/set/")
    Observable<CommonBean> setPassword(@Field("mobile") String phone, @Field("password") String password, @Field("captcha") String code);

    @FormUrlEncoded
    @POST("v0.1/account/password/change/")
    Observable<CommonBean> changePassword(@Field("old_password") String oldPassword, @Field("password") String password);

    /** Sets or resets the pay password (Base64) with the SMS code sent to the user's phone. */
    @FormUrlEncoded
    @POST("v0.1/account/paypassword/set/")
    Observable<CommonBean> setPayPassword(@Field("pay_password") String payPassword, @Field("captcha") String code);

    @FormUrlEncoded
    @POST("v0.1/account/paypassword/change/")
    Observable<CommonBean> changePayPassword(@Field("old_pay_password") String oldPayPassword, @Field("pay_password") String payPassword);

    /** Lots by the keys given: city_code, lot_type, name, start_index, max_results, pagedirect. */
    @GET("v0.1/parklots/")
    Observable<ParkLotBean> getParkLots(@QueryMap Map<String, String> options);

    /** A city's lots of a type ("common", "open", "all"), a page below start_index. */
    @GET("v0.1/parklots/")
    Observable<ParkLotBean> getCityParkLots(@Query("lot_type") String lotType, @Query("city_code") String cityCode,
                                            @Query("start_index") int startIndex, @Query("max_results") int maxResults);

    /** Lots within distance kilometres of a point; lotType null for all (the recommendation). */
    @GET("v0.1/parklots/")
    Observable<ParkLotBean> getNearParkLots(@Query("lot_type") String lotType, @Query("latitude") double latitude,
                                            @Query("longitude") double longitude, @Query("distance") long distance,
                                            @Query("start_index") int startIndex, @Query("max_results") int maxResults);

    @GET("v0.1/billing/bill/")
    Observable<BillBean> getBill(@Query("plate_number") String plate);

    @GET("v0.1/billing/bill/")
    Observable<BillBean> getArrearageBill(@Query("out_trade_no") String outTradeNo);

    /** JSON {serviceid, servicetype, out_trade_no, paypasswd, paytype, [sessionid], [couponid]}. */
    @POST("v0.1/billing/onlinepay/")
    Observable<CommonBean> payBill(@Body RequestBody body);

    @GET("v0.1/billing/records/")
    Observable<BillRecordBean> getBillRecords(@QueryMap Map<String, Object> options);

    @GET("v0.1/billing/records/")
    Observable<BillDetailBean> getBillDetail(@QueryMap Map<String, Object> options);

    @GET("v0.1/billing/records/")
    Observable<BillArrearageBean> getArrears(@QueryMap Map<String, Object> options);

    @GET("v0.1/parking/records/")
    Observable<ParkRecordBean> getParkRecords(@QueryMap Map<String, String> options);

    @GET("v0.1/billing/coupons/")
    Observable<ResultResponse<List<CashCouponBean>>> getCoupons();

    /** trade_no is the WeChat pay request: appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign. */
    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<JsonObject> wechatOrder(@Field("money") Float money, @Field("payment_channel") String channel);

    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<AlipayBankBean> unionpayOrder(@Field("money") Float money, @Field("payment_channel") String channel);

    @FormUrlEncoded
    @POST("v0.1/billing/recharge/")
    Observable<AlipayBankBean> alipayOrder(@Field("money") Float money, @Field("payment_channel") String channel);

    /** Adds a plate. */
    @FormUrlEncoded
    @POST("v0.1/vehicle/add/")
    Observable<CommonBean> addPlate(@Field("plate_number") String plate);

    /** Deletes a plate. */
    @FormUrlEncoded
    @POST("v0.1/vehicle/delete/")
    Observable<CommonBean> deletePlate(@Field("plate_number") String plate);

    /** Replaces a plate by another. */
    @FormUrlEncoded
    @POST("v0.1/vehicle/modify/")
    Observable<CommonBean> modifyPlate(@Field("old_plate_number") String oldPlate, @Field("plate_number") String newPlate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/bind/")
    Observable<CommonBean> bindPlate(@Field("plate_number") String plate);

    @FormUrlEncoded
    @POST("v0.1/vehicle/unbind/")
    Observable<CommonBean> unbindPlate(@Field("plate_number") String plate, @Field("captcha") String code);

    /** Parts: "plate_number", and the photos "licence" and "identity". */
    @Multipart
    @POST("v0.1/vehicle/appeal/")
    Observable<CommonBean> submitAppeal(@Part("plate_number") RequestBody plate, @Part MultipartBody.Part licence,
                                        @Part MultipartBody.Part identity);

    /** {status, appeal_id, plate_number, appeal_state, appeal_result, created_time, approve_time}. */
    @GET("v0.1/vehicle/appeal/")
    Observable<JsonObject> getAppeal(@Query("appeal_id") int appealId);

    @FormUrlEncoded
    @POST("v0.1/feedback/")
    Observable<CommonBean> submitComment(@Field("comment") String comment);

    @GET("v0.1/images/")
    Observable<DowndImageBean> getImages(@Query("uid") String uid);
}
