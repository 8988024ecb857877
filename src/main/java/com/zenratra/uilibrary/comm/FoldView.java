/*
 * Shows a list in a RecyclerView that switches between two adapters when a count label is tapped.
 * setAdapter must be called first. It stores both adapters and picks the start state from the item
 * count of the expanded adapter. The isSpread flag, shared by setDefault and onClick, decides
 * which adapter the next tap installs and which arrow the label shows. Item click listeners are
 * forwarded to both adapters, so they must be added after setAdapter.
 */
package com.zenratra.uilibrary.comm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.uilibrary.R;
import com.zenratra.uilibrary.util.UIUtil;

public class FoldView extends LinearLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView textView;
    /**
     * The expanded adapter. Its data size also decides the start state and the count in the label.
     */
    BaseQuickAdapter<?, BaseViewHolder> spreadAdapter;
    BaseQuickAdapter<?, BaseViewHolder> packUpAdapter;

    public FoldView(Context context) {
        super(context);
        init(context,null);
    }


    public FoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    public FoldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching with true makes this view the parent of the lib_fold views, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.lib_fold,this,true);
        findViewById(R.id.tv_count_weight).setOnClickListener(this);
        textView= (TextView) findViewById(R.id.tv_count_weight);
        textView.setText("");
        recyclerView = (RecyclerView) findViewById(R.id.lib_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(BaseQuickAdapter<?, BaseViewHolder> spreadAdapter,BaseQuickAdapter<?, BaseViewHolder> packUpAdapter){
        this.spreadAdapter=spreadAdapter;
        this.packUpAdapter=packUpAdapter;
        setDefault();
    }

    //是否展开数据
    private  boolean isSpread=true;
    private void setDefault() {
        // spreadAdapter must be non-null here. With one item the label is hidden and that item is
        // shown as it is. With any other count, zero included, the collapsed adapter is shown with
        // a line divider. For 5 items the label reads 共5件.
        int count = spreadAdapter.getData().size();
        textView.setVisibility(count==1?GONE:VISIBLE);
        if (count == 1) {
            recyclerView.setAdapter(spreadAdapter);
        } else {
            DividerItemDecoration itemDecoration=new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.gray_round));
            DividerItemDecoration itemDecoration1=new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
            itemDecoration1.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.line));
            recyclerView.addItemDecoration(itemDecoration1);
            recyclerView.setAdapter(packUpAdapter);
        }
       textView.setText("共" + count + "件");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_count_weight) {
            BaseQuickAdapter<?, BaseViewHolder> baseQuickAdapter = null;
            // True at start, so the first tap expands the list: it installs spreadAdapter, clears
            // the flag and shows the up arrow. The next tap goes back to packUpAdapter and the
            // down arrow.
            if (isSpread) {
                baseQuickAdapter= spreadAdapter;
                isSpread = false;
                UIUtil.setArrow(textView, R.mipmap.arrow_up2);
            } else {
                isSpread = true;
                baseQuickAdapter=packUpAdapter;
                UIUtil.setArrow(textView, R.mipmap.arrow_down2);
            }
            // Before setAdapter both adapters are null. The flag and the arrow still flip, but the
            // recycler keeps its current adapter.
            if (baseQuickAdapter!=null)
            recyclerView.setAdapter(baseQuickAdapter);
        }
    }

    /**
     * Only adapters that are already set get the listener. Each one gets its own forwarding
     * listener, which passes its adapter, view and position through. itemClickListener is called
     * on every item click, so it must be non-null.
     */
    public void addOnItemClickListener(final BaseQuickAdapter.OnItemClickListener itemClickListener){
        if (spreadAdapter!=null)
        spreadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClickListener.onItemClick(adapter,view,position);
            }
        });

        if (packUpAdapter!=null)
        packUpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClickListener.onItemClick(adapter,view,position);
            }
        });
    }
}
