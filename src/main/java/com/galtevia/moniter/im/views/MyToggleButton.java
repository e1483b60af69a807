package com.galtevia.moniter.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * The on/off switch of a device row; its text is "ON" or "OFF", matching the device states.
 */
public class MyToggleButton extends ToggleButton {

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn("ON");
        setTextOff("OFF");
        // Shows the text for the current state.
        setChecked(isChecked());
    }

    /**
     * Flips the switch back, e.g. after the user cancels the action.
     */
    public void setChecked_reversal() {
        setChecked(!isChecked());
    }
}
