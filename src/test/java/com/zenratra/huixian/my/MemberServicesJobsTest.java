/*
 * Robolectric tests that drive the member service screens through their real views: coupons,
 * points, ranks, invites, job applications, help, invoice titles and the privacy page. Each test
 * builds its activity, then idles the main looper or polls with waitFor until asynchronous data is
 * on screen, and compares the screen's text; the expected strings assume each shown text is
 * followed by a newline. Robolectric records started intents instead of launching them, so a
 * screen that another screen opens is built from the intent the shadow recorded. The private
 * helpers find a view by its exact text and click it or its nearest clickable ancestor, and
 * serverState reads the server's lists by reflection.
 */
package com.zenratra.huixian.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.tmp.IntegralActivity;
import com.zenratra.huixian.tmp.MemberRankActivity;
import com.zenratra.huixian.ui.activity.fapiao.ReceiptActivity;
import com.zenratra.huixian.ui.activity.fapiao.ReceiptNewActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.home.activity.ScrollViewActivity;
import com.zenratra.huixian.ui.my.activity.InviteActivity;
import com.zenratra.huixian.ui.my.activity.RecruitActivity;
import com.zenratra.huixian.ui.my.activity.RecruitDetailActivity;
import com.zenratra.huixian.ui.my.activity.Service2LevelActivity;
import com.zenratra.huixian.ui.my.activity.ServiceActivity;
import com.zenratra.huixian.ui.my.center.CouponActivity;
import com.zenratra.huixian.ui.my.center.SetActivity;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.uilibrary.other.RecruitEdit;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests that need a member log in first; j36, j38, j39 and both j40 tests run without a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberServicesJobsTest extends AppTestBase {

    /** J34: the three coupon tabs with amount, type, dates and threshold; an unused coupon leads home. */
    @Test
    public void j34_coupons() throws Exception {
        login("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper's clock five seconds runs the work the home screen posted with
        // a delay at start, before a tab is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Index 3 is the fourth tab; at the end the test expects a coupon click to move this same
        // bar back to index 0.
        main.bottomNavBarHelp.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(3, bar.getCurrentSelectedPosition());

        FragmentActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The tab layout is filled asynchronously, so the test polls until all three tabs exist.
        waitFor("the tabs", () -> ((TabLayout) coupons.findViewById(R.id.tablayout)).getTabCount() == 3);
        assertTrue(screenText(coupons).contains("未使用\n已使用\n已过期\n"));
        ViewPager pager = coupons.findViewById(R.id.viewpager);
        String[] tabs = new String[3];
        // Each page is made current and the looper idled so the pager creates its fragment, and
        // instantiateItem is then used to reach that page's fragment and view.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            // A page's text is read only after its recommendation section appears, which the test
            // takes as the sign that the page has loaded.
            waitFor("the coupons of tab " + i, () -> screenText(page).contains("猜你喜欢"));
            tabs[i] = screenText(page);
        }
        assertTrue(tabs[0], tabs[0].contains("¥\n5\n满30减免\n满减券\n"));
        assertTrue(tabs[0], tabs[0].contains("¥\n3\n满0减免\n代金券\n"));
        // The (?s) flag lets the dots cross newlines, so the pattern finds, anywhere in the text,
        // a whole line with two yyyy-MM-dd dates joined by 至.
        assertTrue(tabs[0], tabs[0].matches("(?s).*\\d{4}-\\d\\d-\\d\\d 至 \\d{4}-\\d\\d-\\d\\d\n.*"));
        assertTrue(tabs[1], tabs[1].contains("¥\n8\n满50减免\n满减券\n"));
        // The expired tab is checked only for a threshold text, not for particular amounts.
        assertTrue(tabs[2], tabs[2].contains("满"));

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.rv_recycler);
        // Layout is requested on every poll because rows bound after the last layout pass only
        // become children when the RecyclerView lays out again.
        waitFor("the unused coupons laid out", () -> {
            first.requestLayout();
            return first.getChildCount() > 0;
        });
        // Clicking the first unused coupon must finish the coupon screen, and after the looper
        // runs 100 ms the MainActivity's bar must be back on the first tab.
        first.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, bar.getCurrentSelectedPosition());
    }

    /** J35: the points total and the income and spending rows. */
    @Test
    public void j35_points() throws Exception {
        login("13800138000");
        // The expected point total is fetched from the server with the logged-in token, so the
        // assertion follows whatever count the server holds rather than a fixed number.
        String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).integralList(1).blockingFirst().string();
        String count = String.valueOf(new JSONObject(body).getJSONObject("data").getInt("count"));
        Activity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        waitFor("the records", () -> screenText(points).contains("成功使用"));
        String shown = screenText(points);
        assertTrue(shown, shown.contains("当前积分\n" + count + "\n积分收入\n积分支出\n"));
        // The income row needs a line made only of digits, dashes, colons and spaces between its
        // amount line and a plus-signed points line; the spending row below needs a minus-signed
        // line instead.
        assertTrue(shown, shown.matches("(?s).*成功消费\\d+元\n[-0-9: ]+\n\\+\\d+\n.*"));
        assertTrue(shown, shown.matches("(?s).*成功使用\\d+积分\n[-0-9: ]+\n-\\d+\n.*"));
    }

    /** J35 while the server cannot be reached: the screen says so. */
    @Test
    public void j35_pointsWithoutTheServer() throws Exception {
        login("13800138000");
        // The activity starts inside offline, and the test passes once the latest toast carries
        // the connection message.
        offline(() -> {
            Robolectric.buildActivity(IntegralActivity.class).setup();
            waitFor("the message", () -> "暂时链接不上服务器，请稍后再试".equals(toast()));
        });
    }

    /** J36: the three ranks with their pictures and extra coupons. */
    @Test
    public void j36_memberRank() {
        // The rank texts are asserted right after setup, without any wait.
        Activity rank = Robolectric.buildActivity(MemberRankActivity.class).setup().get();
        assertTrue(screenText(rank).contains("会员等级\n额外得 300减40 优惠卷 4 个\n额外得 300减40 优惠卷 8 个\n额外得 300减40 优惠卷 16 个\n"));
        RecyclerView rows = rank.findViewById(R.id.rv_recycler);
        // The pictures arrive after setup, so each of the first three rows is polled until its
        // image view holds a drawable; the rows must already be laid out.
        for (int i = 0; i < 3; i++) {
            ImageView image = rows.getChildAt(i).findViewById(R.id.iv_image);
            waitFor("the rank picture " + i, () -> image.getDrawable() != null);
        }
    }

    /** J37: the gift card, the invite logs, the rules page, sharing, the QR dialog. */
    @Test
    public void j37_invite() throws Exception {
        login("13800138000");
        Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The test waits for the not-yet-ordered status text, so the invite records are on screen
        // before anything is read.
        waitFor("the invites", () -> screenText(invite).contains("尚未下单"));
        String shown = screenText(invite);
        assertTrue(shown, shown.contains("¥\n5\n满减券\n满\n30\n元可用\n"));
        assertTrue(shown, shown.contains("邀请记录\n已成功邀请\n"));
        // Invitee phones must appear masked as three digits, four asterisks and four digits, each
        // followed by a date line and a status; one record only has an invite, the other has a
        // received order.
        assertTrue(shown, shown.matches("(?s).*\\d{3}\\*{4}\\d{4}\n\\d{4}-\\d\\d-\\d\\d  受邀\n尚未下单\n.*"));
        assertTrue(shown, shown.matches("(?s).*\\d{3}\\*{4}\\d{4}\n\\d{4}-\\d\\d-\\d\\d  收货\n邀请成功\n.*"));

        clickText(invite, "活动规则");
        // The rules link only records an intent; the rules page is built from that intent, and its
        // WebView's last loaded URL must end with the rule page path.
        Intent rules = shadowOf(invite).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ScrollViewActivity.class, rules).setup().get();
        assertTrue(screenText(page).startsWith("活动规则\n"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/stub/page/invite-rule"));

        // Both share actions are clicked only to check that neither of them closes the invite
        // screen.
        clickText(invite, "邀请微信好友");
        clickText(invite, "分享到朋友圈");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!invite.isFinishing());

        // The face-to-face choice opens a dialog whose QR image is drawn asynchronously, hence the
        // poll.
        clickText(invite, "面对面邀请");
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView code = qr.findViewById(R.id.iv_weichart);
        waitFor("the QR code", () -> code.getDrawable() != null);
    }

    /** J38: the jobs, the detail, the form's own messages; the application reaches the server and the page closes. */
    @Test
    public void j38_recruit() throws Exception {
        Activity recruit = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        // The job list is checked right after setup, and then the first job's row opens the detail
        // from the recorded intent.
        assertTrue(screenText(recruit).contains("福州市\n上海市\n北京市\n配送员\n上海门店 | 5800-6000\n"));
        ((RecyclerView) recruit.findViewById(R.id.rv_recycler)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(RecruitDetailActivity.class, shadowOf(recruit).getNextStartedActivity()).setup().get();
        assertTrue(screenText(detail).contains("岗位职责\n1、根据用户下单地址"));

        EditText name = ((RecruitEdit) detail.findViewById(R.id.ae_name)).getEditText();
        EditText phone = ((RecruitEdit) detail.findViewById(R.id.ae_phone)).getEditText();
        EditText city = ((RecruitEdit) detail.findViewById(R.id.ae_city)).getEditText();
        // The form checks its fields in a fixed order, so each submit fills one more field and
        // expects the next message: empty name, empty phone, a seven-digit phone that is rejected,
        // then empty city.
        submit(detail, "请填写姓名");
        name.setText("钱十");
        submit(detail, "请填写手机号");
        phone.setText("1380013");
        submit(detail, "不是个手机号啊~");
        phone.setText("13900003801");
        submit(detail, "请填写期望城市");
        city.setText("上海市");
        clickText(detail, "提交");
        // Success shows a custom toast and closes the page, and serverState confirms that the
        // application reached the server with the entered fields.
        waitFor("the toast", () -> ShadowToast.showedCustomToast("提交成功~", android.R.id.message));
        assertTrue(detail.isFinishing());
        assertTrue(serverState("applications").contains("name=钱十, phone=13900003801, city=上海市"));
    }

    /** J39: the chosen station's help: categories, questions, an answer page, the phone and WeChat dialogs. */
    @Test
    public void j39_help() {
        // A station is stored before the screen starts so that its help list loads; CALL_PHONE is
        // granted up front because the phone entry is clicked later.
        AddressSpUtil.setCang("{\"supplierId\":5,\"siteName\":\"黄龙仓\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        RecyclerView rows = service.findViewById(R.id.rv_recycler);
        // All three category rows must exist before one is clicked.
        waitFor("the categories", () -> rows.getChildCount() == 3);
        assertTrue(screenText(service).contains("常见问题\n配送问题\n订单问题\n售后问题\n"));
        // Clicking the second category expands its questions inside that row, so in the text they
        // sit between that category and the next.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(service).contains("订单问题\n1.如何取消订单？\n2.如何使用优惠券？\n售后问题\n"));

        // The questions are a RecyclerView nested inside the expanded category row.
        RecyclerView questions = rows.getChildAt(1).findViewById(R.id.rv_recycler);
        questions.getChildAt(0).performClick();
        Activity answer = Robolectric.buildActivity(Service2LevelActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
        assertTrue(screenText(answer).contains("如何取消订单？\n待支付的订单可在我的订单中取消"));
        // Marking the answer as solved must show a thank-you text on the same page.
        clickText(answer, "已解决");
        assertTrue(screenText(answer).contains("感谢您的支持！"));

        clickText(service, "电话客服");
        // The dialog's own decor view is searched, because a dialog has a window separate from the
        // activity's.
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0571-88000005"));
        clickText(service, "微信客服");
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView code = qr.findViewById(R.id.iv_weichart);
        waitFor("the WeChat QR code", () -> code.getDrawable() != null);
    }

    /** J40: the invoice titles, add, edit of a given title, the person and company tabs, the discard question. */
    @Test
    public void j40_invoiceTitles() {
        Activity list = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        // The list shows a personal title, then a company title, and ends with the add button.
        assertTrue(screenText(list).contains("发票抬头\n张三\n个人\n示例商贸集团\n单位\n新增发票抬头\n"));
        clickText(list, "新增发票抬头");
        // A new title opens on the personal form, with an empty first input that shows its hint.
        Activity added = Robolectric.buildActivity(ReceiptNewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("个人姓名(必填)", firstInput(added).getHint().toString());
        assertEquals("", firstInput(added).getText().toString());

        ((RecyclerView) list.findViewById(R.id.rv_recycler)).getChildAt(1).performClick();
        // The second row is the company title: editing it fills the company form, and picking the
        // personal tab swaps the first input's hint.
        Activity edit = Robolectric.buildActivity(ReceiptNewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(screenText(edit).contains("示例商贸集团\n税号\n单位地址\n"));
        clickText(edit, "个人");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("个人姓名(必填)", firstInput(edit).getHint().toString());

        // The left title button asks before discarding, and the page stays open until the dialog's
        // confirm button is clicked.
        edit.findViewById(R.id.tv_left).performClick();
        Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(screenText(discard.getWindow().getDecorView()).contains("确定要放弃本次编辑？"));
        assertTrue(!edit.isFinishing());
        clickText(discard.getWindow().getDecorView(), "确定");
        assertTrue(edit.isFinishing());
    }

    /** J40: the company tab's rows each show their label beside an input left empty for its hint. */
    @Test
    public void j40_companyRowsLabelTheirInputs() {
        Activity list = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        ((RecyclerView) list.findViewById(R.id.rv_recycler)).getChildAt(1).performClick();
        Activity edit = Robolectric.buildActivity(ReceiptNewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The idle lets the form's RecyclerView bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = edit.findViewById(R.id.rv_recycler);
        assertEquals("示例商贸集团", find(rows.getChildAt(0), EditText.class).getText().toString());
        EditText taxId = find(rows.getChildAt(1), EditText.class);
        assertEquals("", taxId.getText().toString());
        assertEquals("纳税人识别号", taxId.getHint().toString());
        // The row's text holds only the label, so the empty tax input adds no text and its hint is
        // not counted as shown.
        assertEquals("税号\n", screenText(rows.getChildAt(1)));
    }

    /** J41: the privacy policy from the settings, with its title and page. */
    @Test
    public void j41_privacyPage() throws Exception {
        login("13800138000");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        clickText(set, "隐私协议");
        Activity page = Robolectric.buildActivity(ScrollViewActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertTrue(screenText(page).startsWith("应用隐私政策\n"));
        // The whole URL is compared here, not just its ending.
        assertEquals("http://erp.example/download/private.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Idles so the form's rows are bound, then returns the first row's input; the form needs at
     * least one bound row.
     */
    private static EditText firstInput(Activity receiptNew) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = receiptNew.findViewById(R.id.rv_recycler);
        return rows.getChildAt(0).findViewById(R.id.et_input);
    }

    /**
     * Clicks submit and then waits for a custom toast whose message view shows exactly the given
     * text.
     */
    private static void submit(Activity detail, String message) {
        clickText(detail, "提交");
        waitFor(message, () -> ShadowToast.showedCustomToast(message, android.R.id.message));
    }

    /**
     * Searches the activity's whole window, so the text is found wherever it sits in the layout.
     */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown text, or the nearest clickable row holding it. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("not shown: " + text);
        // Text views are seldom clickable themselves, so the loop climbs to the first clickable
        // ancestor; if none is clickable, it stops at the topmost View and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click runs whatever the click posted, such as a dialog, a toast or a
        // new list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search, in child order, for a visible TextView whose text equals text exactly;
     * an invisible or gone view hides its whole subtree, and the first match wins, so with
     * duplicate texts the earliest one in the tree is chosen.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A list the replacement server keeps (read as text). */
    private static String serverState(String name) throws Exception {
        // Reflection reaches the server's private store field and then the named field inside it;
        // a wrong name throws NoSuchFieldException.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(server);
        Field field = st.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The read holds the store's monitor, so a writer that locks the same object cannot change
        // the list in the middle of the read.
        synchronized (st) {
            return String.valueOf(field.get(st));
        }
    }
}
