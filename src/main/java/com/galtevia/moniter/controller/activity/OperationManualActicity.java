package com.galtevia.moniter.controller.activity;

import android.os.Bundle;

/**
 * The operation manual HelpActivity opens. The code hands it no text, so it shows its title.
 */
public class OperationManualActicity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("操作手册");
    }
}
