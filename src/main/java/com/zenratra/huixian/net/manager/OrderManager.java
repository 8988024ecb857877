/*
 * Wraps the order, review, payment and refund endpoints of the token API in static helpers that
 * each start one asynchronous request and return at once. Each method builds a subscriber whose
 * accept1 override hands the parsed result to the caller's NetCallback. The call runs on an RxJava
 * IO thread, and both result and error are delivered on the Android main thread. Errors go to an
 * ErrorConsumer, and only orderList also reports a failure back to its caller. The methods built
 * on RequestThirdPartyDialog (pay and both refunds) pass that request's dialog to the
 * ErrorConsumer, as getOrder does with the caller's RequestDialog.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.bean.GoodsPingJia;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.net.bean.NetOrder;
import com.zenratra.huixian.net.bean.NetOrderDetail;
import com.zenratra.huixian.net.bean.OrderConfirm;
import com.zenratra.huixian.net.bean.OrderTimeShow;
import com.zenratra.huixian.net.bean.ZhifubaoBean;
import com.zenratra.huixian.ui.order.bean.RefundInfo;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.huixian.ui.order.zhifu.WeixinHuiHui;
import com.zenratra.huixian.ui.order.zhifu.ZhifuSuccessActivity;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.OKRequest;
import com.zenratra.utillibrary.net.RequestDialog;
import com.zenratra.utillibrary.net.RequestThirdPartyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class OrderManager {


    /**
     * Unlike the other methods, the caller supplies the subscriber itself, so success handling
     * lives in the passed RequestDialog, and its dialog is handed to the ErrorConsumer as well.
     */
    public static void getOrder(Activity activity, Map<String, String> map, RequestDialog request) {
        TokenService.getTokenApi(activity).getOrder(map)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer(request.getDialog()));
    }

    /**
     * 订单列表
     */
    public static void orderList(Activity activity, String order_type, NetCallback<List<NetOrder>> netCallback) {
        // The subscriber forwards whatever list the server returns, unchanged; filtering or an
        // empty-list state is left to the callback.
        OKRequest<List<NetOrder>> request = new OKRequest<List<NetOrder>>() {
            @Override
            public void accept1(List<NetOrder> orderBeans) {
                netCallback.sucCallback(orderBeans);
            }
        };
        TokenService.getTokenApi(activity).orderList(order_type)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 请求失败也告诉调用方，列表才能收起刷新
                        super.accept(throwable);
                        netCallback.failCallback();
                    }
                });
    }

    /**
     * 查询订单信息
     *
     * @param activity
     * @param orderNum 订单号
     */
    public static void selectOrder(Activity activity, String orderNum, NetCallback<OrderConfirm> netCallback) {
        OKRequest<OrderConfirm> request = new OKRequest<OrderConfirm>() {
            @Override
            public void accept1(OrderConfirm orderConfirm) {
                netCallback.sucCallback(orderConfirm);
            }
        };

        // Only the no-argument ErrorConsumer handles errors here, so netCallback hears about
        // success alone and a caller waiting on it gets nothing on failure.
        TokenService.getTokenApi(activity).selectOrder(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * The caller-built map is sent unchanged; which keys the update needs is decided by the API
     * and nothing is checked before sending.
     */
    public static void updateOrder(Activity activity, Map<String, String> cardMapRequest, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String o) {
                netCallback.sucCallback(o);
            }
        };

        TokenService.getTokenApi(activity).updateOrder(cardMapRequest)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 订单详情
     *
     * @param orderNum              订单号
     * @param netOrderDetailNetCallback
     */
    public static void getOrderDetail(Activity activity, String orderNum, NetCallback<NetOrderDetail> netOrderDetailNetCallback) {
        OKRequest<NetOrderDetail> request = new OKRequest<NetOrderDetail>() {
            @Override
            public void accept1(NetOrderDetail orderDetail) {
                netOrderDetailNetCallback.sucCallback(orderDetail);
            }
        };

        TokenService.getTokenApi(activity).getOrderDetail(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 删除订单
     */
    public static void delOrder(Context context, String orderNum, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String o) {
                // The toast is shown only on success and before netCallback runs, so callers need
                // not announce the deletion themselves.
                ToastUtils.showLong("删除订单成功");
                netCallback.sucCallback(o);
            }
        };

        // Takes a Context rather than an Activity, so it can be called from any code that holds a
        // Context.
        TokenService.getTokenApi(context).delOrder(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 获取配送时间和配送费
     *
     * @param activity
     * @param netCallback
     */
    public static void timeShow(Activity activity, NetCallback<OrderTimeShow> netCallback) {
        OKRequest<OrderTimeShow> request = new OKRequest<OrderTimeShow>() {
            @Override
            public void accept1(OrderTimeShow timeShows) {
                netCallback.sucCallback(timeShows);
            }
        };

        TokenService.getTokenApi(activity).timeShow()
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 获取评论详情
     *
     * @param activity
     * @param orderNum
     * @param netCallback
     */
    public static void estimateList(Activity activity, String orderNum, NetCallback<GoodsPingJia> netCallback) {
        OKRequest<GoodsPingJia> request = new OKRequest<GoodsPingJia>() {
            @Override
            public void accept1(GoodsPingJia goodsPingJias) {
                netCallback.sucCallback(goodsPingJias);
            }
        };

        // This overload always asks for level "3"; use the int overload below to request a
        // different level.
        TokenService.getTokenApi(activity).estimateList(orderNum, "3")
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Same request as the overload above, but the level comes from the caller and is converted to
     * text first.
     */
    public static void estimateList(Activity activity, String orderNum, int levelnt, NetCallback<GoodsPingJia> netCallback) {
        String level = getLevel(levelnt);
        OKRequest<GoodsPingJia> request = new OKRequest<GoodsPingJia>() {
            @Override
            public void accept1(GoodsPingJia goodsPingJias) {
                netCallback.sucCallback(goodsPingJias);
            }
        };

        TokenService.getTokenApi(activity).estimateList(orderNum, level)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Plain decimal conversion with no range check, so 5 gives "5" and a negative value such as -1
     * is sent as "-1".
     */
    public static String getLevel(int levelnt) {
        return String.valueOf(levelnt);
    }

    /**
     * 添加評論数据
     *
     * @param activity
     * @param goodsParams
     * @param netCallback
     */
    public static void addestimate(Activity activity, OrderPingJiaActivity.GoodsParams goodsParams, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };

        // The GoodsParams object from the review screen is passed to the API as it is, with no
        // checks here.
        TokenService.getTokenApi(activity).addestimate(goodsParams)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //取消订单
    public static void cancelOrder(Activity activity, String orderNum, String reason, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };

        // The reason text is sent as given; an empty reason is not rejected before the request.
        TokenService.getTokenApi(activity).cancelOrder(orderNum, reason)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }


    /**
     * 支付宝支付订单
     *
     * @param activity
     * @param price          实付金额
     * @param orderNum       订单号
     * @param zhifubaoNetCallback 成功回调
     */
    public static void pay(Activity activity, double price, String orderNum, NetCallback<ZhifubaoBean> zhifubaoNetCallback) {
        // A RequestThirdPartyDialog bound to the activity replaces the plain OKRequest, and its
        // dialog is also given to the ErrorConsumer below.
        RequestThirdPartyDialog<ZhifubaoBean> request = new RequestThirdPartyDialog<ZhifubaoBean>(activity) {
            @Override
            public void accept1(ZhifubaoBean zhifubaoBean) {
                zhifubaoNetCallback.sucCallback(zhifubaoBean);
            }
        };

        // The description sent with the payment is the label plus the order number, so order 1001
        // gives "订单号：1001"; the price goes out as the double passed in.
        TokenService.getTokenApi(activity).pay(orderNum, price, "订单号：" + orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer(request.getDialog()));
    }

    /**
     * Pay type codes that refund compares payType against; they are non-final statics.
     */
    private static int Refund_zhifubao = 1;
    private static int Refund_weixin = 2;

    /**
     * Any payType other than the two codes, for example 0 or 3, starts no request and gives the
     * caller no feedback.
     */
    public static void refund(Activity activity, int payType, String orderNum) {
        if (payType == Refund_zhifubao) {//1支付宝2微信
            refundAlipay(activity, orderNum);
        } else if (payType == Refund_weixin) {
            refundWeiXin(activity, orderNum);
        }
    }

    /**
     * 退款支付宝
     *
     * @param activity
     * @param orderNum 订单号
     */
    public static void refundAlipay(Activity activity, String orderNum) {
        // This method takes no callback, so the refund result never reaches the caller.
        RequestThirdPartyDialog<String> request = new RequestThirdPartyDialog<String>(activity) {
            @Override
            public void accept1(String s) {
                if (s.equals("false")) return;

            }
        };

        TokenService.getTokenApi(activity).refund(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer(request.getDialog()));
    }

    public static void refundWeiXin(Activity activity, String orderNum) {
        RequestThirdPartyDialog<String> request = new RequestThirdPartyDialog<String>(activity) {
            @Override
            public void accept1(String s) {

            }
        };

        // Besides the order number, the WeChat refund sends the current user's id read from
        // UserHelper.
        TokenService.getTokenApi(activity).refundWeiXin(orderNum, UserHelper.getId())
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer(request.getDialog()));
    }

    /**
     * 微信商家签名
     *
     * @param activity
     * @param price          实付金额
     * @param orderNum       订单号
     * @param netCallback 成功回调
     */
    public static void unifiedOrder(Activity activity, double price, String orderNum, NetCallback<WeixinHuiHui> netCallback) {
        OKRequest<WeixinHuiHui> request = new OKRequest<WeixinHuiHui>() {
            @Override
            public void accept1(WeixinHuiHui weixinHuiHui) {
                netCallback.sucCallback(weixinHuiHui);
            }
        };
        String userId = UserHelper.getId();
        // Sends the same "订单号：" label as pay, plus the user id from UserHelper, and hands the
        // returned WeixinHuiHui to netCallback.
        TokenService.getTokenApi(activity).unifiedOrder(orderNum, price, "订单号：" + orderNum, UserHelper.getId())
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //订单申请退款
    public static void applyRefund(Activity activity, String orderNum, String text, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };

        // The text is sent unchanged with the order number; the caller gets the server's string
        // reply on success.
        TokenService.getTokenApi(activity).applyRefund(orderNum, text)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    public static void refundInfo(Activity activity, String orderNum, NetCallback<RefundInfo> netCallback) {
        OKRequest<RefundInfo> request = new OKRequest<RefundInfo>() {
            @Override
            public void accept1(RefundInfo refundInfo) {
                netCallback.sucCallback(refundInfo);
            }
        };

        TokenService.getTokenApi(activity).refundInfo(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }


    public static void moreRefund(Activity activity, Map<String, String> dataBean, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };

        // The map is sent as built by the caller; its keys are not checked here.
        TokenService.getTokenApi(activity).moreRefund(dataBean)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //支付完成，请求数据
    public static void payComplete(Activity activity, String orderNum, NetCallback<ZhifuSuccessActivity.PayComplete> netCallback) {
        OKRequest<ZhifuSuccessActivity.PayComplete> request = new OKRequest<ZhifuSuccessActivity.PayComplete>() {
            @Override
            public void accept1(ZhifuSuccessActivity.PayComplete s) {
                netCallback.sucCallback(s);
            }
        };

        // The result object is the PayComplete type declared inside ZhifuSuccessActivity, and it
        // is forwarded as received.
        TokenService.getTokenApi(activity).payComplete(orderNum)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }
}
