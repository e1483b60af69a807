/*
 * Shows one device's name, location and type on a screen of setting rows, and opens an edit screen
 * for the name or the location. onCreate reads the device id from the launching intent and
 * requests the device record. The callback fills the three rows and keeps the name and location in
 * fields. Each row's click listener then sends the id, an edit type key, and the current value to
 * UpdateInfoActivity.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevice;

import unnamed.DeviceApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class DeviceInfoActivity extends TitleActivity {

    @BindView(R.id.device_name)
    LSettingItem device_name;
    @BindView(R.id.device_loc)
    LSettingItem device_loc;
    @BindView(R.id.device_info_type)
    LSettingItem device_info_type;

    /**
     * Stays 0 until onCreate reads the extra, and stays 0 if the extra is absent, since getInt
     * defaults to 0.
     */
    private int deviceId = 0;
    /**
     * Filled in by the callback so the click listeners can pass the current values on; both are
     * null until a successful response arrives.
     */
    private String deviceName;
    private String deviceLocation;

    private ResponseCallback<AppResponse<TbDevice>> deviceInfoCallback = new ResponseCallback<AppResponse<TbDevice>>() {
        @Override
        public void onResponse(AppResponse<TbDevice> appResponse) throws Exception {
            // Only a response code of "0" updates anything; any other code leaves the rows and the
            // cached name and location as they were.
            if ("0".equals(appResponse.getCode())) {
                TbDevice device = appResponse.getObj();
                deviceName = device.getName();
                deviceLocation = device.getLocation();
                device_name.setRightText(device.getName());
                String type = device.getDeviceType();
                // Only these three type strings change the type row; for any other type the row is
                // left untouched.
                if ("AKLM".equals(type) || "AKLP".equals(type) || "JZT-HS-301A".equals(type)) {
                    device_info_type.setRightText("C1");
                }

                String location = device.getLocation();
                location = StringUtils2.isEmpty(location) ? "" : location;
                device_loc.setRightText(location);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);
        setTitle("设备信息");
        deviceId = getIntent().getExtras().getInt("deviceId");
        // Listeners are attached right after the request starts, so a click before the response
        // arrives sends a null name or location.
        DeviceApi.getDevice(String.valueOf(deviceId), deviceInfoCallback);
        device_name.setmOnLSettingItemClick(nameClickListener);
        device_loc.setmOnLSettingItemClick(locationClickListener);
    }

    private LSettingItem.OnLSettingItemClick nameClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean switchIsChecked) {
            Intent intent = new Intent(getApplicationContext(),UpdateInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type","DEVICE_NAME");
            bundle.putInt("deviceId",deviceId);
            // The current value goes under a key equal to the type string, e.g. type "DEVICE_NAME"
            // with the name under "DEVICE_NAME".
            bundle.putString("DEVICE_NAME",deviceName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick locationClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean switchIsChecked) {
            Intent intent = new Intent(getApplicationContext(),UpdateInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type","DEVICE_LOCATION");
            bundle.putInt("deviceId",deviceId);
            bundle.putString("DEVICE_LOCATION",deviceLocation);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
