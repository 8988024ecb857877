// Stand-in for JRecycleview's com.zinc.jrecycleview.adapter.JRefreshAndLoadMoreAdapter (the library is
// not served): shows the given adapter's rows followed by a load-more footer. When the footer comes
// into view it asks OnLoadMoreListener.onLoading() for more (once, until the wrapped adapter's data
// changes); after setNoMore() the footer only says there is no more. It has no pull-to-refresh header.
package com.zinc.jrecycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zinc.jrecycleview.loadview.SimpleLoadMoreView;
import com.zinc.jrecycleview.loadview.base.IBaseLoadMoreView;

public class JRefreshAndLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    public interface OnLoadMoreListener {
        void onLoading();
    }

    private final RecyclerView.Adapter adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private boolean isNoMore;

    public JRefreshAndLoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                isLoading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setNoMore() {
        isNoMore = true;
        isLoading = false;
        notifyItemChanged(adapter.getItemCount());
    }

    /** This stand-in has no refresh header, so there is nothing to open or close. */
    public void setIsOpenRefresh(boolean isOpenRefresh) {
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_LOAD_MORE : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            IBaseLoadMoreView loadMoreView = new SimpleLoadMoreView(parent.getContext());
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_LOAD_MORE) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        IBaseLoadMoreView loadMoreView = (IBaseLoadMoreView) holder.itemView;
        if (isNoMore) {
            loadMoreView.setCurState(IBaseLoadMoreView.STATE_NO_MORE);
            return;
        }
        loadMoreView.setCurState(IBaseLoadMoreView.STATE_EXECUTING);
        if (!isLoading && onLoadMoreListener != null) {
            isLoading = true;
            // asked after the layout pass, so the listener may change the data at once
            loadMoreView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoading();
                }
            });
        }
    }
}
