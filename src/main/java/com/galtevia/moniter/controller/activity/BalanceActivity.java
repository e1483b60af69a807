/*
 * Shows the account balance and opens the recharge and recharge record pages. The balance is
 * fetched again in each onResume, so returning from a recharge page shows a fresh figure, and
 * balanceCallback writes it to account_money.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbUserFinance;

import unnamed.AppTitleApi;
import unnamed.ResponseCallback;

public class BalanceActivity extends TitleActivity {

    @BindView(R.id.account_money)
    TextView account_money;
    @BindView(R.id.recharge)
    LSettingItem recharge;
    @BindView(R.id.recharge_record)
    LSettingItem recharge_record;
    @BindView(R.id.consume_record)
    LSettingItem consume_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        setTitle("账号余额");
        recharge.setmOnLSettingItemClick(rechargeClickListener);
        recharge_record.setmOnLSettingItemClick(rechargeRecordClickListener);
    }

    /**
     * Listener fields are created when the activity object is constructed, so they already exist
     * when onCreate attaches them.
     */
    LSettingItem.OnLSettingItemClick rechargeClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            startActivity(new Intent(BalanceActivity.this, RechargeActivity.class));
        }
    };

    LSettingItem.OnLSettingItemClick rechargeRecordClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            startActivity(new Intent(BalanceActivity.this, RechargeRecordActivity.class));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on every return to this page.
        AppTitleApi.getUserFinance(balanceCallback);
    }

    private ResponseCallback<AppResponse<TbUserFinance>> balanceCallback = new ResponseCallback<AppResponse<TbUserFinance>>() {
        @Override
        public void onResponse(AppResponse<TbUserFinance> tbUserFinanceAppResponse) throws Exception {
            if ("0".equals(tbUserFinanceAppResponse.getCode())) {
                TbUserFinance tbUserFinance = tbUserFinanceAppResponse.getObj();
                // 金额以分为单位，显示为元
                float balance = tbUserFinance.getMoney() / 100F;
                account_money.setText(balance + "元");
            }
        }
    };
}
