/*
 * Declares the parking service's HTTP API as a Retrofit interface: each method binds one server
 * path to an RxJava Observable of HttpResult, wrapping the bean type the response body is
 * converted into. GET methods carry their arguments as query parameters, FormUrlEncoded POST
 * methods send them as form fields, and the single Multipart method uploads a part the caller has
 * already built. The interface holds no state beyond the base URL constant. With Retrofit's RxJava
 * call adapter the returned Observables are cold, so no request is sent until something
 * subscribes.
 */
package com.fenrafen.baselibrary.retrofit;

import com.fenrafen.baselibrary.base.RechargeWeixinPayBean;
import com.fenrafen.baselibrary.bean.AdvBean;
import com.fenrafen.baselibrary.bean.AppUpdateBean;
import com.fenrafen.baselibrary.bean.ArticleBean;
import com.fenrafen.baselibrary.bean.BankPayBean;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.bean.CategoryBean;
import com.fenrafen.baselibrary.bean.CouponBean;
import com.fenrafen.baselibrary.bean.CurrentPakingBean;
import com.fenrafen.baselibrary.bean.EtcIndexBean;
import com.fenrafen.baselibrary.bean.FeedbackBean;
import com.fenrafen.baselibrary.bean.FeedbackDetailBean;
import com.fenrafen.baselibrary.bean.GundongBean;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.bean.InvoiceBean;
import com.fenrafen.baselibrary.bean.MemberBean;
import com.fenrafen.baselibrary.bean.MessageCountBean;
import com.fenrafen.baselibrary.bean.OrderAliPayBean;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.bean.OrderDetailBean;
import com.fenrafen.baselibrary.bean.ParkingBean;
import com.fenrafen.baselibrary.bean.RechargeActivityBean;
import com.fenrafen.baselibrary.bean.RechargeRuleBean;
import com.fenrafen.baselibrary.bean.RegisterBean;
import com.fenrafen.baselibrary.bean.ShareBean;
import com.fenrafen.baselibrary.bean.StoreInfoBean;
import com.fenrafen.baselibrary.bean.TaiTouBean;
import com.fenrafen.baselibrary.bean.TokenBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.UpdateBean;
import com.fenrafen.baselibrary.bean.WeixinLoginBean;
import com.fenrafen.baselibrary.bean.ZiXinPointBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Boxed Integer query arguments, such as parkType, orderType, level and carState in getParkingList
 * or pageIndex in getOrderList, may be passed as null, and Retrofit then leaves that parameter out
 * of the URL. Primitive int and double arguments are always sent. The FieldMap methods addTaitou
 * and editTaitou make Retrofit throw if the map holds a null value. For updataImg, the name of the
 * MultipartBody.Part must be set by the caller, because the Part annotation here gives no name.
 */
public interface HttpApi {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant. The
     * URL has no path. Endpoints written with a leading slash, like /api/user/login, and those
     * without one, like api/Shinei/mobile or api/order/count, therefore all resolve directly under
     * the host root. If a path segment were added here, Retrofit would drop it for the
     * leading-slash endpoints and keep it for the others.
     */
    String baseUrl = "https://app.parkservice.example";

    //登录
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<HttpResult<RegisterBean>> login(@Field("account") String phone, @Field("password") String pwd, @Field("wxapp_openid") String openid);

    //注册
    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<HttpResult<RegisterBean>> register(@Field("mobile") String phone, @Field("code") String vCode, @Field("password") String pwd, @Field("wxapp_openid") String openid);

    //token登录
    @GET("/api/token/check")
    Observable<HttpResult<TokenBean>> tokenLogin();

    //微信登录
    @GET("/api/user/loginForWxApp")
    Observable<HttpResult<WeixinLoginBean>> weixinLogin(@Query("code") String code);

    //获取主页信息
    @GET("/api/index/index")
    Observable<HttpResult<HomePageUserBean>> getUserInfo();

