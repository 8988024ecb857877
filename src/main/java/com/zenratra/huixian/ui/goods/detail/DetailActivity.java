/*
 * Shows the detail page for one goods item. A JSON goods string arrives in the intent extra under
 * DETAIL. In test mode it is combined with local test data; otherwise its id and code are used to
 * fetch the full record through GoodsManager. Either path fills a GoodsDetail holder and then
 * calls initView, which binds the banner, prices, title, sales, reviews, spec and description web
 * views, and the cart bar. The click listeners and updateShoppingView read that same holder, so it
 * must be set before initView runs.
 */
package com.zenratra.huixian.ui.goods.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.kelin.banner.view.NumberIndicatorView;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.Evaluate;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.BuyAgain;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.bean.GoodsOneInfo;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.order.adapter.PingLunAdapter;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.goods.GoodsCartAnim;
import com.zenratra.huixian.util.ui.ImageLoader;
import com.zenratra.huixian.util.ui.UserViewInfo;
import com.zenratra.uilibrary.DetailTitle;
import com.zenratra.uilibrary.ShoppingView;
import com.zenratra.utillibrary.BgDrwable;
import com.zenratra.utillibrary.net.NetCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailActivity extends BaseDarkActivity {

	/**
	 * CartClick finishes every activity in this shared static list before closing this one, so
	 * going to the cart can unwind a stack of detail screens.
	 */
	public static List<Activity> detailActs = new ArrayList<>();

	/**
	 * Stays null until the test branch or the network success callback builds it, which is why
	 * CollectClick and updateShoppingView check for null.
	 */
	private GoodsDetail goodsDetail;
	private ShoppingView shoppingView;

	@Override
	public int onLayout() {
		// The zoom preview loader is set up here so that PageClick's GPreviewBuilder already has
		// an image loader when the banner is tapped.
		ZoomMediaLoader.getInstance().init(new ImageLoader());
		return R.layout.activity_detail;
	}

	@Override
	protected void rightClick() {
		ToastUtils.showLong("分享");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		titleView.setLeftIcon(R.mipmap.app_arrow_black_left)
				.setRightIcon2(R.mipmap.goods_share)
				.setLeftText("")
				.setRightText("");
		// The favourite listener is attached before any data exists; CollectClick ignores taps
		// while goodsDetail is still null.
		titleView.setRight1ClickListener(new CollectClick());


		// Holds a GoodsInfo serialized as JSON, stored under the DETAIL key by the caller.
		String detail = getIntent().getStringExtra(DETAIL);
		LogUtils.e("sunny-->" + detail);

		// Test mode fixes sales at 13, 12 reviews and a 98.9 rating, then binds at once; the other
		// branch binds only after the request succeeds.
		if (Contants.isTest) {
			goodsDetail = new GoodsDetail(detail, TestData.getImgUrls(), 13, false);
			goodsDetail.setPingJia(12, 98.9, TestData.getEvaluate());
			String tabHtml = ResourceUtils.readAssets2String("biaoge.html");
			goodsDetail.setGoodsParams(tabHtml, TestData.getWebUrl());
			initView();
		} else {
			initNet(detail);
		}
	}

	private void initNet(final String detail) {
		// Only id and code from the passed goods are sent; the goods shown come from the
		// response's own goods string.
		GoodsInfo info = GsonUtils.fromJson(detail, GoodsInfo.class);
		GoodsManager.goodsOneInfo(this, info.id, info.code, new NetCallback<GoodsOneInfo>() {
			@Override
			public void sucCallback(GoodsOneInfo goodsOneInfo) {
				String detail = goodsOneInfo.getGoodsInfoStr();
				goodsDetail = new GoodsDetail(detail, goodsOneInfo.getImgUrls(), goodsOneInfo.getSales(), goodsOneInfo.getCollect());
				goodsDetail.setPingJia(goodsOneInfo.getPingJiaCount(), goodsOneInfo.getHaoPinglv(), goodsOneInfo.getEvaluate());
				String tabHtml = ResourceUtils.readAssets2String("biaoge.html");
				// The asset biaoge.html is a table template that getGoodsGuiGe fills with this
				// item's specs; the goods content becomes the description.
				goodsDetail.setGoodsParams(goodsOneInfo.getGoodsGuiGe(tabHtml), goodsOneInfo.getGoodsContent());
				initView();
			}

			@Override
			public void failCallback() {

			}
		});
	}

	private void initView() {
		int res = goodsDetail.isCollect ? R.mipmap.goods_collect2 : R.mipmap.goods_collect;
		titleView.setRightIcon1(res);

		final BannerView bannerView = findViewById(R.id.vp_view_pager);
		// The same entry list goes to PageClick, so the clicked position indexes directly into it.
		final List<BannerEntry> bannerEntries = TestData.getBannerEntries(goodsDetail.imgUrls);
		bannerView.setEntries(bannerEntries);
		bannerView.setOnPageClickListener(new PageClick(bannerView,bannerEntries));

		NumberIndicatorView indicatorView = findViewById(R.id.biv_indicator);
		BgDrwable bgDrwable = new BgDrwable(Color.parseColor("#ffcdcdcd"));
		bgDrwable.setRadius(20);
		indicatorView.setBackground(bgDrwable.build());


		TextView tv_new_price = findViewById(R.id.tv1);
		TextView tv_old_price = findViewById(R.id.tv2);
		TextView tv_title = findViewById(R.id.tv3);
		TextView tv_xiaoliang = findViewById(R.id.tv4);

		tv_new_price.setText("¥ " + goodsDetail.goodsInfo.getPriceLow());
		tv_old_price.setText("¥ " + goodsDetail.goodsInfo.getPriceHight());

		// setFlags replaces all existing paint flags with strike-through, drawing a line through
		// the original price.
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		String title = goodsDetail.goodsInfo.name + " " + goodsDetail.goodsInfo.weight + goodsDetail.goodsInfo.unitName;
		tv_title.setText(title);

		// getSales shortens large counts, e.g. 2500 becomes "月销量2千件".
		tv_xiaoliang.setText("月销量" + goodsDetail.getSales() + "件");

		DetailTitle detailTitle = findViewById(R.id.dt);
		String pingjia = "商品评价(" + goodsDetail.evaluate + ")";
		// The percentage is wrapped in a font tag and passed through Html.fromHtml, so only the
		// rate is coloured orange.
		String haoPing = "好评率<font color='#FF8C2B'>" + goodsDetail.getHaoPinglv() + "%</font>";
		detailTitle.setTitle(pingjia).setRight(Html.fromHtml(haoPing));
		detailTitle.setOnClickListener(new ToPingjia());

		RecyclerView rvRecycler = (RecyclerView) findViewById(R.id.rv_recycler);
		// A one-span grid with horizontal orientation lays the reviews out as a single
		// sideways-scrolling row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvRecycler.setLayoutManager(layoutManager);
		BaseQuickAdapter<Evaluate, BaseViewHolder> pinglunAdapter = new PingLunAdapter(R.layout.item_horizontal_pinglun, goodsDetail.pinglun);
		rvRecycler.setAdapter(pinglunAdapter);

		WebView webview = (WebView) findViewById(R.id.wv1);
		// The spec table is an HTML string with a null base URL, so it loads with no page origin.
		webview.loadDataWithBaseURL(null, goodsDetail.paramsHtml, "text/html", "utf-8", null);


		initTxtImageDetail();

		shoppingView = findViewById(R.id.sv);
		updateShoppingView();
		shoppingView.setAddClick(new AddGoodsClick());
		shoppingView.setToCartClick(new CartClick());
	}

	private void initTxtImageDetail() {
		WebView webview2 = findViewById(R.id.wv2);
		webview2.getSettings().setJavaScriptEnabled(true);//可用JS
		// Keeps network image loading on so pictures in the description are fetched.
		webview2.getSettings().setBlockNetworkImage(false);//解决图片不显示?
		// 允许加载 http 图片
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			// The check is strictly greater than LOLLIPOP, so only API 22 and up get compatibility
			// mode, which lets http images load inside an https page.
			webview2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		String content = goodsDetail.desHtml;
		if (content != null) {
			// A value starting with http is loaded as a page; anything else is treated as an HTML
			// fragment and wrapped by getDesHtml. A null description leaves the view empty.
			if (content.startsWith("http")) {
				webview2.loadUrl(content);
			} else {
				webview2.loadDataWithBaseURL(null, goodsDetail.getDesHtml(), "text/html", "utf-8", null);
			}
		}
	}

	private class PageClick implements BannerView.OnPageClickListener {

		List<BannerEntry> bannerEntries;
		View bannerView;
		public PageClick(View bannerView,List<BannerEntry> bannerEntries) {
			this.bannerEntries = bannerEntries;
			this.bannerView = bannerView;
		}

		@Override
		public void onPageClick(BannerEntry bannerEntry, int position) {
			// The entry value is cast to a String path, and only the tapped image is previewed, so
			// the current index is always 0.
			String path = (String) bannerEntries.get(position).getValue();
			ArrayList<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
			mThumbViewInfoList.add(new UserViewInfo(path));
			for (UserViewInfo info : mThumbViewInfoList) {
				Rect bounds = new Rect();
				// Each preview item gets the banner's on-screen rectangle, which the preview uses
				// as the starting frame for its zoom.
				bannerView.getGlobalVisibleRect(bounds);
				info.setBounds(bounds);
			}
			GPreviewBuilder.from(DetailActivity.this)
					.setData(mThumbViewInfoList)
					.setCurrentIndex(0)
					.setSingleFling(true)
					.setType(GPreviewBuilder.IndicatorType.Number)
					.start();
		}
	}

	private class ToPingjia implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			Intent intent = new Intent(context, GoodsPingjiaActivity.class);
			intent.putExtra(GoodsPingjiaActivity.goods_code, goodsDetail.goodsInfo.code);
			context.startActivity(intent);
		}
	}

	private class CartClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The other detail screens and this one are finished first, and BuyAgain is posted
			// afterwards for subscribers to react to.
			for (Activity act : detailActs) {
				act.finish();
			}
			DetailActivity.this.finish();
			EventBus.getDefault().post(new BuyAgain());
		}
	}

	private class AddGoodsClick implements View.OnClickListener {

		@Override
		public void onClick(final View v) {

			// The cart count, badge and animation update only after addGoods reports success;
			// failure changes nothing.
			GoodsCart.addGoods(goodsDetail.goodsInfo, v.getContext(), new NetCallback<String>() {
				@Override
				public void sucCallback(String obj) {

					// Posting sticky lets a subscriber that registers later, such as a cart screen
					// opened afterwards, still receive the refresh.
					EventBus.getDefault().postSticky(new RefreshCart());
					GoodsCart.setGoodsChange(true);
					updateShoppingView();

					View view_show = findViewById(R.id.view_show);
					FrameLayout flContainer = (FrameLayout) findViewById(R.id.fl_container);
					View view_to = shoppingView.getCartView();

					// Animates a view flying from view_show to the cart icon inside flContainer,
					// using the first goods image; -60 is passed unchanged to GoodsCartAnim.
					GoodsCartAnim.startAnim(view_show,
							-60,
							goodsDetail.getImgUrl(), view_to, flContainer);
				}

				@Override
				public void failCallback() {

				}
			});
		}
	}

	private void updateShoppingView() {
		// Skips the update until goods data has loaded, because initView is the first caller and
		// the holder may still be empty.
		if (goodsDetail != null && goodsDetail.goodsInfo != null) {
			shoppingView.setTotalCount(GoodsCart.getCount());
		}
	}

	private class CollectClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (goodsDetail != null) {
				if (goodsDetail.isCollect) {
					unCollect(v);
				} else {
					collect(v);
				}
			}
		}

		/**
		 * The icon and flag change before the server call, and its result is not checked, so the
		 * UI shows collected whatever the request returns.
		 */
		private void collect(View v) {
			goodsDetail.isCollect = true;
			titleView.setRightIcon1(R.mipmap.goods_collect2);
			GoodsManager.joinCollect(v.getContext(), goodsDetail.goodsInfo.code);
		}

		private void unCollect(View v) {
			goodsDetail.isCollect = false;
			titleView.setRightIcon1(R.mipmap.goods_collect);
			GoodsManager.delCollect(v.getContext(), goodsDetail.goodsInfo.code);
		}
	}

	/**
	 * Per-screen holder that joins the parsed goods with images, sales, collect flag, review
	 * summary and the two HTML bodies. The setters are called after construction to fill the rest.
	 */
	class GoodsDetail {

		public int evaluate;
		private int sales;

		public double haopinglv;

		GoodsInfo goodsInfo;
		String desHtml;
		String paramsHtml;
		public String[] imgUrls;
		boolean isCollect;
		public List<Evaluate> pinglun;

		public GoodsDetail(String goods, String[] imgUrls, int sales, boolean isCollect) {
			goodsInfo = com.blankj.utilcode.util.GsonUtils.fromJson(goods, GoodsInfo.class);
			this.imgUrls = imgUrls;
			this.sales = sales;
			this.isCollect = isCollect;
		}

		/**
		 * Integer division truncates, so 1999 gives "1千" and 25000 gives "2万"; values below 1000,
		 * including negatives, are returned as they are.
		 */
		public String getSales() {
			int sales = this.sales;
			if (sales < 1000) {
				return String.valueOf(sales);
			} else if (sales < 10000) {
				return sales / 1000 + "千";
			} else {
				return sales / 10000 + "万";
			}
		}

		/**
		 * Formats to one decimal place with half-up rounding, so 98.86 gives "98.9" and 98.9 stays
		 * "98.9".
		 */
		public String getHaoPinglv() {
			DecimalFormat df = new DecimalFormat("0.0");
			df.setRoundingMode(RoundingMode.HALF_UP);//设置为四舍五入模式
			return df.format(haopinglv);//导出的格式化后的字符串
		}

		public void setPingJia(int evaluate, double haopinglv, List<Evaluate> pinglun) {
			this.evaluate = evaluate;
			this.haopinglv = haopinglv;
			this.pinglun = pinglun;
		}

		public void setGoodsParams(String paramsHtml, String desHtml) {
			this.paramsHtml = paramsHtml;
			this.desHtml = desHtml;
		}

		/**
		 * Wraps the description fragment in a page with a 13px body font and an onload script that
		 * stretches every img to full width with auto height. The script sits before the content
		 * but runs on window load, after the images exist.
		 */
		public String getDesHtml() {
			return "<html> \n" +
					"<head> \n" +
					"<style type=\"text/css\"> \n" +
					"body {font-size:13px;}\n" +
					"</style> \n" +
					"</head> \n" +
					"<body>" +
					"<script type='text/javascript'>" +
					"window.onload = function(){\n" +
					"var $img = document.getElementsByTagName('img');\n" +
					"for(var p in  $img){\n" +
					" $img[p].style.width = '100%';\n" +
					"$img[p].style.height ='auto'\n" +
					"}\n" +
					"}" +
					"</script>" +
					desHtml +
					"</body>" + "</html>";
		}

		public String getImgUrl() {
			// Returns the first image for the add-to-cart animation; an empty array throws
			// ArrayIndexOutOfBoundsException.
			return imgUrls[0];
		}
	}

	/**
	 * Intent extra key under which callers pass the goods JSON read in initData.
	 */
	public final static String DETAIL = "detail";

}
