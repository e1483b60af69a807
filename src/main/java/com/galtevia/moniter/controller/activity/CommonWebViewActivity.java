package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

import com.galtevia.moniter.R;

/**
 * The page the profile tab opens with extra "type": 1 = privacy policy, 2 = user agreement.
 * The code hands it no address or text, so it shows the title over an empty web view.
 */
public class CommonWebViewActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        int type = getIntent().getIntExtra("type", 2);
        setTitle(type == 1 ? "隐私政策" : "用户协议");
    }
}
