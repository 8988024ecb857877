/*
 * Shows the user's saved delivery addresses, parsed from a JSON list passed in the arguments, and
 * caches that same JSON through AddressSpUtil. When the host activity was started with the "FROM"
 * extra set to true, tapping a row stores that address as the selected one and passes it on
 * through ActivityUtil.orderConfirmResult. Each row also has an edit button and a swipe menu for
 * deleting. A delete clears the stored selection if it matched, sends the delete request, removes
 * the row, and switches AddressActivity to its empty fragment once no rows remain. The sb_click
 * button opens the new-address screen.
 */
package com.zenratra.huixian.ui.fragment.dizhi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aitsuki.swipe.SwipeItemLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.ui.activity.dizhi.AddressActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressNewActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.List;

/**
 * 收货地址
 * 选择地址
 */
public class AddressListFragment extends Fragment  implements View.OnClickListener {

    /**
     * Assigned in onCreateView before initView runs, because initView sets its layout manager and
     * adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Read from the host activity's intent in initView; true means rows act as a picker for an
     * order, false means taps on a row do nothing.
     */
    private boolean isToUp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        view.findViewById(R.id.sb_click).setOnClickListener(this);

        // "agrs1" is the key newInstance writes; getArguments() is null if the fragment was built
        // without newInstance.
        String json = getArguments().getString("agrs1");

        List<UserAddress> userItems = GsonUtils.fromJson(json, GsonUtils.getListType(UserAddress.class));
        initView(userItems);
        // The raw JSON list is cached as given, not re-serialized from the parsed objects.
        AddressSpUtil.setAddressList(json);

        return view;
    }

    private void initView(List<UserAddress> userItems) {
        isToUp = getActivity().getIntent().getBooleanExtra("FROM", false);
        // item_right_menu's root view must be a SwipeItemLayout, because convert casts
        // helper.itemView to it.
        BaseQuickAdapter<UserAddress,BaseViewHolder> userAdapter = new AddressAdapter(R.layout.item_right_menu,userItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isToUp) {
                    // Looks up the row through the adapter's current data, so positions stay
                    // correct after earlier swipe deletions.
                    UserAddress obj = userAdapter.getData().get(position);
                    // The chosen address is stored as the selection before the same JSON is handed
                    // back to the order confirmation flow.
                    AddressSpUtil.setAddress(GsonUtils.toJson(obj));
                    String s = obj.name + "  " + obj.phone;
                    ActivityUtil.orderConfirmResult(getActivity(),GsonUtils.toJson(obj));
                }
            }
        });
    }

    /**
     * Clears the stored selected address only when id is non-empty and equals that address's id,
     * so the selection does not keep pointing at a deleted address. For example, with "7"
     * selected, deleting "7" clears it and deleting "8" leaves it.
     */
    private void updateSPAddress(String id) {
        if (!TextUtils.isEmpty(id)) {
            UserAddress userAddress = AddressSpUtil.getAddress();
            if (userAddress != null && id.equals(userAddress.getId())) {
                AddressSpUtil.clearAddress();
            }
        }
    }

    public static AddressListFragment newInstance(String json) {
        AddressListFragment fragment = new AddressListFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only opens the new-address screen; this list is not rebuilt here.
        ActivityUtils.startActivity(AddressNewActivity.class);
    }

    /**
     * An inner, non-static class, so its delete handler can call the fragment's updateSPAddress
     * and getActivity.
     */
    private class AddressAdapter extends BaseQuickAdapter<UserAddress,BaseViewHolder> {

        public AddressAdapter(int layoutResId, List<UserAddress> addresses) {
            super(layoutResId, addresses);
        }
        @Override
        protected void convert(final BaseViewHolder helper, final UserAddress item) {
            helper.setText(R.id.tv1,item.address);
            String str = item.name + "     " + item.sex+"     "+item.phone;
            helper.setText(R.id.tv2,str);
            final String addressType = item.getTypeValue();
            helper.setText(R.id.tv3,addressType);
            // The type label is hidden when getTypeValue() returns an empty string or null.
            helper.setVisible(R.id.tv3,!TextUtils.isEmpty(addressType));
            helper.setVisible(R.id.tv4,item.isdefalut);
            //编辑
            helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so this relies on the row being inflated
                    // with an Activity context.
                    ActivityUtil.toAddressEditAct(((Activity) v.getContext()),GsonUtils.toJson(item));
                }
            });

            //删除
            final SwipeItemLayout swipeLayout = (SwipeItemLayout) helper.itemView;
            final View rightMenu = helper.getView(R.id.right_menu);
            // If the layout has no right_menu view, the row gets no delete handler.
            if (rightMenu != null) {
                rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored selection is checked before the row and its item go away.
                        updateSPAddress(item.getId());
                        AddressManager.delAddress(rightMenu.getContext(),item.getId());
                        // Uses getAdapterPosition() at click time rather than bind time, because
                        // removals shift the rows below.
                        remove(helper.getAdapterPosition());
                        swipeLayout.close();
                        // Only an AddressActivity host switches to the empty fragment; any other
                        // host keeps showing an empty list.
                        if (getData().size() == 0) {
                            if (getActivity() instanceof AddressActivity) {
                                ((AddressActivity) getActivity()).toEmptyFragment();
                            }
                        }
                    }
                });
            }

        }
    }
}
