package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

/**
 * The page the profile tab opens with extra "type": 1 = privacy policy, 2 = user agreement.
 * The code hands it no address or text, so it shows the title.
 */
public class CommonWebViewActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 2);
        setTitle(type == 1 ? "隐私政策" : "用户协议");
    }
}
