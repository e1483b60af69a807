package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

import com.galtevia.moniter.R;

/**
 * The question list HelpActivity opens. The code hands it no questions, so it shows its title
 * over an empty list.
 */
public class QuestionListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        setTitle("常见问题");
    }
}
