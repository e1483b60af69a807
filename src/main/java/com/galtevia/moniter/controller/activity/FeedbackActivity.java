package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

/**
 * The feedback page the profile tab opens. The code hands it nothing, so it shows its title.
 */
public class FeedbackActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
    }
}
