/*
 * Lists invoice titles and opens the editor screen for one of them or for a new one. initData
 * fills a RecyclerView from getReceipts through ReceiptAdapter. Tapping a row or the add button
 * both lead to toReceiptEdit, which starts ReceiptNewActivity. A chosen title travels as JSON
 * under Contants.receipt, while the add button sends no extra, and the editor tells the two cases
 * apart by that absence.
 */
package com.zenratra.huixian.ui.activity.fapiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.util.Contants;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseBackActivity implements View.OnClickListener {

    @Override
    public int onLayout() {
        return R.layout.activity_receipt;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_add_receipt).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_recycler);
        List<Receipt> receipts = getReceipts();

        BaseQuickAdapter<Receipt, BaseViewHolder> baseQuickAdapter = new ReceiptAdapter(R.layout.item_receipt, receipts);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's own data list at the clicked position, so the row handed on
                // is the one displayed; it is cast back from the raw adapter type.
                Receipt receipt = (Receipt) adapter.getData().get(position);
                toReceiptEdit(receipt);
            }
        });

    }

    @Override
    protected void rightClick() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_receipt) {
            // Null marks a new title, so toReceiptEdit adds no extra to the intent.
            toReceiptEdit(null);
        }

    }

    /**
     * Builds a fresh two-entry list on each call, one personal and one company title; the type
     * strings must match the literal that ReceiptNewActivity compares against to pick its page.
     */
    public List<Receipt> getReceipts() {
        List<Receipt> receiptList = new ArrayList<>();
        receiptList.add(new Receipt("张三","个人"));
        receiptList.add(new Receipt("示例商贸集团","单位"));
        return receiptList;
    }


    private void toReceiptEdit(Receipt receipt) {
        Intent intent = new Intent(this, ReceiptNewActivity.class);
        if (receipt != null) {
            intent.putExtra(Contants.receipt, GsonUtils.toJson(receipt));
        }
        startActivity(intent);
    }

    private class ReceiptAdapter extends BaseQuickAdapter<Receipt, BaseViewHolder> {

        public ReceiptAdapter(int layoutResId, List<Receipt> receipts) {
            super(layoutResId, receipts);
        }

        @Override
        protected void convert(BaseViewHolder helper, Receipt item) {
            helper.setText(R.id.tv_name, item.name)
                    .setText(R.id.tv_type, item.receipt_type);
        }
    }

    /**
     * Holder serialised with Gson; its field names become the JSON keys that the edit screen reads
     * back into the same class.
     */
    class Receipt {
        public Receipt(String name, String receipt_type) {
            this.name = name;
            this.receipt_type = receipt_type;
        }

        String name;
        String receipt_type;
    }
}
