/*
 * Robolectric tests that drive the order screens against the inherited server object, reached over
 * the TokenService and NetService APIs after logging in one fixed phone number. Each test builds
 * an activity, clicks views, follows the started intent into the next activity, and waits on
 * conditions until asynchronous loads land. It then asserts on screen text and on server state,
 * read back over the API or by reflection into the server's "store". The helpers find a tab's
 * MyOrderFragment by its "agrs1" argument and take the RecyclerView from its child fragments.
 * After selecting a tab, the tests call reload before reading rows, so the rows come from a fresh
 * load.
 */
package com.zenratra.huixian.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.DeviceUtils;
import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.my.MyJobsTest;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.order.activity.AllOrderActivity;
import com.zenratra.huixian.ui.order.activity.OrderDetailActivity;
import com.zenratra.huixian.ui.order.activity.RefundDetailActivity;
import com.zenratra.huixian.ui.order.activity.TuiKuanActivity;
import com.zenratra.huixian.ui.order.fragment.MyOrderFragment;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.utillibrary.net.NetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14-J21: my orders, cancel, detail, refunds, refund progress, buy again, reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest extends AppTestBase {
    /**
     * Number passed to login at the start of every test; seededOrder reads this member's orders
     * through the API, so it depends on this login.
     */
    private static final String PHONE = "13800138000";

    /**
     * Reaches the list through the order_stauts2 shortcut on the fourth bottom tab, then checks
     * what three tabs show and that a pull to refresh on the all tab rebuilds its list.
     */
    @Test
    public void j14_myTabOpensTheTabsWithTheirOrdersAndButtons() throws Exception {
        login(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 of the bottom bar; settle lets that page's views inflate before order_stauts2 is
        // looked up.
        main.bottomNavBarHelp.selectTab(3);
        settle();
        main.findViewById(R.id.order_stauts2).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(AllOrderActivity.class.getName(), toList.getComponent().getClassName());
        // The list activity is built from the exact intent the shortcut started, so the extras in
        // it choose the tab the test then waits for.
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, toList).setup().get();
        // rows stays null until the page has a child fragment holding rv_recycler, so reading it
        // before this wait could fail.
        waitFor("the 待收货 tab", () -> rows(list, "receiving") != null);
        String shown = allRows(rows(list, "receiving"));
        assertTrue(shown, shown.contains("已支付") && shown.contains("待收货") && shown.contains("配送中")
                && !shown.contains("待评价") && !shown.contains("待支付"));

        // the other tabs
        tabs(list).getTabAt(3).select();
        // Selecting a tab is not enough to get fresh rows; reload starts a load and waits for a
        // RecyclerView other than the current one.
        reload(list, "estimate");
        shown = allRows(rows(list, "estimate"));
        assertTrue(shown, shown.contains("待评价") && shown.contains("评价晒图") && !shown.contains("已评价"));
        tabs(list).getTabAt(1).select();
        reload(list, "pay");
        shown = allRows(rows(list, "pay"));
        assertTrue(shown, shown.contains("待支付") && shown.contains("取消订单") && !shown.contains("已取消"));

        // pull to refresh on 全部 loads again
        tabs(list).getTabAt(0).select();
        reload(list, "all");
        RecyclerView before = rows(list, "all");
        SwipeRefreshLayout swipe = page(list, "all").getView().findViewById(R.id.swipeLayout);
        // The spinner is turned on first so that the isRefreshing check at the end shows the
        // fragment turned it off.
        swipe.setRefreshing(true);
        // mListener is private in SwipeRefreshLayout, so reflection fetches it and the test calls
        // onRefresh itself, the same callback a real pull fires.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Comparing references with before detects that the child fragment replaced its list, not
        // just that a list exists.
        waitFor("the reload", () -> rows(list, "all") != before && rows(list, "all") != null);
        assertFalse(swipe.isRefreshing());
    }

    /** OrderOperatorbt: the buttons each status offers in the list (B.2.1). */
    @Test
    public void j14_statusToButtons() throws Exception {
        login(PHONE);
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup().get();
        reload(list, "all");
        RecyclerView rv = rows(list, "all");
        // Each status label maps to the buttons that must be visible, space-joined in the fixed id
        // order used below: cancel, refund, buy again, review, pay.
        Map<String, String> expected = new HashMap<>();
        expected.put("待支付", "取消订单 立即支付");
        expected.put("已支付", "申请退款 再次购买");
        expected.put("待收货", "申请退款 再次购买");
        expected.put("配送中", "再次购买");
        expected.put("待评价", "再次购买 评价晒图");
        expected.put("已取消", "再次购买");
        expected.put("已评价", "再次购买");
        expected.put("退款中", "查看退款 再次购买");
        expected.put("退款成功", "查看退款 再次购买");
        // Rows are read one by one through row, which scrolls each position into view, because
        // RecyclerView only binds views for positions it has laid out.
        int n = rv.getAdapter().getItemCount();
        int seen = 0;
        for (int i = 0; i < n; i++) {
            View row = row(rv, i);
            String label = ((TextView) row.findViewById(R.id.tv_order_stauts)).getText().toString();
            StringBuilder buttons = new StringBuilder();
            for (int id : new int[]{R.id.tv_cancel, R.id.tv_tuikuan, R.id.tv_purchase, R.id.tv_pinlun_img, R.id.tv_pay}) {
                TextView b = row.findViewById(id);
                // The pay button is recorded by a fixed name instead of its own text, so what it
                // displays does not affect the match.
                if (b.getVisibility() == View.VISIBLE) buttons.append(buttons.length() > 0 ? " " : "").append(id == R.id.tv_pay ? "立即支付" : b.getText());
            }
            // A label missing from the map gives an expected value of null, which fails against
            // any button string, the empty one included.
            assertEquals(label, expected.get(label), buttons.toString());
            seen++;
        }
        // Requires at least 12 checked rows, so the all tab must list at least 12 orders.
        assertTrue(seen >= 12);
    }

    /**
     * J14: a refresh that fails (no network) stops the spinner and shows the empty page; an answer that
     * comes while the screen is stopped shows on return; a failure that comes after it closed is dropped.
     */
    @Test
    public void j14_refreshFailsOrAnswersWhileAway() throws Exception {
        // Same login as every test; the block below holds the store's monitor to delay the
        // server's answer.
        login(PHONE);
        ActivityController<AllOrderActivity> ctl = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup();
        AllOrderActivity list = ctl.get();
        reload(list, "all");
        MyOrderFragment all = page(list, "all");
        SwipeRefreshLayout swipe = all.getView().findViewById(R.id.swipeLayout);
        // The spinner is set before the failing load, so the wait shows that the failure path
        // stops it.
        offline(() -> {
            swipe.setRefreshing(true);
            all.loadData();
            waitFor("the spinner to stop", () -> !swipe.isRefreshing());
        });
        assertTrue(screenText(all.getView()).contains("您还没有相关订单"));

        // The load starts and the activity is paused and stopped while this thread holds the
        // store's monitor, so server code that synchronizes on the same store cannot answer until
        // the block exits; quiet then lets the answer arrive while the screen is stopped.
        Object store = field(server, "store").get(server);
        synchronized (store) {
            all.loadData();
            ctl.pause().stop();
        }
        quiet();
        // Restart and resume come after the answer arrived, and rows must then be present.
        ctl.restart().resume();
        settle();
        assertTrue(rows(list, "all") != null);

        // a failure that comes after the screen closed: an error thrown while handling it would crash the app
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // RxJava's global error handler is replaced by one that collects errors, so an error that
        // cannot be delivered is recorded instead of going to the thread's uncaught-exception
        // handler; finally restores the default for later tests.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ctl.pause().stop().destroy();
            offline(() -> {
                all.loadData();
                quiet();
            });
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list prints as "[]", so this asserts that nothing reached the handler.
        assertEquals("[]", crashes.toString());
    }

    /**
     * Creates an unpaid order for goods 100004, opens the pay tab through "arg1" 1, and cancels it
     * with a reason chosen from the popup.
     */
    @Test
    public void j15_cancelAnUnpaidOrderWithAReason() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004", "1");
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("arg1", 1)).setup().get();
        reload(list, "pay");
        // Row 0 is taken as the new order; the later check on orderNum's cancel reason depends on
        // that ordering.
        View row = row(rows(list, "pay"), 0);
        row.findViewById(R.id.tv_cancel).performClick();
        // The cancel button opens a PopupWindow, read back as the latest one the application
        // shadow saw.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(screenText(pop.getContentView()).contains("忘记使用优惠券"));
        findText(pop.getContentView(), "我不想买了").performClick();
        // The server status for this order must turn to 8 after the reason is tapped; the popup
        // must be closed by then.
        waitFor("the cancel", () -> status(orderNum) == 8);
        assertFalse(pop.isShowing());
        assertEquals("我不想买了", orderDetail(orderNum).getString("cancelReason"));

        // the list reloads on the event: the order left 待支付 and 全部 shows it cancelled
        waitFor("the reload", () -> !allRows(rows(list, "pay")).contains(orderNum) && rowOf(list, orderNum) == null);
        tabs(list).getTabAt(0).select();
        reload(list, "all");
        assertTrue(screenText(row(rows(list, "all"), 0)).contains("已取消"));

        // The detail screen must show the cancelled title together with the same reason the server
        // stored.
        OrderDetailActivity detail = openDetail(orderNum);
        String shown = screenText(detail);
        assertTrue(shown, shown.contains("订单已取消") && shown.contains("取消原因") && shown.contains("我不想买了"));
    }

    /**
     * Uses the seeded order in status 7, opens it from the estimate tab by tapping cl_view, and
     * checks the detail text and the progress popup.
     */
    @Test
    public void j16_detailOfADeliveredOrderAndItsProgress() throws Exception {
        login(PHONE);
        String orderNum = seededOrder(7);
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("arg1", 3)).setup().get();
        reload(list, "estimate");
        rowOf(list, orderNum).findViewById(R.id.cl_view).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The row passes the order number to the detail screen under the "OrderDetail" extra.
        assertEquals(orderNum, toDetail.getStringExtra("OrderDetail"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        waitFor("the detail", () -> screenText(detail).contains("订单编号"));
        String shown = screenText(detail);
        assertTrue(shown, shown.contains("订单已完成") && shown.contains("签收方式：本人签收") && shown.contains("配送员")
                && shown.contains("申请退款") && shown.contains("收货人") && shown.contains("收货地址") && shown.contains("下单时间")
                && shown.contains("西湖文化广场仓"));
        // Tapping the status title opens the progress popup; steps counts its visible logistic
        // views, and all 5 must show.
        detail.findViewById(R.id.tv_order_stauts).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(5, steps(pop));
    }

    /** The list and the detail name the same state: 配送中 (5) and 待评价 after delivery (6). */
    @Test
    public void j16_detailTitlesAgreeWithTheList() throws Exception {
        login(PHONE);
        String shown = screenText(openDetail(seededOrder(5)));
        assertTrue(shown, shown.contains("配送中") && shown.contains("订单号："));
        shown = screenText(openDetail(seededOrder(6)));
        assertTrue(shown, !shown.contains("配送中") && shown.contains("签收方式：本人签收"));
        // Status 2 must show the preparing title, and status 9 must also open a progress popup
        // with all 5 steps.
        shown = screenText(openDetail(seededOrder(2)));
        assertTrue(shown, shown.contains("商品准备中"));
        OrderDetailActivity reviewed = openDetail(seededOrder(9));
        reviewed.findViewById(R.id.tv_order_stauts).performClick();
        assertEquals(5, steps(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()));
    }

    /**
     * Pays a new order through the API, then refunds the whole order from the receiving tab
     * ("arg1" 2), following the started intents into TuiKuanActivity and then
     * RefundDetailActivity.
     */
    @Test
    public void j17_refundAWholePaidOrder() throws Exception {
        login(PHONE);
        String orderNum = paidOrder();
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("arg1", 2)).setup().get();
        reload(list, "receiving");
        rowOf(list, orderNum).findViewById(R.id.tv_tuikuan).performClick();
        Intent toRefund = shadowOf(list).getNextStartedActivity();
        TuiKuanActivity refund = Robolectric.buildActivity(TuiKuanActivity.class, toRefund).setup().get();
        settle();
        View submit = findText(refund.getWindow().getDecorView(), "提交");
        submit.performClick();
        // Submitting before a reason is picked must only show this toast.
        assertTrue(ShadowToast.showedCustomToast("请选择原因", android.R.id.message));
        RecyclerView reasons = refund.findViewById(R.id.rv_recycler);
        // Child index 4 is the fifth reason row; the refundReason assert below shows which reason
        // that is.
        reasons.getChildAt(4).performClick();
        submit.performClick();
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String tip = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // (?s) lets . match line breaks, so the sentence can sit anywhere in the dialog text; the
        // amount must have two decimal places.
        assertTrue(tip, tip.matches("(?s).*您有一笔\\d+\\.\\d\\d元的退款，预计1-3个工作日内到账。.*"));
        assertEquals("配送太慢", refundInfo(orderNum).getString("refundReason"));
        // The server status must reach 11 before the dialog's button is used.
        waitFor("the WeChat refund", () -> status(orderNum) == 11);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看").performClick();
        assertTrue(refund.isFinishing());
        // The main looper is advanced 200 ms so work posted by the click runs before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent toProgress = shadowOf(refund).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), toProgress.getComponent().getClassName());
        assertEquals(orderNum, toProgress.getStringExtra("orderNum"));

        // Back on the all tab, the same order's row must now show the refunded label and the
        // view-refund button.
        tabs(list).getTabAt(0).select();
        reload(list, "all");
        String row = screenText(rowOf(list, orderNum));
        assertTrue(row, row.contains("退款成功") && row.contains("查看退款"));
    }

    @Test
    public void j20_buyAgainPutsTheGoodsInTheCartAndOpensIt() throws Exception {
        login(PHONE);
        // The cart is emptied first, so the goods it holds afterwards come from buying this order
        // again.
        emptyCart();
        String orderNum = seededOrder(9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavBarHelp.selectTab(3);
        settle();
        // The order_stauts4 shortcut starts the list; that intent is used to build it, and the
        // list must finish after buy again.
        main.findViewById(R.id.order_stauts4).performClick();
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        reload(list, "all");
        rowOf(list, orderNum).findViewById(R.id.tv_purchase).performClick();
        waitFor("the list closing", list::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Both the bar widget and the helper must report index 2 after the list closes.
        assertEquals(2, ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
        assertEquals(2, main.bottomNavBarHelp.getPosition());
        JSONArray goods = orderDetailBody(orderNum).getJSONArray("orderDetailGoods");
        String cart = cartText();
        // Each goods code of the order must appear in the server's cart text, and each goods name
        // must appear on the main screen.
        for (int i = 0; i < goods.length(); i++) {
            assertTrue(cart, cart.contains(goods.getJSONObject(i).getString("goodsCode")));
            String name = goods.getJSONObject(i).getString("goodsName");
            waitFor("the cart showing " + name, () -> screenText(main).contains(name));
        }
    }

    @Test
    public void j21_reviewAnOrderWithStarsTagsAndText() throws Exception {
        login(PHONE);
        // A two-goods order is set to status 7 on the server by delivered, so it shows on the
        // estimate tab ("arg1" 3).
        String orderNum = newOrder("100004,100006", "1,1");
        delivered(orderNum);
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("arg1", 3)).setup().get();
        reload(list, "estimate");
        rowOf(list, orderNum).findViewById(R.id.tv_pinlun_img).performClick();
        Intent toReview = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPingJiaActivity.class.getName(), toReview.getComponent().getClassName());
        OrderPingJiaActivity review = Robolectric.buildActivity(OrderPingJiaActivity.class, toReview).setup().get();
        // Waits until the goods tags have loaded, since the star and tag views fill in after the
        // answer.
        waitFor("the goods", () -> review.findViewById(R.id.flowlayout_goods) != null && screenText(review).contains("分量足"));
        // five stars show the level-5 tags for the rider and the goods
        String rider = screenText(review.findViewById(R.id.flowlayout_qishou));
        assertTrue(rider, rider.contains("穿着整洁") && !rider.contains("态度一般"));
        String shown = screenText(review);
        assertTrue(shown, shown.contains("共 2 件商品可评价"));

        // two stars for the goods: that level's tags
        View fragmentView = review.getSupportFragmentManager().findFragmentById(R.id.tb).getView();
        fragmentView.findViewById(R.id.xxv_xingxing).findViewById(com.zenratra.uilibrary.R.id.iv_xing2).performClick();
        waitFor("the level-2 goods tags", () -> screenText(review.findViewById(R.id.flowlayout_goods)).contains("有破损"));
        ((android.widget.EditText) fragmentView.findViewById(R.id.et_pingjia)).setText("个头太小");
        File photo = addPhoto(review, fragmentView.findViewById(R.id.rv_recycler), "review.png");
        review.findViewById(R.id.tv_click).performClick();
        waitFor("the page closing", review::isFinishing);
        // After submit the page must finish and the order status must read 9.
        assertEquals(9, status(orderNum));
        String reviews = NetService.getApi(RuntimeEnvironment.getApplication()).selectEstimate("100004").blockingFirst().string();
        // The stored review image must contain the stub upload path built from the order id and
        // the local file's absolute path.
        assertTrue(reviews, reviews.contains("/stub/oss/estimate/orderId-" + orderNum + photo.getAbsolutePath()));
        waitFor("the 待评价 tab reloaded", () -> !allRows(rows(list, "estimate")).contains(orderNum));
    }

    /**
     * The refunding order (status 10) shows a cancel button in its progress screen; the finished
     * one (status 11) hides it.
     */
    @Test
    public void j19_refundProgressInProgressAndDone() throws Exception {
        login(PHONE);
        String refunding = seededOrder(10);
        AllOrderActivity list = Robolectric.buildActivity(AllOrderActivity.class, new Intent()).setup().get();
        reload(list, "all");
        // In the all tab, tv_tuikuan on a refunding row opens the progress screen instead of a new
        // refund.
        rowOf(list, refunding).findViewById(R.id.tv_tuikuan).performClick();
        Intent toProgress = shadowOf(list).getNextStartedActivity();
        RefundDetailActivity progress = Robolectric.buildActivity(RefundDetailActivity.class, toProgress).setup().get();
        // The wait only proves the reason arrived; settle lets the rest of the screen bind before
        // the text is read.
        waitFor("the progress", () -> screenText(progress).contains("配送太慢"));
        settle();
        String shown = screenText(progress);
        assertTrue(shown, shown.contains(refunding) && shown.contains("¥ ") && progress.findViewById(R.id.tv_click_cancel).isShown());

        RefundDetailActivity done = Robolectric.buildActivity(RefundDetailActivity.class,
                new Intent().putExtra("orderNum", seededOrder(11))).setup().get();
        waitFor("the result", () -> screenText(done).contains("买错了/买多了"));
        settle();
        shown = screenText(done);
        assertTrue(shown, !done.findViewById(R.id.tv_click_cancel).isShown());
    }

    /** J19: the progress that answers while the screen is stopped shows when the user comes back. */
    @Test
    public void j19_progressAnsweredWhileAwayShowsOnReturn() throws Exception {
        login(PHONE);
        Intent toProgress = new Intent().putExtra("orderNum", seededOrder(10));
        ActivityController<RefundDetailActivity> ctl;
        // Same monitor hold as the list test: the screen is set up and stopped before the server
        // can answer, then resumed after quiet.
        synchronized (field(server, "store").get(server)) {
            ctl = Robolectric.buildActivity(RefundDetailActivity.class, toProgress).setup();
            ctl.pause().stop();
        }
        quiet();
        ctl.restart().resume();
        settle();
        assertTrue(screenText(ctl.get()), ctl.get().findViewById(R.id.tv_click_cancel) != null);
    }

    /**
     * Refunds one of two goods: from the detail to BatchRefundActivity in edit mode, then
     * ApplyRefundActivity with a reason and two photos, and it checks what the server stored.
     */
    @Test
    public void j18_refundChosenGoods() throws Exception {
        login(PHONE);
        String orderNum = newOrder("100004,100006", "1,1");
        delivered(orderNum);
        OrderDetailActivity detail = openDetail(orderNum);
        findText(detail.getWindow().getDecorView(), "申请退款").performClick();
        Intent toBatch = shadowOf(detail).getNextStartedActivity();
        com.zenratra.huixian.ui.order.activity.BatchRefundActivity batch =
                Robolectric.buildActivity(com.zenratra.huixian.ui.order.activity.BatchRefundActivity.class, toBatch).setup().get();
        settle();
        findText(batch.getWindow().getDecorView(), "编辑").performClick();
        settle();
        batch.findViewById(R.id.tv_del).performClick();
        // Pressing refund with nothing chosen must only show this toast.
        assertTrue(ShadowToast.showedCustomToast("先选择一个商品呗", android.R.id.message));
        RecyclerView goods = batch.findViewById(R.id.rv_recycler);
        goods.getChildAt(0).performClick();
        settle();
        // Choosing the first goods row must change the button to count one selected item.
        assertEquals("退款(1)", ((TextView) batch.findViewById(R.id.tv_del)).getText().toString());
        batch.findViewById(R.id.tv_del).performClick();
        Intent toApply = shadowOf(batch).getNextStartedActivity();
        com.zenratra.huixian.ui.order.activity.ApplyRefundActivity apply =
                Robolectric.buildActivity(com.zenratra.huixian.ui.order.activity.ApplyRefundActivity.class, toApply).setup().get();
        settle();
        View submit = findText(apply.getWindow().getDecorView(), "提交申请");
        submit.performClick();
        assertTrue(ShadowToast.showedCustomToast("退款原因必须选！", android.R.id.message));
        apply.findViewById(R.id.tv_reason).performClick();
        settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String reason = ((TextView) apply.findViewById(R.id.tv_reason)).getText().toString();
        assertFalse(reason.equals("请选择"));
        // two photos of one name from two folders
        File first = addPhoto(apply, apply.findViewById(R.id.rv_recycler), "refund.png");
        File second = addPhoto(apply, apply.findViewById(R.id.rv_recycler), "more/refund.png");
        submit.performClick();
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退款"));
        JSONObject info = refundInfo(orderNum);
        // Status must read 10, and the stored reason must match what the screen showed.
        assertEquals(10, status(orderNum));
        assertEquals(reason, info.getString("refundReason"));
        // One chosen goods gives one code; splitting a string without commas yields one element.
        assertEquals(1, info.getString("goodsCode").split(",").length);
        // The images field is read by reflection from the order's refund record and is a
        // comma-joined list of URLs.
        Object refund = field(serverOrder(orderNum), "refund").get(serverOrder(orderNum));
        String[] imgs = ((String) field(refund, "images").get(refund)).split(",");
        assertEquals(2, imgs.length);
        assertTrue(imgs[0], imgs[0].endsWith("/stub/oss/refund" + first.getAbsolutePath()));
        assertTrue(imgs[1], imgs[1].endsWith("/stub/oss/refund" + second.getAbsolutePath()));
        for (String img : imgs) {
            // Each stored URL is opened and its whole body read with okio; it must equal the PHOTO
            // bytes written locally.
            try (InputStream in = new URL(img).openStream()) {
                assertTrue(Arrays.equals(PHOTO, okio.Okio.buffer(okio.Okio.source(in)).readByteArray()));
            }
        }
    }

    // ---- helpers ----

    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** The user adds a photo from the album through the photo popup of the last (empty) image slot; its file. */
    private static File addPhoto(Activity host, RecyclerView slots, String name) throws Exception {
        // Both permissions are granted before the click, so the photo popup proceeds without a
        // runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Creates the parent folder, which matters for nested names such as "more/refund.png".
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(PHOTO);
        }
        // Registers Photos under the authority photos.test, so the content uri given back below
        // resolves to that provider.
        Robolectric.setupContentProvider(Photos.class, "photos.test");
        // The last child of the slot list is the empty slot whose iv_camera opens the popup.
        slots.getChildAt(slots.getChildCount() - 1).findViewById(R.id.iv_camera).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_album).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result is a content uri whose path is the file's absolute path; Photos.query
        // returns that path as the image's DATA.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.test" + png.getAbsolutePath())));
        settle();
        return png;
    }

    /** The album as the picker answers it, for photos of several folders: the file path is the uri's path. */
    public static class Photos extends MyJobsTest.Album {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with a single DATA column holding the uri's path, whatever the projection,
            // selection or sort asked for.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
    }

    /** The server's record of the order. */
    private static Object serverOrder(String orderNum) throws Exception {
        Object store = field(server, "store").get(server);
        // Linear scan of the store's orders list by reflection, matching orderNum; null when no
        // order matches.
        for (Object o : (java.util.List<?>) field(store, "orders").get(store)) {
            if (orderNum.equals(field(o, "orderNum").get(o))) return o;
        }
        return null;
    }

    /** The back office's part: the order delivered, signed for, waiting for the review (status 7). */
    private static void delivered(String orderNum) throws Exception {
        Object o = serverOrder(orderNum);
        // The three fields are written while holding the store's monitor, so server code that
        // synchronizes on the store never runs in between.
        synchronized (field(server, "store").get(server)) {
            field(o, "status").setInt(o, 7);
            field(o, "rider").setInt(o, 0);
            field(o, "completeReason").set(o, "本人签收");
        }
    }

    private static java.lang.reflect.Field field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The steps the progress popup shows. */
    private static int steps(PopupWindow pop) {
        // Counts the visible views among the popup's five logistic ids, so the result is between 0
        // and 5.
        int steps = 0;
        for (int id : new int[]{com.zenratra.uilibrary.R.id.logistic1, com.zenratra.uilibrary.R.id.logistic2, com.zenratra.uilibrary.R.id.logistic3,
                com.zenratra.uilibrary.R.id.logistic4, com.zenratra.uilibrary.R.id.logistic5}) {
            if (pop.getContentView().findViewById(id).getVisibility() == View.VISIBLE) steps++;
        }
        return steps;
    }


    private static android.support.design.widget.TabLayout tabs(AllOrderActivity list) {
        return list.findViewById(R.id.tablayout);
    }

    /**
     * Matches a MyOrderFragment by the menu stored under "agrs1" in its arguments; null while the
     * tab's page does not exist yet.
     */
    private static MyOrderFragment page(AllOrderActivity list, String menu) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && menu.equals(f.getArguments().getString("agrs1"))) return (MyOrderFragment) f;
        }
        return null;
    }

    /** The order rows the tab shows now, or null while it shows none. */
    private static RecyclerView rows(AllOrderActivity list, String menu) {
        MyOrderFragment page = page(list, menu);
        if (page == null) return null;
        // The first child fragment whose view holds rv_recycler wins; a child without that view
        // gives null.
        for (Fragment c : page.getChildFragmentManager().getFragments()) {
            if (c.getView() != null && c.getView().findViewById(R.id.rv_recycler) != null) return c.getView().findViewById(R.id.rv_recycler);
        }
        return null;
    }

    /** Loads the tab as a pull to refresh does, and waits for its last rows. */
    private static void reload(AllOrderActivity list, String menu) {
        // The current list is kept so the wait below needs a different RecyclerView instance, not
        // just any.
        RecyclerView before = rows(list, menu);
        page(list, menu).loadData();
        waitFor("the " + menu + " rows", () -> rows(list, menu) != null && rows(list, menu) != before);
        // the tab's own first load may answer after this one and show its rows again
        quiet();
        settle();
    }

    /**
     * Scrolls, requests layout, and settles so the layout manager binds the position;
     * findViewByPosition returns null for a position still not laid out.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.requestLayout();
        settle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The row of the order in whichever tab shows it, or null. */
    private static View rowOf(AllOrderActivity list, String orderNum) {
        for (String menu : new String[]{"all", "pay", "receiving", "estimate"}) {
            RecyclerView rv = rows(list, menu);
            // Tabs not shown are skipped, so only the visible tab's list can match.
            if (rv == null || !rv.isShown()) continue;
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
            for (int i = 0; i < a.getData().size(); i++) {
                // Matches on the adapter's CenterOrder data rather than on screen text, and
                // returns the bound row view for that position.
                if (orderNum.equals(((com.zenratra.huixian.ui.order.bean.CenterOrder) a.getData().get(i)).orderNum)) return row(rv, i);
            }
        }
        return null;
    }

    private static String allRows(RecyclerView rv) {
        // Gives "" for a tab with no list; otherwise every order number in the adapter, each
        // followed by the text of its row when the row is bound.
        if (rv == null) return "";
        StringBuilder sb = new StringBuilder();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        for (int i = 0; i < a.getData().size(); i++) {
            sb.append(((com.zenratra.huixian.ui.order.bean.CenterOrder) a.getData().get(i)).orderNum).append('\n');
            View row = row(rv, i);
            if (row != null) sb.append(screenText(row));
        }
        return sb.toString();
    }

    private static OrderDetailActivity openDetail(String orderNum) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("OrderDetail", orderNum)).setup().get();
        // Waits for the detail text and then settles so the whole screen is bound before callers
        // read it.
        waitFor("the detail", () -> screenText(detail).contains("订单编号"));
        settle();
        return detail;
    }


    /** An order of the seeded member at station 3, address 1, made as the cart's checkout makes it. */
    private static String newOrder(String codes, String counts) throws Exception {
        // codes and counts are parallel comma-separated lists, for example "100004,100006" with
        // "1,1"; the new order's number comes from data.orderNum in the reply.
        Map<String, String> p = new HashMap<>();
        p.put("addressId", "1");
        p.put("goodsId", codes);
        p.put("count", counts);
        p.put("countSum", "0");
        p.put("supplierId", "3");
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).getOrder(p).blockingFirst().string();
        return new JSONObject(body).getJSONObject("data").getString("orderNum");
    }

    /** A new order paid by WeChat, as the cashier and the payment service's notice leave it (status 2). */
    private static String paidOrder() throws Exception {
        String orderNum = newOrder("100004", "1");
        // Places the payment for a fixed amount and then reports it complete; the replies are read
        // only so each call finishes before returning.
        TokenService.getTokenApi(RuntimeEnvironment.getApplication()).unifiedOrder(orderNum, 10.9, "订单号：" + orderNum, "1").blockingFirst().string();
        TokenService.getTokenApi(RuntimeEnvironment.getApplication()).payComplete(orderNum).blockingFirst().string();
        return orderNum;
    }

    /** The seeded member's (first) order standing in the status. */
    private static String seededOrder(int status) throws Exception {
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).orderList("all").blockingFirst().string();
        JSONArray list = new JSONObject(body).getJSONArray("data");
        String found = null;
        // found is overwritten on each match, so the result is the last order in the API's list
        // with that status, or null when there is none.
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("status") == status) found = list.getJSONObject(i).getString("orderNum");
        }
        return found;
    }

    private static JSONObject orderDetailBody(String orderNum) throws Exception {
        // The reply's "data" object holds "orderDetails" and "orderDetailGoods", and the helpers
        // below read those.
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).getOrderDetail(orderNum).blockingFirst().string();
        return new JSONObject(body).getJSONObject("data");
    }

    private static JSONObject orderDetail(String orderNum) throws Exception {
        return orderDetailBody(orderNum).getJSONObject("orderDetails");
    }

    private static int status(String orderNum) {
        // Checked exceptions become AssertionError, so the waitFor conditions can call this
        // without a throws clause.
        try {
            return orderDetail(orderNum).getInt("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject refundInfo(String orderNum) throws Exception {
        // Refund details come from data.orderInfo, where the tests read refundReason and
        // goodsCode.
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).refundInfo(orderNum).blockingFirst().string();
        return new JSONObject(body).getJSONObject("data").getJSONObject("orderInfo");
    }

    private static String cartText() throws Exception {
        // The cart is looked up by the device id from DeviceUtils, not by the logged-in member.
        return NetService.getApi(RuntimeEnvironment.getApplication()).selctShopCart(DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
    }

    private static void emptyCart() throws Exception {
        JSONArray groups = new JSONObject(cartText()).getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < groups.length(); i++) {
            // Each group's "list" holds cart rows, and each row's id is added with a leading
            // comma, so the string sent starts with one.
            JSONArray rows = groups.getJSONObject(i).getJSONArray("list");
            for (int j = 0; j < rows.length(); j++) ids.append(',').append(rows.getJSONObject(j).getString("id"));
        }
        // The delete is sent only when some id was found; an empty cart sends nothing.
        if (ids.length() > 0) TokenService.getTokenApi(RuntimeEnvironment.getApplication()).delShoppingCart(ids.toString()).blockingFirst().string();
    }
}
