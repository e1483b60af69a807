/*
 * Shows a device's details and its latest communication data. onCreate reads deviceId, deviceName
 * and deviceType from the extras, and loadData sends the device lookup and the latest-data
 * request. deviceCallback fills the address item and chooses its click target, while trsbCallback
 * parses the JSON "yx" array into switch rows and the "yc" array into name/value rows. The name
 * and setting items open DeviceInfoActivity and SettingDeviceMeasureSwitchActivity. The location
 * screen, opened with request code 14, returns an address that setAddress shortens for display.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevice;
import com.galtevia.monitor.entity.pub.Trsb;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrsbApi;
import unnamed.DeviceApi;
import unnamed.DateFormatter;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

/**
 * 设备 详情
 */
public class DeviceTrsbActivity extends TitleActivity implements View.OnClickListener {
    private int deviceId;
    private String deviceName;
    private String deviceType;
    @BindView(R.id.yc_update_time)
    TextView yc_update_time;

    @BindView(R.id.yx_update_time)
    TextView yx_update_time;

    @BindView(R.id.device_yx_list)
    LinearLayout device_yx_list;

    @BindView(R.id.device_yc_list)
    LinearLayout device_yc_list;
    @BindView(R.id.device_detail_name)
    LSettingItem device_detail_name;
    @BindView(R.id.device_detail_addr)
    LSettingItem device_detail_addr;
    @BindView(R.id.device_detail_setting)
    LSettingItem device_detail_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_trsb);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        assert extras != null;
        deviceId = extras.getInt("deviceId");
        deviceName = extras.getString("deviceName");
        deviceType = extras.getString("deviceType");
        initViews();
        loadData();
    }

    private void initViews() {
        // The back button is handled by onClick, which finishes the activity.
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.add_remark, false);
        setTitle(deviceName);
        device_detail_name.setLeftText(deviceName);
        device_detail_name.setmOnLSettingItemClick(infoClickListener);
        device_detail_setting.setmOnLSettingItemClick(settingClickListener);
    }

    private void loadData() {
        // The device lookup takes the id as a string, while the data request takes it as an int.
        DeviceApi.getDevice(deviceId + "", deviceCallback);
        //设备通讯数据
        TrsbApi.getLatestData(deviceId, trsbCallback);
    }

    private LSettingItem.OnLSettingItemClick infoClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent_device_info = new Intent(getApplicationContext(),
                                                   DeviceInfoActivity.class);
            Bundle bundle_info = new Bundle();
            bundle_info.putInt("deviceId", deviceId);
            intent_device_info.putExtras(bundle_info);
            startActivity(intent_device_info);
        }
    };
    /**
     * Used when an address already exists; it opens the location screen without waiting for a
     * result.
     */
    private LSettingItem.OnLSettingItemClick addrClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent_device_addr = new Intent(getApplicationContext(),
                                                   DeviceLocationActivity.class);
            Bundle bundle_addr = new Bundle();
            bundle_addr.putInt("deviceId", deviceId);
            intent_device_addr.putExtras(bundle_addr);
            startActivity(intent_device_addr);
        }
    };
    private LSettingItem.OnLSettingItemClick locationClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent_device_location = new Intent(getApplicationContext(),
                                                       DeviceLocationActivity.class);
            Bundle bundle_location = new Bundle();
            bundle_location.putInt("deviceId", deviceId);
            intent_device_location.putExtras(bundle_location);
            // Request code 14 lets onActivityResult show the "addr" extra returned by the location
            // screen.
            startActivityForResult(intent_device_location, 14);
        }
    };
    private LSettingItem.OnLSettingItemClick settingClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent_device_setting = new Intent(getApplicationContext(),
                                                      SettingDeviceMeasureSwitchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceId", deviceId);
            bundle.putString("deviceType", deviceType);
            intent_device_setting.putExtras(bundle);
            startActivity(intent_device_setting);
        }
    };

    /**
     * 设备查询回调接口
     */
    private ResponseCallback<AppResponse<TbDevice>> deviceCallback = new ResponseCallback<AppResponse<TbDevice>>() {
        @Override
        public void onResponse(AppResponse<TbDevice> response) {
            if ("0".equals(response.getCode())) {
                TbDevice device = response.getObj();
                String address = device.getAddr();
                // When the address is not empty, it is shown and opens DeviceLocationActivity.
                // Otherwise the item reads "去定位" and opens DeviceLocationActivity.
                if (StringUtils2.isNotEmpty(address)) {
                    setAddress(device.getAddr());
                    device_detail_addr.setmOnLSettingItemClick(addrClickListener);
                } else {
                    device_detail_addr.setLeftText("去定位");
                    device_detail_addr.setmOnLSettingItemClick(locationClickListener);
                }
            }
        }
    };
    private ResponseCallback<AppResponse<Trsb>> trsbCallback = response -> {
        if ("0".equals(response.getCode())) {
            Trsb trsb = response.getObj();
            if (null != trsb) {
                // The server time is in seconds; multiplying by the long 1000L gives milliseconds
                // without int overflow. For example, 2,200,000 seconds becomes 2,200,000,000 ms,
                // which is above the int maximum.
                Date date = new Date(trsb.getTime() * 1000L);
                String format = getResources().getString(R.string.update_time_format);
                // Both labels show the same timestamp, formatted as "MM-dd HH:mm" and placed into
                // the update_time_format string.
                yc_update_time.setText(String.format(format, DateFormatter.format(date, "MM-dd HH:mm")));
                yx_update_time.setText(String.format(format, DateFormatter.format(date, "MM-dd HH:mm")));
                String data = trsb.getData();
                // The data string must be a JSON object holding arrays "yx" and "yc", whose
                // elements have string keys "k" and "v"; a missing key makes the org.json getters
                // throw JSONException.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray yxJSONArray = jsonObject.getJSONArray("yx");
                LayoutInflater inflater = LayoutInflater.from(this);
                int length = yxJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject yxJSONObject = yxJSONArray.getJSONObject(i);
                    // The row is inflated with the list as parent only for its layout params;
                    // attaching is left to addView below.
                    View view_yx_item = inflater.inflate(R.layout.yx_node_item, device_yx_list, false);
                    LSettingItem item_yx_node = view_yx_item.findViewById(R.id.yx_node);
                    item_yx_node.setLeftText(yxJSONObject.getString("k"));
                    // Only the exact string "on" calls clickOn() on the item; "ON" or any other value
                    // leaves it untouched.
                    if ("on".equals(yxJSONObject.getString("v"))) {
                        item_yx_node.clickOn();
                    }
                    // Clearing the listener makes each switch row display-only.
                    item_yx_node.setmOnLSettingItemClick(null);
                    device_yx_list.addView(view_yx_item);
                }
                JSONArray ycJSONArray = jsonObject.getJSONArray("yc");
                LayoutInflater inflaterYc = LayoutInflater.from(this);
                int ycLength = ycJSONArray.length();
                for (int i = 0; i < ycLength; i++) {
                    JSONObject ycJSONObject = ycJSONArray.getJSONObject(i);
                    // Each "yc" element becomes one row, with "k" as its name and "v" as its value
                    // text.
                    View view_yc_item = inflaterYc.inflate(R.layout.yc_node_item, device_yc_list, false);
                    TextView tv_yc_name = view_yc_item.findViewById(R.id.yc_name);
                    TextView tv_yc_val = view_yc_item.findViewById(R.id.yc_val);
                    tv_yc_name.setText(ycJSONObject.getString("k"));
                    tv_yc_val.setText(ycJSONObject.getString("v"));
                    device_yc_list.addView(view_yc_item);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the back button is handled; any other view id does nothing.
            case R.id.button_backward:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a null data intent, as when the user returns without
        // picking, leaves the address unchanged.
        if (requestCode == 14 && data != null) {
            setAddress(data.getStringExtra("addr"));
        }
    }

    private void setAddress(String addr) {
        // Example: a 20-character address shows its first 15 characters plus "..", 17 characters
        // in all; 15 or fewer are shown whole, and null is passed through unchanged.
        if (addr != null && addr.length() > 15) {
            device_detail_addr.setLeftText(addr.substring(0, 15) + "..");
        } else {
            device_detail_addr.setLeftText(addr);
        }
    }

}
