package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtevia.moniter.R;

/**
 * A meter (AKLM, AKLP, JZT-HS-301A, AKLG): its latest readings, which open their charts, and the
 * screens of the device (reports, alarms, info, location, data plan, sharing, settings).
 */
public class DeviceMeterActivity extends DeviceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_meter);
        Bundle extras = getIntent().getExtras();
        deviceId = extras.getInt("deviceId");
        deviceName = extras.getString("deviceName");
        deviceType = extras.getString("deviceType");
        setTitle(deviceName);
        initDeviceItems(SettingDeviceMeasureSwitchActivity.class);
        onItemClick(R.id.device_flow_recharge, () -> startActivity(new Intent(this, DeviceFlowRechargeActivity.class).putExtra("deviceId", deviceId)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReadings();
    }
}
