package com.galtevia.moniter.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;

/**
 * Feedback: the user writes a text and sends it with an app of their choice (e-mail, chat).
 */
public class FeedbackActivity extends TitleActivity {

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(send, "发送反馈"));
            finish();
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以发送反馈的应用");
        }
    }
}
