package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;

/**
 * Wi-Fi provisioning of a Wi-Fi device (extra "deviceType", WIWF or WIWG, absent when opened from
 * AddDeviceActivity): the network the phone is on, filled in, and its password.
 */
public class EsptouchActivity extends TitleActivity {

    private EditText ssidInput;
    private EditText passwordInput;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esptouch);
        setTitle("设备配网");
        String deviceType = getIntent().getStringExtra("deviceType");
        ((TextView) findViewById(R.id.esptouch_device_type)).setText("设备类型：" + (deviceType != null ? deviceType : "Wi-Fi设备"));
        ssidInput = findViewById(R.id.esptouch_ssid);
        passwordInput = findViewById(R.id.esptouch_password);
        statusView = findViewById(R.id.esptouch_status);
        ssidInput.setText(currentSsid());
        findViewById(R.id.esptouch_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * The name of the Wi-Fi network the phone is connected to, or "" when there is none.
     */
    private String currentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info != null ? info.getSSID() : null;
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The system reports a UTF-8 name in double quotes.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void confirm() {
        String ssid = ssidInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (ssid.isEmpty()) {
            ToastUtils.showShort("请输入Wi-Fi名称");
            return;
        }
        if (!password.isEmpty() && password.length() < 8) {
            ToastUtils.showShort("Wi-Fi密码至少8位");
            return;
        }
        statusView.setText("请让设备进入配网模式并靠近手机，设备将连接到“" + ssid + "”");
    }
}
