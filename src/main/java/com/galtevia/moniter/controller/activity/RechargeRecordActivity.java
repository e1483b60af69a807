/*
 * Shows the user's recharge records in a list that supports pull-to-refresh, load-more and tapping
 * a row to open its detail screen. onCreate binds the view, sets up the list and requests page 0.
 * Pull-to-refresh sets pageIndex to 0 and load-more increments it, and both then call loadRecords.
 * Every page goes to the one shared responseCallback. That callback clears the adapter when the
 * returned page number is 0, appends the rows, and stops load-more once the last page has arrived.
 * The callback and the click listener both use the adapter field, which is assigned only in
 * setupRecyclerView.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbUserRecharge;
import com.galtevia.monitor.entity.pub.PageInfo;

import unnamed.DensityUtils;
import unnamed.DateFormatter;
import unnamed.EasyRecyclerCallbacks;
import unnamed.ItemDivider;
import unnamed.RechargeAdapter;
import unnamed.RechargeApi;
import unnamed.ResponseCallback;

public class RechargeRecordActivity extends TitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, EasyRecyclerCallbacks.LoadMoreListener {

    private Context context;

    @BindView(R.id.common_recycler_view)
    EasyRecyclerView common_recycler_view;

    private RechargeAdapter adapter;

    /**
     * Zero-based number of the page to request next. Clearing is decided by the pageNum in the
     * response, not by this field.
     */
    private int pageIndex = 0;

    private ResponseCallback<AppResponse<PageInfo<TbUserRecharge>>> responseCallback =
            new ResponseCallback<AppResponse<PageInfo<TbUserRecharge>>>() {
                @Override
                public void onResponse(AppResponse<PageInfo<TbUserRecharge>> response) throws Exception {
                    // Only code "0" reads the page. Any other code shows the list's error view and
                    // leaves the current rows in place.
                    if ("0".equals(response.getCode())) {
                        PageInfo<TbUserRecharge> page = response.getObj();
                        // Page 0 replaces the list rather than adding to it. A refresh requests
                        // page 0, so the old rows are dropped before the fresh ones are added.
                        if (page.getPageNum() == 0) {
                            adapter.clear();
                        }
                        if (page.getCount() > 0) {
                            adapter.addAll(page.getPojoList());
                            // Last-page test, with count 25 and pageSize 10: on page 1, 25 <= 20
                            // is false, so loading continues; on page 2, 25 <= 30 is true, so
                            // load-more stops.
                            if (page.getCount() <= (page.getPageNum() + 1) * page.getPageSize()) {
                                //最后一页了，去除监听
                                adapter.stopMore();
                            }
                        } else {
                            // A total count of 0 shows the empty view. On page 0 the adapter has
                            // already been cleared just above.
                            common_recycler_view.showEmpty();
                        }
                    } else {
                        common_recycler_view.showError();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_easyrecyclerview);
        ButterKnife.bind(this);
        // The application context, not the activity, is what gets passed to the layout manager,
        // the adapter and the detail Intent.
        this.context = IMApplication.getAppContext();
        setTitle("充值记录");
        setupRecyclerView();
        loadRecords();
    }

    private void setupRecyclerView() {
        common_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is assigned inline here. It must exist before setMore, setNoMore and
        // loadRecords run, and the response callback relies on it too.
        common_recycler_view.setAdapterWithProgress(adapter = new RechargeAdapter(context));
        SwipeRefreshLayout swipeToRefresh = common_recycler_view.getSwipeToRefresh();
        swipeToRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Passes this activity as the load-more listener, so reaching the footer calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new EasyRecyclerCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                // The position indexes the adapter's own data list, so the tapped row and the
                // record passed to the detail screen always match.
                TbUserRecharge recordItem = adapter.getAllData().get(position);
                Intent intent = new Intent(context, RechargeDetailActivity.class);
                intent.putExtra("pay_type", recordItem.getPayType());
                // The fee is divided by 100 as a float and then turned into text; for example,
                // 1250 becomes "12.5".
                intent.putExtra("recharge_fee", "" + ((float) recordItem.getTotalFee() / 100));
                intent.putExtra("recharge_date", DateFormatter.format(recordItem.getCallDate(), "yyyy-MM-dd HH:mm:ss"));
                intent.putExtra("transaction_id", recordItem.getTransactionId());
                intent.putExtra("account", recordItem.getOpenId());
                startActivity(intent);

            }
        });

        // A gray divider whose 0.5 dp thickness is converted to pixels for this device; 10 and 10
        // are the last two constructor arguments.
        ItemDivider itemDecoration = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(context, 0.5f), 10, 10);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        common_recycler_view.addItemDecoration(itemDecoration);
        // The pull gesture on the list calls onRefresh.
        common_recycler_view.setRefreshListener(this);
    }

    private void loadRecords() {
        RechargeApi.getRecords(pageIndex, responseCallback);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }


    @Override
    public void onRefresh() {
        // Going back to page 0 makes the response callback clear the adapter before adding rows.
        pageIndex = 0;
        loadRecords();
    }


    @Override
    public void onLoadMore() {
        // The index is advanced before the request, so each load-more asks for the next page.
        pageIndex++;
        loadRecords();
    }

    @Override
    public void onRetry() {

    }
}
