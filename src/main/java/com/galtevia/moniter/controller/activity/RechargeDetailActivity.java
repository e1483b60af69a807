/*
 * Shows the details of one finished recharge, read from String extras of the starting intent and
 * written into labelled rows. The row views must be bound before any setRightText call, so
 * ButterKnife.bind runs right after setContentView and before the extras are read.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

public class RechargeDetailActivity extends TitleActivity {

    @BindView(R.id.recharge_type)
    LSettingItem recharge_type;
    @BindView(R.id.recharge_amount)
    LSettingItem recharge_amount;
    @BindView(R.id.recharge_status)
    LSettingItem recharge_status;
    @BindView(R.id.recharge_date)
    LSettingItem recharge_date;
    @BindView(R.id.trade_no)
    LSettingItem trade_no;
    @BindView(R.id.trade_account)
    LSettingItem trade_account;
    @BindView(R.id.trade_content)
    TextView trade_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        ButterKnife.bind(this);

        setTitle("充值详情");

        Intent intent = getIntent();
        String pay_type = intent.getStringExtra("pay_type");
        String recharge_fee = intent.getStringExtra("recharge_fee");
        String recharge_date = intent.getStringExtra("recharge_date");
        String transaction_id = intent.getStringExtra("transaction_id");
        String account = intent.getStringExtra("account");

        // Only the exact value "WEIXIN" picks the first label; any other pay_type, including a
        // different letter case, shows the second. The intent must carry pay_type, since equals is
        // called on it.
        recharge_type.setRightText(pay_type.equals("WEIXIN") ? "微信支付" : "支付宝");
        // The fee string is shown as sent, with the currency suffix appended: a fee of "50" shows
        // as "50元".
        recharge_amount.setRightText(recharge_fee + "元");
        // The status row is fixed text; no status extra is read.
        recharge_status.setRightText("成功");
        // this. is needed because the local String recharge_date shadows the bound row field.
        this.recharge_date.setRightText(recharge_date);
        trade_no.setRightText(transaction_id);
        trade_account.setRightText(account);
        trade_content.setText("蓝鲸云通信费充值");
    }
}
