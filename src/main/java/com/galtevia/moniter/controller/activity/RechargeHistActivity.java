/*
 * Lists the recharge history of one device in a scrolling list with pull-to-refresh and load-more.
 * Every load path calls loadHistory: the first load in onCreate and both the refresh and load-more
 * callbacks. loadHistory asks RechargeApi for the history of deviceId, and historyCallback then
 * updates the adapter or the list's empty and error views. The recycler view is set up before the
 * first load because the callback writes into historyAdapter.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceRechargeHist;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.EasyRecyclerCallbacks;
import unnamed.HistoryAdapter;
import unnamed.ItemDivider;
import unnamed.RechargeApi;
import unnamed.ResponseCallback;

/**
 * 充值记录
 */
public class RechargeHistActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, EasyRecyclerCallbacks.LoadMoreListener {

    /**
     * Application context, used for the layout manager, the adapter and the divider.
     */
    private Context context;

    @BindView(R.id.common_recycler_view) EasyRecyclerView common_recycler_view;
    private HistoryAdapter historyAdapter;
    /**
     * Stays 0 when the intent carries no "deviceId" extra, and that 0 is still sent with the
     * request.
     */
    private int deviceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_easyrecyclerview);
        ButterKnife.bind(this);

        context = IMApplication.getAppContext();
        deviceId = getIntent().getIntExtra("deviceId", 0);

        setTitle("电费充值记录");

        // Order matters: historyAdapter must exist before loadHistory, whose callback uses it.
        setupRecyclerView();
        loadHistory();
    }

    private void setupRecyclerView() {
        common_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // setAdapterWithProgress shows the progress view until data or an empty or error state
        // arrives.
        common_recycler_view.setAdapterWithProgress(historyAdapter = new HistoryAdapter(context));
        common_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.colorPrimary);
        // Registers this activity as the load-more listener, so onMoreShow runs when the footer
        // comes into view.
        historyAdapter.setMore(R.layout.view_more,this);
        historyAdapter.setNoMore(R.layout.view_nomore);

        ItemDivider itemDivider = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(context, 0.5f), 10, 10);
        itemDivider.setDrawLastItem(false);
        itemDivider.setDrawHeaderFooter(false);
        common_recycler_view.addItemDecoration(itemDivider);
    }

    private void loadHistory() {
        // The request carries no page or offset, so each call asks for the same history.
        RechargeApi.getRechargeHist(deviceId, historyCallback);
    }

    private ResponseCallback<AppResponse<List<TbDeviceRechargeHist>>> historyCallback = new ResponseCallback<AppResponse<List<TbDeviceRechargeHist>>>() {
        @Override
        public void onResponse(AppResponse<List<TbDeviceRechargeHist>> response) {
            // Only code "0" adds data. A non-empty list is appended and load-more is stopped.
            // Other codes and empty or missing lists go to the two view calls below.
            if ("0".equals(response.getCode())) {
                List<TbDeviceRechargeHist> recharges = response.getObj();
                if (recharges != null && recharges.size() > 0) {
                    historyAdapter.addAll(recharges);
                    // The first non-empty reply stops load-more, since requests are not paged.
                    historyAdapter.stopMore();
                } else {
                    common_recycler_view.showEmpty();
                }
            } else {
                common_recycler_view.showError();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    //下拉刷新回调
    @Override
    public void onRefresh() {
        // Reloads the same history; the result goes through historyCallback like the first load.
        loadHistory();
    }

    //加载更多回调
    @Override
    public void onMoreShow() {
        // Calls the same loader; historyCallback stops load-more after the first non-empty reply.
        loadHistory();
    }

    @Override
    public void onMoreClick() {

    }
}
