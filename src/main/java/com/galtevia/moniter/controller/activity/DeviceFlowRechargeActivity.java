/*
 * Lets the user pay for a device's data plan with WeChat Pay or Alipay. onCreate reads the device
 * id and asks the server for the plan list, which feeListCallback appends to feeList. Tapping the
 * plan row lists those plans and stores the chosen plan's price in cents. A tap on either pay
 * button first checks that a price is chosen, then asks PayApi for an order tagged "DFRC". The
 * Alipay reply is paid through PayTask, after which the screen closes, while the WeChat reply goes
 * to the WeChat app as a PayReq whose client IP comes from the static helpers.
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
import com.galtevia.monitor.entity.model.TbCommunicateFee;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import unnamed.CustomDialog;
import unnamed.DeviceApi;
import android.support.annotation.NonNull;
import unnamed.PayApi;
import unnamed.ResponseCallback;

/**
 * 设备流量充值
 */
public class DeviceFlowRechargeActivity extends TitleActivity {

    private static final String TAG = "RechargeActivity";
    @BindView(R.id.weixin)
    TextView mWeixin;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.flow_recharge)
    LSettingItem flow_recharge;

    private int deviceId;
    /**
     * Order matters: the dialog rows are built in this order, and a tapped row index picks the fee
     * from here.
     */
    private List<TbCommunicateFee> feeList = new ArrayList<>();
    private String selectedFeeText;
    /**
     * Price in cents of the chosen plan; 0 means nothing is chosen and blocks both pay buttons.
     */
    private int selectedFeeAmount = 0;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_recharge);
        ButterKnife.bind(this);
        setTitle("设备流量充值");
        Bundle extras = getIntent().getExtras();
        // getInt falls back to 0 when the key is absent.
        deviceId = extras.getInt("deviceId");
        flow_recharge.setRightText("点击选择");
        flow_recharge.setmOnLSettingItemClick(feeClickListener);
        loadFeeList();
    }

    private LSettingItem.OnLSettingItemClick feeClickListener = (item) -> {
        // Until the list arrives, or if it came back empty or with an error code, the array is
        // empty and the dialog has no rows.
        String[] items = new String[feeList.size()];

        int i = 0;
        for (TbCommunicateFee fee : feeList) {
            // Integer division drops the fraction: a fee of 9950 with a year count of 1 reads
            // "1年99元", while selectedFeeAmount still keeps 9950.
            items[i] = fee.getYearCount() + "年" + fee.getFee() / 100 + "元";
            i += 1;
        }

        new CustomDialog.ListDialogBuilder(this)
                .addItems(items, (dialog, which) -> {
                    selectedFeeText = items[which];
                    flow_recharge.setRightText(selectedFeeText);
                    selectedFeeAmount = feeList.get(which).getFee();
                    dialog.dismiss();
                })
                .show();

    };

    private void loadFeeList() {
        DeviceApi.getCommunicateFees(deviceId, feeListCallback);
    }

    private ResponseCallback<AppResponse<List<TbCommunicateFee>>> feeListCallback = response -> {
        if ("0".equals(response.getCode())) {
            List<TbCommunicateFee> obj = response.getObj();
            // A null or empty list leaves feeList unchanged.
            if (obj != null && obj.size() > 0) {
                feeList.addAll(obj);
            }
        }
    };

    private ResponseCallback<AppResponse<String>> alipayCallback = response -> {
        if ("0".equals(response.getCode())) {
            String payInfo = response.getObj();
            PayTask alipay = new PayTask(DeviceFlowRechargeActivity.this);
            // payV2 runs the Alipay payment flow and waits for it to end, returning a status map;
            // true asks it to show its loading indicator.
            Map<String, String> result = alipay.payV2(payInfo, true);
            String resultStatus = result.get("resultStatus");
            // The toast and finish are posted to the main thread, whatever thread this callback
            // runs on.
            runOnUiThread(() -> {
                // "9000" is Alipay's success status; any other status shows the failure toast, and
                // the screen closes in both cases.
                if (!"9000".equals(resultStatus)) {
                    ToastUtils.showLong("支付失败，请稍后重试");
                }
                finish();
            });
        }
    };

    private ResponseCallback<AppResponse<WXpaymentEntity>> weixinCallback = response -> {
        // On any other code nothing is shown and the screen stays open.
        if ("0".equals(response.getCode())) {
            startWeixinPay(response.getObj());
        }
    };



    public void startWeixinPay(WXpaymentEntity weixinPayInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // The id registered here and the one set on request.appId are the same string and must
        // stay so.
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        // The signed fields are copied unchanged from the server's order reply before sendReq
        // hands the request to the WeChat app.
        request.partnerId = weixinPayInfo.getPartnetId();
        request.prepayId = weixinPayInfo.getPrepayId();
        request.packageValue = weixinPayInfo.getPack();
        request.nonceStr = weixinPayInfo.getNoncestr();
        request.timeStamp = weixinPayInfo.getStamptime();
        request.sign = weixinPayInfo.getSign();
        api.sendReq(request);
    }

    @OnClick({R.id.weixin, R.id.alipay})
    public void onViewClicked(View view) {
        // Accepts any listed fee of at least 1 cent. No selection (0) is refused.
        if (selectedFeeAmount < 1) {
            ToastUtils.showLong("请选择充值年限");
            return;
        }
        switch (view.getId()) {
            case R.id.weixin:
                // getNetworkIp returns null when no network is connected, and that null is passed
                // into the order request.
                Context context = IMApplication.getAppContext();
                String spbillCreateIp = getNetworkIp(context);
                PayApi.createWeixinOrder(selectedFeeAmount, spbillCreateIp, deviceId, "DFRC", weixinCallback);
                break;
            case R.id.alipay:
                // Alipay needs no client IP; both routes send the same cents amount, device id and
                // "DFRC" tag.
                PayApi.createAlipayOrder(selectedFeeAmount, deviceId, "DFRC", alipayCallback);
                break;
        }
    }

    // Converts a little-endian int IPv4 address to dotted notation
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface
                        .getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.getLocalizedMessage());
        }
        return "0.0.0.0";

    }

    // Returns the IPv4 address of the active network, or null when not connected
    public static String getNetworkIp(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                            .hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intToIp(ipAddress);
            } else if (network.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIpAddress();
            }
        }
        // Connected networks of any other type also fall through to null.
        return null;
    }

}
