/*
 * Retrofit description of the calls that go out through the token-adding client. Each method maps
 * to a path under the base URL set where the interface is created. Form-annotated methods send
 * their @Field values as a URL-encoded body, and @QueryMap methods put every map entry into the
 * query string even for POST. addestimate sends one object as the body through the converter.
 * Every call returns a raw ResponseBody Observable, so callers parse the JSON themselves, and
 * nothing is sent until the Observable is subscribed.
 */
package com.zenratra.huixian.net;

import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 从网络获取Retrofit实例
 * 需要token 的接口
 */

public interface NetTokenApi {


    /**
     * 获取我的界面数据
     * @return
     */
    @POST("person/personCenter")
    Observable<ResponseBody> personCenter();

    /**
     * Sends menu as a plain string form field; no value is checked here.
     */
    @FormUrlEncoded
    @POST("order/orderList")
    Observable<ResponseBody> orderList(@Field("menu") String menu);

    @FormUrlEncoded
    @POST("order/getOrderDetail")
    Observable<ResponseBody> getOrderDetail(@Field("orderNum") String orderNum);

    @FormUrlEncoded
    @POST("order/delOrder")
    Observable<ResponseBody> delOrder(@Field("orderNum") String orderNum);

    /**
     * status is an int and goes into the form body as its decimal text.
     */
    @FormUrlEncoded
    @POST("coupon/couponList")
    Observable<ResponseBody> couponList(@Field("status") int status);

    @FormUrlEncoded
    @POST("integral/integralList")
    Observable<ResponseBody> integralList(@Field("status") int status);

    @FormUrlEncoded
    @POST("member/checkPhone")
    Observable<ResponseBody> checkPhone(@Field("phoneCode") String phoneCode);
    /**
     * The new number and its code travel together in the same form body.
     */
    @FormUrlEncoded
    @POST("member/checkNewPhone")
    Observable<ResponseBody> checkNewPhone(@Field("newPhone") String newPhone, @Field("newPhoneCode") String newPhoneCode);

    @FormUrlEncoded
    @POST("member/updatePassword")
    Observable<ResponseBody> updatePassword(@Field("password") String password,@Field("newPassword") String newPassword);
    @FormUrlEncoded
    @POST("member/setPassword")
    Observable<ResponseBody> setPassword(@Field("password") String password);


    /**
     * GET with no parameters; the only other GET here is unifiedOrder, which sends query
     * parameters.
     */
    @GET("order/timeShow")
    Observable<ResponseBody> timeShow();

    @FormUrlEncoded
    @POST("shoppingCart/delShoppingCart")
    Observable<ResponseBody> delShoppingCart(@Field("id") String id);

    /**
     * 获取微信支付用的参数
     * @return
     */
    @GET("wxpay/unifiedOrder")
    Observable<ResponseBody> unifiedOrder(@Query("orderNum") String orderNum, @Query("countsum") double countsum, @Query("body") String body, @Query("memberId") String memberId);

    /**
     * Takes only the order number; no amount is sent.
     */
    @FormUrlEncoded
    @POST("order/payComplete")
    Observable<ResponseBody> payComplete(@Field("orderNum") String orderNum);

    /**
     * Sends the same orderNum, countsum and body values as unifiedOrder, but as form fields rather
     * than query parameters.
     */
    @FormUrlEncoded
    @POST("alipay/pay")
    Observable<ResponseBody> pay(@Field("orderNum") String orderNum, @Field("countsum") double countsum, @Field("body") String body);

    /**
     * Uses the field name orderNo, unlike the orderNum used by the other order calls.
     */
    @FormUrlEncoded
    @POST("wxpay/refund")
    Observable<ResponseBody> refundWeiXin(@Field("orderNo") String orderNo, @Field("memberId") String memberId);
    @FormUrlEncoded
    @POST("alipay/refund")
    Observable<ResponseBody> refund(@Field("orderNum") String orderNum);

    /**
     * 收获地址相关
     * @return
     */
    @POST("address/addressInfo")
    Observable<ResponseBody> addressInfo();
    @FormUrlEncoded
    @POST("address/delAddress")
    Observable<ResponseBody> delAddress(@Field("addressId") String addressId);
    /**
     * Map entries become URL query parameters, not a body, even though this is a POST.
     */
    @POST("address/insertAddress")
    Observable<ResponseBody> insertAddress(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/selectOrder")
    Observable<ResponseBody> selectOrder(@Field("orderNum") String orderNum);

    /**
     * Like insertAddress, sends the whole map as query parameters.
     */
    @POST("address/updateaddress")
    Observable<ResponseBody> updateAddress(@QueryMap Map<String, String> map);
    @POST("order/updateOrder")
    Observable<ResponseBody> updateOrder(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/refundInfo")
    Observable<ResponseBody> refundInfo(@Field("orderNum") String orderNum);

    /**
     * The method name and the path differ; no parameters are sent.
     */
    @POST("member/updateMessage")
    Observable<ResponseBody> getOldPhoneCode();

    @POST("person/updatePerson")
    Observable<ResponseBody> updatePerson(@QueryMap Map<String, String> map);

    /**
     * The filters are whatever keys the caller puts in the map, all sent in the query string.
     */
    @POST("order/getOrder")
    Observable<ResponseBody> getOrder(@QueryMap Map<String, String> map);

    /**
     * 退款
     * @param orderNum
     * @param refundReason
     * @return
     */
    @FormUrlEncoded
    @POST("order/applyRefund")
    Observable<ResponseBody>applyRefund(@Field("orderNum") String orderNum, @Field("refundReason") String refundReason);

    /**
     * Refund details go into the query string through the map.
     */
    @POST("order/moreRefund")
    Observable<ResponseBody> moreRefund(@QueryMap Map<String, String> map);

    /**
     * A null cancelReason is left out of the body, because Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("order/cancelOrder")
    Observable<ResponseBody> cancelOrder(@Field("orderNum") String orderNum, @Field("cancelReason") String cancelReason);


    /**
     * deviceNumber is sent alongside the order number as a second form field.
     */
    @FormUrlEncoded
    @POST("order/againBuy")
    Observable<ResponseBody> againBuy(@Field("orderNum") String orderNum, @Field("deviceNumber") String deviceNumber);

    @POST("invite/inviteLog")
    Observable<ResponseBody> inviteLog();


    /**
     * level is a string field, not an int like couponList's status.
     */
    @FormUrlEncoded
    @POST("order/estimateList")
    Observable<ResponseBody> estimateList(@Field("orderNum")String orderNum, @Field("level")String level);

    /**
     * GoodsParams is serialized whole as the request body by the Retrofit instance's converter,
     * which is Gson in TokenService.
     */
    @POST("order/addestimate")
    Observable<ResponseBody> addestimate(@Body OrderPingJiaActivity.GoodsParams goodsParams);

}
