/*
 * Shows an order before it is placed and submits it. initData reads the order number and cart
 * total from the intent and asks a ConfirmHelp, built around the inner MyConfirmUI, to load the
 * order; MyConfirmUI.initView then fills the address, supplier header and cost list. Later
 * activity results can change the address or apply a coupon, and the coupon path recomputes the
 * payable amount from originalPrice. Placing the order needs a selected delivery time and an
 * address. It sends getParams_2 through OrderManager.updateOrder and, on success, opens
 * CashierActivity and posts a sticky RefreshCart event.
 */
package com.zenratra.huixian.ui.order.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.bean.OrderInfo3;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.bean.OrderConfirm;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.adapter.OrderGoodsAdapter;
import com.zenratra.huixian.ui.order.zhifu.CashierActivity;
import com.zenratra.huixian.ui.order.zhifu.ZhifuSuccessActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.TxtEditView;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmActivity extends BaseBackActivity implements View.OnClickListener{

    private TextView tv_send_time;
    private TextView tv_address;
    private TextView tv_name_phone;
    /**
     * Stays null until initAddress receives a non-null address; onClick refuses to place the order
     * while it is null.
     */
    private UserAddress userAddress;
    private String orderNum;
    /**
     * Payable amount shown on screen and sent as payPrice; it already has any chosen coupon
     * subtracted.
     */
    private double cartPriceSum;
    /**
     * True while the goods list is collapsed, so the first tap on the count text expands it.
     */
    private boolean isSpread=true;
    private ConfirmHelp confirmHelp;
    private TxtEditView tv_edit;
    private OrderGoodsAdapter adapter;
    /**
     * Payable amount before any coupon, captured in initView so that each coupon choice starts
     * again from this value.
     */
    private double originalPrice;
    /**
     * The coupon last returned with result code 1, or null; getParams_2 adds coupon fields only
     * when it is set.
     */
    private Coupon coupon;

    @Override
    public int onLayout() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers this activity in CashierActivity's static cashierAct collection.
        CashierActivity.cashierAct.add(this);

        // The goods-count text gets its click listener later, in initGoods, so the list can only
        // be toggled once goods have loaded.
        findViewById(R.id.iv_to_address).setOnClickListener(this);
        findViewById(R.id.tv_address).setOnClickListener(this);
        findViewById(R.id.tv_place_order).setOnClickListener(this);
        findViewById(R.id.tv_send_time).setOnClickListener(this);

        tv_send_time=findViewById(R.id.tv_send_time);

        tv_address=findViewById(R.id.tv_address);
        tv_name_phone=findViewById(R.id.tv_name_phone);

        confirmHelp=new ConfirmHelp(new MyConfirmUI(this));

        orderNum = getIntent().getStringExtra(Contants.orderNum);
        // Falls back to 0 when the extra is absent; initView later adds the order's payable amount
        // to this value.
        cartPriceSum = getIntent().getDoubleExtra(Contants.CartPriceSum,0);

        LogUtils.e("sunny--orderNum-->"+orderNum+"--cartPriceSum------>"+cartPriceSum);

        // Only requests the data; the views are filled afterwards through MyConfirmUI.initView.
        confirmHelp.getOrderConfirmData(orderNum);
    }

    /**
     *地址
     */
    private void initAddress(UserAddress address) {
        // A null address is ignored, which keeps both the previous selection and the stored copy
        // unchanged.
        if (address != null) {
            userAddress=address;
            // Persists the chosen address as JSON through AddressSpUtil as well as showing it.
            AddressSpUtil.setAddress(GsonUtils.toJson(address));

            tv_address.setText(address.address);
            String name_phone=address.name+"  "+address.phone;
            tv_name_phone.setText(name_phone);
        }
    }

    /**
     * 商品
     */
    private void initGoods(GouWu gouWu) {
        TextView tv_cang = findViewById(R.id.tv_cang);
        tv_cang.setText(gouWu.cang_name);
        TextView tv_jianshu = findViewById(R.id.tv_count_weight);
        tv_jianshu.setText(gouWu.getGoodsCounts());
        tv_jianshu.setOnClickListener(this);

        ImageView imageView = findViewById(R.id.iv_image);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.defalut_load)
                .transforms(new CircleCrop())
                .error(R.mipmap.defalut_load);
        // Shows the supplier image with a circle crop, using the same drawable as placeholder and
        // on error.
        Glide.with(imageView.getContext()).load(gouWu.supplierImg).apply(options).into(imageView);

        // Starts collapsed, which matches isSpread being true.
        confirmHelp.packUpGoodsList();
    }

    /**
     * 订单
     */
    private void initInfo(List<Object> order) {
        RecyclerView rvGoodsInfo=findViewById(R.id.rv_goods_info);
        rvGoodsInfo.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so that updateYouhuiYingfu can push the new discount; before this runs,
        // adapter is null and only the price text is updated.
        adapter = new OrderGoodsAdapter(order,this);
        rvGoodsInfo.setAdapter(adapter);
        // Lets the list scroll with its scrolling parent instead of scrolling on its own.
        rvGoodsInfo.setNestedScrollingEnabled(false);

        TextView tv_price=findViewById(R.id.tv_price);
        tv_price.setText(PriceUtil.toPrice(cartPriceSum));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code. RESULT_OK carries an address as JSON,
        // code 1 carries a coupon as JSON, and any other code, such as a cancelled pick, is
        // ignored.
        switch (resultCode){
            case RESULT_OK:
                Bundle b=data.getExtras();
                String addressJson=b.getString(ActivityUtil.UserAddress);
                UserAddress userAddress= GsonUtils.fromJson(addressJson,UserAddress.class);
                initAddress(userAddress);
                break;
            case 1:
                updateYouhuiYingfu(data);
                break;
        }
    }

    /**
     * 更新订单详情中的优惠、应付信息
     */
    private void updateYouhuiYingfu(Intent data){
        if (data==null)
            return;
        Bundle bundle=data.getExtras();
        if (bundle==null){
            return;
        }

        // Resets to the pre-coupon total so that discounts never stack. For example, from 60 a
        // coupon worth 5 gives 55, and then picking one worth 8 gives 52, not 47.
        cartPriceSum=originalPrice;
        String json=bundle.getString(Contants.json);
        Coupon obj=GsonUtils.fromJson(json,Coupon.class);

        double youhui=0;
        // When the parsed coupon is null, the price returns to originalPrice, the discount becomes
        // 0 and coupon is cleared.
        if (obj!=null){
            // Both strings must be numeric, because parseDouble throws NumberFormatException
            // otherwise.
            double price=Double.parseDouble(obj.getPrice());
            double jianMian=Double.parseDouble(obj.getJianMianPrice());
            OrderInfo3 orderInfo3=new OrderInfo3(price,jianMian);
            // The discount amount is whatever OrderInfo3 derives from the coupon's price and
            // reduction amount, and that same amount is subtracted from the total.
            youhui=orderInfo3.youhui;
            cartPriceSum=cartPriceSum-orderInfo3.youhui;
        }
        coupon=obj;

        //应付金额
        TextView tv_price=findViewById(R.id.tv_price);
        tv_price.setText(PriceUtil.toPrice(cartPriceSum));
        //优惠金额
        if (adapter!=null){
            // Passes the discount and the new payable amount to the cost list.
            adapter.updateYouHui(new OrderInfo3(youhui,cartPriceSum));
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_to_address://修改收货地址
                ActivityUtil.toAddressActivity(this,true);
                break;
            case R.id.tv_send_time://订单配送时间
                confirmHelp.showPicker();
                break;
            case R.id.tv_place_order://下单
                // An empty selected time means no delivery slot is available today, so the order
                // is refused.
                if (TextUtils.isEmpty(confirmHelp.getSelTime())){
                    ToastUtils.showLong("今天已休息，您可以选择明天的配送时间");
                }else if (userAddress==null){
                    // 订单信息没取到、也没选过地址时，没有收货地址可下单
                    ToastUtils.showLong("请选择收货地址");
                }else {
                    confirmOrder();
                }
                break;
            case R.id.tv_count_weight://展开或收起商品
                // Flips the flag and swaps the goods list between its expanded and collapsed forms
                // through ConfirmHelp.
                if (isSpread){
                    isSpread=false;
                    confirmHelp.spreadGoodsList();
                }else {
                    isSpread=true;
                    confirmHelp.packUpGoodsList();
                }
                break;
        }
    }

    /**
     * 订单确认
     */
    private void confirmOrder() {
        // Adds this activity to ZhifuSuccessActivity's static zhifuSucList before the request is
        // sent.
        ZhifuSuccessActivity.zhifuSucList.add(this);
        Map<String, String> params=getParams_2();
        LogUtils.e("sunny-->"+GsonUtils.toJson(params));
        OrderManager.updateOrder(this, params, new NetCallback<String>() {
            @Override
            public void sucCallback(String obj) {
                Bundle bundle=new Bundle();
                // The cashier receives the order number, the chosen time and the coupon-adjusted
                // total.
                bundle.putString(Contants.orderNum,orderNum);
                bundle.putString(Contants.ExpectedTime,confirmHelp.getSelTime());
                bundle.putDouble(Contants.CartPriceSum,cartPriceSum);
                ActivityUtil.startActivity(OrderConfirmActivity.this,bundle,CashierActivity.class);

                //刷新购物车
                EventBus.getDefault().postSticky(new RefreshCart());
                GoodsCart.setGoodsChange(true);
            }

            @Override
            public void failCallback() {

            }
        });
    }


    private class MyConfirmUI implements ConfirmHelp.ConfirmUI{

        AppCompatActivity appCompatActivity;
        public MyConfirmUI(AppCompatActivity appCompatActivity) {
            this.appCompatActivity=appCompatActivity;
        }

        @Override
        public AppCompatActivity getActivity() {
            return appCompatActivity;
        }

        @Override
        public void updateTime(String time) {
            tv_send_time.setText(time);
        }

        @Override
        public void setArrow(int arrowId) {
            Drawable nav_right = getResources().getDrawable(arrowId);
            // 这一步必须要做,否则不会显示.
            nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
            TextView textView=findViewById(R.id.tv_count_weight);
            textView.setCompoundDrawables(null, null, nav_right, null);
        }

        @Override
        public void initView(OrderConfirm obj) {
            // In test mode the address and goods come as JSON intent extras and the cost rows come
            // from TestData; originalPrice is left untouched here.
            if (Contants.isTest){
                String addressJson=getIntent().getStringExtra(ActivityUtil.UserAddress);
                UserAddress userAddress= GsonUtils.fromJson(addressJson,UserAddress.class);
                initAddress(userAddress);
                String json=getIntent().getStringExtra(Contants.json);
                GouWu gouWu=GsonUtils.fromJson(json, GouWu.class);

                initGoods(gouWu);
                initInfo(TestData.getOrder());
            }else {
                // A null order only shows a toast and leaves every view empty.
                if (obj==null){
                    ToastUtils.showLong("暂未获取到订单信息");
                }else {
                    // Adds the order's payable amount to the intent total, then records the result
                    // as originalPrice before any coupon applies. For example, 0 + 50.0 gives 50.0
                    // for both.
                    cartPriceSum+=obj.calcuPayable();
                    originalPrice=cartPriceSum;
                    GouWu gouWu= obj.getGouWu();
                    LogUtils.e("sunny->"+GsonUtils.toJson(gouWu));
                    initAddress(obj.getUserAddress());
                    initGoods(gouWu);
                    initInfo(obj.getOrder());
                }
            }

        }

    }


    /**
     * Reads userAddress, which initAddress assigns only for a non-null address; onClick places
     * the order only once it is set.
     */
    public Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("expectedTime", confirmHelp.getSelTime());
        params.put("addressId", userAddress.getId());
        // The invoice amount is always sent as "0".
        params.put("invoicePayable", "0");
        params.put("userContent", getEditTxt());
        // Sent as the coupon-adjusted total in String.valueOf form, so 55.0 becomes "55.0".
        params.put("payPrice",String.valueOf(cartPriceSum));
        if (coupon!=null){
            params.put("couponId",coupon.getId());
            // Sends the coupon's own price string, not the discount computed in
            // updateYouhuiYingfu.
            params.put("discountPrice",coupon.getPrice());
        }
        return params;
    }

    public String getEditTxt(){
        // Reads the remark text fresh from the view on each call.
        TxtEditView tv_edit=findViewById(R.id.tv_edit);
        return tv_edit.getTxt();
    }


}