    //获取公告
    @GET("/api/gg/gundong")
    Observable<HttpResult<List<GundongBean>>> getGundong();

    //获取小程序信息
    @GET("/api/mini/index")
    Observable<HttpResult<UniInfo>> getUniInfo();

    //停车费支付
    @FormUrlEncoded
    @POST("/api/order/payForBalance")
    Observable<HttpResult<Object>> balancePay(@Field("billCode") String billCode);

    //获取轮播图
    @GET("/api/gg/li")
    Observable<HttpResult<List<BannerBean>>> getBanner(@Query("type") String type);

    //更新
    @GET("/api/updates/update")
    Observable<HttpResult<AppUpdateBean>> appUpdate(@Query("level") String level, @Query("type") String type);

    //获取公司信息
    @GET("/api/Store/info")
    Observable<HttpResult<StoreInfoBean>> storeInfo();

    //获取当前停车信息
    @GET("/api/index/order")
    Observable<HttpResult<CurrentPakingBean>> getParkInfo();

    //获取通知条数
    @GET("/api/notice/getMsgCount")
    Observable<HttpResult<MessageCountBean>> getMessageCount();

    //获取文章分类
    @GET("/api/article/category")
    Observable<HttpResult<List<CategoryBean>>> getArticleCategory();

    //获取充值规则
    @GET("/api/money/cz")
    Observable<HttpResult<List<RechargeRuleBean>>> getRechargeRules();
    //充值
    @FormUrlEncoded
    @POST("/api/money/bulidOrder")
    Observable<HttpResult<RechargeWeixinPayBean>> rechargeWeixin(@Field("id") String id, @Field("price") String price, @Field("paytype") String type);

    /**
     * Posts to the same bulidOrder path with the same three fields as rechargeWeixin. Only the
     * declared result differs, so the body is converted into BankPayBean instead of
     * RechargeWeixinPayBean. Nothing else in the request sets this call apart, so the paytype
     * argument is the only field that can tell the two calls apart.
     */
    @FormUrlEncoded
    @POST("/api/money/bulidOrder")
    Observable<HttpResult<BankPayBean>> rechargeAli(@Field("id") String id, @Field("price") String price, @Field("paytype") String type);

    /**
     * Has the same path, fields and result type as rechargeAli, and the two methods differ only in
     * name. Any difference between the two requests comes solely from the id, price and paytype
     * values the caller passes.
     */
    @FormUrlEncoded
    @POST("/api/money/bulidOrder")
    Observable<HttpResult<BankPayBean>> bankRecharge(@Field("id") String id, @Field("price") String price, @Field("paytype") String type);

    //获取银行活动
    @GET("/api/bank/info")
    Observable<HttpResult<RechargeActivityBean>> getRechargeActivity();

    //获取文章列表
    @GET("/api/article/li")
    Observable<HttpResult<ArticleBean>> getArticleList(@Query("category_id") String cateId, @Query("state") int bannerState, @Query("so") String keyword, @Query("page") int page);

    //获取余额明细
    @GET("/api/money/li")
    Observable<HttpResult<MemberBean>> getBalance(@Query("page") int pageIndex);

    //获取发票明细
    @GET("/api/fapiao/getRecordList")
    Observable<HttpResult<InvoiceBean>> getInvoiceList(@Query("status") String type, @Query("time") String dataType, @Query("price") String priceType, @Query("page") int pageIndex);

    //获取etc信息
    @GET("/api/etc/index")
    Observable<HttpResult<EtcIndexBean>> getEtcIndex();

    //获取登录优惠券广告
    @GET("/api/notice/getLoginCoupon")
    Observable<HttpResult<AdvBean>> getAdv();

    //获取优惠券
    @GET("/api/coupon/li")
    Observable<HttpResult<List<CouponBean>>> getCouponList(@Query("status") String type);

