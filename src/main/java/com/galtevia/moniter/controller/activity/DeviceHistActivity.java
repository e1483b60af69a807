/*
 * Lists a device's alarm events page by page, with load-more and no-more footers plus empty and
 * error views. onCreate reads the device id, and setupList prepares the list and requests page 0.
 * Each response appends its page, clearing the list first when it is page 0, and stops paging once
 * the reported total fits within the pages loaded. onLoadMore advances pageIndex and asks for the
 * next page.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.galtevia.monitor.entity.view.ViewUserAlarmEvent;

import unnamed.DensityUtils;
import unnamed.DeviceApi;
import unnamed.EasyRecyclerCallbacks;
import unnamed.ItemDivider;
import unnamed.ListAdapter;
import unnamed.ResponseCallback;

public class DeviceHistActivity extends TitleActivity implements EasyRecyclerCallbacks.LoadMoreListener {
    @BindView(R.id.device_hist_alarm)
    EasyRecyclerView device_hist_alarm;
    @BindView(R.id.rl_device_hist_nodata_bg)
    RelativeLayout rl_device_hist_nodata_bg;

    private ListAdapter adapter;
    private Context context;
    private int deviceId;
    /**
     * Zero-based page to request; starts at 0 through the initializer block and grows by one on
     * each load-more.
     */
    private int pageIndex;

    {
        pageIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_hist);
        ButterKnife.bind(this);
        // Application context, used for the layout manager, the adapter and the divider size.
        context = IMApplication.getAppContext();
        setTitle("设备历史告警");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt gives 0 if the deviceId extra is missing.
        deviceId = bundle.getInt("deviceId");

        setupList();
    }

    private void setupList(){
        device_hist_alarm.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ListAdapter(context);
        device_hist_alarm.setAdapterWithProgress(adapter);
        // Passes this activity as the load-more listener, whose onLoadMore fetches the next page.
        adapter.setMore(R.layout.view_more, DeviceHistActivity.this);
        adapter.setNoMore(R.layout.view_nomore);

        // Gray lines half a dp thick between rows, none after the last row or around the header
        // and footer.
        ItemDivider divider = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(context, 0.5f), 0, 0);
        divider.setDrawLastItem(false);
        divider.setDrawHeaderFooter(false);
        device_hist_alarm.addItemDecoration(divider);

        loadAlarms();
    }

    private void loadAlarms(){
        DeviceApi.getAlarmEvents(deviceId, pageIndex, alarmCallback);
    }

    private final ResponseCallback<AppResponse<PageInfo<ViewUserAlarmEvent>>> alarmCallback = new ResponseCallback<AppResponse<PageInfo<ViewUserAlarmEvent>>>() {
        @Override
        public void onResponse(AppResponse<PageInfo<ViewUserAlarmEvent>> response) throws Exception {
            if("0".equals(response.getCode())){
                PageInfo<ViewUserAlarmEvent> pages = response.getObj();
                // The list is cleared only when the response is for page 0, so later pages append.
                if(pages.getPageNum() == 0){
                    adapter.clear();
                }
                // A count of 0 shows the empty view instead.
                if(pages.getCount() > 0){
                    adapter.addAll(pages.getPojoList());
                    // getCount is the total number of events: with 25 events and a page size of
                    // 10, pages 0 and 1 keep loading more (25 > 10, 25 > 20) and page 2 stops it
                    // (25 <= 30).
                    if(pages.getCount()<=(pages.getPageNum()+1)*pages.getPageSize()){
                        adapter.stopMore();
                    }
                } else
                    device_hist_alarm.showEmpty();
            } else {
                // Any code other than "0" switches the list to its error view.
                device_hist_alarm.showError();
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The index advances before the request, so the callback receives the next page.
        pageIndex++;
        loadAlarms();
    }
}
