/*
 * Shows and controls a switch device: onCreate takes the id, name, switch state and online state
 * from the extras and shows them at once, and each onResume asks the server for the name and the
 * current switch state. A confirmed switch disables both buttons, sends the command, and on
 * success waits 8 seconds before re-reading the state and re-enabling the buttons. Subclasses may
 * replace the layout and the settings screen through getLayoutId and getSettingActivity; the
 * layout must still hold the ids initViews looks up.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevice;

import unnamed.DeviceApi;
import unnamed.DeviceCommandApi;
import unnamed.ResponseCallback;

/**
 * A switch device (WIWD, WIWT): its switch state, closing and opening it, and the screens of the
 * device (timers, loop timers, delays, alarms, info, location, sharing, settings).
 */
public class DeviceSwitchActivity extends DeviceActivity {

    /**
     * "ON" (closed) or "OFF" (open), as the list and the server report it.
     */
    protected String switchStatus;
    /**
     * "ON" when the device is online, "OFF" when not.
     */
    protected String onlineState;

    private TextView statusView;
    private TextView onlineView;
    private Button onButton;
    private Button offButton;
    /**
     * Created on the main thread together with the activity, so the delayed read-back runs there
     * and may touch the views.
     */
    private final Handler handler = new Handler();

    private ResponseCallback<AppResponse<TbDevice>> deviceCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            deviceName = response.getObj().getName();
            setTitle(deviceName);
        }
    };

    /**
     * Only a "0" answer with a body changes switchStatus; other answers keep the last known state.
     */
    private ResponseCallback<AppResponse<String>> statusCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            switchStatus = response.getObj();
            showStatus();
        }
    };

    /**
     * The buttons stay disabled during the whole 8-second wait, so the user cannot send another
     * command before the read-back.
     */
    private ResponseCallback<AppResponse<String>> switchCallback = response -> {
        if ("0".equals(response.getCode())) {
            // The device needs a moment to switch; its state is read back 8 s later.
            handler.postDelayed(() -> {
                setSwitchButtonsEnabled(true);
                DeviceApi.getSwitchStatus(deviceId, statusCallback);
            }, 8000);
        } else {
            setSwitchButtonsEnabled(true);
            // Code "-2" carries a message from the server to show; any other failure shows the
            // generic message.
            if ("-2".equals(response.getCode())) {
                ToastUtils.showLong(response.getMsg());
            } else {
                ToastUtils.showLong("设备操作失败，请稍后重试");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, which finds the views in this layout, and
        // before showStatus, which writes to them.
        setContentView(getLayoutId());
        Bundle extras = getIntent().getExtras();
        deviceId = extras.getInt("deviceId");
        deviceName = extras.getString("deviceName");
        deviceType = extras.getString("deviceType");
        switchStatus = extras.getString("Status");
        onlineState = extras.getString("OnlineState");
        setTitle(deviceName != null ? deviceName : "开关设备");
        initViews();
        // Shows the state from the extras before the server answers; the read in onResume then
        // replaces it.
        showStatus();
    }

    protected int getLayoutId() {
        return R.layout.activity_device_switch;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timers or a delay may have switched the device, or it was renamed, while another
        // screen was open.
        DeviceApi.getDevice(deviceId + "", deviceCallback);
        DeviceApi.getSwitchStatus(deviceId, statusCallback);
    }

    protected void initViews() {
        statusView = findViewById(R.id.device_switch_status);
        onlineView = findViewById(R.id.device_online_state);
        onButton = findViewById(R.id.device_switch_on);
        offButton = findViewById(R.id.device_switch_off);
        onButton.setOnClickListener(v -> confirmSwitch("ON"));
        offButton.setOnClickListener(v -> confirmSwitch("OFF"));

        // The three control lists get the device's current state through openControlScreen; the
        // other items come from initDeviceItems with the settings screen the subclass names.
        onItemClick(R.id.device_timer, () -> openControlScreen(DeviceTimeingListActiciry.class));
        onItemClick(R.id.device_loop_timer, () -> openControlScreen(DeviceLoopTimeingListActiciry.class));
        onItemClick(R.id.device_delay, () -> openControlScreen(DeviceDelayListActivity.class));
        initDeviceItems(getSettingActivity());
    }

    /**
     * The device's settings screen.
     */
    protected Class<?> getSettingActivity() {
        return SettingDeviceMeasureSwitchActivity.class;
    }

    /**
     * Opens a timer, loop-timer or delay list with the device's state.
     */
    private void openControlScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("currentStatus", switchStatus);
        intent.putExtra("deviceType", deviceType);
        // controlAble is always "Y" from here, so the delay list shows its add button.
        intent.putExtra("controlAble", "Y");
        intent.putExtra("online", onlineState);
        startActivity(intent);
    }

    private void showStatus() {
        // Anything but "ON" or "OFF", such as a missing extra, shows the unknown state; only "OFF"
        // counts as offline, so a missing online extra shows online.
        statusView.setText("ON".equals(switchStatus) ? "闭合" : "OFF".equals(switchStatus) ? "断开" : "未知");
        onlineView.setText("OFF".equals(onlineState) ? "离线" : "在线");
    }

    private void setSwitchButtonsEnabled(boolean enabled) {
        onButton.setEnabled(enabled);
        offButton.setEnabled(enabled);
    }

    private void confirmSwitch(String state) {
        // Only an explicit "OFF" blocks control; this class never refreshes onlineState, so it
        // keeps the value from the extras.
        if ("OFF".equals(onlineState)) {
            ToastUtils.showShort("设备离线，不能控制");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("动作提示")
                .setMessage("确定要将设备" + ("ON".equals(state) ? "闭合？" : "断开？"))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    setSwitchButtonsEnabled(false);
                    // WIWF devices take a whole-device command, the others switch channel 0.
                    if ("WIWF".equals(deviceType)) {
                        DeviceCommandApi.switchDevice(deviceId, state, switchCallback);
                    } else {
                        DeviceCommandApi.switchDeviceChannel(deviceId, 0, state, switchCallback);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending read-back so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