    //获取意见反馈
    @GET("/api/feedback/info")
    Observable<HttpResult<List<FeedbackDetailBean>>> getFeedbackDetail();

    //提交意见反馈
    @FormUrlEncoded
    @POST("/api/feedback/sub")
    Observable<HttpResult<Object>> subFeedback(@Field("type") String type, @Field("text") String content, @Field("images") String images);

    //获取反馈类型
    @GET("/api/feedback/typeList")
    Observable<HttpResult<List<String>>> getFeedbackType();

    //获取反馈列表
    @GET("/api/feedback/li")
    Observable<HttpResult<List<FeedbackBean>>> getFeedbackList();

    //添加台头
    @FormUrlEncoded
    @POST("/api/fapiao/add")
    Observable<HttpResult<Object>> addTaitou(@FieldMap Map<String,String> params);

    //获取最新资讯
    @GET("/api/Article/lastNews")
    Observable<HttpResult<ZiXinPointBean>> getZixunPoint();

    //搜索车位
    @GET("/api/parking/li")
    Observable<HttpResult<List<ParkingBean>>> getParkingList(@Query("lat") double lat, @Query("log") double lng, @Query("type") Integer parkType, @Query("order") Integer orderType, @Query("level") Integer level,@Query("state") Integer carState);

    //获取车辆列表
    @GET("/api/cars/li")
    Observable<HttpResult<List<CarBean>>> getCarList(@Query("so") String condition, @Query("page") int pageIndex);

    //获取台头列表
    @GET("/api/fapiao/li")
    Observable<HttpResult<List<TaiTouBean>>> getTaitouList(@Query("so") String condition,@Query("page") int pageIndex);

    //添加车辆
    @FormUrlEncoded
    @POST("/api/cars/add")
    Observable<HttpResult<Object>> addCar(@Field("code") String carCode, @Field("type") String carColor, @Field("status") String pay);

    //删除车辆
    @FormUrlEncoded
    @POST("/api/cars/del")
    Observable<HttpResult<Object>> delateCar(@Field("id") int carId);

    //删除台头
    @GET("/api/fapiao/del")
    Observable<HttpResult<Object>> delateTaitou(@Query("id") int id);

    //修改台头
    @FormUrlEncoded
    @POST("/api/fapiao/edit")
    Observable<HttpResult<Object>> editTaitou(@FieldMap Map<String,String> params);

    //修改车辆
    @FormUrlEncoded
    @POST("/api/cars/edit")
    Observable<HttpResult<Object>> updateCar(@Field("id") int id, @Field("code") String carCode, @Field("type") String carColor, @Field("status") String pay);

    //获取台头详情
    @GET("/api/fapiao/info")
    Observable<HttpResult<Object>> getTaitouDetail(@Query("id") int id);

    //注销登录
    @GET("/api/user/logout")
    Observable<HttpResult<Object>> exitLogin();

    //获取订单列表
    @GET("/api/order/li")
    Observable<HttpResult<OrderBean>> getOrderList(@Query("type") int type,@Query("so") String condition,@Query("status") String payState,@Query("fapiao") String invoiceState,@Query("page") Integer pageIndex,@Query("starttime") String startTime,@Query("endtime") String endTime);

    //获取订单详情
    @GET("/api/order/info")
    Observable<HttpResult<OrderDetailBean>> getOrderDetail(@Query("billCode") String billCode);

    //获取订单价格
    @GET("/api/order/getAllPrice")
    Observable<HttpResult<Object>> getAllPrice(@Query("billCode") String billCode);

    //车辆支付方式改变
    @FormUrlEncoded
    @POST("/api/cars/changePay")
    Observable<HttpResult<Object>> switchAutoPay(@Field("id") int id, @Field("pay") int pay);

    //查询是否设置支付密码
    @GET("/api/password/havepassword")
    Observable<HttpResult<String>> getPayPwd();

