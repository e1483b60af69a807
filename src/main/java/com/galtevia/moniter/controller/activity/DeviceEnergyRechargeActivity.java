/*
 * Tops up a device's electricity balance through WeChat Pay or Alipay. On start it reads deviceId
 * from the intent and fetches the device's electricity price for display. A tap on either pay
 * button checks the typed amount in yuan, converts it to hundredths and asks PayApi for an order
 * tagged "DEFR". An Alipay order is paid in the callback and the page closes after the result. A
 * WeChat order is handed to the WeChat app, and the page closes only when a matching
 * PayResultEvent arrives on EventBus, which is why the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.WXpaymentEntity;
import com.galtevia.monitor.entity.model.TbDeviceRecharge;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import android.support.annotation.Nullable;
import unnamed.DeviceApi;
import unnamed.IdUtils;
import unnamed.PayApi;
import unnamed.PayResultEvent;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceEnergyRechargeActivity extends TitleActivity {
    private static final String TAG = "RechargeActivity";
    @BindView(R.id.weixin)
    TextView mWeixin;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.electrovalence)
    LSettingItem electrovalence;
    @BindView(R.id.energy_recharge_num)
    EditText energy_recharge_num;

    private int deviceId;
    /**
     * The price arrives in hundredths of a yuan; for example 56 becomes 0.56 and is shown through
     * the R.string.yuan format. A price of 0, a non-"0" code or a null object all show "未设置".
     */
    private ResponseCallback<AppResponse<TbDeviceRecharge>> balanceCallback = new ResponseCallback<AppResponse<TbDeviceRecharge>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceRecharge> response) {
            if ("0".equals(response.getCode()) && response.getObj() != null) {
                TbDeviceRecharge device = response.getObj();
                if (device.getElectrovalence() == 0) {
                    electrovalence.setRightText("未设置");
                } else {
                    float fa = device.getElectrovalence() / 100f;
                    String by = getResources().getString(R.string.yuan);
                    electrovalence.setRightText(String.format(by, fa));
                }
            } else {
                electrovalence.setRightText("未设置");
            }
        }
    };

    /**
     * payV2 waits for the Alipay result, and the toast and finish are posted with runOnUiThread so
     * they run on the main thread whatever thread the callback uses. Any status other than "9000"
     * shows a failure toast, but the page closes in both cases; a non-"0" order response does
     * nothing.
     */
    private ResponseCallback<AppResponse<String>> alipayCallback = response -> {
        if ("0".equals(response.getCode())) {
            PayTask payTask = new PayTask(this);
            Map<String, String> result = payTask.payV2(response.getObj(), true);
            String resultStatus = result.get("resultStatus");
            runOnUiThread(() -> {
                if (!"9000".equals(resultStatus)) {
                    ToastUtils.showLong("支付失败，请稍后重试");
                }
                finish();
            });
        }
    };

    /**
     * On a non-"0" code nothing is shown and the page stays open.
     */
    private ResponseCallback<AppResponse<WXpaymentEntity>> wxPayCallback = response -> {
        if ("0".equals(response.getCode())) {
            startWxPay(response.getObj());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_recharge);
        ButterKnife.bind(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        setTitle("电费充值");

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // deviceId must be present in the extras; it is used for both the price lookup and every
        // order.
        deviceId = bundle.getInt("deviceId");
        loadElectrovalence();
    }

    /**
     * 加载电价
     */
    private void loadElectrovalence() {
        DeviceApi.getDeviceRecharge(deviceId, balanceCallback);
    }

    /**
     * Fills a PayReq from the order entity and sends it to the WeChat app; the pay result does not
     * return here but through processPayResult.
     */
    public void startWxPay(WXpaymentEntity entity) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        //1.创建IWXAPI 的对象
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        //2.将应用的appid注册到微信
        msgApi.registerApp(APP_ID);

        PayReq request = new PayReq();
        //appid
        request.appId = APP_ID;
        //商户号
        request.partnerId = entity.getPartnetId();
        //支付交易会话ID
        request.prepayId = entity.getPrepayId();
        //扩展字段
        request.packageValue = entity.getPack();
        //随机字符串
        request.nonceStr = entity.getNoncestr();
        //时间戳
        request.timeStamp = entity.getStamptime();
        //签名字符串
        request.sign = entity.getSign();

        msgApi.sendReq(request);
    }

    @OnClick({R.id.weixin, R.id.alipay})
    public void onViewClicked(View view) {
        String rechargeNumber = energy_recharge_num.getText().toString();
        // Amounts below 1, and text that is no number, are rejected before conversion.
        if (StringUtils2.isEmpty(rechargeNumber) || IdUtils.toDouble(rechargeNumber) < 1.00) {
            ToastUtils.showLong("请输入充值金额");
            return;
        }
        // Converts yuan to hundredths and rounds: "12.5" gives 1250, "1.13" gives 113.
        float f = Float.parseFloat(rechargeNumber) * 100f;
        int money = Math.round(f);

        // The check runs on the rounded hundredths, so "1.00" gives exactly 100 and passes.
        if (money < 100) {
            ToastUtils.showLong("充值金额不得小于1元");
            return;
        }

        switch (view.getId()) {
            case R.id.weixin:
                // Only the WeChat order sends the client IP, which may be null when no usable
                // address is found.
                String ip = getConnectedIpAddress(IMApplication.getAppContext());
                // The "DEFR" tag must match the one processPayResult checks, or a successful
                // WeChat payment will not close this page.
                PayApi.createWeixinOrder(money, ip, deviceId, "DEFR", wxPayCallback);
                break;
            case R.id.alipay:
                PayApi.createAlipayOrder(money, deviceId, "DEFR", alipayCallback);
                break;
        }
    }

    private static String ipToString(int addr) {
        return ((addr & 0xFF) +
                "." +
                ((addr >> 8) & 0xFF) +
                "."
                + ((addr >> 16) & 0xFF)
                + "." + (addr >> 24 & 0xFF));
    }

    private static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface i = en.nextElement();
                for (Enumeration<InetAddress> en2 = i.getInetAddresses(); en2.hasMoreElements(); ) {
                    InetAddress addr = en2.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        return "0.0.0.0";
    }

    /**
     * Chooses the address source by network type: interface scan for mobile, the Wi-Fi info for
     * Wi-Fi, getLocalIpv4Address for Ethernet. The result is null when there is no connected
     * network, for other network types, or when the mobile scan finds no IPv4 address.
     */
    public static String getConnectedIpAddress(Context context) {
        ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert systemService != null;
        NetworkInfo networkInfo = systemService.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface i = en.nextElement();
                        for (Enumeration<InetAddress> en2 = i.getInetAddresses(); en2.hasMoreElements(); ) {
                            InetAddress addr = en2.nextElement();
                            if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                                return addr.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager systemService1 = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                assert systemService1 != null;
                WifiInfo wifiInfo = systemService1.getConnectionInfo();
                // Wi-Fi reports its IPv4 address as an int, hence the conversion.
                return ipToString(wifiInfo.getIpAddress());
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIpv4Address();
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. Only a successful result for "DEFR" closes the page; failures and
     * events for other pay types leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processPayResult(PayResultEvent payResult) {
        if ("DEFR".equals(payResult.getPayType())
                && payResult.getErrCode() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling processPayResult on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
