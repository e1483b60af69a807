/*
 * Help screen with two setting rows: one opens the question list, the other the operation manual.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

public class HelpActivity extends TitleActivity {
    @BindView(R.id.help_question)
    LSettingItem help_question;
    @BindView(R.id.help_manual)
    LSettingItem help_manual;

    /**
     * Kept in a field so onStart attaches the same listener each time; the checked flag is
     * ignored.
     */
    private LSettingItem.OnLSettingItemClick questionClickListener = isChecked -> {
        startActivity(new Intent(HelpActivity.this, QuestionListActivity.class));
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        setTitle("帮助");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so both listeners are set again on every start.
        help_manual.setmOnLSettingItemClick(isChecked -> {
            startActivity(new Intent(HelpActivity.this, OperationManualActicity.class));
        });
        help_question.setmOnLSettingItemClick(questionClickListener);
    }
}
