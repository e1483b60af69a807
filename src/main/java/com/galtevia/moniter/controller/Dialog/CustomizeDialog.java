/*
 * Lets the user pick weekdays in a dialog and hands the picks back through a listener. The
 * constructor keeps the caller's day map. onCreate binds the views, wires each check box to
 * onCheckedChanged and copies the map into the boxes. Each toggle then writes straight back into
 * that same map. The cancel and confirm buttons report to the listener, clear the map and close
 * the dialog, so setListener has to be called before either is pressed.
 */
package com.galtevia.moniter.controller.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.moniter.R;

import java.util.TreeMap;

import unnamed.ColorUtil;
import android.support.annotation.NonNull;

public class CustomizeDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.Monday)
    CheckBox mMonday;
    @BindView(R.id.Tuesday)
    CheckBox mTuesday;
    @BindView(R.id.Wednesday)
    CheckBox mWednesday;
    @BindView(R.id.Thursday)
    CheckBox mThursday;
    @BindView(R.id.Friday)
    CheckBox mFriday;
    @BindView(R.id.Saturday)
    CheckBox mSaturday;
    @BindView(R.id.Sunday)
    CheckBox mSunday;
    @BindView(R.id.tv_custom_cancel)
    TextView mTvCustomCancel;
    @BindView(R.id.tv_customize_confirm)
    TextView mTvCustomizeConfirm;
    @BindView(R.id.tv_error)
    TextView mTvError;

    // day of week (1 = Monday ... 7 = Sunday) -> selected
    private TreeMap<Integer, Boolean> daySelection;

    private OnCustomTimeListener listener;

    public void setListener(OnCustomTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given map itself, not a copy, so the changes made by the check boxes reach the
     * caller through this same object.
     */
    public CustomizeDialog(@NonNull Context context,TreeMap<Integer, Boolean> daySelection) {
        super(context);
        this.daySelection=daySelection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customize_time);
        // Fills the @BindView fields from the dialog's decor view; the check boxes are null until
        // this runs.
        ButterKnife.bind(this);
        // Listeners are attached before the initial states are applied, so a box switched on from
        // the map also gets its text repainted white.
        mMonday.setOnCheckedChangeListener(this);
        mTuesday.setOnCheckedChangeListener(this);
        mWednesday.setOnCheckedChangeListener(this);
        mThursday.setOnCheckedChangeListener(this);
        mFriday.setOnCheckedChangeListener(this);
        mSaturday.setOnCheckedChangeListener(this);
        mSunday.setOnCheckedChangeListener(this);
        // Keys outside 1 to 7 are skipped, and days absent from the map keep the layout's state.
        // Each value present must be non-null to unbox. Example: {1=true, 5=true} checks Monday
        // and Friday.
        for (Integer key :daySelection.keySet()) {
            if (key==1){
                mMonday.setChecked(daySelection.get(key));
            }else if (key==2){
                mTuesday.setChecked(daySelection.get(key));
            }else if (key==3){
                mWednesday.setChecked(daySelection.get(key));
            }else if (key==4){
                mThursday.setChecked(daySelection.get(key));
            }else if (key==5){
                mFriday.setChecked(daySelection.get(key));
            }else if (key==6){
                mSaturday.setChecked(daySelection.get(key));
            }else if (key==7){
                mSunday.setChecked(daySelection.get(key));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            buttonView.setTextColor(ColorUtil.getColor(R.color.white));
        }else {
            buttonView.setTextColor(ColorUtil.getColor(R.color.colorPrimary));
        }
        switch (buttonView.getId()){
            case R.id.Monday:
                daySelection.put(1,isChecked);
                break;
            case R.id.Tuesday:
                daySelection.put(2,isChecked);
                break;
            case R.id.Wednesday:
                daySelection.put(3,isChecked);
                break;
            case R.id.Thursday:
                daySelection.put(4,isChecked);
                break;
            case R.id.Friday:
                daySelection.put(5,isChecked);
                break;
            case R.id.Saturday:
                daySelection.put(6,isChecked);
                break;
            case R.id.Sunday:
                daySelection.put(7,isChecked);
                break;
        }
    }

    @OnClick({R.id.tv_custom_cancel, R.id.tv_customize_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_custom_cancel:
                 // The listener is told first, then the shared map is emptied, so the caller's map
                 // is empty after a cancel.
                 listener.onCancel();
                 daySelection.clear();
                 dismiss();
                break;
            case R.id.tv_customize_confirm:
                // Confirm needs at least one true value. A map such as {2=false, 4=false}, or an
                // empty one, shows the message and leaves the dialog open.
                if (!daySelection.containsValue(true)){
                    mTvError.setText("自定义时间: 请至少选择一天作为执行时间");
                }else {
                    // The listener receives the map object itself, which is cleared as soon as
                    // onConfirm returns, so anything needed from it must be read or copied during
                    // the call.
                    listener.onConfirm(daySelection);
                    daySelection.clear();
                    dismiss();
                }
                break;
        }
    }

    public interface OnCustomTimeListener {
        void onConfirm(TreeMap<Integer, Boolean> daySelection);

        void onCancel();
    }

}
