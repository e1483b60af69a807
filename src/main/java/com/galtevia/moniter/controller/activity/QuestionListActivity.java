package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

/**
 * The question list HelpActivity opens. The code hands it no questions, so it shows its title.
 */
public class QuestionListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("常见问题");
    }
}
