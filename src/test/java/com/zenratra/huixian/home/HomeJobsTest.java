/*
 * Robolectric tests that drive the app's start, main tabs, home page, station popup, home location
 * and topic screens end to end. Each test builds activities, advances the main looper, clicks
 * views, and then checks the intents started, the text on screen, the dialogs and the fragments.
 * Results that appear only later are awaited through waitFor with a description of what is
 * awaited, rather than checked once. The @Before hook clears the static fix held in AMapUtil, and
 * network and system-property changes are undone in finally blocks, so each test starts from the
 * same state. The private helpers at the end open the main screen past its start, read the cart
 * from the server, find fragments and click views.
 */
package com.zenratra.huixian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.DeviceUtils;
import com.kelin.banner.view.BannerView;
import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.ui.activity.GuideActivity;
import com.zenratra.huixian.ui.activity.SplashActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressSearchActivity;
import com.zenratra.huixian.ui.fragment.other.NetworkEmptyFragment;
import com.zenratra.huixian.ui.goods.FenLeiFragment;
import com.zenratra.huixian.ui.goods.HomeFragment;
import com.zenratra.huixian.ui.goods.detail.DetailActivity;
import com.zenratra.huixian.ui.goods.home.activity.ClassifyActivity;
import com.zenratra.huixian.ui.goods.home.activity.HomeAddressActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.home.activity.ScrollViewActivity;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.GridTypeView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.HomeImageView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.ImageLeftRightView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.RoundView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.SquareView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.Tuijianlist;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.YouxuanView;
import com.zenratra.huixian.ui.goods.home.fragment.HomeContentFragment;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.HuiXianUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J1-J6: start, main tabs, home page, station popup, home location, topic page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestBase {

    /** The last fix of an earlier test is gone. */
    @Before
    public void noFixYet() throws Exception {
        // Clears the stored fix by reflection, so a location set by one test, such as
        // j5_reloadAndFailedSearches, cannot carry into the next test in the same JVM.
        setLocation(null);
    }

    /**
     * Goes through a first launch twice: once through SplashActivity, then through MainActivity as
     * the launcher. The privacy dialog, its policy link, the guide pager and the agree button are
     * each exercised, and a second MainActivity must add no dialog and start nothing.
     */
    @Test
    public void j1_startSplashGuidePrivacy() {
        // SplashActivity on a first launch leads to the main screen
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper by 5100 ms, so delayed tasks posted during setup that
        // fall due in that span run; after that the splash must be finishing and MainActivity must
        // be the next started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        drainStarted();

        // MainActivity as the launcher: splash, the privacy dialog, the guide
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_splash).getVisibility());
        // The dialog shown during MainActivity's setup is the privacy one; it is kept so its agree
        // button can be pressed after the guide is done.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView content = privacy.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("隐私政策》"));
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Clicking the first clickable span in the dialog text must start ScrollViewActivity; that
        // activity is then built from the same intent to check that the policy page text is shown.
        Intent web = nextStarted();
        assertEquals(ScrollViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ScrollViewActivity.class, web).setup().get();
        assertTrue(screenText(page).contains("应用隐私政策"));

        // Another 4400 ms of looper time must hide the splash image and start GuideActivity, while
        // the privacy dialog is still open behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertEquals(View.GONE, main.findViewById(R.id.iv_splash).getVisibility());
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        // Moves to page index 2 and idles, so the pager lays out its pages before their click
        // listeners are looked up.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last pager child, in child order, that has a click listener; clicking it must
        // finish the guide and leave MainActivity running.
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        }
        last.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(main.isFinishing());

        // 同意: the red packet dialog, and the next start shows neither the dialog nor the guide
        privacy.findViewById(R.id.tv_click2).performClick();
        // The agree button closes the privacy dialog, and the latest dialog is then the one
        // holding iv_gift_coupon.
        assertFalse(privacy.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_gift_coupon));
        // Counts the shown dialogs and empties the started queue before a second MainActivity
        // start. Equal counts, and no started intent once its delays have passed, show that
        // neither the privacy dialog nor the guide comes back.
        int dialogs = ShadowDialog.getShownDialogs().size();
        drainStarted();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(nextStarted());
    }

    @Test
    public void j2_tabsBadgeAndNetworkChange() throws Exception {
        MainActivity main = startMain();
        View bar = main.findViewById(R.id.bottom_navigation_bar);
        // click walks up from the label to the view that holds the listener, so the tab's text is
        // enough to press that tab.
        click(findText(bar, "分类"));
        waitFor("the category tab", () -> shown(main, FenLeiFragment.class));
        click(findText(bar, "我的"));
        waitFor("the my tab", () -> !shown(main, FenLeiFragment.class) && screenText(main).contains("登录/注册"));
        click(findText(bar, "首页"));
        waitFor("the home tab", () -> shown(main, HomeFragment.class));

        // the badge shows the cart count: one add from the home grid
        int before = GoodsCart.getCount();
        // row finds the list row of the named goods, and iv_2 inside it is the view pressed to add
        // one; GoodsCart's count must rise by exactly one.
        click(row(findText(main.getWindow().getDecorView(), "红富士苹果 2.5kg")).findViewById(R.id.iv_2));
        // The badge must appear as a line of its own in the bar text: with before equal to 2, the
        // text must contain "\n3\n".
        waitFor("the badge", () -> GoodsCart.getCount() == before + 1
                && screenText(bar).contains("\n" + (before + 1) + "\n"));

        // a network change reloads the tabs: no network shows the no-network state on the home tab
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so the finally block can restore it even when the wait
        // fails, which leaves later steps and tests online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            // With the active network set to null, the broadcast must swap the home tab's child
            // fragment for NetworkEmptyFragment.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor("the no-network page", () -> homeChild(main) instanceof NetworkEmptyFragment);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // With the network restored, a second broadcast must bring back HomeContentFragment and
        // its goods.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the home page again", () -> homeChild(main) instanceof HomeContentFragment
                && screenText(main).contains("红富士苹果 2.5kg"));
    }

    /**
     * Checks that a network change seen while MainActivity is paused leaves the home tab as it is,
     * and that the reload happens only on resume.
     */
    @Test
    public void j2_networkChangeWhileAwayReloadsOnReturn() throws Exception {
        HuiXianUtil.appStarted();
        // Unlike startMain, this keeps the controller, because the test has to pause and resume
        // the activity.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        waitFor("the home page", () -> screenText(main).contains("— 猜你喜欢 —"));

        // the network goes while another screen is on top: the home tab reloads on return
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            ctl.pause();
            shadowOf(cm).setActiveNetworkInfo(null);
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // settle and a 300 ms sleep give any reload a chance to run; while paused, the home
            // child must still be HomeContentFragment.
            settle();
            Thread.sleep(300);
            assertTrue(homeChild(main) instanceof HomeContentFragment);
            // Resuming is what must switch the home child to the no-network fragment.
            ctl.resume();
            waitFor("the no-network page", () -> homeChild(main) instanceof NetworkEmptyFragment);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /**
     * Checks the order of the home sections, pull to refresh, and where a category icon, a topic
     * image and a goods row each lead.
     */
    @Test
    public void j3_homePage() throws Exception {
        MainActivity main = startMain();
        BannerView banner = main.findViewById(R.id.vp_view_pager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View content = homeChild(main).getView();
        RecyclerView list = content.findViewById(R.id.container);
        List<Class<?>> sections = new ArrayList<>();
        // Creates one fresh view holder per adapter position from its view type, so the holder
        // classes give the section order without scrolling; exactly these seven must come, in this
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sections.add(list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(i)).getClass());
        }
        assertEquals(Arrays.asList(RoundView.class, YouxuanView.class, ImageLeftRightView.class, SquareView.class,
                HomeImageView.class, GridTypeView.class, Tuijianlist.class), sections);
        String text = screenText(main);
        // The whole screen text is the failure message; the 水果 icon label must come before the —
        // 猜你喜欢 — heading.
        assertTrue(text, text.indexOf("水果") < text.indexOf("— 猜你喜欢 —"));

        // pull to refresh loads the page again
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        SwipeRefreshLayout swipe = content.findViewById(R.id.swipeLayout);
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection and
        // called directly, standing in for the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refreshed page", () -> list.getAdapter() != loaded && screenText(main).contains("— 猜你喜欢 —"));

        // a category icon leads to the category tab with that category
        click(row(findText(main.getWindow().getDecorView(), "蔬菜")));
        waitFor("the category tab on 蔬菜", () -> shown(main, FenLeiFragment.class)
                && screenText(main).contains("叶菜"));
        // Returns to the home tab by index 0 for the clicks below.
        main.bottomNavBarHelp.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();

        // a topic image leads to the topic page, a goods row to the detail
        drainStarted();
        // iv_left is pressed as the topic image. Its intent must carry 90 under Contants.arg, the
        // same value j6_topicPage opens ClassifyActivity with.
        main.findViewById(R.id.iv_left).performClick();
        Intent topic = nextStarted();
        assertEquals(ClassifyActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(90, topic.getIntExtra(Contants.arg, 0));
        click(row(findText(main.getWindow().getDecorView(), "海南香蕉 1.0kg")));
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail extra is a string that must name the goods that was clicked.
        assertTrue(detail.getStringExtra("detail").contains("海南香蕉"));
    }

    /**
     * Checks the station popup: which stations it lists, that a pick closes it and is stored, and
     * that later cart adds go to the picked station.
     */
    @Test
    public void j4_stationPopup() throws Exception {
        MainActivity main = startMain();
        // Waits for a selected station, because its supplierId is read below to choose the other
        // one.
        waitFor("a station", () -> AddressSpUtil.getSelCang() != null);
        main.findViewById(R.id.fl_cang).performClick();
        // The popup is read from the application shadow's latest popup window, since PopupWindow
        // has no activity-level lookup here.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popView = pop.getContentView();
        waitFor("the stations", () -> screenText(popView).contains("个仓可为您配送"));
        String text = screenText(popView);
        assertTrue(text, text.contains("2个仓可为您配送"));
        // Two stations must be listed and a third must be left out.
        assertTrue(text, text.contains("黄龙仓") && text.contains("西湖文化广场仓") && !text.contains("滨江星光仓"));
        // (?s) lets . match across lines, so the pattern asks for some line, anywhere in the popup
        // text, that is only digits followed by m.
        assertTrue(text, text.matches("(?s).*\\n\\d+m\\n.*"));

        // Picks whichever station is not selected: with supplierId 5 selected, other is 3 and the
        // row 西湖文化广场仓 is clicked; with any other id selected, other is 5 and 黄龙仓 is clicked.
        int other = AddressSpUtil.getSelCang().supplierId == 5 ? 3 : 5;
        click(row(findText(popView, other == 5 ? "黄龙仓" : "西湖文化广场仓")));
        assertFalse(pop.isShowing());
        assertEquals(other, AddressSpUtil.getSelCang().supplierId);

        // the pick is used for cart adds
        int before = cartCount(other, "100004");
        // Counts goods code 100004 in the server cart for the picked supplier only, so an add that
        // lands in another station's cart never satisfies the wait.
        click(row(findText(main.getWindow().getDecorView(), "海南香蕉 1.0kg")).findViewById(R.id.iv_2));
        waitFor("the add at the picked station", () -> cartCount(other, "100004") == before + 1);
    }

    /**
     * Checks the home location label three ways: a nearby place, a searched place and a saved
     * address, each returned to MainActivity as an activity result.
     */
    @Test
    public void j5_homeLocation() throws Exception {
        MainActivity main = startMain();
        TextView label = main.findViewById(R.id.tv_to_map_set);
        // the fix is named after the nearest place the server knows
        waitFor("the located label", () -> "浙江展览馆".equals(label.getText().toString()));
        label.performClick();
        Intent request = nextStarted();
        assertEquals(HomeAddressActivity.class.getName(), request.getComponent().getClassName());
        HomeAddressActivity set = Robolectric.buildActivity(HomeAddressActivity.class, request).setup().get();
        assertTrue(screenText(set).contains("浙江展览馆"));
        // a nearby place becomes the home label and the position for the station lookup
        waitFor("the nearby places", () -> screenText(set).contains("浙江日报社"));
        click(row(findText(set.getWindow().getDecorView(), "浙江日报社")));
        assertTrue(set.isFinishing());
        // The finished screen's result intent is handed to MainActivity by hand through
        // receiveResult, with the request intent identifying which request it answers.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals("浙江日报社", label.getText().toString());
        // The stored home position must follow the pick, here latitude 30.2712 within 1e-6.
        assertEquals(30.2712, AddressSpUtil.getHomeSpLocation().getLatitude(), 1e-6);

        // a searched place
        label.performClick();
        Intent request2 = nextStarted();
        HomeAddressActivity set2 = Robolectric.buildActivity(HomeAddressActivity.class, request2).setup().get();
        // The search screen is started from the second address screen. Its result goes back to
        // that screen, which finishes, and that screen's own result then goes to MainActivity, so
        // two results are passed along in turn.
        set2.findViewById(R.id.tv_search).performClick();
        Intent searchRequest = nextStarted();
        Activity search = Robolectric.buildActivity(AddressSearchActivity.class, searchRequest).setup().get();
        search.<TextView>findViewById(R.id.search).setText("文化广场");
        waitFor("the found places", () -> findText(search.getWindow().getDecorView(), "西湖文化广场") != null);
        click(row(findText(search.getWindow().getDecorView(), "西湖文化广场")));
        shadowOf(set2).receiveResult(searchRequest, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(set2.isFinishing());
        shadowOf(main).receiveResult(request2, Activity.RESULT_OK, shadowOf(set2).getResultIntent());
        assertEquals("西湖文化广场", label.getText().toString());
        assertEquals(30.2772, AddressSpUtil.getHomeSpLocation().getLatitude(), 1e-6);

        // a saved address (logged in)
        login("13800138000");
        // Once logged in, the address screen lists saved addresses; the tv1 text of the first row
        // must become the label.
        label.performClick();
        Intent request3 = nextStarted();
        HomeAddressActivity set3 = Robolectric.buildActivity(HomeAddressActivity.class, request3).setup().get();
        RecyclerView saved = set3.findViewById(R.id.rv_recycler_address_list);
        waitFor("the saved addresses", () -> saved.getChildCount() > 0);
        String address = ((TextView) saved.getChildAt(0).findViewById(R.id.tv1)).getText().toString();
        click(saved.getChildAt(0).findViewById(R.id.cl_view));
        shadowOf(main).receiveResult(request3, Activity.RESULT_OK, shadowOf(set3).getResultIntent());
        assertEquals(address, label.getText().toString());
    }

    /** J5: a reload of the nearby places keeps one divider; failed searches (no network), nearby or by keyword, keep the places shown. */
    @Test
    public void j5_reloadAndFailedSearches() throws Exception {
        // A fixed GPS fix is put into AMapUtil, so the nearby search starts from known
        // coordinates.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        setLocation(fix);
        HomeAddressActivity set = Robolectric.buildActivity(HomeAddressActivity.class).setup().get();
        RecyclerView nearby = set.findViewById(R.id.rv_recycler_nearby);
        waitFor("the nearby places", () -> screenText(set).contains("浙江日报社"));
        RecyclerView.Adapter<?> first = nearby.getAdapter();
        // A sticky UserAddress post must make the screen reload its nearby list, seen as a new
        // adapter. After the reload the list must still hold exactly one item decoration, not one
        // per load.
        EventBus.getDefault().postSticky(new UserAddress());
        waitFor("the reload", () -> nearby.getAdapter() != first);
        assertEquals(1, nearby.getItemDecorationCount());

        Activity search = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        search.<TextView>findViewById(R.id.search).setText("文化广场");
        waitFor("the found places", () -> screenText(search).contains("西湖文化广场"));
        // Inside offline, a sticky post asks for a nearby reload and the new text asks for a
        // keyword search. The wait only lets a full second of wall time pass, so both requests can
        // fail.
        offline(() -> {
            EventBus.getDefault().postSticky(new UserAddress());
            search.<TextView>findViewById(R.id.search).setText("文化");
            long end = System.currentTimeMillis() + 1000;
            waitFor("the failed searches", () -> System.currentTimeMillis() > end);
        });
        // The failed loads must leave the places that were shown before on both screens.
        assertTrue(screenText(set).contains("浙江日报社"));
        assertTrue(screenText(search).contains("西湖文化广场"));
    }

    @Test
    public void j5_failedFixShowsTheMessage() throws Exception {
        // stub.location set to fail makes the fix fail; finally clears the property and the stored
        // fix, so later tests get working fixes again.
        System.setProperty("stub.location", "fail");
        try {
            // no fix yet: "current location" keeps the screen with the code's message
            HomeAddressActivity set = Robolectric.buildActivity(HomeAddressActivity.class).setup().get();
            assertTrue(screenText(set).contains("无法获取定位，请刷新重试"));
            // With no fix, pressing current location must keep the screen open rather than return
            // a position.
            set.findViewById(R.id.tv_click_location).performClick();
            assertFalse(set.isFinishing());

            MainActivity main = startMain();
            TextView label = main.findViewById(R.id.tv_to_map_set);
            waitFor("the failed-fix label", () -> "暂无法定位".equals(label.getText().toString()));

            // a failed fix is no location either
            HomeAddressActivity set2 = Robolectric.buildActivity(HomeAddressActivity.class).setup().get();
            set2.findViewById(R.id.tv_click_location).performClick();
            assertFalse(set2.isFinishing());
        } finally {
            System.clearProperty("stub.location");
            setLocation(null);
        }
    }

    /**
     * Opens the topic page for 90 and checks that switching tabs replaces the listed goods.
     */
    @Test
    public void j6_topicPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class);
        intent.putExtra(Contants.arg, 90);
        ClassifyActivity topic = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
        waitFor("the tabs and first tab's goods", () -> screenText(topic).contains("新品尝鲜")
                && screenText(topic).contains("红富士苹果"));
        String first = screenText(topic);
        assertTrue(first, first.contains("今日特价"));
        // Clicking the second tab's label must drop the first tab's goods and show that tab's own
        // goods.
        click(row(findText(topic.getWindow().getDecorView(), "新品尝鲜")));
        waitFor("the second tab's goods", () -> !screenText(topic).contains("红富士苹果")
                && screenText(topic).contains("泰国金枕榴莲"));
    }

    // ---- helpers

    private MainActivity startMain() {
        // Calls HuiXianUtil.appStarted before the build, then advances the looper the same 4400 ms
        // after which j1 sees the splash image gone. It returns only once the home page text
        // shows, with the started queue emptied, so callers see only intents from their own
        // clicks.
        HuiXianUtil.appStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        waitFor("the home page", () -> screenText(main).contains("— 猜你喜欢 —"));
        drainStarted();
        return main;
    }

    /**
     * Writes AMapUtil's static currentLocation by reflection; null means no fix, and a value must
     * be of that field's type or set throws.
     */
    private static void setLocation(Object location) throws Exception {
        Field field = AMapUtil.class.getDeclaredField("currentLocation");
        field.setAccessible(true);
        field.set(null, location);
    }



    /**
     * Reads the cart straight from the server for this device, blocking on the first response, and
     * returns the count of one goods code in one supplier's cart. Any failure of the request or
     * the parsing becomes an AssertionError, so the calling test fails instead of reading 0.
     */
    private static int cartCount(int supplierId, String code) {
        JSONArray carts;
        try {
            String body = NetService.getApi(RuntimeEnvironment.getApplication())
                    .selctShopCart(DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
            carts = new JSONObject(body).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < carts.length(); i++) {
            JSONObject cart = carts.optJSONObject(i);
            // Only the cart whose supplierId matches is searched; carts of other stations are
            // skipped.
            if (cart.optInt("supplierId") != supplierId) continue;
            JSONArray goods = cart.optJSONArray("list");
            for (int j = 0; j < goods.length(); j++) {
                if (code.equals(goods.optJSONObject(j).optString("goodsCode"))) return goods.optJSONObject(j).optInt("count");
            }
        }
        // Goods not found in that supplier's cart count as 0, which is the baseline before a first
        // add.
        return 0;
    }

    /**
     * A fragment counts as shown only if it is of the type, added, and not hidden, since tab
     * switches may hide fragments instead of removing them.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) return true;
        }
        return false;
    }

    /**
     * Returns the fragment in container tb of the first HomeFragment, which is either the content
     * or the no-network page; it returns null when there is no HomeFragment, and the instanceof
     * checks then fail.
     */
    private static Fragment homeChild(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getChildFragmentManager().findFragmentById(R.id.tb);
            }
        }
        return null;
    }




    /** Clicks the view, or the nearest parent that listens for clicks. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Idling after the click runs what the click posted to the main looper before the caller
        // checks results.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
