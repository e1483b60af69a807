package com.galtevia.moniter.controller.activity;

/**
 * A prepaid measuring switch (WIWC, WIWG, WIWH): a measuring switch whose settings screen also
 * holds the device's balance, electricity price, recharges and data plan.
 */
public class RechargeMeasureSwitchActivity extends MeasureSwithActivity {

    @Override
    protected Class<?> getSettingActivity() {
        return RechargeSettingDeviceActivity.class;
    }
}
