/*
 * Shows the result of a device balance withdrawal, built from the extras the activity is started
 * with. When "result" is "OK", it marks the result field and fetches the pay record by "draw_id".
 * The callback then fills the four rows and posts a "DRAW" RechargeEvent on the default EventBus
 * with the record's amount and device id. Otherwise it shows the amount and message from the
 * extras at once and reveals the contact-admin text.
 */
package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevicePayRecord;

import java.text.DecimalFormat;

import unnamed.DeviceApi;
import unnamed.RechargeEvent;
import org.greenrobot.eventbus.EventBus;
import android.support.annotation.NonNull;
import unnamed.ResponseCallback;

/**
 * 设备提现记录
 */

public class DeviceFinanceDrawNoteActivity extends TitleActivity {
    @BindView(R.id.draw_amount)
    LSettingItem draw_amount;
    @BindView(R.id.draw_result)
    LSettingItem draw_result;
    @BindView(R.id.draw_trade_no)
    LSettingItem draw_trade_no;
    @BindView(R.id.draw_trade_time)
    LSettingItem draw_trade_time;
    @BindView(R.id.contact_admin)
    TextView contact_admin;

    /**
     * Starts as "ERROR" and becomes "OK" only in the success branch of onCreate, before
     * loadDrawRecord reads it.
     */
    private String result = "ERROR";

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_finance_draw_note);
        ButterKnife.bind(this);
        setTitle("设备余额提现结果");
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // This local shadows the field; loadDrawRecord and the callback read only the field.
        String result = bundle.getString("result");
        if ("OK".equals(result)) {
            // A missing id defaults to 0, which loadDrawRecord rejects, so no request is sent and
            // the rows stay blank.
            int draw_id = bundle.getInt("draw_id", 0);
            this.result = "OK";
            loadDrawRecord(draw_id);
        } else {
            String msg = bundle.getString("msg");
            // The amount is in cents, and "#.##" drops trailing zeros, so 1234 shows "12.34" and
            // 1200 shows "12".
            int amount = bundle.getInt("drawAmount");
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            draw_amount.setRightText(decimalFormat.format(amount / 100f));
            draw_result.setRightText(msg);
            contact_admin.setVisibility(View.VISIBLE);
        }
    }



    @OnClick(R.id.back_btn)
    public void onViewClicked(View view) {
        finish();
    }

    private void loadDrawRecord(int id) {
        if ("OK".equals(result) && id > 0) {
            DeviceApi.getPayRecord(id, drawRecordCallback);
        }
    }

    private ResponseCallback<AppResponse<TbDevicePayRecord>> drawRecordCallback = response -> {
        // On any other code or message the fields stay empty and no RechargeEvent is posted.
        if ("0".equals(response.getCode()) && "OK".equals(response.getMsg())) {
            TbDevicePayRecord payRecord = response.getObj();
            String yuan = getResources().getString(R.string.yuan);
            // Cents become yuan before being passed to the yuan string resource used as a format
            // pattern, so 1500 is passed as 15.0.
            draw_amount.setRightText(String.format(yuan, payRecord.getAmount() / 100f));
            // Requests are only made after result is set to "OK", so this row reads 成功 whenever it
            // is reached.
            draw_result.setRightText("OK".equals(result) ? "成功" : "失败");
            draw_trade_no.setRightText(payRecord.getPaymentNo());
            draw_trade_time.setRightText(payRecord.getPaymentTime());
            RechargeEvent drawEvent = new RechargeEvent("DRAW", payRecord.getAmount(), payRecord.getDeviceId());
            EventBus.getDefault().post(drawEvent);
        }
    };
}
