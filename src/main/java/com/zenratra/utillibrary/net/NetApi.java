/*
 * Declares the backend's HTTP endpoints for Retrofit, and every one returns the raw response body
 * as an RxJava Observable. NetService builds the implementation against a base URL ending in
 * "api/". Callers hand each Observable to NetService.execute together with an OKRequest,
 * RequestDialog or RequestList that parses the body. Retrofit observables are cold, so no request
 * is sent until execute subscribes.
 */
package com.zenratra.utillibrary.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NetApi {
    @FormUrlEncoded
    @POST("category/allCategory")
    Observable<ResponseBody> allCategory(@Field("id") String id, @Field("sort") String sort);

    @FormUrlEncoded
    @POST("category/categoryChildren")
    Observable<ResponseBody> categoryChildren(@Field("id") String id);

    /**
     * Relative paths without a leading slash are appended to the base URL, giving
     * "<server>api/category/categoryList".
     */
    @GET("category/categoryList")
    Observable<ResponseBody> categoryList();

    @GET("category/categoryOne")
    Observable<ResponseBody> categoryOne();

    @FormUrlEncoded
    @POST("category/categoryOrderGoods")
    Observable<ResponseBody> categoryOrderGoods(@Field("id") String id, @Field("sort") String sort);
    @FormUrlEncoded
    @POST("category/categoryGoods")
    Observable<ResponseBody> categoryGoods(@Field("id") String id);

    @POST("shoppingCart/shoppingCart")
    Observable<ResponseBody> shoppingCart(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shoppingCart/selctShopCart")

    Observable<ResponseBody> selctShopCart(@Field("deviceNumber") String deviceNumber);
    /**
     * This overload of the same endpoint also sends memberId, and Java picks it by argument count.
     */
    @FormUrlEncoded
    @POST("shoppingCart/selctShopCart")
    Observable<ResponseBody> selctShopCart(@Field("deviceNumber") String deviceNumber, @Field("memberId") String memberId);

    @GET("activity/lovelyGoods")
    Observable<ResponseBody> lovelyGoods(@Query("deviceNumber") String deviceNumber);

    @FormUrlEncoded
    @POST("search/search")
    Observable<ResponseBody> search(@Field("deviceNumber") String deviceNumber);

    /** 查询收藏 */
    @FormUrlEncoded
    @POST("collect/selectCollect")
    Observable<ResponseBody> selectCollect(@Field("deviceNumber") String deviceNumber);

    /** 添加收藏 */
    @FormUrlEncoded
    @POST("collect/joinCollect")
    Observable<ResponseBody> joinCollect(@Field("goodsCode") String goodsCode, @Field("deviceNumber") String deviceNumber);

    /** 删除收藏 */
    @FormUrlEncoded
    @POST("collect/delshopCollect")
    Observable<ResponseBody> delCollect(@Field("goodsCode") String goodsCode, @Field("deviceNumber") String deviceNumber);


    @FormUrlEncoded
    @POST("goods/selectEstimate")
    Observable<ResponseBody> selectEstimate(@Field("code") String code);
    @FormUrlEncoded
    @POST("goods/goodsOneInfo")
    Observable<ResponseBody> goodsOneInfo(@Field("id") String id, @Field("code") String code, @Field("deviceNumber") String deviceNumber);

    /**
     * All three values travel as form fields, and a null deviceNumber is dropped from the body
     * like any other null field.
     */
    @FormUrlEncoded
    @POST("search/searchableGoods")
    Observable<ResponseBody> searchableGoods(@Field("name") String name, @Field("sort") String sort, @Field("deviceNumber") String deviceNumber);

    @FormUrlEncoded
    @POST("search/delsearch")
    Observable<ResponseBody> delSearch(@Field("deviceNumber") String deviceNumber);

    /** 发送验证码 */
    @FormUrlEncoded
    @POST("member/accountLogin")
    Observable<ResponseBody> getCode(@Field("phone") String phone);

    /** 获取验证码 */
    @FormUrlEncoded
    @POST("member/sendMessage")
    Observable<ResponseBody> getCodeForget(@Field("phone") String phone);
    @FormUrlEncoded
    @POST("member/forget")
    Observable<ResponseBody> forgetPassword(@Field("phone") String phone, @Field("password") String password, @Field("phoneCode") String code);

    @FormUrlEncoded
    @POST("member/fastLogin")
    Observable<ResponseBody> loginCode(@Field("phone") String phone, @Field("phoneCode") String code);

    @FormUrlEncoded
    @POST("member/unameLogin")
    Observable<ResponseBody> loginPassword(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("member/updatePhoneMessage")
    Observable<ResponseBody> getNewPhoneCode( @Field("newPhone") String newPhone);


    /**
     * Doubles are sent in their string form, so a latitude of 31.25 becomes the field value
     * "31.25".
     */
    @FormUrlEncoded
    @POST("activity/siteAddress")
    Observable<ResponseBody> siteAddress( @Field("latitude") double latitude, @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("activity/activityInfo")
    Observable<ResponseBody> homePage( @Field("remarks") String remarks);



    /**
     * Int fields are sent as decimal text, so a categoryId of 7 becomes "7".
     */
    @FormUrlEncoded
    @POST("activity/cateInfo")
    Observable<ResponseBody> cateInfo( @Field("categoryId") int categoryId);

    @FormUrlEncoded
    @POST("activity/categoryGoods")
    Observable<ResponseBody> zhuantiCategoryGoods( @Field("id") int id);
    @FormUrlEncoded
    @POST("join/joinUs")
    Observable<ResponseBody> joinUs( @Field("name") String name,@Field("phone") String phone,@Field("city") String city);


    @FormUrlEncoded
    @POST("help/helpInfo")
        Observable<ResponseBody> helpInfo( @Field("supplierId") String supplierId );


    /**
     * Both member endpoints take their parameters only from the map, and send them as URL query
     * parameters rather than body fields.
     */
    @POST("member/weChatCreat")
    Observable<ResponseBody> weChatCreat(@QueryMap Map<String, String> params);

    @POST("member/webCreatAuthorize")
    Observable<ResponseBody> webCreatAuthorize(@QueryMap Map<String, String> params);

    /**
     * Query parameters are appended in declaration order, so level 2 with code "A1" gives
     * "reg/list?level=2&reg_code=A1".
     */
    @GET("reg/list")
    Observable<ResponseBody> reglist(@Query("level") int level, @Query("reg_code")String regCode);



}
