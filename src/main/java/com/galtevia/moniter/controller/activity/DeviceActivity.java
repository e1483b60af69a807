/*
 * Gives the device screens shared state and behaviour: subclasses fill deviceId, deviceName and
 * deviceType from their extras, then call initDeviceItems to wire the common items and
 * loadReadings to request the readings. Readings arrive through one callback that writes the
 * update time and both reading lists into views the subclass layout must contain. Every item click
 * builds its intent from the fields at click time, so a later change to deviceName or deviceType
 * reaches the opened screen.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.Trsb;

import unnamed.ResponseCallback;
import unnamed.TrsbApi;

/**
 * Base of the device screens the device list opens: the device's extras, its latest readings, and
 * the items that open the device's own screens (report, alarms, info, location, sharing, shared
 * users, settings).
 */
abstract class DeviceActivity extends TitleActivity {

    /**
     * Set by the subclass before loadReadings runs or any item is tapped; the value at that moment
     * is what the requests and extras carry.
     */
    protected int deviceId;
    protected String deviceName;
    protected String deviceType;

    /**
     * Any answer whose code is not "0" or that has no body is ignored, leaving the previous
     * readings on screen.
     */
    private ResponseCallback<AppResponse<Trsb>> readingsCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            Trsb trsb = response.getObj();
            ((TextView) findViewById(R.id.device_reading_time)).setText(DeviceReadings.updateTime(this, trsb));
            DeviceReadings.show(this, deviceId, trsb, findViewById(R.id.device_yx_list), findViewById(R.id.device_yc_list));
        }
    };

    /**
     * Asks for the latest readings, shown in the layout's reading lists.
     */
    protected void loadReadings() {
        // Uses deviceId as it stands, so it must be called only after the subclass has set the
        // field.
        TrsbApi.getLatestData(deviceId, readingsCallback);
    }

    /**
     * Wires the items every device screen has; settingActivity is the device's settings screen.
     */
    protected void initDeviceItems(Class<?> settingActivity) {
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
        // Sharing and the shared-user list both pass type "TB_DEVICE" to mark the shared object as
        // a device.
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
            Intent intent = new Intent(this, settingActivity);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        });
    }

    /**
     * Items absent from the layout are skipped, so a subclass layout may leave out any of the
     * common items; the click's checked flag is ignored.
     */
    protected void onItemClick(int itemId, Runnable action) {
        LSettingItem item = findViewById(itemId);
        if (item != null) {
            item.setmOnLSettingItemClick(isChecked -> action.run());
        }
    }
}
