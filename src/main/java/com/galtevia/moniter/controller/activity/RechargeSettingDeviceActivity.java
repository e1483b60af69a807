package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceRecharge;

import unnamed.DeviceApi;
import unnamed.ResponseCallback;

/**
 * Settings of a prepaid device: the device settings plus its balance and electricity price,
 * electricity recharge, withdrawing the balance and the recharge history.
 */
public class RechargeSettingDeviceActivity extends SettingDeviceMeasureSwitchActivity {

    LSettingItem device_amount;
    LSettingItem device_electrovalence;
    LSettingItem device_boss_recharge;
    LSettingItem device_clear_recharge;
    LSettingItem device_recharge_hist;

    /**
     * The device balance in fen, as last read.
     */
    private int balance;

    private ResponseCallback<AppResponse<TbDeviceRecharge>> rechargeCallback = response -> {
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            TbDeviceRecharge recharge = response.getObj();
            balance = recharge.getBalance();
            String yuan = getResources().getString(R.string.yuan);
            device_amount.setRightText(String.format(yuan, balance / 100f));
            // A price of 0 means none is set.
            device_electrovalence.setRightText(recharge.getElectrovalence() == 0
                    ? "未设置" : String.format(yuan, recharge.getElectrovalence() / 100f));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device_boss_recharge.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, DeviceEnergyRechargeActivity.class).putExtra("deviceId", deviceId)));
        device_clear_recharge.setmOnLSettingItemClick(isChecked -> {
            Intent intent = new Intent(this, DeviceFinanceDrawActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("balance", balance);
            startActivity(intent);
        });
        device_recharge_hist.setmOnLSettingItemClick(isChecked ->
                startActivity(new Intent(this, RechargeHistActivity.class).putExtra("deviceId", deviceId)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_setting_device;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, after a recharge or a withdrawal.
        DeviceApi.getDeviceRecharge(deviceId, rechargeCallback);
    }
}
