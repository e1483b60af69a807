package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.Trsb;

import unnamed.ResponseCallback;
import unnamed.TrsbApi;

/**
 * A measuring switch (WIWB, WIWF): a switch device that also reports readings, which open their
 * charts, and has reports.
 */
public class MeasureSwithActivity extends DeviceSwitchActivity {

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
        findViewById(R.id.device_reading_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.device_report).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrsbApi.getLatestData(deviceId, readingsCallback);
    }
}
