/*
 * Runs the checkout screen. It shows the order total from the intent and lets the user choose
 * WeChat Pay, which is preselected, or Alipay. The choice is kept in each option's view tag as a
 * drawable id. On submit it asks the server for payment parameters, then passes them to EasyPay;
 * on success it opens ZhifuSuccessActivity with the total, order number and expected time. Each
 * instance adds itself to its own static cashierAct list and to ZhifuSuccessActivity.zhifuSucList,
 * so back on either screen can finish the whole payment stack.
 */
package com.zenratra.huixian.ui.order.zhifu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.alipay.alipay.AlipayInfoImpli;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.net.bean.ZhifubaoBean;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.dialog.PhoneDialog;
import com.zenratra.huixian.ui.order.bean.OrderOperatorbt;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.ImageLeftTxtView;
import com.zenratra.uilibrary.comm.CodeUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class CashierActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Every cashier opened is added in initData, and the list is emptied only by leftClick.
     */
    public static List<Activity> cashierAct=new ArrayList<>();
    private ImageLeftTxtView itvWeixin;
    private ImageLeftTxtView itvZhifubao;
    private double cartPriceSum;
    private String orderNum;
    private TextView tvPrice;

    @Override
    public int onLayout() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here lets the success screen's leftClick finish this cashier as well.
        ZhifuSuccessActivity.zhifuSucList.add(this);
        cashierAct.add(this);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        // The total defaults to 0 when the extra is missing.
        cartPriceSum = getIntent().getDoubleExtra(Contants.CartPriceSum, 0);
        orderNum = getIntent().getStringExtra(Contants.orderNum);
        LogUtils.e("robin--cartPriceSum-->" + cartPriceSum+"---orderNum--->"+orderNum);
        tvPrice.setText(PriceUtil.toPrice(cartPriceSum));
        itvWeixin = (ImageLeftTxtView) findViewById(R.id.itv_weixin);
        itvZhifubao = (ImageLeftTxtView) findViewById(R.id.itv_zhifubao);
        findViewById(R.id.itv_weixin).setOnClickListener(this);
        findViewById(R.id.itv_zhifubao).setOnClickListener(this);
        findViewById(R.id.tv_click).setOnClickListener(this);
        TextView tvPay =  findViewById(R.id.tv_pay);
        // Initial label only: when creatAt is empty, CodeUtil is started on tvPay with 30;
        // otherwise tvPay is hidden and handed to OrderOperatorbt.payHandle with the creation time
        // and order number.
        tvPay.setText("立即支付 20：16");
        // Clearing both options and then marking WeChat makes it the default payment method.
        unSel();
        itvWeixin.setRightIcon(R.mipmap.map_sel);
        itvWeixin.setTag(R.mipmap.map_sel);
        String creatAt=getIntent().getStringExtra(Contants.creatAt);
        LogUtils.i("robin--creatAt-->"+creatAt);
        CodeUtil codeUtil = new CodeUtil(tvPay);
        if(TextUtils.isEmpty(creatAt)){
            codeUtil.sendCodeSuc(30);
        }else {
            tvPay.setVisibility(View.INVISIBLE);
            OrderOperatorbt.payHandle(tvPay,creatAt,orderNum);
        }
    }

    /**
     * The tags must be reset along with the icons, because onClick decides the payment method from
     * the tags, not from the icons.
     */
    private void unSel() {
        itvWeixin.setRightIcon(R.mipmap.un_all_sel);
        itvZhifubao.setRightIcon(R.mipmap.un_all_sel);
        itvWeixin.setTag(R.mipmap.un_all_sel);
        itvZhifubao.setTag(R.mipmap.un_all_sel);
    }

    @Override
    protected void rightClick() {
        PhoneDialog.call(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itv_weixin:
                unSel();
                itvWeixin.setRightIcon(R.mipmap.map_sel);
                itvWeixin.setTag(R.mipmap.map_sel);
                break;
            case R.id.itv_zhifubao:
                unSel();
                itvZhifubao.setRightIcon(R.mipmap.map_sel);
                itvZhifubao.setTag(R.mipmap.map_sel);
                break;
            case R.id.tv_click:
                // Both tags are set in initData before any click can happen, so these unboxing
                // casts always have a value.
                if((int)itvWeixin.getTag()==R.mipmap.map_sel){
                    weixinPay();
                }else if((int)itvZhifubao.getTag()==R.mipmap.map_sel){
                    aliPay();
                }
                break;
        }
    }

    /**
     * The server returns a ZhifubaoBean whose body is the order string that the Alipay SDK
     * expects.
     */
    private void aliPay() {
        OrderManager.pay(this, cartPriceSum, orderNum, new NetCallback<ZhifubaoBean>() {
            @Override
            public void sucCallback(ZhifubaoBean obj) {
                alipay(obj.body);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    private void alipay(String orderInfo) {
        AliPay aliPay = new AliPay();
        AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
        alipayInfoImpli.setOrderInfo(orderInfo);
        EasyPay.pay(aliPay, this, alipayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                toSuccess();
            }

            @Override
            public void failed(int code, String message) {
                ToastUtils.showLong("支付失败");
            }

            @Override
            public void cancel() {
                ToastUtils.showLong("支付取消");
            }
        });
    }

    private void weixinPay() {
        // The server's unified-order reply is read into WeixinHuiHui and then turned into the SDK
        // request by wxpay.
        OrderManager.unifiedOrder(this, cartPriceSum, orderNum, new NetCallback<WeixinHuiHui>() {
            @Override
            public void sucCallback(WeixinHuiHui obj) {
                wxpay(obj);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // If more than one cashier has been opened, the order detail screen is opened before all
        // of them are finished.
        if(cashierAct.size()>1) {
            ActivityUtil.toOrderDetailActivity(this, orderNum);
        }
        for (Activity act : cashierAct) {
            act.finish();
        }
        cashierAct.clear();
    }

    /**
     * Copies the server's signed fields one to one into the SDK request; only the package value is
     * fixed.
     */
    private void wxpay(WeixinHuiHui obj) {
        WXPay wxPay = WXPay.getInstance();
        WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
        wxPayInfoImpli.setAppid(obj.appid);
        wxPayInfoImpli.setPartnerid(obj.partnerid);
        wxPayInfoImpli.setPrepayId(obj.prepayid);
        // WeChat's app-pay API expects the literal "Sign=WXPay" in the package field.
        wxPayInfoImpli.setPackageValue("Sign=WXPay");//不用改
        wxPayInfoImpli.setNonceStr(obj.noncestr);
        wxPayInfoImpli.setTimestamp(obj.timestamp);
        wxPayInfoImpli.setSign(obj.sign);
        LogUtils.i("OkHttp--robin-->" + GsonUtils.toJson(wxPayInfoImpli) + "-\norderNum-" +orderNum);
        EasyPay.pay(wxPay, this, wxPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                toSuccess();
            }

            @Override
            public void failed(int code, String message) {
                ToastUtils.showLong("支付失败");
            }

            @Override
            public void cancel() {
                ToastUtils.showLong("支付取消");
            }
        });
    }

    /**
     * This cashier stays open after success; the success screen finishes it later through
     * zhifuSucList. The expected time may be empty, in which case the success screen fetches it.
     */
    private void toSuccess() {
        String expectedTime= getIntent().getExtras().getString(Contants.ExpectedTime);
        Intent intent=new Intent(this,ZhifuSuccessActivity.class);
        intent.putExtra(Contants.CartPriceSum,cartPriceSum);
        intent.putExtra(Contants.orderNum,orderNum);
        intent.putExtra(Contants.ExpectedTime,expectedTime);
        ActivityUtils.startActivity(intent);
    }
}
