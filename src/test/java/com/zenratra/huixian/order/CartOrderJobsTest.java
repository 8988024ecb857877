/*
 * Exercises the cart tab, order confirmation and cashier screens under Robolectric, and checks
 * both the screens and the order data the server returns afterwards. Each test logs in and seeds
 * server state first, by emptying and refilling this device's cart or by creating an order through
 * the API helpers at the bottom. It then builds the activity, clicks views, waits for asynchronous
 * loads with waitFor and settle, and asserts on screen text, toasts, started intents and the
 * server's order detail. Helpers find station cards, goods rows and shown RecyclerViews in the
 * view tree, and block on each API response. Tests that change global state (the default time
 * zone, EasyPay's static flag) put it back in finally blocks.
 */
package com.zenratra.huixian.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.cart.fragment.CartListFragment;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressActivity;
import com.zenratra.huixian.ui.order.activity.AvailableCouponActivity;
import com.zenratra.huixian.ui.order.activity.OrderConfirmActivity;
import com.zenratra.huixian.ui.order.activity.OrderDetailActivity;
import com.zenratra.huixian.ui.order.zhifu.CashierActivity;
import com.zenratra.huixian.ui.order.zhifu.ZhifuSuccessActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.utillibrary.net.NetService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J11-J13: the cart tab, checkout, order confirmation, the cashier and its outcome. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest extends AppTestBase {
    /**
     * Phone number used for every login here; the confirmation screen shows it beside the contact
     * name.
     */
    private static final String PHONE = "13800138000";

    /**
     * Station JSON saved as the selected station; its supplierId 3 is the same station that
     * newOrder sends to the server.
     */
    private static final String STATION = "{\"supplierId\":3,\"siteName\":\"西湖文化广场仓\"}";

    @Test
    public void j11_cartTabGroupsByStationCountsAndChecksOut() throws Exception {
        login(PHONE);
        // Must run before cartAdd, which reads the supplier id back through
        // AddressSpUtil.getCangId.
        AddressSpUtil.setCang(STATION);
        // Starts from an empty server cart so the counts and totals below come only from the two
        // rows added next.
        emptyCart();
        cartAdd("100008", 2);
        cartAdd("100006", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 opens the cart, which loads its list asynchronously; hence the wait on a
        // goods name.
        main.bottomNavBarHelp.selectTab(2);
        waitFor("the cart list", () -> screenText(main).contains("土豆"));
        // All goods were added at one station, so the list holds a single station card at position
        // 0.
        View station = cartRow(main, 0);
        String shown = screenText(station);
        // 结算(3) counts units, not rows: 2 of one item plus 1 of 上海青.
        assertTrue(shown, shown.contains("西湖文化广场仓") && shown.contains("上海青") && shown.contains("结算(3)")
                && shown.contains("总额：¥9.30"));

        // plus, then minus, then minus at 1 does nothing
        goodsRow(station, "上海青").findViewById(R.id.iv2).performClick();
        // 上海青 starts at count 1, and plus moves the total from 9.30 to 12.20, so one unit adds
        // 2.90 and the unit count goes from 3 to 4.
        waitFor("the total after plus", () -> screenText(cartRow(main, 0)).contains("总额：¥12.20"));
        assertTrue(screenText(cartRow(main, 0)).contains("结算(4)"));
        goodsRow(cartRow(main, 0), "上海青").findViewById(R.id.iv1).performClick();
        waitFor("the total after minus", () -> screenText(cartRow(main, 0)).contains("总额：¥9.30"));
        // A second minus at count 1 must leave the count at 1; the tv2 assertion below checks that
        // it does not drop to 0.
        goodsRow(cartRow(main, 0), "上海青").findViewById(R.id.iv1).performClick();
        settle();
        assertEquals("1", ((TextView) goodsRow(cartRow(main, 0), "上海青").findViewById(R.id.tv2)).getText().toString());

        // checkout refuses without an address, then without ticked goods
        cartRow(main, 0).findViewById(R.id.tv_jiesuan).performClick();
        // With goods still ticked, the missing address is the refusal shown first.
        assertTrue(ShadowToast.showedCustomToast("请先添加地址", android.R.id.message));
        // All goods start ticked; all-select toggles them off, so the total drops to 0.00.
        cartRow(main, 0).findViewById(R.id.tv_all_sel).performClick();
        settle();
        assertTrue(screenText(cartRow(main, 0)).contains("总额：¥0.00"));

        // the address bar picks an address
        main.findViewById(R.id.cv_view).performClick();
        // The address screen is started for a result; Robolectric does not run it, so the test
        // builds it from the same intent.
        Intent toAddress = shadowOf(main).getNextStartedActivityForResult().intent;
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
        waitFor("the address list", () -> screenText(address).contains("西湖文化广场"));
        RecyclerView list = findRecycler(address.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        // Hands the address screen's result back to the main activity by hand, because activities
        // built separately are not linked by Robolectric.
        shadowOf(main).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        settle();
        assertTrue(screenText(main).contains("小鲜  13800138000"));

        cartRow(main, 0).findViewById(R.id.tv_jiesuan).performClick();
        // Now that an address is set, the refusal is for the untouched ticks.
        assertTrue(ShadowToast.showedCustomToast("请先选择商品", android.R.id.message));

        // tick the goods one by one and check out
        goodsRow(cartRow(main, 0), "土豆").findViewById(R.id.iv_click).performClick();
        settle();
        goodsRow(cartRow(main, 0), "上海青").findViewById(R.id.iv_click).performClick();
        settle();
        // Ticking both rows again restores the full count of 3 units.
        assertTrue(screenText(cartRow(main, 0)).contains("结算(3)"));
        cartRow(main, 0).findViewById(R.id.tv_jiesuan).performClick();
        // Checkout asks the server for an order number first, so the started intent appears only
        // after a wait.
        waitFor("the confirmation", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The passed sum matches the 9.30 total shown before any plus or minus.
        assertEquals(9.3, confirm.getDoubleExtra("cartPriceSum", 0), 0.001);
        assertNotNull(confirm.getStringExtra("orderNum"));
    }

    @Test
    public void j11_swipeDeletesAndTheEditPanelDeletesSeveral() throws Exception {
        login(PHONE);
        AddressSpUtil.setCang(STATION);
        emptyCart();
        cartAdd("100008", 1);
        cartAdd("100006", 1);
        cartAdd("100007", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavBarHelp.selectTab(2);
        waitFor("the cart list", () -> screenText(main).contains("西兰花"));

        // The swipe menu's delete view, clicked directly; the row vanishes only after the server
        // answers.
        goodsRow(cartRow(main, 0), "西兰花").findViewById(R.id.right_menu).performClick();
        waitFor("the row gone", () -> !screenText(main).contains("西兰花"));
        // Counted on the server, not on screen: 3 rows minus the deleted one leaves 2.
        assertEquals(2, cartRows());

        // The edit toggle lives in the title view and relabels itself to 完成 while the delete panel
        // is shown.
        TextView edit = findText(main.findViewById(R.id.titleview2), "编辑");
        edit.performClick();
        settle();
        assertEquals("完成", edit.getText().toString());
        goodsRow(cartRow(main, 0), "土豆").findViewById(R.id.iv_click).performClick();
        settle();
        TextView del = main.findViewById(R.id.cl_view).findViewById(R.id.tv_del);
        // In edit mode the ticks start cleared, so ticking one row gives 删除(1).
        assertEquals("删除(1)", del.getText().toString());
        // This all-select belongs to the edit panel (cl_view), not to the station card, and ticks
        // both remaining rows.
        main.findViewById(R.id.cl_view).findViewById(R.id.tv_all_sel).performClick();
        settle();
        assertEquals("删除(2)", del.getText().toString());
        del.performClick();
        waitFor("the empty cart", () -> !screenText(main).contains("土豆"));
        // Both rows are removed on the server, not only from the list.
        assertEquals(0, cartRows());
    }

    @Test
    public void j12_confirmAddressSlotGoodsCouponNoteAndPlace() throws Exception {
        login(PHONE);
        // Three codes with counts 2, 1 and 1, which the screen sums to 共4件.
        String orderNum = newOrder("100009,100001,100002", "2,1,1");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("orderNum", orderNum).putExtra("cartPriceSum", 82.3)).setup().get();
        waitFor("the confirmation", () -> screenText(confirm).contains("基础配送费"));
        quiet(); // the delivery times too
        settle();
        String shown = screenText(confirm);
        assertTrue(shown, shown.contains("小鲜  13800138000") && shown.contains("共4件") && shown.contains("包装费")
                && shown.contains("加重费") && shown.contains("2张可用"));
        TextView price = confirm.findViewById(R.id.tv_price);
        // The payable price as first shown, before any coupon, used as the base for the later
        // subtractions.
        double before = Double.parseDouble(price.getText().toString());

        // the goods fold and unfold
        confirm.findViewById(R.id.tv_count_weight).performClick();
        settle();
        assertEquals(3, findRecycler(confirm.findViewById(R.id.tb_goods)).getAdapter().getItemCount());
        confirm.findViewById(R.id.tv_count_weight).performClick();
        settle();
        assertEquals(2, findRecycler(confirm.findViewById(R.id.tb_goods)).getAdapter().getItemCount());

        // another address
        confirm.findViewById(R.id.iv_to_address).performClick();
        Intent toAddress = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
        waitFor("the address list", () -> screenText(address).contains("黄龙时代广场"));
        // Picks the second address, a different one from the default the order was made with.
        findRecycler(address.getWindow().getDecorView()).getChildAt(1).performClick();
        shadowOf(confirm).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The failure message includes the result extras so a wrong address can be told apart from
        // a missing one.
        assertTrue(screenText(confirm) + shadowOf(address).getResultIntent().getExtras(), screenText(confirm).contains("王先生  13900002222"));

        // a coupon
        goodsRow(confirm.findViewById(R.id.rv_goods_info), "张可用").performClick();
        Intent toCoupon = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AvailableCouponActivity coupons = Robolectric.buildActivity(AvailableCouponActivity.class, toCoupon).setup().get();
        settle();
        findRecycler(coupons.getWindow().getDecorView()).getChildAt(0).performClick();
        String coupon = shadowOf(coupons).getResultIntent().getStringExtra("json");
        // The coupon's price field is the whole amount it takes off the order.
        int off = new org.json.JSONObject(coupon).getInt("price");
        shadowOf(confirm).receiveResult(toCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        settle();
        // The new payable price is the old one less the coupon, compared with a small tolerance
        // for rounding.
        assertEquals(before - off, Double.parseDouble(price.getText().toString()), 0.001);
        assertTrue(screenText(confirm).contains("优惠" + off));

        // a note, then place the order
        ((android.widget.EditText) confirm.findViewById(R.id.et_txt2)).setText("不要辣");
        // Drains the queue of started activities, so the wait below sees only the intent that
        // placing the order starts.
        while (shadowOf(confirm).getNextStartedActivity() != null) {
            // the address and coupon screens started before
        }
        if (((TextView) confirm.findViewById(R.id.tv_send_time)).getText().toString().startsWith("休息中")) {
            pickFirstSlot(confirm); // after the day's last slot has begun, only tomorrow is offered
        }
        confirm.findViewById(R.id.tv_place_order).performClick();
        waitFor("the cashier", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier receives the discounted sum, not the 82.3 passed to the confirmation.
        assertEquals(before - off, cashier.getDoubleExtra("cartPriceSum", 0), 0.001);
        // The server's copy must keep the note, the second address's name and the discounted
        // total.
        org.json.JSONObject detail = orderDetail(orderNum);
        assertEquals("不要辣", detail.getString("userContent"));
        assertEquals("王先生", detail.getString("addressName"));
        assertEquals(before - off, detail.getDouble("countSum"), 0.001);
    }

    @Test
    public void j12_placeWithoutCouponAndTheSlotRule() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100010", "1");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("orderNum", orderNum).putExtra("cartPriceSum", 15.8)).setup().get();
        waitFor("the confirmation", () -> screenText(confirm).contains("基础配送费"));
        quiet(); // the delivery times too
        String slot = ((TextView) confirm.findViewById(R.id.tv_send_time)).getText().toString();
        // Only when today's slots are over does placing with the default label refuse, with a
        // toast that points to tomorrow.
        if (slot.startsWith("休息中")) {
            confirm.findViewById(R.id.tv_place_order).performClick();
            assertTrue(ShadowToast.showedCustomToast("今天已休息，您可以选择明天的配送时间", android.R.id.message));
        }
        String chosen = pickFirstSlot(confirm);
        // A chosen slot reads like 今天 10:00-11:00 or 明天 10:00-11:00.
        assertTrue(chosen, chosen.matches("(今天|明天) \\d\\d:00-\\d\\d:00"));
        confirm.findViewById(R.id.tv_place_order).performClick();
        waitFor("the cashier", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        // substring(3) drops the day word and its space, so 今天 10:00-11:00 becomes 10:00-11:00,
        // and with :00 added it must end the OrderDetail extra.
        assertTrue(cashier.getStringExtra("OrderDetail").endsWith(chosen.substring(3) + ":00"));
    }

    /** J12: when the order's confirmation data does not load there is no address, and 下单 asks for one. */
    @Test
    public void j12_placeWithoutAnAddressAsksForOne() throws Exception {
        login(PHONE);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("orderNum", "20190101000000").putExtra("cartPriceSum", 15.8)).setup().get();
        waitFor("the server's answer", () -> ShadowToast.showedCustomToast("订单不存在", android.R.id.message));
        quiet(); // the delivery times too
        pickFirstSlot(confirm);
        // A slot is picked first so that the missing address is the only reason left to refuse.
        confirm.findViewById(R.id.tv_place_order).performClick();
        assertTrue(ShadowToast.showedCustomToast("请选择收货地址", android.R.id.message));
        // No screen is started when the order is refused.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void j13_cashierUnpaidShowsFailureAndOrderStaysUnpaid() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004", "1");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, cashierIntent(orderNum)).setup().get();
        // The cashier formats the passed 10.9 as 10.90.
        assertTrue(screenText(cashier).contains("10.90"));
        cashier.findViewById(R.id.tv_click).performClick();
        waitFor("the WeChat answer", () -> ShadowToast.showedCustomToast("支付失败", android.R.id.message));
        // Clears the first toast so the next wait cannot match the earlier failure.
        ShadowToast.reset();
        // Switches the payment method before paying again, so both methods are tried.
        cashier.findViewById(R.id.itv_zhifubao).performClick();
        cashier.findViewById(R.id.tv_click).performClick();
        waitFor("the Alipay answer", () -> ShadowToast.showedCustomToast("支付失败", android.R.id.message));
        // Both failed attempts leave the order's status at 1 on the server.
        assertEquals(1, orderDetail(orderNum).getInt("status"));
    }

    @Test
    public void j13_paidShowsSuccessAndOpensTheOrder() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004", "1");
        // Sets EasyPay's private static paid flag by reflection so payment reports success; it is
        // static, so it is reset in finally for the other tests.
        java.lang.reflect.Field paid = com.xgr.easypay.EasyPay.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, cashierIntent(orderNum)).setup().get();
            cashier.findViewById(R.id.tv_click).performClick();
            // The success screen is started from the application context, so the application's
            // queue is watched, not the cashier's.
            waitFor("the success page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            paid.setBoolean(null, false);
        }
        Intent toSuccess = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZhifuSuccessActivity success = Robolectric.buildActivity(ZhifuSuccessActivity.class, toSuccess).setup().get();
        String shown = screenText(success);
        // The slot text comes from cashierIntent's expected time, tomorrow 10:00-11:00.
        assertTrue(shown, shown.contains("10.90") && shown.contains(" 10:00-11:00"));
        // After payment the server reports status 2.
        assertEquals(2, orderDetail(orderNum).getInt("status"));
        findText(success.getWindow().getDecorView(), "查看订单").performClick();
        Intent toDetail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // Here the OrderDetail extra carries the order number itself, not a time.
        assertEquals(orderNum, toDetail.getStringExtra("OrderDetail"));
    }

    /** J13: the success screen, once recreated and then left through 返回首页, is let go with the screens it closes. */
    @Test
    public void j13_leftSuccessScreensAreLetGo() {
        ActivityController<ZhifuSuccessActivity> ctl = Robolectric.buildActivity(ZhifuSuccessActivity.class,
                new Intent().putExtra("cartPriceSum", 10.9).putExtra("OrderDetail", "2019-12-02 10:00-11:00:00")).setup();
        ZhifuSuccessActivity first = ctl.get();
        // Recreating must drop the first instance from the static list of success screens, so a
        // destroyed activity is not kept.
        ctl.recreate();
        assertTrue(!ZhifuSuccessActivity.zhifuSucList.contains(first));
        findText(ctl.get().getWindow().getDecorView(), "返回首页").performClick();
        // 返回首页 finishes the current screen and clears the list entirely.
        assertTrue(ctl.get().isFinishing() && ZhifuSuccessActivity.zhifuSucList.isEmpty());
    }

    @Test
    public void j13_payWindowOverCancelsTheOrder() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004", "1");
        // The creation time is 31 minutes ago, one minute past the 30-minute pay window, in the
        // server's format with a trailing .0.
        String creatAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 31 * 60000L)) + ".0";
        Robolectric.buildActivity(CashierActivity.class, new Intent().putExtra("cartPriceSum", 10.9)
                .putExtra("orderNum", orderNum).putExtra("creatAt", creatAt)).setup();
        // orderDetail throws checked exceptions, so the condition rethrows them as AssertionError
        // to fit the lambda.
        waitFor("the cancel", () -> {
            try {
                // Only a server-side cancel, status 8, ends the wait.
                return orderDetail(orderNum).getInt("status") == 8;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("支付超时", orderDetail(orderNum).getString("cancelReason"));
    }

    /** The 30-minute countdown on a device half an hour off UTC: one second a tick, and it stops once the cashier is closed. */
    @Test
    public void j13_countdownTicksSecondsAndStopsWithTheCashier() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004", "1");
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Kolkata is UTC+5:30, so a countdown that mixed UTC and local time would be off by half
        // an hour instead of starting near 30:00.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Only created here, so the watcher is attached before start, resume and visible run.
            ActivityController<CashierActivity> cashier = Robolectric.buildActivity(CashierActivity.class, cashierIntent(orderNum)).create();
            java.util.List<String> shown = new java.util.ArrayList<>();
            ((TextView) cashier.get().findViewById(R.id.tv_pay)).addTextChangedListener(new android.text.TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // Records each label the pay button shows, in order.
                public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
                public void afterTextChanged(android.text.Editable s) { }
            });
            cashier.start().resume().visible();
            waitFor("two ticks", () -> shown.size() >= 2);
            // The first two labels must be one second apart, starting at 29:59.
            assertEquals(java.util.Arrays.asList("立即支付：29:59", "立即支付：29:58"), shown.subList(0, 2));
            cashier.pause().stop().destroy();
            int ticks = shown.size();
            // Waits over two seconds, longer than two ticks, then runs whatever was posted to the
            // main looper.
            Thread.sleep(2200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // No label arrives after destroy, so the countdown stopped with the cashier.
            assertEquals(ticks, shown.size());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }


    /** Picks the first slot of the first day offered in the picker, and returns what the label then shows. */
    private static String pickFirstSlot(OrderConfirmActivity confirm) {
        // Clicking the send-time label opens the picker dialog.
        confirm.findViewById(R.id.tv_send_time).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms without moving the wheels, so the dialog's default, the first day and first
        // slot offered, is chosen.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return ((TextView) confirm.findViewById(R.id.tv_send_time)).getText().toString();
    }

    /** The cashier as the confirmation opens it, for an order whose slot is tomorrow 10:00-11:00. */
    private static Intent cashierIntent(String orderNum) throws Exception {
        // Tomorrow's date in yyyy-MM-dd followed by 10:00-11:00:00, the form the OrderDetail extra
        // takes.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)) + " 10:00-11:00:00";
        Map<String, String> p = new HashMap<>();
        p.put("orderNum", orderNum);
        p.put("expectedTime", time);
        p.put("addressId", "1");
        p.put("invoicePayable", "0");
        p.put("userContent", "");
        p.put("payPrice", "10.9");
        // Writes the slot, address 1, no invoice, an empty note and the 10.9 price to the order on
        // the server before the cashier opens it.
        TokenService.getTokenApi(RuntimeEnvironment.getApplication()).updateOrder(p).blockingFirst().string();
        return new Intent().putExtra("orderNum", orderNum).putExtra("OrderDetail", time).putExtra("cartPriceSum", 10.9);
    }

    /** An order of the seeded member at station 3, address 1, made as the cart's checkout makes it. */
    private static String newOrder(String codes, String counts) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("addressId", "1");
        // Codes and counts are comma-separated lists matched by position.
        p.put("goodsId", codes);
        p.put("count", counts);
        p.put("countSum", "0");
        p.put("supplierId", "3");
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).getOrder(p).blockingFirst().string();
        // Only the new order number is kept from the server's answer.
        return new org.json.JSONObject(body).getJSONObject("data").getString("orderNum");
    }

    private static org.json.JSONObject orderDetail(String orderNum) throws Exception {
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).getOrderDetail(orderNum).blockingFirst().string();
        // The nested orderDetails object holds the fields the tests check, such as status, note
        // and address name.
        return new org.json.JSONObject(body).getJSONObject("data").getJSONObject("orderDetails");
    }

    /** The station card at the position in the cart list. */
    private static View cartRow(MainActivity main, int position) {
        // Walks from the main activity's fragments to the cart fragment's child list fragment,
        // since the list is not a view of the activity itself.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof CartListFragment) {
                        // getChildAt counts only the row views the RecyclerView has laid out, not
                        // adapter positions.
                        return ((RecyclerView) c.getView().findViewById(R.id.rv_recycler)).getChildAt(position);
                    }
                }
            }
        }
        throw new AssertionError("no cart list");
    }

    /** The row showing the name in the list (R.id.rv_recycler, or R.id.rv_goods_info) under the view. */
    private static View goodsRow(View station, String name) {
        // A station card holds rv_recycler, while the confirmation's goods info has rv_goods_info,
        // so one helper serves both screens.
        RecyclerView goods = station.findViewById(R.id.rv_recycler) != null ? station.findViewById(R.id.rv_recycler) : station.findViewById(R.id.rv_goods_info);
        for (int i = 0; i < goods.getChildCount(); i++) {
            // The first child whose text contains the name wins, so the name must be unique among
            // the rows.
            if (screenText(goods.getChildAt(i)).contains(name)) return goods.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }


    private static RecyclerView findRecycler(View view) {
        // Hidden RecyclerViews are skipped, so the search returns the first one shown, depth
        // first, or null when none is shown.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The number of rows in this device's cart on the server. */
    private static int cartRows() throws Exception {
        String body = NetService.getApi(RuntimeEnvironment.getApplication())
                .selctShopCart(DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
        JSONArray groups = new org.json.JSONObject(body).getJSONArray("data");
        int n = 0;
        // Rows are grouped by station; e.g. groups of 2 and 1 rows give 3.
        for (int i = 0; i < groups.length(); i++) n += groups.getJSONObject(i).getJSONArray("list").length();
        return n;
    }

    /** Removes every row of this device's cart on the server. */
    private static void emptyCart() throws Exception {
        String body = NetService.getApi(RuntimeEnvironment.getApplication())
                .selctShopCart(DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
        JSONArray groups = new org.json.JSONObject(body).getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray rows = groups.getJSONObject(i).getJSONArray("list");
            // Each id is preceded by a comma, e.g. rows 12 and 15 give ,12,15.
            for (int j = 0; j < rows.length(); j++) ids.append(',').append(rows.getJSONObject(j).getString("id"));
        }
        // The delete call is made only when there was at least one row.
        if (ids.length() > 0) TokenService.getTokenApi(RuntimeEnvironment.getApplication()).delShoppingCart(ids.toString()).blockingFirst().string();
    }

    /** Puts goods into this device's cart at the selected station, as the goods lists' cart buttons do. */
    private static void cartAdd(String code, int count) throws Exception {
        Map<String, String> p = new HashMap<>();
        // The supplier id is whatever station was saved last, so setCang must have run first.
        p.put("supplierId", AddressSpUtil.getCangId());
        p.put("goodsCode", code);
        p.put("deviceNumber", DeviceUtils.getUniqueDeviceId());
        p.put("count", String.valueOf(count));
        p.put("status", "1");
        NetService.getApi(RuntimeEnvironment.getApplication()).shoppingCart(p).blockingFirst().string();
    }
}
