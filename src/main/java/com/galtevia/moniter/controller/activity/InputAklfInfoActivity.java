/*
 * Collects a name for a device whose type and deviceImei arrive in the launching intent, and
 * submits it to the server. addDevice validates the name, disables the button and sends the
 * request. addDeviceCallback then closes the screen whether the request succeeded or not.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import unnamed.DeviceGroupApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class InputAklfInfoActivity extends TitleActivity {
    public static String TAG = InputAklfInfoActivity.class.getSimpleName();
    private String deviceType; // 设备类型
    @BindView(R.id.aklf_name)
    EditText aklf_name;
    @BindView(R.id.aklf_iccid)
    EditText aklf_iccid;
    @BindView(R.id.add_device_btn)
    Button add_device_btn;
    private String deviceImei;// 设备imei

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_aklf_info);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Checked only when assertions are enabled; the caller must supply the extras.
        assert bundle != null;
        deviceType = bundle.getString("deviceType");
        deviceImei = bundle.getString("deviceImei");

        initTitle();

    }

    private void initTitle() {
        setTitle("设备信息");
    }

    @OnClick(R.id.add_device_btn)
    public void addDevice() {
        String name = aklf_name.getText().toString();

        if (StringUtils2.isEmpty(name)) {
            ToastUtils.showLong("请输入设备名称");
            return;
        } else if (StringUtils2.isNotEmpty(name) && StringUtils2.length(name) > 10) {
            ToastUtils.showLong("设备名称长度最大为10个字符");
            return;
        }

        // Disabled before the request so a second tap cannot send it twice. The callback finishes
        // the activity rather than re-enabling it.
        add_device_btn.setEnabled(false);
        DeviceGroupApi.addAklfDevice(name, deviceImei, addDeviceCallback);
    }


    private ResponseCallback<AppResponse<String>> addDeviceCallback = response -> {
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("设备添加成功");
            finish();
        } else {
            // A failure shows the server's own message.
            ToastUtils.showLong(response.getMsg());
            finish();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
