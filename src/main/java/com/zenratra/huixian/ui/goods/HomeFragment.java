/*
 * Drives the home tab: it chooses between an offline placeholder and the home content child
 * fragment, shows the address and the selected Cang's icon in the title bar, and opens the
 * address, search and Cang screens. reLoad reads the network state and, when online, gives the
 * host MainActivity's mainHelp a MyMainUi callback, through which mainHelp opens the Cang popup or
 * refreshes the address and icon. A Cang picked in CangPop is stored as JSON through AddressSpUtil
 * and read back by initCangIcon, so the popup and the icon share state only through that store.
 */
package com.zenratra.huixian.ui.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;
import com.zenratra.huixian.ui.fragment.other.NetworkEmptyFragment;
import com.zenratra.huixian.ui.goods.home.CangPop;
import com.zenratra.huixian.ui.goods.home.activity.HomeAddressActivity;
import com.zenratra.huixian.ui.goods.home.activity.HomeCartHelp;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.home.bean.Cang;
import com.zenratra.huixian.ui.goods.home.fragment.HomeContentFragment;
import com.zenratra.huixian.ui.goods.search.SearchActivity;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;

import java.util.List;

public class HomeFragment extends PageFragment implements View.OnClickListener {
    private View view;
    private ImageView imageView;
    private TextView tv_to_map_set;
    private CangPop cangPop;
    private View titleBg;

    public static HomeFragment newInstance(String value) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.tv_to_map_set).setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.fl_cang).setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        titleBg = view.findViewById(R.id.ll_title_bg);
        tv_to_map_set = view.findViewById(R.id.tv_to_map_set);
        // reLoad reads view, imageView and titleBg, so it must come after they are assigned;
        // cangPop is created after it and must exist before mainHelp calls updateCang.
        reLoad();
        CangPop.PopDismiss popDismiss = new CangPop.PopDismiss() {
            @Override
            public void dismiss(Cang cang) {
                // On a null Cang nothing is stored, so the previous choice and icon stay.
                if (cang != null) {
                    AddressSpUtil.setCang(GsonUtils.toJson(cang));
                    initCangIcon();
                }
            }
        };
        cangPop = new CangPop(getActivity(), popDismiss);
        return view;
    }


    @Override
    public void reLoad() {
        LogUtils.i("sunny--add MMainUi--" + NetworkUtils.getNetType());
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment;
        // Checked on every call, so a later reLoad can swap R.id.tb between the offline and online
        // child fragment.
        if (NetworkUtils.getNetType() == NetType.NONE) {
            view.findViewById(R.id.paclehoder).setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            setTitleColor(Color.parseColor("#4DC32D"));
            fragment = NetworkEmptyFragment.newInstance("");
        } else {
            ((MainActivity) getActivity()).mainHelp.addUICallback(new MyMainUi());
            view.findViewById(R.id.paclehoder).setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Transparent, so the title background disappears while online.
            setTitleColor(Color.TRANSPARENT);
            fragment = HomeContentFragment.newInstance("");
        }
        transaction.replace(R.id.tb, fragment);
        transaction.commit();
    }

    /**
     * updateCang opens the popup anchored at the given view with the fetched list; initAddress
     * redraws the address text and the Cang icon.
     */
    private class MyMainUi implements HomeCartHelp.MainUI {

        @Override
        public void updateCang(View view, List<Cang> result) {
            cangPop.showPop(view, result);
        }

        @Override
        public void initAddress() {
            refreshAddress();
            initCangIcon();

        }
    }


    /**
     * Tries the stored home address first, then AMapUtil's address; when the stored one was empty,
     * whatever AMapUtil gave, empty or not, is stored with AMapUtil's location, and an empty
     * result also asks mainHelp to look up the location. The label shows the fallback text while
     * the address stays empty.
     */
    public void refreshAddress() {
        String address = AddressSpUtil.getHomeSpAddress();
        if (TextUtils.isEmpty(address)) {
            address = AMapUtil.getAddress();
            if (TextUtils.isEmpty(address)) {
                ((MainActivity) getActivity()).mainHelp.getLocationStr();
            }
            AddressSpUtil.setHomeSpAddress(address, AMapUtil.getLocation());
        }

        if (!TextUtils.isEmpty(address)) {
            tv_to_map_set.setText(address);
        } else {
            tv_to_map_set.setText("暂无法定位");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_map_set:
                Intent intent = new Intent(getActivity(), HomeAddressActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.fl_cang:
                List<Cang> cangList = ((MainActivity) getActivity()).mainHelp.getCangList();
                // With no Cang list yet, mainHelp is asked to fetch one, and the popup is still
                // opened at once with the current null or empty list.
                if (cangList == null || cangList.size() == 0) {
                    ((MainActivity) getActivity()).mainHelp.startCangObtain(view);
                }
                cangPop.showPop(view, cangList);
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Any returned intent with extras refreshes the address, whatever the request and result
        // codes; refreshAddress reads the address from AddressSpUtil.
        if (data != null && (bundle = data.getExtras()) != null) {
            bundle.getString(Contants.address);
            refreshAddress();
        }
    }

    /**
     * Loads the stored Cang's siteImg into the title image as a circle, with a placeholder while
     * loading and on error; with no stored Cang or an empty siteImg the image keeps what it had.
     */
    private void initCangIcon() {
        Cang cang = AddressSpUtil.getSelCang();
        if (cang != null && !TextUtils.isEmpty(cang.siteImg)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.defalut_load)
                    .transforms(new CircleCrop())
                    .error(R.mipmap.defalut_load);
            Glide.with(getActivity())
                    .load(cang.siteImg)
                    .apply(options).
                    into(imageView);
        }
    }


    public void setTitleColor(int titleColor) {
        titleBg.setBackgroundColor(titleColor);
    }


}
