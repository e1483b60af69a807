package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.Trsb;

import unnamed.ResponseCallback;
import unnamed.TrsbApi;

/**
 * A meter (AKLM, AKLP, JZT-HS-301A, AKLG): its latest readings, which open their charts, and the
 * screens of the device (reports, alarms, info, location, data plan, sharing, settings).
 */
public class DeviceMeterActivity extends TitleActivity {

    private int deviceId;
    private String deviceName;
    private String deviceType;

    private ResponseCallback<AppResponse<Trsb>> readingsCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            Trsb trsb = response.getObj();
            ((TextView) findViewById(R.id.device_reading_time)).setText(DeviceReadings.updateTime(this, trsb));
            DeviceReadings.show(this, deviceId, trsb, findViewById(R.id.device_yx_list), findViewById(R.id.device_yc_list));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_meter);
        Bundle extras = getIntent().getExtras();
        deviceId = extras.getInt("deviceId");
        deviceName = extras.getString("deviceName");
        deviceType = extras.getString("deviceType");
        setTitle(deviceName);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrsbApi.getLatestData(deviceId, readingsCallback);
    }

    private void initViews() {
        onItemClick(R.id.device_report, () -> {
            Intent intent = new Intent(this, DeviceReportActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("deviceName", deviceName);
            startActivity(intent);
        });
        onItemClick(R.id.device_hist_alarm, () -> startActivity(new Intent(this, DeviceHistActivity.class).putExtra("deviceId", deviceId)));
        onItemClick(R.id.device_info, () -> startActivity(new Intent(this, DeviceInfoActivity.class).putExtra("deviceId", deviceId)));
        onItemClick(R.id.device_location, () -> startActivity(new Intent(this, DeviceLocationActivity.class).putExtra("deviceId", deviceId)));
        onItemClick(R.id.device_flow_recharge, () -> startActivity(new Intent(this, DeviceFlowRechargeActivity.class).putExtra("deviceId", deviceId)));
        onItemClick(R.id.device_share, () -> {
            Intent intent = new Intent(this, RechargeDeviceShareActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("type", "TB_DEVICE");
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        });
        onItemClick(R.id.device_share_users, () -> {
            Intent intent = new Intent(this, AllGroupUserActivity.class);
            intent.putExtra("type", "TB_DEVICE");
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        });
        onItemClick(R.id.device_setting, () -> {
            Intent intent = new Intent(this, SettingDeviceMeasureSwitchActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        });
    }

    private void onItemClick(int itemId, Runnable action) {
        LSettingItem item = findViewById(itemId);
        item.setmOnLSettingItemClick(isChecked -> action.run());
    }
}
