/*
 * Shows two tag groups of search keywords and hands a tapped keyword to the hosting
 * SearchActivity. The keywords come either from two fixed arrays when Contants.isTest is set or
 * from SearchKeyManager.search. onCreateView inflates the layout and caches the view and both
 * TagFlowLayouts, then initData fills zuiJinList and popularList and calls initView, which needs
 * both arrays to be set. Each group gets its own FlowSelect holding the array it was built from,
 * so a selected position indexes that array. The delete icon opens a confirm dialog whose right
 * button hides the first group and calls SearchKeyManager.delSearch.
 */
package com.zenratra.huixian.ui.goods.search.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.huixian.R;
import com.zenratra.huixian.net.bean.SearchRecord;
import com.zenratra.huixian.net.manager.SearchKeyManager;
import com.zenratra.huixian.ui.adapter.flow.SolidFlowAdapter;
import com.zenratra.huixian.ui.goods.search.SearchActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.utillibrary.net.NetCallback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

public class SearchTipFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TagFlowLayout flowlayoutZuijin;
    private TagFlowLayout flowlayoutPopular;

    public SearchTipFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view is kept in a field because hideLatelySearch looks up its children later, from
        // initView or from the dialog callback.
        view = inflater.inflate(R.layout.fragment_search_tip, container, false);
        // 删除最近搜索
        view.findViewById(R.id.iv_del).setOnClickListener(this);
        flowlayoutZuijin = (TagFlowLayout) view.findViewById(R.id.flowlayout_zuijin);
        flowlayoutPopular = (TagFlowLayout) view.findViewById(R.id.flowlayout_popular);


        // Runs after both flow layouts are found, since initView sets adapters on them.
        initData();
        return view;
    }

    /**
     * Assigned only by initData and null until then, so initView must not run before one of its
     * branches has set them.
     */
    String[] zuiJinList, popularList;

    private void initData() {
        // In test mode the fixed arrays are used, no request is made, and initView runs
        // synchronously here.
        if (Contants.isTest) {
            zuiJinList = getZuiJin();
            popularList = getPopular();
            initView();
            return;
        }
        // In this branch initView runs later, from the callback. On failure nothing is drawn and
        // both arrays stay unset.
        SearchKeyManager.search(getActivity(), new NetCallback<SearchRecord>() {
            @Override
            public void sucCallback(SearchRecord record) {
                popularList = record.getPopularArray();
                zuiJinList = record.getZuiJinArray();

                initView();
            }

            @Override
            public void failCallback() {

            }
        });

    }

    private void initView() {
        // 最近搜索
        if (zuiJinList.length == 0) {
            // An empty array hides the delete icon, the tv_hot view and the flowlayoutZuijin group
            // instead of showing an empty layout. The popular group below is set either way.
            hideLatelySearch();

        } else {
            flowlayoutZuijin.setAdapter(new SolidFlowAdapter(zuiJinList, "#F6F6F6"));
            // Each listener captures the same array as its adapter, so position n from the layout
            // maps to element n. For example, picking the third tag of {a, b, c, d} passes c to
            // setEditTxt.
            flowlayoutZuijin.setOnSelectListener(new FlowSelect(zuiJinList));
        }
        // 热门搜索
        flowlayoutPopular.setAdapter(new SolidFlowAdapter(popularList, "#F6F6F6"));
        flowlayoutPopular.setOnSelectListener(new FlowSelect(popularList));
    }

    private class FlowSelect implements TagFlowLayout.OnSelectListener {
        String[] searchKey;

        public FlowSelect(String[] searchKey) {
            this.searchKey = searchKey;
        }

        @Override
        public void onSelected(Set<Integer> selectPosSet) {
            // 取消选中时集合为空
            if (selectPosSet.isEmpty())
                return;
            // Only the first element the set yields is used.
            int position=selectPosSet.iterator().next();

            // The key is passed on only when the host is a SearchActivity. In any other host a
            // selection does nothing.
            if (getActivity() instanceof SearchActivity) {
                String key = searchKey[position];
                ((SearchActivity) getActivity()).setEditTxt(key);
            }
        }
    }


    /**
     * Fixed arrays that the test branch of initData uses in place of server data.
     */
    public String[] getZuiJin() {
        return new String[]{"螃蟹", "蛋", "奶", "良品铺子"};
    }

    public String[] getPopular() {
        return new String[]{"酸奶", "小龙虾", "网红蛋糕", "面包"};
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment SearchTipFragment.
     */
    public static SearchTipFragment newInstance(String param1) {
        SearchTipFragment fragment = new SearchTipFragment();
        Bundle args = new Bundle();
        // The argument Bundle holds param1 under the key "agrs1".
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del: {
                // A new dialog is built on every tap. The listener below captures simpleDialog so
                // it can dismiss it.
                ContentDialog simpleDialog = new ContentDialog(getActivity());
                simpleDialog.setContent("确定删除最近搜索词吗？").
                        setRight("确定");
                simpleDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The group is hidden locally before the deletion request is sent, so the
                        // view does not wait on delSearch.
                        hideLatelySearch();
                        SearchKeyManager.delSearch(getActivity());
                        simpleDialog.dismiss();
                    }
                });

                simpleDialog.show();
                break;
            }
        }
    }

    /**
     * Hides three views by id through the cached view, so onCreateView must already have set view.
     */
    private void hideLatelySearch() {
        view.findViewById(R.id.iv_del).setVisibility(View.GONE);
        view.findViewById(R.id.tv_hot).setVisibility(View.GONE);
        view.findViewById(R.id.flowlayout_zuijin).setVisibility(View.GONE);
    }
}
