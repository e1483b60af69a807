/*
 * Withdraws money from a device's balance. The deviceId and the balance in hundredths come from
 * the intent, and the balance is shown in yuan. A tap checks the typed amount against the balance,
 * sends the withdrawal request and shows a blocking progress dialog. The callback then opens
 * DeviceFinanceDrawNoteActivity with the outcome and closes this page.
 */
package com.galtevia.moniter.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import android.support.annotation.Nullable;
import unnamed.DeviceApi;
import unnamed.IdUtils;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

/**
 * 设备余额提现页面
 */
public class DeviceFinanceDrawActivity extends TitleActivity {
    @BindView(R.id.device_balance)
    LSettingItem device_balance;
    @BindView(R.id.draw_num)
    EditText draw_num;

    private int deviceId;
    /**
     * Balance in hundredths of a yuan, used both for display and as the upper limit of a
     * withdrawal.
     */
    private int balance;
    /**
     * Stored so that the failure page can show the amount that was requested.
     */
    private int drawAmount;
    private ProgressDialog progressDialog;

    /**
     * Dismisses the dialog, then opens the note page. Success needs code "0" and msg "OK" and
     * passes the draw id; any other response passes the message and the amount. This page closes
     * in both cases.
     */
    private ResponseCallback<AppResponse<Integer>> drawCallback = response -> {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if ("0".equals(response.getCode()) && "OK".equals(response.getMsg())) {
            Intent intent = new Intent(getApplicationContext(), DeviceFinanceDrawNoteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("draw_id", response.getObj());
            bundle.putString("result", "OK");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), DeviceFinanceDrawNoteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("result", "ERROR");
            bundle.putString("msg", response.getMsg());
            bundle.putInt("drawAmount", drawAmount);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_finance_draw);
        ButterKnife.bind(this);
        setTitle("设备余额提现");

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // A missing deviceId falls back to 0.
        deviceId = bundle.getInt("deviceId", 0);
        balance = bundle.getInt("balance");
        // 12345 hundredths is shown as 123.45 through the R.string.yuan format.
        float balanceYuan = balance / 100f;
        String yuanFormat = getResources().getString(R.string.yuan);
        device_balance.setRightText(String.format(yuanFormat, balanceYuan));
    }

    @OnClick(R.id.draw_balance)
    public void onViewClicked(View view) {
        String amountText = draw_num.getText().toString();
        if (StringUtils2.isEmpty(amountText) || IdUtils.toDouble(amountText) < 1.00) {
            ToastUtils.showLong("请输入提现金额");
            return;
        }

        // Converts yuan to hundredths and rounds: "3.5" gives 350, "1.13" gives 113.
        float hundredths = Float.parseFloat(amountText) * 100f;
        int money = Math.round(hundredths);
        // The limit is the balance; with balance 500, "6" gives 600 and is rejected, while "5"
        // gives 500 and is accepted.
        if (money < 100 || money > balance) {
            ToastUtils.showLong("提现金额错误");
            return;
        }
        drawAmount = money;

        DeviceApi.drawBalance(deviceId, money, drawCallback);

        // The dialog cannot be cancelled, so the user waits until the callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理......");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
