/*
 * Shows a fixed six-row form for company invoice details, each row a label next to an EditText
 * whose hint describes the field. The rows come from getReceiptInputs, in the order they are added
 * there. When the arguments hold a value under Contants.receipt, the adapter puts it into the
 * first row, the company name. The "agrs1" title is read in onCreateView, and onClick has no body.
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
 * 单位信息
 */
public class ReceiptComanyFragment extends Fragment implements  View.OnClickListener  {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);

        // A new list is built on each onCreateView, so field text is not kept in these objects.
        List<ReceiptInput> receiptInputs = getReceiptInputs();
        // The row layout must contain tv_name and et_input, which convert looks up.
        BaseQuickAdapter<ReceiptInput,BaseViewHolder> baseQuickAdapter = new ReceiptComanyAdapter(R.layout.fragment_receipt_person,receiptInputs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(baseQuickAdapter);


        String title = getArguments().getString("agrs1");

        return view;
    }

    /**
     * Row order follows the add calls: position 0 is the name row, which is the only one convert
     * may prefill.
     */
    public List<ReceiptInput> getReceiptInputs() {
        List<ReceiptInput> receiptInputs = new ArrayList<>();
        receiptInputs.add(new ReceiptInput("名称","单位名称(必填)"));
        receiptInputs.add(new ReceiptInput("税号","纳税人识别号"));
        receiptInputs.add(new ReceiptInput("单位地址","单位地址信息"));
        receiptInputs.add(new ReceiptInput("电话号码","电话号码"));
        receiptInputs.add(new ReceiptInput("开户银行","开户银行名称"));
        receiptInputs.add(new ReceiptInput("银行账号","银行账户号码"));
        return receiptInputs;
    }

    /**
     * title is stored under "agrs1", the key onCreateView reads. getArguments() is null if the
     * fragment is created any other way.
     */
    public static ReceiptComanyFragment newInstance(String title) {
        ReceiptComanyFragment fragment = new ReceiptComanyFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * name is the row label; input is used as the EditText hint, not as its text.
     */
    class ReceiptInput {
        String name;
        String input;
        public ReceiptInput(String name, String input) {
            this.name = name;
            this.input = input;
        }
    }

    /**
     * Non-static so that convert can reach the fragment's getArguments().
     */
    private class ReceiptComanyAdapter extends BaseQuickAdapter<ReceiptInput,BaseViewHolder> {

        public ReceiptComanyAdapter(int layoutResId, List<ReceiptInput> receiptInputs) {
            super(layoutResId, receiptInputs);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptInput item) {
                helper.setText(R.id.tv_name,item.name);
                EditText editText = (EditText) helper.getView(R.id.et_input);
                editText.setHint(item.input);
                // 编辑时第一行是所给的抬头名称
                String name = getArguments().getString(Contants.receipt);
                if (helper.getAdapterPosition() == 0 && name != null) editText.setText(name);
        }
    }
}
