/*
 * A dialog that edits one node's alarm threshold. onCreateView reads the ids from the arguments
 * and fills the inputs when a threshold already exists. save checks the input and sends it through
 * DeviceApi.saveThreshold, disabling the save button while the request runs. saveCallback then
 * either refreshes the threshold in YCChartActivity and closes the dialog, or turns the button
 * back on and shows the server's message.
 */
package com.galtevia.moniter.controller.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.YCChartActivity;
import com.galtevia.monitor.entity.app.AppResponse;

import unnamed.DeviceApi;
import unnamed.ResponseCallback;

/**
 * Dialog for setting a telemetry node's alarm threshold: upper and lower limit, how many times in
 * a row a value must lie outside before an alarm, and how the alarm is sent (APP, SMS or voice).
 * Arguments: deviceNodeId, deviceId, thresholdId (0 = none yet) and, for an existing threshold,
 * max, min, appearCount and notification. After saving, YCChartActivity reloads the threshold.
 */
public class DeviceYcThresholdFragment extends DialogFragment {

    /**
     * Read from the arguments in onCreateView and sent back unchanged with each save. A
     * thresholdId of 0 goes out when no threshold exists yet.
     */
    private int deviceId;
    private int deviceNodeId;
    private int thresholdId;

    private EditText maxInput;
    private EditText minInput;
    private EditText countInput;
    private RadioGroup notificationGroup;
    private Button saveButton;

    /**
     * The response may arrive after the dialog has closed. isAdded is false then, and the views
     * and activity must not be touched.
     */
    private ResponseCallback<AppResponse<String>> saveCallback = response -> {
        if (!isAdded()) {
            return;
        }
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("设置成功");
            ((YCChartActivity) getActivity()).loadThreshold();
            dismiss();
        } else {
            // Undoes the disabling done in save, so the user can try again after a failure.
            saveButton.setEnabled(true);
            ToastUtils.showLong(TextUtils.isEmpty(response.getMsg()) ? "设置失败，请稍后重试" : response.getMsg());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_yc_threshold, container, false);
        maxInput = view.findViewById(R.id.threshold_max_input);
        minInput = view.findViewById(R.id.threshold_min_input);
        countInput = view.findViewById(R.id.threshold_count_input);
        notificationGroup = view.findViewById(R.id.threshold_notification_group);
        saveButton = view.findViewById(R.id.threshold_save_btn);

        // The arguments must be set before the dialog is shown. A missing int key reads as 0,
        // which makes the dialog treat the threshold as new.
        Bundle arguments = getArguments();
        deviceNodeId = arguments.getInt("deviceNodeId");
        deviceId = arguments.getInt("deviceId");
        thresholdId = arguments.getInt("thresholdId");
        if (thresholdId != 0) {
            // Doubles are shown in Java's default form, so a stored max of 30 appears as "30.0".
            maxInput.setText(String.valueOf(arguments.getDouble("max")));
            minInput.setText(String.valueOf(arguments.getDouble("min")));
            countInput.setText(String.valueOf(arguments.getInt("appearCount")));
            // Any value other than SMS or VMS, including a missing one, leaves the radio group as
            // the layout set it.
            String notification = arguments.getString("notification");
            if ("SMS".equals(notification)) {
                notificationGroup.check(R.id.threshold_notify_sms);
            } else if ("VMS".equals(notification)) {
                notificationGroup.check(R.id.threshold_notify_vms);
            }
        }
        view.findViewById(R.id.threshold_cancel_btn).setOnClickListener(v -> dismiss());
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    /**
     * The checks run in order and the first one that fails shows its toast and stops: both limits
     * present, all numbers parse, max greater than min, count at least 1.
     */
    private void save() {
        String maxText = maxInput.getText().toString().trim();
        String minText = minInput.getText().toString().trim();
        String countText = countInput.getText().toString().trim();
        if (TextUtils.isEmpty(maxText) || TextUtils.isEmpty(minText)) {
            ToastUtils.showLong("请输入上限值和下限值");
            return;
        }
        double max;
        double min;
        int appearCount;
        try {
            max = Double.parseDouble(maxText);
            min = Double.parseDouble(minText);
            // An empty count means 1, so a single value outside the limits is enough.
            appearCount = TextUtils.isEmpty(countText) ? 1 : Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入正确的数值");
            return;
        }
        // The comparison is strict: max 10 with min 10 is rejected, while max 10.5 with min 10
        // passes.
        if (max <= min) {
            ToastUtils.showLong("上限值必须大于下限值");
            return;
        }
        if (appearCount < 1) {
            ToastUtils.showLong("出现次数至少为1");
            return;
        }
        int checked = notificationGroup.getCheckedRadioButtonId();
        // The sms button gives "SMS" and the vms button gives "VMS". Any other state of the group,
        // including no button checked, gives "APP".
        String notification = checked == R.id.threshold_notify_sms ? "SMS" : checked == R.id.threshold_notify_vms ? "VMS" : "APP";
        // Disabled before the request so a second tap cannot send it twice. Only a failed response
        // turns the button back on, because success closes the dialog.
        saveButton.setEnabled(false);
        DeviceApi.saveThreshold(deviceId, deviceNodeId, thresholdId, max, min, appearCount, notification, saveCallback);
    }
}
