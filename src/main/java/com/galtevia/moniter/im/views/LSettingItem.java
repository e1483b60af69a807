package com.galtevia.moniter.im.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.moniter.R;

/**
 * A row of a settings screen: a label on the left, a value on the right and, at the end, an
 * arrow, a tick box or nothing (attribute rightStyle). A tap on the row flips its on/off state
 * and tells the listener; a row without a listener only shows.
 */
public class LSettingItem extends LinearLayout {

    private static final int STYLE_CHECK = 1;
    private static final int STYLE_NONE = 2;

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }

    private final TextView leftText;
    private final TextView rightText;
    private final CheckBox rightCheck;
    private OnLSettingItemClick mOnLSettingItemClick;
    private boolean checked;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        leftText = findViewById(R.id.setting_left_text);
        rightText = findViewById(R.id.setting_right_text);
        rightCheck = findViewById(R.id.setting_right_check);
        View rightArrow = findViewById(R.id.setting_right_arrow);

        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.LSettingItem);
        leftText.setText(values.getString(R.styleable.LSettingItem_leftText));
        rightText.setText(values.getString(R.styleable.LSettingItem_rightText));
        int rightStyle = values.getInt(R.styleable.LSettingItem_rightStyle, 0);
        values.recycle();
        rightCheck.setVisibility(rightStyle == STYLE_CHECK ? VISIBLE : GONE);
        rightArrow.setVisibility(rightStyle == STYLE_CHECK || rightStyle == STYLE_NONE ? GONE : VISIBLE);

        setOnClickListener(v -> {
            if (mOnLSettingItemClick != null) {
                clickOn();
            }
        });
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
        mOnLSettingItemClick = listener;
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * Acts as a tap: flips the row's on/off state and tells the listener, if one is set.
     */
    public void clickOn() {
        checked = !checked;
        rightCheck.setChecked(checked);
        if (mOnLSettingItemClick != null) {
            mOnLSettingItemClick.click(checked);
        }
    }
}
