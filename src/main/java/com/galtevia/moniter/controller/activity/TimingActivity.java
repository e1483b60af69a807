/*
 * Builds a timer command for one device from the time picker, the repeat choice and the on/off
 * choice, and sends it with DeviceCommandApi. The repeat choice comes from TimingDialog, or from
 * CustomizeDialog when weekdays are chosen. Both dialogs update repeat and customDays, and
 * showRepeat then redraws the row. save turns these choices into one of three parameter formats.
 * It disables the button while the request runs, and only a refused request enables it again.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.Dialog.CustomizeDialog;
import com.galtevia.moniter.controller.Dialog.TimingDialog;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import unnamed.DeviceCommandApi;
import unnamed.ResponseCallback;

/**
 * Adds a timer to a device: the time, whether it runs once, every day or on chosen weekdays, and
 * whether it closes or opens the switch. Answers 12 after adding a one-shot timer and 14 after
 * adding a loop timer.
 */
public class TimingActivity extends TitleActivity {

    /**
     * The choices of TimingDialog: once, every day, chosen weekdays.
     */
    private static final int REPEAT_ONCE = 1;
    private static final int REPEAT_DAILY = 2;
    private static final int REPEAT_CUSTOM = 3;

    /**
     * Indexed by day - 1, so day 1 is the first entry and day 7 the last.
     */
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private int deviceId;
    /**
     * Set from the "type" extra in onCreate, and changed afterwards only by the dialogs.
     */
    private int repeat;
    /**
     * Chosen weekdays, 1 = Monday ... 7 = Sunday.
     */
    private final TreeSet<Integer> customDays = new TreeSet<>();

    private TimePicker timePicker;
    private LSettingItem repeatItem;
    private RadioGroup actionGroup;
    private Button saveButton;

    /**
     * On success the result code tells the caller what kind of timer was added: 12 for a one-shot
     * timer, 14 for any repeating one.
     */
    private ResponseCallback<AppResponse<String>> saveCallback = response -> {
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("定时设置成功");
            setResult(repeat == REPEAT_ONCE ? 12 : 14);
            finish();
        } else {
            // The button is enabled again only on failure, because on success the screen closes.
            saveButton.setEnabled(true);
            // A fixed text is shown when the server sends no message.
            ToastUtils.showLong(TextUtils.isEmpty(response.getMsg()) ? "设置失败，请稍后重试" : response.getMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);
        Intent intent = getIntent();
        deviceId = intent.getIntExtra("deviceId", 0);
        String currStatus = intent.getStringExtra("currStatus");
        // Only the exact value "ONCE" counts as a one-shot timer; a missing or other type gives a
        // loop timer starting as daily.
        boolean once = "ONCE".equals(intent.getStringExtra("type"));
        setTitle(once ? "添加定时" : "添加循环定时");
        repeat = once ? REPEAT_ONCE : REPEAT_DAILY;

        timePicker = findViewById(R.id.timing_time_picker);
        repeatItem = findViewById(R.id.timing_repeat);
        actionGroup = findViewById(R.id.timing_action);
        saveButton = findViewById(R.id.timing_save);
        timePicker.setIs24HourView(true);
        // The timer's default action is the opposite of the device's present state.
        actionGroup.check("ON".equals(currStatus) ? R.id.timing_action_off : R.id.timing_action_on);
        repeatItem.setmOnLSettingItemClick(isChecked -> chooseRepeat());
        saveButton.setOnClickListener(v -> save());
        showRepeat();
    }

    private void chooseRepeat() {
        TimingDialog dialog = new TimingDialog(this, repeat);
        dialog.setListener(value -> {
            // Choosing weekdays leaves repeat unchanged until the day dialog is confirmed.
            if (value == REPEAT_CUSTOM) {
                chooseDays();
            } else {
                repeat = value;
                showRepeat();
            }
        });
        dialog.show();
    }

    private void chooseDays() {
        // The dialog empties the map it is given when it closes, so it gets a fresh copy.
        TreeMap<Integer, Boolean> days = new TreeMap<>();
        // Only the chosen days go into the map, each marked true.
        for (Integer day : customDays) {
            days.put(day, true);
        }
        CustomizeDialog dialog = new CustomizeDialog(this, days);
        dialog.setListener(new CustomizeDialog.OnCustomTimeListener() {
            @Override
            public void onConfirm(TreeMap<Integer, Boolean> selection) {
                customDays.clear();
                for (Map.Entry<Integer, Boolean> entry : selection.entrySet()) {
                    // Days marked false or null are dropped.
                    if (Boolean.TRUE.equals(entry.getValue())) {
                        customDays.add(entry.getKey());
                    }
                }
                // Set even when no day was ticked; the row then shows empty text and the command
                // carries no days.
                repeat = REPEAT_CUSTOM;
                showRepeat();
            }

            @Override
            public void onCancel() {
                // The previous choice stays.
            }
        });
        dialog.show();
    }

    private void showRepeat() {
        if (repeat == REPEAT_ONCE) {
            repeatItem.setRightText("执行一次");
        } else if (repeat == REPEAT_DAILY) {
            repeatItem.setRightText("每天");
        } else {
            StringBuilder text = new StringBuilder();
            // customDays is a TreeSet, so the days appear in ascending order from Monday, whatever
            // order they were ticked in.
            for (Integer day : customDays) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(WEEKDAYS[day - 1]);
            }
            repeatItem.setRightText(text.toString());
        }
    }

    private void save() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        // Zero-padded to two digits each, so hour 7 and minute 5 give "07:05".
        String time = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
        String state = actionGroup.getCheckedRadioButtonId() == R.id.timing_action_on ? "ON" : "OFF";
        String params;
        if (repeat == REPEAT_ONCE) {
            // A one-shot timer runs at the next occurrence of the time: today, or tomorrow when the
            // time has passed.
            Calendar execTime = Calendar.getInstance();
            execTime.set(Calendar.HOUR_OF_DAY, hour);
            execTime.set(Calendar.MINUTE, minute);
            execTime.set(Calendar.SECOND, 0);
            execTime.set(Calendar.MILLISECOND, 0);
            // A time equal to the current minute also moves to tomorrow. At 14:30, picking 14:30
            // gives tomorrow at 14:30, while picking 15:00 gives today.
            if (!execTime.after(Calendar.getInstance())) {
                execTime.add(Calendar.DAY_OF_MONTH, 1);
            }
            // A one-shot timer sends a full local date and time to the minute rather than the
            // "time" string.
            params = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(execTime.getTime());
        } else if (repeat == REPEAT_DAILY) {
            // A daily timer at 07:05 gives "DAYS,ADD=07:05-".
            params = "DAYS,ADD=" + time + "-";
        } else {
            StringBuilder days = new StringBuilder();
            for (Integer day : customDays) {
                // The days are joined in ascending order with no separator, so Monday, Wednesday
                // and Sunday give "137" and the params become "WEEK,ADD=137,07:05-".
                days.append(day);
            }
            params = "WEEK,ADD=" + days + "," + time + "-";
        }
        // The button is disabled before sending, so a second tap cannot send the command again
        // while the first is still pending.
        saveButton.setEnabled(false);
        DeviceCommandApi.sendTimerCommand(deviceId, "ADD", state, params, saveCallback);
    }
}
