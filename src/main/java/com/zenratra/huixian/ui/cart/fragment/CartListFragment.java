/*
 * Shows the cart as a list, with an edit panel for select-all and delete, and a delivery address
 * header above it. onCreateView reads a JSON list of GouWu from the fragment arguments and wires
 * the click listeners. It then builds UserCangAdapter over the list, lets a parent CartFragment
 * add views through initTuJian, and fills the address. Pull-to-refresh reloads through the
 * parent's cartHelp and re-reads the address. Coming back from a started activity also re-reads
 * the address. Several paths cast the parent fragment to CartFragment and the host activity to
 * MainActivity.
 */
package com.zenratra.huixian.ui.cart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.cart.adapter.UserCangAdapter;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.TitleView;

import java.util.List;

public class CartListFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TitleView titleView;
    private UserCangAdapter baseQuickAdapter;
    /**
     * Container of the edit panel; it starts hidden and setEditPanelStauts toggles it.
     */
    private View cl_view;
    private TextView tv_address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cartlist, container, false);
        titleView = view.findViewById(R.id.titleview2);
        titleView.setRight2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditPanelStauts();
            }
        });
        view.findViewById(R.id.tv_all_sel).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
        view.findViewById(R.id.tv_add_collect).setOnClickListener(this);
        // cv_view is the address area, and tapping it goes through cartAddressSet.
        view.findViewById(R.id.cv_view).setOnClickListener(this);

        tv_address = view.findViewById(R.id.tv_address);

        cl_view = view.findViewById(R.id.cl_view);
        cl_view.setVisibility(View.GONE);

        // The arguments bundle must be set before this fragment is shown, since it is read here
        // without a null check.
        Bundle bundle = getArguments();
        String json = bundle.getString(Contants.json);
        List<GouWu> gouWuList = GsonUtils.fromJson(json, GsonUtils.getListType(GouWu.class));
        // If the parsed list is null, initView builds nothing, so baseQuickAdapter stays null and
        // hasData returns false.
        initView(gouWuList);
        initTuJian(inflater);
        updateAddress();
        return view;
    }

    /**
     * Marks every item as selected for checkout through the adapter, so initView must already have
     * built the adapter.
     */
    public void goodsSel() {
        baseQuickAdapter.setJieSuanSelAll(true);
    }

    public void goodsUnSel() {
        baseQuickAdapter.setJieSuanSelAll(false);
    }

    public boolean hasData() {
        if (baseQuickAdapter == null || baseQuickAdapter.getData().size() == 0) return false;
        return true;
    }

    /**
     * Only runs when the parent is a CartFragment, which fills ll_addview2 with its own views.
     */
    private void initTuJian(LayoutInflater inflater) {
        if (getParentFragment() instanceof CartFragment) {
            LinearLayout layout = view.findViewById(R.id.ll_addview2);
            ((CartFragment) getParentFragment()).initTuJian(inflater, layout);
        }
    }

    /**
     * isShown reflects the panel's current visibility, so each call flips it. Opening the panel
     * clears the adapter's edit selection map first, so earlier picks don't carry over. The
     * title's right text reads "完成" while the panel is open and "编辑" while it is closed.
     */
    private void setEditPanelStauts() {
        boolean isShow = !cl_view.isShown();
        cl_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        titleView.setRightText(isShow ? "完成" : "编辑");
        if (isShow) baseQuickAdapter.clearEditPanelMap();
        baseQuickAdapter.setEditPanelShow(isShow);
    }

    /**
     * Skipped entirely for a null list, which leaves the refresh and the recycler unwired.
     */
    public void initView(List<GouWu> gouWuList) {
        if (gouWuList != null) {

            SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
            mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // A refresh reloads data through the parent CartFragment and re-reads the address;
                // this cast assumes the parent is a CartFragment.
                @Override
                public void onRefresh() {
                    ((CartFragment) getParentFragment()).cartHelp.initNetData();
                    updateAddress();
                }
            });

            TextView tv_del = view.findViewById(R.id.tv_del);
            TextView all_sel = view.findViewById(R.id.tv_all_sel);
            RecyclerView rv_recycler = view.findViewById(R.id.rv_recycler);
            baseQuickAdapter = new UserCangAdapter(R.layout.item_gouwuche_list, gouWuList, this, tv_del, all_sel);
            // The Contants.arg flag from the arguments sets the initial checkout selection of all
            // items.
            boolean isSel = getArguments().getBoolean(Contants.arg);

            // The adapter gets the delete and select-all views and the panel container, so it can
            // update them as the selection changes.
            baseQuickAdapter.setEditPanel(tv_del, all_sel, cl_view);
            baseQuickAdapter.setJieSuanSelAll(isSel);
            baseQuickAdapter.setEnableLoadMore(true);
            rv_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_recycler.setAdapter(baseQuickAdapter);
            // Nested scrolling is turned off, so the recycler does not take part in nested scroll
            // handling with an enclosing scrolling view.
            rv_recycler.setNestedScrollingEnabled(false);
            LogUtils.i("sunny--MyCartUI--->" + baseQuickAdapter.getData().size());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cv_view:
                cartAddressSet();
                break;
            case R.id.tv_all_sel:
                baseQuickAdapter.selEditGoodsAll();
                break;

            case R.id.tv_del:
                baseQuickAdapter.delSelected();
                break;

            case R.id.tv_click_to_login:
                ActivityUtil.login(getActivity());
                break;
        }
    }

    /**
     * A logged-in user goes to the address screen, called with true; anyone else is sent to log
     * in.
     */
    private void cartAddressSet() {
        if (UserHelper.isLogin()) ActivityUtil.toAddressActivity(getActivity(), true);
        else ActivityUtil.login(getActivity());
    }

    /**
     * Re-reads the address after any returning activity, whatever the request and result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateAddress();
    }

    /**
     * Name and phone are joined with two spaces. For example, name "Li" and phone "138" give "Li
     * 138". A phone alone gives "  138" with leading spaces, and if both are empty the line is
     * shown blank.
     */
    private void setAddress(UserAddress userAddress) {
        tv_address.setText(userAddress.address);
        String name_phone = "";
        if (!TextUtils.isEmpty(userAddress.name)) name_phone = userAddress.name;
        if (!TextUtils.isEmpty(userAddress.phone)) name_phone += "  " + userAddress.phone;
        view.findViewById(R.id.tv_name_phone).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_name_phone)).setText(name_phone);
    }


    /**
     * Priority is the saved address, then the home address string matched to a saved entry by
     * name, then the bare string. With no string at all, it asks MainActivity's mainHelp for a
     * location.
     */
    public void updateAddress() {
        String homeShow = AddressSpUtil.getHomeSpAddress();
        UserAddress userAddress = AddressSpUtil.getAddress();
        if (userAddress != null) {
            setAddress(userAddress);
        } else {
            if (TextUtils.isEmpty(homeShow)) {
                ((MainActivity) getActivity()).mainHelp.getLocationStr();
            } else {
                if (AddressSpUtil.getAddressbyName(homeShow) == null) {
                    // The home string has no matching saved entry, so it is shown as plain text
                    // and the name/phone line is hidden.
                    tv_address.setText(homeShow);
                    view.findViewById(R.id.tv_name_phone).setVisibility(View.GONE);
                } else {
                    userAddress = AddressSpUtil.getAddressbyName(homeShow);
                    setAddress(userAddress);
                }
            }
        }
        // When the cached address list string is empty, MainActivity's mainHelp is asked to fetch
        // the list.
        if (TextUtils.isEmpty(AddressSpUtil.getAddressListStr())) {
            ((MainActivity) getActivity()).mainHelp.getAddressList();
        }
    }
}
