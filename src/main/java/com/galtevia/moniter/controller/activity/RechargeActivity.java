/*
 * Creates a top-up order on the server for the amount checked in the amount group and hands it to
 * WeChat or Alipay. onViewClicked reads the amount first. It then picks PayApi's WeChat or Alipay
 * call by the clicked view's id. wxOrderCallback passes the returned order fields to the WeChat
 * SDK. alipayOrderCallback runs Alipay's payment on a worker thread and reports the outcome on the
 * main thread. Only the Alipay path closes the screen after a successful payment.
 */
package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.MyRadioGroup;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.WXpaymentEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import unnamed.PayApi;
import unnamed.ResponseCallback;

/**
 * Tops up the account balance: an amount from the list, paid by WeChat or Alipay. The order is
 * made by the server for the account (device 0, business type "ACRC").
 */
public class RechargeActivity extends TitleActivity {

    /**
     * Business type sent with both kinds of order, together with device id 0.
     */
    private static final String BIZ_TYPE = "ACRC";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    TextView mWeixin;
    TextView alipay;
    MyRadioGroup recharge_amount_items;

    private ResponseCallback<AppResponse<WXpaymentEntity>> wxOrderCallback = response -> {
        // An answer of code "0" without an order body also counts as a failure.
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            startWxPay(response.getObj());
        } else {
            ToastUtils.showLong("创建订单失败，请稍后重试");
        }
    };

    private ResponseCallback<AppResponse<String>> alipayOrderCallback = response -> {
        // Any code other than "0" stops here with a toast, and no payment starts.
        if (!"0".equals(response.getCode())) {
            ToastUtils.showLong("创建订单失败，请稍后重试");
            return;
        }
        String order = response.getObj();
        // payV2 waits for the payment, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(order, true);
            // Only the status "9000" is treated as a paid order below; every other value, null
            // included, counts as a failure.
            String status = result.get("resultStatus");
            // The toast and finish() work on the UI, so they are posted back to the main thread.
            runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    ToastUtils.showLong("充值成功");
                    finish();
                } else {
                    ToastUtils.showLong("支付失败，请稍后重试");
                }
            });
        }).start();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setTitle("充值");
    }

    public void onViewClicked(View view) {
        // The amount is read before the switch, so neither payment starts without a chosen amount.
        int amount = selectedAmount(recharge_amount_items);
        if (amount <= 0) {
            ToastUtils.showShort("请选择充值金额");
            return;
        }
        switch (view.getId()) {
            case R.id.weixin:
                // The phone's IP address goes with the WeChat order; the helper that reads it
                // lives on DeviceEnergyRechargeActivity.
                String ip = DeviceEnergyRechargeActivity.getConnectedIpAddress(IMApplication.getAppContext());
                PayApi.createWeixinOrder(amount, ip, 0, BIZ_TYPE, wxOrderCallback);
                break;
            case R.id.alipay:
                PayApi.createAlipayOrder(amount, 0, BIZ_TYPE, alipayOrderCallback);
                break;
            default:
                break;
        }
    }

    /**
     * The amount (fen, the button's tag) of the checked button in the group, or 0.
     */
    private static int selectedAmount(ViewGroup group) {
        // Walks the group depth first, because MyRadioGroup can hold buttons inside nested
        // layouts; the first checked button with a tag wins. A checked button tagged "5000" gives
        // 5000, while a checked button without a tag is passed over.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).isChecked() && child.getTag() != null) {
                // A tag that is not a whole number makes parseInt throw NumberFormatException
                // here.
                return Integer.parseInt(child.getTag().toString());
            }
            if (child instanceof ViewGroup) {
                int amount = selectedAmount((ViewGroup) child);
                // A nested group with nothing checked returns 0, so the search goes on with the
                // next child.
                if (amount > 0) {
                    return amount;
                }
            }
        }
        return 0;
    }

    private void startWxPay(WXpaymentEntity entity) {
        // A new API object is made and registered for each payment.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(WECHAT_APP_ID);
        PayReq request = new PayReq();
        request.appId = WECHAT_APP_ID;
        // Every PayReq field except the app id is copied from the server's order.
        request.partnerId = entity.getPartnetId();
        request.prepayId = entity.getPrepayId();
        request.packageValue = entity.getPack();
        request.nonceStr = entity.getNoncestr();
        request.timeStamp = entity.getStamptime();
        request.sign = entity.getSign();
        // sendReq returning false means the request was not handed to WeChat; the payment's
        // outcome itself is not seen here.
        if (!api.sendReq(request)) {
            ToastUtils.showLong("无法打开微信支付");
        }
    }
}
