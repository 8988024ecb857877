/*
 * Runs the goods screens under Robolectric: the category tab, goods lists, search, detail,
 * reviews, favourites and adding to the cart. Activities are built by hand, the intents they start
 * are followed with drainStarted and nextStarted, and waitFor polls until server content shows. A
 * list's contents and order are read from the adapter of the page GoodsListFragment shows, reached
 * by reflection on its fragments and index fields, so sorting is checked on the data itself.
 * Favourites are added and removed through NetService under the device id. A station is set with
 * AddressSpUtil.setCang before adding to the cart, because without one the add fails.
 */
package com.zenratra.huixian.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.goods.comm.GoodsListFragment;
import com.zenratra.huixian.ui.goods.detail.DetailActivity;
import com.zenratra.huixian.ui.goods.detail.GoodsPingjiaActivity;
import com.zenratra.huixian.ui.goods.fenlei.GoodsFenleiActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.search.SearchActivity;
import com.zenratra.huixian.ui.my.center.CollectActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.HuiXianUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7-J10, J33: category tab and goods lists, search, goods detail, add to cart, favourites. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends AppTestBase {

    /**
     * Opens the category tab on the home screen, switches categories, opens a child's goods list,
     * sorts it, searches in it, and opens the category's full list.
     */
    @Test
    public void j7_categoryTabAndGoodsList() {
        // Marks the app as started before the home screen is built.
        HuiXianUtil.appStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper clock 4.4 seconds so the home screen's delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        // Drops the activities started so far, so nextStarted below returns the intent of the
        // category list.
        drainStarted();
        click(findText(main.findViewById(R.id.bottom_navigation_bar), "分类"));
        waitFor("the first category's children", () -> screenText(main).contains("苹果梨"));
        click(findText(main.getWindow().getDecorView(), "蔬菜"));
        // Polls until the new category's children show and the old one's are gone, so a screen
        // caught mid-switch does not pass.
        waitFor("蔬菜's children", () -> screenText(main).contains("根茎菜") && !screenText(main).contains("苹果梨"));

        // a child opens its goods list, sorted by the tabs
        click(findText(main.getWindow().getDecorView(), "叶菜"));
        Intent intent = nextStarted();
        assertEquals(GoodsFenleiActivity.class.getName(), intent.getComponent().getClassName());
        GoodsFenleiActivity list = Robolectric.buildActivity(GoodsFenleiActivity.class, intent).setup().get();
        // Both goods of the tapped child must show, and a goods of a sibling child must not.
        waitFor("叶菜's goods", () -> results(list).contains("上海青") && results(list).contains("西兰花"));
        assertFalse(results(list).contains("土豆"));
        // The first tap on the price tab sorts ascending and the second descending; sales is
        // checked after that.
        click(findText(list.getWindow().getDecorView(), "价格"));
        waitFor("price up", () -> before(results(list), "上海青", "西兰花"));
        click(findText(list.getWindow().getDecorView(), "价格"));
        waitFor("price down", () -> before(results(list), "西兰花", "上海青"));
        click(findText(list.getWindow().getDecorView(), "销量"));
        waitFor("by sales", () -> before(results(list), "上海青", "西兰花"));

        // typing in its box searches
        EditText box = list.findViewById(R.id.search);
        box.setText("香");
        // The search runs on the send editor action; setting the text alone does not start it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the search results", () -> results(list).contains("海南香蕉") && !results(list).contains("上海青"));

        // "全部" lists every goods of the category
        click(findText(main.getWindow().getDecorView(), "全部"));
        Intent all = nextStarted();
        // The arg2 extra, true here, marks the list opened by "全部" as the whole category.
        assertTrue(all.getBooleanExtra(Contants.arg2, false));
        GoodsFenleiActivity allList = Robolectric.buildActivity(GoodsFenleiActivity.class, all).setup().get();
        waitFor("all of 蔬菜", () -> results(allList).contains("土豆") && results(allList).contains("上海青"));
    }

    @Test
    public void j8_search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor("the hot words", () -> screenText(search).contains("五花肉"));
        EditText box = search.findViewById(R.id.search);
        box.setText("香");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The count text shows how many goods matched, here two.
        waitFor("the results", () -> screenText(search).contains("约2个结果"));
        assertTrue(results(search).contains("库尔勒香梨") && results(search).contains("海南香蕉"));
        click(findText(search.getWindow().getDecorView(), "价格"));
        waitFor("price up", () -> before(results(search), "海南香蕉", "库尔勒香梨"));
        click(findText(search.getWindow().getDecorView(), "价格"));
        waitFor("price down", () -> before(results(search), "库尔勒香梨", "海南香蕉"));
        click(findText(search.getWindow().getDecorView(), "销量"));
        waitFor("by sales", () -> before(results(search), "海南香蕉", "库尔勒香梨"));

        // no goods: the empty state
        box.setText("螃蟹");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the empty state", () -> screenText(search).contains("没有找到与“螃蟹”相关的商品"));

        // next time the searched word is among the recent ones; clearing asks first
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View recent = again.findViewById(R.id.flowlayout_zuijin);
        // Prefixing a line break lets the one-character word match only as a whole line, not
        // inside a longer recent word.
        waitFor("the recent words", () -> screenText(recent).contains("螃蟹") && ("\n" + screenText(recent)).contains("\n香\n"));
        again.findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("确定删除最近搜索词吗？"));
        // tv_click2 confirms the dialog and clears the recent words.
        confirm.findViewById(R.id.tv_click2).performClick();
        assertEquals(View.GONE, recent.getVisibility());
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor("the tips", () -> screenText(third).contains("五花肉"));
        // The clearing is kept, so a newly opened search screen still hides the recent words.
        assertEquals(View.GONE, third.findViewById(R.id.flowlayout_zuijin).getVisibility());
    }

    @Test
    public void j9_detailFavouriteReviews() {
        // Sets the current station as JSON with its supplier id and name.
        AddressSpUtil.setCang("{\"supplierId\":3,\"siteName\":\"西湖文化广场仓\"}");
        DetailActivity detail = openDetail("苹果", "红富士苹果 2.5kg");
        waitFor("the detail", () -> screenText(detail).contains("月销量320件"));
        String text = screenText(detail);
        // The screen text is passed as the failure message, so a failed check prints what was
        // shown.
        assertTrue(text, text.contains("¥ 9.90") && text.contains("¥ 12.80") && text.contains("红富士苹果 2.5kg"));
        // (?s) lets .* cross line breaks, so the review count and the praise rate can sit on
        // different lines.
        assertTrue(text, text.matches("(?s).*商品评价\\(\\d+\\).*好评率[\\d.]+%.*"));
        assertTrue(text, text.contains("评论内容："));

        // favourite on and off, kept on the server for this device
        detail.findViewById(R.id.tv_right1).performClick();
        // Each tap toggles the favourite; collected() then opens a fresh favourites list, so the
        // server's state is checked.
        waitFor("已收藏", () -> ShadowToast.showedCustomToast("已收藏", android.R.id.message));
        assertTrue(collected().contains("红富士苹果"));
        detail.findViewById(R.id.tv_right1).performClick();
        waitFor("取消收藏", () -> ShadowToast.showedCustomToast("取消收藏", android.R.id.message));
        assertFalse(collected().contains("红富士苹果"));

        // add to cart from the detail
        int count = GoodsCart.getCount();
        // tv2 inside the sv view is the detail's add-to-cart button.
        click(detail.findViewById(R.id.sv).findViewById(R.id.tv2));
        waitFor("the cart count", () -> GoodsCart.getCount() == count + 1);

        // the review page
        drainStarted();
        // The activities started so far were dropped just before, so the tap on dt leaves the
        // reviews page as the next started intent.
        detail.findViewById(R.id.dt).performClick();
        Intent reviews = nextStarted();
        assertEquals("100001", reviews.getStringExtra(GoodsPingjiaActivity.goods_code));
        Activity page = Robolectric.buildActivity(GoodsPingjiaActivity.class, reviews).setup().get();
        waitFor("the reviews", () -> screenText(page).contains("苹果很脆很甜，还会再买。"));
        // A reviewer's masked name is followed on the next line by a date written yyyy.MM.dd.
        assertTrue(screenText(page), screenText(page).matches("(?s).*王\\*\\*\\n\\d{4}\\.\\d{2}\\.\\d{2}\\n.*"));
        assertTrue(screenText(page), screenText(page).contains("新鲜"));
    }

    @Test
    public void j9_descriptionImagesFitTheWidth() {
        DetailActivity detail = openDetail("苹果", "红富士苹果 2.5kg");
        waitFor("the detail", () -> screenText(detail).contains("月销量320件"));
        // Reads the last HTML loaded into the description WebView, with its base URL.
        String html = shadowOf((WebView) detail.findViewById(R.id.wv2)).getLastLoadDataWithBaseURL().data;
        // The page must carry the script that sets each image to full width, plus the description
        // text.
        assertTrue(html, html.contains("style.width = '100%';") && html.contains("山东烟台红富士"));
    }

    @Test
    public void j10_addToCartFromResults() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search);
        box.setText("鸡蛋");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the results", () -> results(search).contains("土鸡蛋"));
        // The cart button of the first matching row on the shown result page.
        View add = resultView(search).findViewById(R.id.iv_gouwuche);

        // no station chosen: the code's own failure message
        int count = GoodsCart.getCount();
        click(add);
        // No station is set yet, so the add fails with the app's own message and the count stays
        // unchanged.
        waitFor("商品添加失败", () -> ShadowToast.showedCustomToast("商品添加失败", android.R.id.message));
        assertEquals(count, GoodsCart.getCount());

        // With a station set, the same button adds one, and the ctv badge shows the new count.
        AddressSpUtil.setCang("{\"supplierId\":3,\"siteName\":\"西湖文化广场仓\"}");
        click(add);
        waitFor("the count and badge", () -> GoodsCart.getCount() == count + 1
                && screenText(search.findViewById(R.id.ctv)).contains(String.valueOf(count + 1)));
    }

    @Test
    public void j33_favourites() throws Exception {
        AddressSpUtil.setCang("{\"supplierId\":3,\"siteName\":\"西湖文化广场仓\"}");
        for (String code : new String[]{"100002", "100008"}) {
            // Adds two goods as favourites on the server for this device before the list is
            // opened.
            NetService.getApi(RuntimeEnvironment.getApplication())
                    .joinCollect(code, DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
        }
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor("the favourites", () -> screenText(collect).contains("库尔勒香梨 2.0kg") && screenText(collect).contains("土豆 1.0kg"));

        // one to the cart
        int count = GoodsCart.getCount();
        // row, from the base class, gives the list row holding the found text; the row's cart
        // button adds that goods.
        click(row(findText(collect.getWindow().getDecorView(), "库尔勒香梨 2.0kg")).findViewById(R.id.iv_gouwuche));
        waitFor("the cart count", () -> GoodsCart.getCount() == count + 1);

        // its detail
        drainStarted();
        // Tapping the row itself starts the detail activity.
        click(row(findText(collect.getWindow().getDecorView(), "库尔勒香梨 2.0kg")));
        assertEquals(DetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // remove one: 编辑, pick, 删除, confirm
        click(collect.findViewById(R.id.tv_right2));
        // tv_right2 switches the list to edit mode, and a tap then selects the row, so the delete
        // button reads 删除(1).
        click(row(findText(collect.getWindow().getDecorView(), "土豆 1.0kg")));
        assertEquals("删除(1)", ((TextView) collect.findViewById(R.id.tv_del)).getText().toString());
        collect.findViewById(R.id.tv_del).performClick();
        // tv_click2 on the confirmation dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_click2).performClick();
        waitFor("取消收藏", () -> ShadowToast.showedCustomToast("取消收藏", android.R.id.message));
        assertFalse(screenText(collect).contains("土豆 1.0kg"));
        // A new list is read from the server, so the removal is checked beyond the current screen.
        String now = collected();
        assertTrue(now, now.contains("库尔勒香梨") && !now.contains("土豆"));
    }

    /** J33 with no favourites: the toast, then 编辑, 全选 and 完成 on the empty list. */
    @Test
    public void j33_favouritesNone() throws Exception {
        // Removes both goods other tests favourite, so this device starts with an empty list.
        NetService.getApi(RuntimeEnvironment.getApplication())
                .delCollect("100002,100008", DeviceUtils.getUniqueDeviceId()).blockingFirst().string();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor("the toast", () -> ShadowToast.showedCustomToast("你还没有收藏任何商品", android.R.id.message));
        click(collect.findViewById(R.id.tv_right2));
        click(collect.findViewById(R.id.tv_all_sel));
        // Selecting all on an empty list leaves the delete button without a count.
        assertEquals("删除", ((TextView) collect.findViewById(R.id.tv_del)).getText().toString());
        click(collect.findViewById(R.id.tv_right2));
        // A second tap on tv_right2 leaves edit mode and hides the cl_view bar.
        assertEquals(View.GONE, collect.findViewById(R.id.cl_view).getVisibility());
    }

    // ---- helpers

    /** Searches the word and opens the detail of the named result, as the search list does. */
    private DetailActivity openDetail(String word, String name) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the results", () -> findText(resultView(search), name) != null);
        // Drops the intents started earlier, so nextStarted returns the detail opened by the tap.
        drainStarted();
        click(row(findText(resultView(search), name)));
        Intent intent = nextStarted();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** What the favourites list shows now. */
    private String collected() {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Finished either when the list gets an adapter or when the empty-list toast has shown, so
        // both outcomes end the wait.
        waitFor("the favourites list", () -> {
            RecyclerView list = collect.findViewById(R.id.rv_recycler);
            return list.getAdapter() != null
                    || ShadowToast.showedCustomToast("你还没有收藏任何商品", android.R.id.message);
        });
        return screenText(collect);
    }

    /** The shown result page of a goods list screen (search or category list). */
    private static View resultView(Activity activity) {
        // Only a FragmentActivity has a support fragment manager, and the goods list screens are
        // used as one.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsListFragment && f.isAdded()) {
                try {
                    Field fragments = GoodsListFragment.class.getDeclaredField("fragments");
                    Field index = GoodsListFragment.class.getDeclaredField("index");
                    fragments.setAccessible(true);
                    index.setAccessible(true);
                    // fragments holds one page per tab and index is the tab shown, so this is the
                    // page the user sees.
                    Fragment shown = ((Fragment[]) fragments.get(f))[index.getInt(f)];
                    return shown.getView();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // null when no GoodsListFragment has been added yet.
        return null;
    }

    /** The goods the shown result list holds, one name a line, in list order. */
    private static String results(Activity activity) {
        View view = resultView(activity);
        // An empty string lets waitFor conditions read a list that is not there yet as having no
        // results.
        if (view == null) return "";
        RecyclerView list = view.findViewById(R.id.rv_recycler);
        StringBuilder sb = new StringBuilder();
        // Only a BaseQuickAdapter is read, and each of its items is taken as a GoodsInfo.
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object goods : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                sb.append(((GoodsInfo) goods).name).append('\n');
            }
        }
        return sb.toString();
    }

    private static boolean before(String text, String a, String b) {
        // True only when both names appear and the first one's earliest occurrence comes before
        // the second's; for example "a\nb\n" gives true for a then b.
        return text.contains(a) && text.contains(b) && text.indexOf(a) < text.indexOf(b);
    }





    /** Clicks the view, or the nearest parent that listens for clicks. */
    private static void click(View view) {
        while (!view.hasOnClickListeners() && !view.isClickable()) view = (View) view.getParent();
        // The loop above climbs until it reaches a view that is clickable or has a click listener,
        // so text inside a row clicks the row.
        view.performClick();
        // Runs 100 ms of the main looper so work posted by the click has happened before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
