/*
 * Collects up to five email addresses and asks the server to mail a report to them. onCreate reads
 * the device id and three report descriptors from the launching intent. The forward button opens
 * an input dialog; each valid entry is appended both to the emails list and as a row in
 * email_list, and reveals the send button. Pressing send joins the collected addresses and passes
 * them with the intent values to ReportEmailApi, and sendCallback closes the screen after a
 * success code.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.DialogActions;
import android.support.annotation.Nullable;
import unnamed.ReportEmailApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class InputEmailActivity extends TitleActivity {

    @BindView(R.id.email_list)
    LinearLayout email_list;

    @BindView(R.id.send_email_confirm)
    Button send_email_confirm;

    /**
     * Kept in the same order as the rows added to email_list; never holds more than five entries
     * because the dialog checks the size before adding.
     */
    private List<String> emails = new ArrayList<>();

    private int deviceId;

    private String reportType;

    private String dataType;

    private String reportTypeVal;

    /**
     * Only a code of "0" is acted on: it shows a success toast and finishes; any other code leaves
     * the screen open with the list intact.
     */
    private ResponseCallback<AppResponse<String>> sendCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> appResponse) throws Exception {
            if ("0".equals(appResponse.getCode())) {
                ToastUtils.showLong("发送邮件成功");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_email);
        ButterKnife.bind(this);
        Intent dataIntent = getIntent();
        // A missing deviceId extra reads as 0; the three strings read as null when absent and are
        // passed on unchanged.
        deviceId = dataIntent.getIntExtra("deviceId", 0);
        reportType= dataIntent.getStringExtra("reportType");
        dataType= dataIntent.getStringExtra("dataType");
        reportTypeVal= dataIntent.getStringExtra("reportTypeVal");
        setTitle("发送报表文件到邮箱");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.drawable.alarm_add_device_remark, true);
    }

    @OnClick(R.id.send_email_confirm)
    public void sendEmail() {
        String emailStr = StringUtils2.join(emails, ",");
        ReportEmailApi.sendReportEmail(deviceId, reportType, dataType, reportTypeVal, emailStr, sendCallback);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backward:
                finish();
                break;
            case R.id.button_forward:
                // The forward view set up in onCreate is the only path to adding an address.
                showEmailInputDialog();
                break;
        }
    }


    private void showEmailInputDialog() {
        CustomDialog.MaterialDialogBuilder builder = new CustomDialog.MaterialDialogBuilder(this);
        builder.setTitle("输入目标邮箱").setMessage("请在此输入邮箱")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new DialogActions.ButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).addAction("确定", new DialogActions.ButtonClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which) {
                // Trimmed so surrounding spaces don't fail the pattern.
                String emailTxt = builder.getInputEditText().getText().toString().trim();
                // The pattern needs a local part of letters and digits, optionally split by single
                // '-', '|' or '.' characters, then an '@', one or more dot-terminated domain
                // labels, and a final label of at least two letters. A failing entry keeps the
                // dialog open for another try.
                if (emailTxt.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                    // Checked before adding, so with five entries a sixth valid address is refused
                    // and the dialog closes without adding it.
                    if (emails.size() >= 5) {
                        ToastUtils.showLong("邮箱个数不能超过5个");
                        dialog.dismiss();
                        return;
                    }
                    // Inflated without a parent; addView below attaches it using email_list's
                    // default layout parameters.
                    View view = LayoutInflater.from(InputEmailActivity.this).inflate(R.layout.text_item, null);
                    ((TextView) view.findViewById(R.id.text_val)).setText(emailTxt);
                    emails.add(emailTxt);
                    email_list.addView(view);
                    // Shown once at least one address exists and never hidden again here.
                    send_email_confirm.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else {
                    ToastUtils.showLong("输入的邮箱格式不正确，请重新输入");
                }
            }
        }).show();
    }


}
