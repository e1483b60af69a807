/*
 * Adds a device to the group whose id arrives in the starting intent. The gprs button opens a menu
 * with two choices, QR scanning or manual SN entry, and the wifi button hands off to
 * EsptouchActivity. Scanning needs the camera and storage permissions, which PermissionHelper
 * requests and reports back through onRequestPermissionsResult and the two permission callbacks.
 * The scanner's result returns to onActivityResult with request code 19; it is parsed into
 * deviceInfo, which activeCallback reads when the activation response arrives. Request code 1 is
 * shared by the SN-entry and device-info screens, and when either returns result code 2 this
 * screen also closes with result 2.
 */
package com.galtevia.moniter.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceActive;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import unnamed.CustomDialog;
import unnamed.DeviceApi;
import unnamed.DeviceQrInfo;
import unnamed.DeviceQrParser;
import android.support.annotation.NonNull;
import unnamed.PermissionHelper;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

/**
 * 添加设备
 */

public class AddDeviceActivity extends TitleActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * The group id forwarded to later screens; it stays 0 when the starting intent does not carry
     * it.
     */
    private int deviceGroupId = 0;
    /**
     * Set from the scanned text before activateDevice is called. activeCallback reads it, so an
     * activation response relies on a scan having run first.
     */
    private DeviceQrInfo deviceInfo;
    /**
     * 激活设备
     */
    private ResponseCallback<AppResponse<TbDeviceActive>> activeCallback = new ResponseCallback<AppResponse<TbDeviceActive>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceActive> response) {
            // Code "0" means success, and any other code shows the server's message. On success,
            // active "Y" with a positive deviceId means the device is already bound. Active "N"
            // opens the device-info screen with the QR data. Anything else, including a null obj,
            // is reported as an unrecognized QR code.
            if ("0".equals(response.getCode())) {
                if (response.getObj() != null && "Y".equals(response.getObj().getActive())
                        && response.getObj().getDeviceId() > 0) {
                    Toast.makeText(AddDeviceActivity.this, "设备已绑定", Toast.LENGTH_LONG).show();
                } else if (response.getObj() != null && "N".equals(response.getObj().getActive())) {
                    Intent inputDeviceInfoIntent = new Intent(AddDeviceActivity.this, InputDeviceInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceType", deviceInfo.getDeviceType());
                    bundle.putInt("communicatorId", deviceInfo.getCommunicatorId());
                    bundle.putInt("deviceGroupId", deviceGroupId);
                    bundle.putString("templateCode", deviceInfo.getTemplateCode());
                    bundle.putString("type", "QR");
                    bundle.putString("iccid", deviceInfo.getIccid());
                    inputDeviceInfoIntent.putExtras(bundle);
                    // Request code 1 routes the result back to onActivityResult, where result code
                    // 2 closes this screen as well.
                    startActivityForResult(inputDeviceInfoIntent, 1);

                } else {
                    Toast.makeText(AddDeviceActivity.this, "未能识别的设备二维码", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(AddDeviceActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
            }

        }
    };
    /**
     * 添加设备
     */
    private ResponseCallback<AppResponse<String>> addDeviceCallback = response -> {
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("添加成功");
            finish();
        } else {
            Toast.makeText(AddDeviceActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        setTitle("选择设备类型");
        // 设备所在设备组id
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // Defaults to 0 when the key is absent.
        deviceGroupId = bundle.getInt("deviceGroupId", 0);
    }

    @OnClick(R.id.gprs)
    public void meterDeviceClick() {
        showSelectDialog();
    }

    @OnClick(R.id.wifi)
    public void wiwfDeviceClick() {
        Intent intent = new Intent(this, EsptouchActivity.class);
        startActivity(intent);
        // Finishing right after the launch means the Wi-Fi flow replaces this screen instead of
        // stacking above it.
        finish();
    }

    /**
     * 添加设备弹出框
     */
    private void showSelectDialog() {
        // The click handler matches the picked item by comparing its text to the first label. If
        // the two strings stop matching, every pick goes to SN entry.
        String[] items = {"扫描二维码", "手动输入SN码"};
        new CustomDialog.MenuDialogBuilder(this)
                .addItems(items,
                        (dialog, which) -> {
                            dialog.dismiss();
                            if ("扫描二维码".equals(items[which])) {
                                startScan();
                            } else {
                                startInputSN();
                            }
                        })
                .show();
    }

    public void startScan() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When both permissions are already held, the scanner starts at once. Otherwise the
        // request's outcome arrives in onPermissionsGranted, which starts the same scanner with
        // code 19, or in onPermissionsDenied.
        if (PermissionHelper.hasPermissions(this, permissions)) {
            // 开启二维码扫描
            startActivityForResult(new Intent(this, CaptureActivity.class), 19);
            return;
        }
        //未获取权限，就去申请
        PermissionHelper.requestPermissions(this, "扫描二维码必要的权限",
                0, permissions);

    }

    /**
     * 使用户手动输入SN码
     */
    public void startInputSN() {
        Intent inputSNIntent = new Intent(this, InputSNCodeActivity.class);
        Bundle paramBundle = new Bundle();
        paramBundle.putInt("deviceGroupId", deviceGroupId);
        inputSNIntent.putExtras(paramBundle);
        startActivityForResult(inputSNIntent, 1);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startActivityForResult(new Intent(this, CaptureActivity.class), 19);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showLong("权限请求失败，不能进行二维码扫描");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the system result to PermissionHelper, which dispatches it to onPermissionsGranted
        // or onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 19 is the scanner. A result_type of 1 carries the text in result_string, and 2
        // means decoding failed. A missing intent, missing extras or any other type does nothing.
        if (requestCode == 19) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (StringUtils2.isEmpty(result)) {
                        Toast.makeText(AddDeviceActivity.this, "未能识别的二维码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    deviceInfo = DeviceQrParser.parse(result);
                    if (deviceInfo == null) {
                        Toast.makeText(AddDeviceActivity.this, "未能识别的二维码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // AKLF devices skip activation: the iccid field is passed on as deviceImei and
                    // this screen closes. Other device types send the raw scanned text, not the
                    // parsed object, to activateDevice.
                    if ("AKLF".equals(deviceInfo.getDeviceType())) {
                        // 如果使用AKLF协议，需要用户输入imei号
                        Intent inputInfo = new Intent(AddDeviceActivity.this, InputAklfInfoActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("deviceType", deviceInfo.getDeviceType());
                        bundle1.putString("deviceImei", deviceInfo.getIccid());
                        inputInfo.putExtras(bundle1);
                        startActivity(inputInfo);
                        finish();
                    } else {//调用激活接口
                        DeviceApi.activateDevice(result, activeCallback);
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(AddDeviceActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1 && resultCode == 2) {
            // 添加设备成功后，关闭当前界面
            setResult(2, new Intent());
            finish();
        }
    }
}
