// A stand-in for RecyclerArrayAdapter of the EasyRecyclerView library (com.jude:easyrecyclerview),
// which no registry serves: a RecyclerView adapter over a list of items, with item click and
// long-click listeners and a footer row that asks for the next page when it comes into view
// ("more") or says that the list is complete ("no more"). The listeners are the app's
// unnamed.EasyRecyclerCallbacks.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.EasyRecyclerCallbacks;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;
    private static final int TYPE_EMPTY = -1003;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int moreLayout;
    private int noMoreLayout;
    private EasyRecyclerCallbacks.LoadMoreListener moreListener;
    private boolean moreEnabled = true;
    /**
     * Set by stopMore (or an empty page): the footer shows the "no more" layout.
     */
    private boolean noMore;
    /**
     * The footer has asked for a page that has not arrived yet.
     */
    private boolean loading;
    private View emptyView;
    private EasyRecyclerCallbacks.OnItemClickListener itemClickListener;
    private EasyRecyclerCallbacks.OnItemLongClickListener itemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates the row of a data item.
     */
    protected abstract BaseViewHolder<T> onCreateItemViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            // An empty page ends the paging, so the footer does not ask again and again.
            noMore = true;
        } else {
            data.addAll(items);
        }
        loading = false;
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (data.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and starts paging again.
     */
    public void clear() {
        data.clear();
        noMore = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * A copy of the items, in list order.
     */
    public List<T> getAllData() {
        return new ArrayList<>(data);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * The number of data items, without the footer.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * The footer shown while more pages can come; when it comes into view the listener's
     * onMoreShow and onLoadMore are called, and a tap on it calls onMoreClick.
     */
    public void setMore(int layoutRes, EasyRecyclerCallbacks.LoadMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        notifyDataSetChanged();
    }

    /**
     * The footer shown after stopMore.
     */
    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        notifyDataSetChanged();
    }

    public void setMoreEnabled(boolean enabled) {
        moreEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * The last page is in: the "more" footer gives way to the "no more" one.
     */
    public void stopMore() {
        noMore = true;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * A view shown as the only row while the list is empty; null shows nothing.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(EasyRecyclerCallbacks.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(EasyRecyclerCallbacks.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private boolean hasFooter() {
        return noMore ? noMoreLayout != 0 : moreEnabled && moreLayout != 0;
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty()) {
            return emptyView != null ? 1 : 0;
        }
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty()) {
            return TYPE_EMPTY;
        }
        if (position >= data.size()) {
            return noMore ? TYPE_NO_MORE : TYPE_MORE;
        }
        return 0;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new BaseViewHolder<>(emptyView);
        }
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int layout = viewType == TYPE_MORE ? moreLayout : noMoreLayout;
            View footer = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == TYPE_MORE) {
                footer.setOnClickListener(v -> {
                    if (moreListener != null) {
                        moreListener.onMoreClick();
                    }
                });
            }
            return new BaseViewHolder<>(footer);
        }
        BaseViewHolder<T> holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < data.size()) {
                itemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return itemLongClickListener != null && position >= 0 && position < data.size()
                    && itemLongClickListener.onItemLongClick(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            loadMore();
        } else if (type != TYPE_NO_MORE && type != TYPE_EMPTY) {
            holder.setData(data.get(position));
        }
    }

    /**
     * Asks the listener for the next page, once until that page (or stopMore, or clear) comes.
     * The call is posted, so the listener may change the list.
     */
    private void loadMore() {
        if (loading || moreListener == null) {
            return;
        }
        loading = true;
        handler.post(() -> {
            moreListener.onMoreShow();
            moreListener.onLoadMore();
        });
    }
}
