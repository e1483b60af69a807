/*
 * Shows and edits one device's settings. onCreate binds the layout that getLayoutId returns and
 * hides the rows that have no server call behind them. It then wires each row's click to its
 * editor screen and sets up the shared-users list. onResume reloads the device, its firmware
 * version and its shared users, so changes made in those screens show on return. Subclasses read
 * deviceId and deviceType, and can swap the layout by overriding getLayoutId, as long as the new
 * layout holds every bound view.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.model.TbDevice;
import com.galtevia.monitor.entity.model.TbDeviceFirmwareUpgrade;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceApi;
import unnamed.FriendAdapter;
import unnamed.IdUtils;
import unnamed.ResponseCallback;
import unnamed.UserSession;

/**
 * A device's settings (extras deviceId, deviceType): name, remark and location (each opens its
 * editor), firmware version, history, data plan, and the users the device is shared with (a user
 * opens its rights on the device). The title bar's button shares the device.
 */
public class SettingDeviceMeasureSwitchActivity extends TitleActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they can be used only after that
     * call.
     */
    EasyRecyclerView friendlist;
    LSettingItem mLSDeviceName;
    LSettingItem LS_DeviceRemark;
    LSettingItem mLSDeviceLocatton;
    LSettingItem device_iccid;
    LSettingItem firmware;
    View partition_1;
    View partition_2;
    LSettingItem device_localcontrol;
    LSettingItem device_ectricityover;
    LSettingItem reset_energy;
    LSettingItem flow_start_date;
    LSettingItem flow_end_date;
    LSettingItem flow_recharge;
    View flow_partition;
    LSettingItem change_group;
    LSettingItem oper_hist;
    LSettingItem delete_device;

    /**
     * From the extra deviceId, or 0 when it is absent. It is protected so subclasses such as
     * RechargeSettingDeviceActivity can pass it on.
     */
    protected int deviceId;
    protected String deviceType;
    /**
     * Kept from the last device answer so the editor opens with the current value; it is null
     * until the first answer arrives.
     */
    private String deviceName;
    /**
     * The remark shown and edited here is the device's location field, while the location row
     * shows its address.
     */
    private String deviceRemark;
    private FriendAdapter friendAdapter;

    /**
     * A failed answer changes nothing, so the rows keep their previous text.
     */
    private ResponseCallback<AppResponse<TbDevice>> deviceCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            TbDevice device = response.getObj();
            deviceName = device.getName();
            deviceRemark = device.getLocation();
            mLSDeviceName.setRightText(deviceName);
            // An empty or null value shows placeholder text instead of the value, both for the
            // remark and for the address below.
            LS_DeviceRemark.setRightText(TextUtils.isEmpty(deviceRemark) ? "未设置" : deviceRemark);
            mLSDeviceLocatton.setRightText(TextUtils.isEmpty(device.getAddr()) ? "去定位" : device.getAddr());
        }
    };

    private ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>> firmwareCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            firmware.setRightText(response.getObj().getFirmwareVersion());
        }
    };

    private ResponseCallback<AppResponse<List<UserFriend>>> shareUsersCallback = response -> {
        // The adapter is cleared only on a successful answer; an error shows the list's error view
        // instead.
        if ("0".equals(response.getCode())) {
            friendAdapter.clear();
            List<UserFriend> users = new ArrayList<>();
            if (response.getObj() != null) {
                // The logged-in user is left out, as in AllGroupUserActivity.
                for (UserFriend user : response.getObj()) {
                    // The logged-in user is dropped by comparing ids with the parsed session user
                    // id.
                    if (user.getFriendUserId() != IdUtils.parseInt(UserSession.getUserId())) {
                        users.add(user);
                    }
                }
            }
            // An answer that holds only the logged-in user also shows the empty view.
            if (users.isEmpty()) {
                friendlist.showEmpty();
            } else {
                friendAdapter.addAll(users);
            }
        } else {
            friendlist.showError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called from onCreate, so an override must not rely on fields that the
        // subclass sets later.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setTitle("设备设置");
        Intent intent = getIntent();
        deviceId = intent.getIntExtra("deviceId", 0);
        deviceType = intent.getStringExtra("deviceType");
        rightButton.setText("共享");
        // rightButton comes from TitleActivity; onForward below opens the share screen.
        rightButton.setVisibility(View.VISIBLE);
        // These settings have no server call behind them.
        for (View row : new View[]{device_iccid, device_localcontrol, device_ectricityover, reset_energy,
                flow_start_date, flow_end_date, change_group, delete_device}) {
            // The rows are hidden rather than removed, so the bindings still find them in the
            // layout.
            row.setVisibility(View.GONE);
        }
        // Clicks are wired before the first load, so a tap before onResume's answer arrives opens
        // the editor with a null name or remark.
        initClicks();
        initShareUsers();
    }

    protected int getLayoutId() {
        return R.layout.activity_setting_device_measure_switch;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, after a rename, a new remark or a new location.
        DeviceApi.getDevice(deviceId + "", deviceCallback);
        // The three requests do not depend on each other, and their answers may arrive in any
        // order.
        DeviceApi.getFirmwareUpgrade(deviceId, firmwareCallback);
        DeviceApi.getDeviceShareUsers(deviceId, shareUsersCallback);
    }

    private void initClicks() {
        mLSDeviceName.setmOnLSettingItemClick(isChecked -> {
            Intent intent = new Intent(this, UpdateInfoActivity.class);
            // The "type" extra names the field to edit, and it is also the key under which that
            // field's current value is passed.
            intent.putExtra("type", "DEVICE_NAME");
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("DEVICE_NAME", deviceName);
            startActivity(intent);
        });
        LS_DeviceRemark.setmOnLSettingItemClick(isChecked -> {
            Intent intent = new Intent(this, UpdateInfoActivity.class);
            // The remark row edits the DEVICE_LOCATION field, which deviceCallback reads from
            // getLocation.
            intent.putExtra("type", "DEVICE_LOCATION");
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("DEVICE_LOCATION", deviceRemark);
            startActivity(intent);
        });
        mLSDeviceLocatton.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceLocationActivity.class).putExtra("deviceId", deviceId)));
        flow_recharge.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceFlowRechargeActivity.class).putExtra("deviceId", deviceId)));
        oper_hist.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceHistActivity.class).putExtra("deviceId", deviceId)));
    }

    private void initShareUsers() {
        friendlist.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter = new FriendAdapter(this);
        friendlist.setAdapter(friendAdapter);
        friendAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(this, UserInfoActivity.class);
            // The user is read from the adapter's data at the tapped position, so it follows the
            // list as it was last filled.
            intent.putExtra("userId", friendAdapter.getAllData().get(position).getFriendUserId());
            // type and objectId tell the user screen which object's rights to show, here this
            // device.
            intent.putExtra("type", "TB_DEVICE");
            intent.putExtra("objectId", deviceId);
            startActivity(intent);
        });
    }

    /**
     * Shares the device with friends.
     */
    @Override
    protected void onForward(View forwardView) {
        Intent intent = new Intent(this, RechargeDeviceShareActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", "TB_DEVICE");
        // deviceType is passed on as it was read, which is null when the extra was missing.
        intent.putExtra("deviceType", deviceType);
        startActivity(intent);
    }
}
