package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.view.View;

import com.galtevia.moniter.R;

/**
 * A measuring switch (WIWB, WIWF): a switch device that also reports readings, which open their
 * charts, and has reports.
 */
public class MeasureSwithActivity extends DeviceSwitchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.device_reading_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.device_report).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReadings();
    }
}
