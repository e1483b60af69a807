package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

import com.galtevia.moniter.R;

/**
 * The operation manual HelpActivity opens. The code hands it no text, so it shows its title over
 * an empty page.
 */
public class OperationManualActicity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_manual);
        setTitle("操作手册");
    }
}
