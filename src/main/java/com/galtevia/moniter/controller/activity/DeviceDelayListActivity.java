/*
 * Shows a device's delayed switchings: onCreate reads the extras, sets up the list and loads the
 * device's one-shot schedules, of which the callback keeps only the delays. Adding a delay opens
 * the setting screen for a result, and a matching answer reloads the list, so it shows the
 * server's state after a new delay. The current status and type are only passed on to that setting
 * screen, and the online flag is only used to refuse an offline device.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.DeviceControlSchedule;
import com.galtevia.moniter.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceCommandApi;
import unnamed.ResponseCallback;
import unnamed.ScheduleAdapter;

/**
 * A device's pending delayed switchings (extras deviceId, currentStatus, deviceType, controlAble,
 * online) and the entry for setting a new delay.
 */
public class DeviceDelayListActivity extends TitleActivity {

    EasyRecyclerView device_delay_list;
    Button add_device_delay_btn;

    private int deviceId;
    private String currentStatus;
    private String deviceType;
    private String online;
    private ScheduleAdapter adapter;

    /**
     * A non-"0" code shows the error view and leaves the old entries; a "0" answer with a null
     * body is treated as no delays.
     */
    private ResponseCallback<AppResponse<List<DeviceControlSchedule>>> delaysCallback = response -> {
        if ("0".equals(response.getCode())) {
            // The one-shot list holds timers and delays; delays are the entries of record type DELAY.
            List<DeviceControlSchedule> delays = new ArrayList<>();
            if (response.getObj() != null) {
                for (DeviceControlSchedule schedule : response.getObj()) {
                    if ("DELAY".equals(schedule.getRecordType())) {
                        delays.add(schedule);
                    }
                }
            }
            // Cleared first so a reload after adding a delay replaces the entries instead of
            // appending duplicates.
            adapter.clear();
            if (delays.isEmpty()) {
                device_delay_list.showEmpty();
            } else {
                adapter.addAll(delays);
            }
        } else {
            device_delay_list.showError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_delay_list);
        ButterKnife.bind(this);
        setTitle("延时列表");
        Intent intent = getIntent();
        // A missing extra gives 0, which is then sent as the device id in the request.
        deviceId = intent.getIntExtra("deviceId", 0);
        currentStatus = intent.getStringExtra("currentStatus");
        deviceType = intent.getStringExtra("deviceType");
        online = intent.getStringExtra("online");
        // The add button appears only for controlAble "Y"; a missing extra hides it.
        add_device_delay_btn.setVisibility("Y".equals(intent.getStringExtra("controlAble")) ? View.VISIBLE : View.GONE);
        adapter = new ScheduleAdapter(this);
        device_delay_list.setLayoutManager(new LinearLayoutManager(this));
        device_delay_list.setAdapter(adapter);
        loadDelays();
    }

    private void loadDelays() {
        DeviceCommandApi.getOnceSchedules(deviceId, delaysCallback);
    }

    public void addDeviceDelay() {
        // Only the exact value "OFF" blocks; a missing online extra lets the user open the setting
        // screen.
        if ("OFF".equals(online)) {
            ToastUtils.showLong("设备离线，不能设置");
            return;
        }
        Intent intent = new Intent(this, SwitchDeviceDelaySettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("currentStatus", currentStatus);
        intent.putExtra("deviceType", deviceType);
        // Request code 13 pairs with the check in onActivityResult.
        startActivityForResult(intent, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SwitchDeviceDelaySettingActivity answers 13 once the delay is set.
        if (requestCode == 13 && resultCode == 13) {
            loadDelays();
        }
    }
}
