/*
 * Builds a vertical list with one input box for each personal invoice field and uses each label as
 * that box's hint. When the arguments carry a name under Contants.receipt, the first row is
 * prefilled with it so the name can be edited.
 */
package com.zenratra.huixian.ui.fragment.fapiao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.util.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息，同 ReceiptComanyFragment
 */
public class ReceiptPersonFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built once from the fixed field list, so the row count is set when the
        // view is created.
        recyclerView.setAdapter(new ReceiptPersonAdapter(R.layout.fragment_receipt_person, getReceiptInputs()));
        return view;
    }

    /**
     * 个人发票的输入行，每行是输入框的提示
     */
    public List<String> getReceiptInputs() {
        List<String> receiptInputs = new ArrayList<>();
        receiptInputs.add("个人姓名(必填)");
        receiptInputs.add("电话号码");
        return receiptInputs;
    }

    /**
     * The title goes under "agrs1" only. convert reads Contants.receipt from this same bundle, so
     * a name to prefill has to be added to it.
     */
    public static ReceiptPersonFragment newInstance(String title) {
        ReceiptPersonFragment fragment = new ReceiptPersonFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", title);
        fragment.setArguments(args);
        return fragment;
    }

    private class ReceiptPersonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ReceiptPersonAdapter(int layoutResId, List<String> inputs) {
            super(layoutResId, inputs);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            EditText editText = (EditText) helper.getView(R.id.et_input);
            editText.setHint(item);
            // 编辑时第一行是所给的抬头名称
            String name = getArguments().getString(Contants.receipt);
            // Only position 0 is filled. The phone row, or the name row when no name was given,
            // keeps whatever text the box already holds.
            if (helper.getAdapterPosition() == 0 && name != null) editText.setText(name);
        }
    }
}
