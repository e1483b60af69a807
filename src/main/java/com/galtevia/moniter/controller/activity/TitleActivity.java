package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevia.moniter.R;

/**
 * Base of the app's screens: a title bar (back button, title, forward button) above the screen's
 * own layout. Clicks on the two bar buttons arrive in onClick, which passes them to onBackward and
 * onForward.
 */
public class TitleActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private Button backwardButton;
    protected Button rightButton;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar exists from here on, so a subclass may set its title before or after its layout.
        super.setContentView(R.layout.activity_title);
        titleView = findViewById(R.id.text_title);
        backwardButton = findViewById(R.id.button_backward);
        rightButton = findViewById(R.id.button_forward);
        contentLayout = findViewById(R.id.layout_content);
        backwardButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setText(getTitle());
    }

    /**
     * Puts the screen's layout below the title bar, replacing any layout set before.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Sets the back button's text and shows (true) or hides it.
     */
    public void showBackwardView(int resId, boolean show) {
        backwardButton.setText(resId);
        backwardButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows (true) or hides the forward button. A drawable resource becomes its icon, any other
     * resource (a string) its text.
     */
    public void showForwardView(int resId, boolean show) {
        String type = getResources().getResourceTypeName(resId);
        if ("drawable".equals(type) || "mipmap".equals(type)) {
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightButton.setText(resId);
        }
        rightButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Back button: closes the screen.
     */
    protected void onBackward(View backwardView) {
        finish();
    }

    /**
     * Forward button. The bar itself has no forward action; screens that show the button override
     * this (and may call super).
     */
    protected void onForward(View forwardView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backward:
                onBackward(v);
                break;
            case R.id.button_forward:
                onForward(v);
                break;
            default:
                break;
        }
    }
}
