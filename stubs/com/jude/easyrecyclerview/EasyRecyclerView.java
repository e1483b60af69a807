// A stand-in for EasyRecyclerView of the EasyRecyclerView library (com.jude:easyrecyclerview), which
// no registry serves: a RecyclerView inside a SwipeRefreshLayout, with a progress, an "empty" and
// an "error" state shown in its place.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final TextView emptyView;
    private final TextView errorView;
    private RecyclerView.Adapter<?> adapter;

    /**
     * Shows the list as soon as the adapter holds data.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        // A changed row is bound again in its own views, so views a screen keeps stay on screen.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeToRefresh = new SwipeRefreshLayout(context);
        // Pull to refresh works only once a refresh listener is set.
        swipeToRefresh.setEnabled(false);
        swipeToRefresh.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = addLabel(context, "暂无数据");
        errorView = addLabel(context, "加载失败");
        showRecycler();
    }

    private TextView addLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return label;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        attach(adapter);
        showRecycler();
    }

    /**
     * Shows the progress state until the adapter receives data (or another state is shown).
     */
    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
        attach(adapter);
        showProgress();
    }

    private void attach(RecyclerView.Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        recyclerView.setAdapter(newAdapter);
        newAdapter.registerAdapterDataObserver(observer);
    }

    private void update() {
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        if (count > 0) {
            showRecycler();
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showRecycler() {
        show(swipeToRefresh);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    private void show(View state) {
        swipeToRefresh.setRefreshing(false);
        View[] states = {swipeToRefresh, progressView, emptyView, errorView};
        for (View view : states) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
    }
}
