/*
 * Shows a device that has no dedicated screen: onCreate takes the name and type from the extras
 * and wires the setting items, and every onResume asks for the device record and its latest
 * readings. The device answer refreshes the title, name and address; the readings answer fills a
 * measured-value grid and a switch-state grid through DeviceReadings, hiding a section that has no
 * entries. Measured values of a node open their charts, and the button saves the device as a
 * favourite.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.common.CustomGridView;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevice;
import com.galtevia.monitor.entity.pub.Trsb;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceApi;
import unnamed.ResponseCallback;
import unnamed.TrsbApi;

/**
 * A device of any other type: name, location, alarms, reports, settings and its latest readings
 * (measured values open their charts). The button keeps the device as a favourite.
 */
public class DeviceDetailsActivity extends TitleActivity {

    FloatingActionButton floatingActionButton;
    ConvenientBanner device_img_banner;
    LSettingItem device_detail_name;
    LSettingItem device_detail_addr;
    LSettingItem device_detail_weather;
    LSettingItem device_detail_hist_alarm;
    LSettingItem device_report;
    LSettingItem device_detail_setting;
    LinearLayout ll_yc_head;
    TextView yc_update_time;
    LinearLayout device_yc_grid_layout;
    CustomGridView device_yc_grid;
    EasyRecyclerView device_yc_EasyRecycler;
    View view_yc;
    LinearLayout device_detail_layout;
    NestedScrollView device_detail_scroll_view;
    LinearLayout ll_yx_head;
    TextView yx_update_time;
    LinearLayout device_yx_grid_layout;
    CustomGridView device_yx_grid;
    View view_yx;
    LSettingItem device_detail_remark_head;
    EasyRecyclerView device_detail_remark_list;

    /**
     * Parsed from the String extra in onCreate; it is sent as text to DeviceApi.getDevice and as a
     * number to TrsbApi.getLatestData.
     */
    private int deviceId;
    private String deviceName;
    private String deviceType;

    /**
     * Only a "0" answer with a body updates the screen; deviceName is replaced, so a later tap on
     * report or favourite passes the fresh name.
     */
    private ResponseCallback<AppResponse<TbDevice>> deviceCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            TbDevice device = response.getObj();
            deviceName = device.getName();
            setTitle(deviceName);
            device_detail_name.setRightText(deviceName);
            showAddress(device.getAddr());
        }
    };

    /**
     * Both sections show the same report time, since one Trsb carries both the measured values and
     * the switch states.
     */
    private ResponseCallback<AppResponse<Trsb>> readingsCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            Trsb trsb = response.getObj();
            String updateTime = DeviceReadings.updateTime(this, trsb);
            yc_update_time.setText(updateTime);
            yx_update_time.setText(updateTime);
            showReadings(DeviceReadings.parse(trsb, "yc"), true);
            showReadings(DeviceReadings.parse(trsb, "yx"), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // This screen receives the id as a String.
        deviceId = Integer.parseInt(extras.getString("deviceId", "0"));
        deviceName = extras.getString("deviceName");
        deviceType = extras.getString("deviceType");
        // The title shows the passed name until the device answer replaces it.
        setTitle(deviceName);
        device_detail_name.setRightText(deviceName);
        initClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, e.g. after the device was located or renamed.
        DeviceApi.getDevice(deviceId + "", deviceCallback);
        TrsbApi.getLatestData(deviceId, readingsCallback);
    }

    private void initClicks() {
        device_detail_name.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceInfoActivity.class).putExtra("deviceId", deviceId)));
        device_detail_addr.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceLocationActivity.class).putExtra("deviceId", deviceId)));
        device_detail_hist_alarm.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceHistActivity.class).putExtra("deviceId", deviceId)));
        device_report.setmOnLSettingItemClick(isChecked -> {
            Intent intent = new Intent(this, DeviceReportActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("deviceName", deviceName);
            startActivity(intent);
        });
        device_detail_setting.setmOnLSettingItemClick(isChecked -> {
            Intent intent = new Intent(this, SettingDeviceMeasureSwitchActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        });
    }

    private void showAddress(String addr) {
        // An empty or missing address shows the prompt to locate the device; tapping the item
        // opens the location screen.
        device_detail_addr.setRightText(TextUtils.isEmpty(addr) ? "去定位" : addr);
    }

    /**
     * Fills the measured-value grid (yc) or the switch-state grid (yx); a section without entries
     * is hidden.
     */
    private void showReadings(List<DeviceReadings.Reading> readings, boolean measured) {
        // The heading, grid container and divider of a section share one visibility, so an empty
        // list hides the whole section while the grid still receives an empty adapter.
        int visibility = readings.isEmpty() ? View.GONE : View.VISIBLE;
        (measured ? ll_yc_head : ll_yx_head).setVisibility(visibility);
        (measured ? device_yc_grid_layout : device_yx_grid_layout).setVisibility(visibility);
        (measured ? view_yc : view_yx).setVisibility(visibility);
        List<Map<String, String>> rows = new ArrayList<>();
        for (DeviceReadings.Reading reading : readings) {
            Map<String, String> row = new HashMap<>();
            row.put("name", reading.name);
            // Switch states show "开" only for the exact value "on"; "off", "ON" or "" all show
            // "关", while measured values are shown as reported.
            row.put("value", measured ? reading.value : "on".equals(reading.value) ? "开" : "关");
            rows.add(row);
        }
        // Each row maps its name to text1 and its value to text2 of the platform's two-line list
        // item.
        SimpleAdapter adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2});
        CustomGridView grid = measured ? device_yc_grid : device_yx_grid;
        grid.setAdapter(adapter);
        if (measured) {
            // The grid rows were built in the same order as readings, so the position indexes
            // straight back into it; entries with node id 0 do nothing when tapped.
            grid.setOnItemClickListener((parent, view, position, id) -> {
                DeviceReadings.Reading reading = readings.get(position);
                if (reading.nodeId != 0) {
                    DeviceReadings.openCharts(this, deviceId, reading);
                }
            });
        }
    }

    /**
     * Keeps the device as a favourite under a name the user gives.
     */
    public void floatingActionButtonClick() {
        // StoreActivity receives the device as relateId with type "TB_DEVICE", along with the name
        // currently held in deviceName.
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("type", "TB_DEVICE");
        intent.putExtra("relateId", deviceId);
        intent.putExtra("name", deviceName);
        startActivity(intent);
    }
}