    //编辑用户信息
    @GET("/api/user/profile")
    Observable<HttpResult<Object>> editUserInfo(@Query("avatar") String avatar,@Query("username") String username,@Query("nickname") String niceName,@Query("bio") String bio);

    //提交发票信息
    @FormUrlEncoded
    @POST("/api/fapiao/bulldFapiao")
    Observable<HttpResult<Object>> makeInvoice(@Field("billCode") String billCode,@Field("id") String fatouId);

    //获取发票详情
    @GET("/api/fapiao/fapiaoInfo")
    Observable<HttpResult<Object>> getInvoiceDetail(@Query("id") String id);

    //修改登录密码
    @FormUrlEncoded
    @POST("/api/user/resetpwd")
    Observable<HttpResult<Object>> forgetPwd(@Field("mobile") String phone,@Field("newpassword") String newpassword,@Field("captcha") String vCode);

    //绑定设备
    @FormUrlEncoded
    @POST("/api/devs/add")
    Observable<HttpResult<Object>> updateDevice(@Field("name") String appName,@Field("type") String appType,@Field("cid") String cid);

    //发送短信验证码
    @GET("/api/sms/send")
    Observable<HttpResult<Object>> sendPhoneCode(@Query("mobile") String mobile, @Query("event") String event);

    //查询车辆缴费信息
    @GET("api/Shinei/getLaneVehiclePaymentInfo")
    Observable<HttpResult<Object>> queryPlateNo(@Query("code") String code);

    //微信支付
    @GET("/api/order/getWeChatMiniPay")
    Observable<HttpResult<RechargeWeixinPayBean.PayUrlBean>> WeiXinPay(@Query("billCode") String billCode, @Query("type") String appName);

    //支付宝支付
    @GET("/api/order/appAlipay")
    Observable<HttpResult<OrderAliPayBean>> aliPay(@Query("billCode") String billCode);

    //银行支付
    @GET("/api/order/getJiaotongPay")
    Observable<HttpResult<UpdateBean>> bankPay(@Query("billCode") String billCode, @Query("type") String appName);

    //获取手机号
    @GET("api/Shinei/mobile")
    Observable<HttpResult<List<String>>> getPhone();

    //获取分享信息
    @GET("/api/share/getShareUrl")
    Observable<HttpResult<ShareBean>> getShareData();

    //获取室内订单
    @GET("api/Shinei/tempOrderList")
    Observable<HttpResult<List<CurrentPakingBean>>> getIndoorOrderList();

    //获取室内订单号
    @GET("api/Shinei/build")
    Observable<HttpResult<Object>> getOrderNo(@Query("code") String code);

    //零元支付
    @GET("/api/order/payzero")
    Observable<HttpResult<Object>> payFree(@Query("billCode") String billCode);

    //使用优惠券
    @FormUrlEncoded
    @POST("/api/order/useCoupon")
    Observable<HttpResult<Object>> useCoupon(@Field("billCode") String code, @Field("code") String orderResultCode);

    //取消使用优惠券
    @FormUrlEncoded
    @POST("/api/order/delCoupon")
    Observable<HttpResult<Object>> cancleCoupon(@Field("billCode") String code);

    //获取未支付订单数量
    @GET("api/order/count")
    Observable<HttpResult<Integer>> getNotPayOrderNum();

    //发送邮件
    @FormUrlEncoded
    @POST("/api/fapiao/sendEmail")
    Observable<HttpResult<Object>> sendEmail(@Field("billCode") String code,@Field("email") String email);

    //重新提交发票
    @GET("/api/fapiao/reBulldFapiao")
    Observable<HttpResult<Object>> reBulldFapiao(@Query("old_record_id") String id,@Query("zhuti_id") String taitouId);

    //上传图片
    @Multipart
    @POST("/api/common/upload")
    Observable<HttpResult<UpdateBean>> updataImg(@Part MultipartBody.Part img);
}
