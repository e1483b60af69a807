/*
 * Lets the user pick a delay of up to 23 hours 59 minutes, and whether the device should switch on
 * or off when it ends, then sends the delay command for one device. The hour and minute pickers,
 * the three preset items and the on/off item all write selectedHour, selectedMinute and
 * switchState, then call updateDelayText to refresh the description. onCreate reads the device id,
 * type and current status from the intent, and asks for the firmware version, which later picks
 * the command form. The start button shows a blocking dialog and sends the command. delayCallback
 * then closes the screen, eight seconds after success or at once on failure.
 */
package com.galtevia.moniter.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceFirmwareUpgrade;

import java.lang.reflect.Field;

import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.DeviceApi;
import unnamed.DeviceCommandApi;
import unnamed.MessageKeys;
import unnamed.ColorUtil;
import unnamed.ResponseCallback;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;

public class SwitchDeviceDelaySettingActivity extends TitleActivity {

    @BindView(R.id.hour_picker)
    NumberPicker hour_picker; //小时选择器
    @BindView(R.id.minute_picker)
    NumberPicker minute_picker; //分钟选择器

    @BindView(R.id.device_delay_desc)
    LSettingItem device_delay_desc; //延时设置说明
    @BindView(R.id.device_delay_action)
    LSettingItem device_delay_action; //延时设置动作选择

    @BindView(R.id.two_minute)
    LSettingItem two_minute; //两分钟延时设置

    @BindView(R.id.five_minute)
    LSettingItem five_minute; //五分钟延时设置

    @BindView(R.id.ten_minute)
    LSettingItem ten_minute; //十分钟延时设置

    private String logTag = SwitchDeviceDelaySettingActivity.class.getSimpleName();


    private int selectedHour; //选择小时
    private int selectedMinute; //选择分钟
    private int deviceId; //设备ID

    /**
     * Set just before each command is sent. A response only comes after a command, so the dialog
     * exists whenever delayCallback dismisses it.
     */
    private ProgressDialog progressDialog; //进度条
    /**
     * Runs the 8-second steps after a command; cleared at destroy, so none runs on a dead screen.
     */
    private final Handler delayHandler = new Handler();

    private String deviceType; //设备类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_device_delay_setting_activity_layout);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing deviceId arrives as 0.
        deviceId = intent.getIntExtra("deviceId", 0); //接收设备ID
        String currentStatus = intent.getStringExtra("currentStatus"); //接收当前设备开关状态
        deviceType = intent.getStringExtra("deviceType");
        // For status "OFF" the action becomes "ON"; any other status, including none, keeps the
        // default "OFF". switchState is set here by hand because switchClickListener is only
        // attached later, in setupPickers.
        if ("OFF".equals(currentStatus)) {
            switchState = "ON";
            device_delay_action.clickOn();
        }

        setTitle("延时开关设置"); //页面标题

        setupPickers(); //设置延时选择器

        // firmwareCallback stores the version only on code "0". onViewClicked reads it to choose
        // the command form for WIWD and WIWB devices.
        DeviceApi.getFirmwareUpgrade(deviceId, firmwareCallback);
    }

    private void setupPickers() {
        device_delay_action.setmOnLSettingItemClick(switchClickListener); //监听开关事件

        // These ranges allow at most 23 h 59 min. With wrapping off, scrolling past 59 or 23 stops
        // there instead of rolling over to 0.
        hour_picker.setMaxValue(23); //设置最大值
        hour_picker.setMinValue(0); //设置最小值
        minute_picker.setMaxValue(59); //设置最大值
        minute_picker.setMinValue(0); //设置最小值

        minute_picker.setWrapSelectorWheel(false); //分钟到59后，不循环显示
        hour_picker.setWrapSelectorWheel(false); //设置小时不循环显示

        //消除NumberPicker 长按时默认出现的软键盘
        hour_picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        minute_picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        tintPicker(hour_picker); //设置小时选择器的颜色
        tintPicker(minute_picker); //设置分钟选择器的颜色

        //设置分钟格式 个位数时格式：00 01 02
        minute_picker.setFormatter(value -> {
            // Pads one-digit minutes for display only: 5 shows as "05" and 12 stays "12".
            // selectedMinute keeps the plain int.
            String tmpStr = String.valueOf(value);
            if (value < 10) {
                tmpStr = "0" + tmpStr;
            }
            return tmpStr;
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each later onStart reattaches the same listener objects, so calling it again changes
        // nothing.
        hour_picker.setOnValueChangedListener(hourChangeListener);
        minute_picker.setOnValueChangedListener(minuteChangeListener);
        two_minute.setmOnLSettingItemClick(twoMinuteClick);
        five_minute.setmOnLSettingItemClick(fiveMinuteClick);
        ten_minute.setmOnLSettingItemClick(tenMinuteClick);
    }

    @OnClick(R.id.but_start_delay)
    public void onViewClicked(View view) {

        // Both fields start at 0, so unless a picker is moved or a preset is tapped, nothing is
        // sent.
        if (selectedHour == 0 && selectedMinute == 0) {
            ToastUtils.showLong("请选择需要延时的时间");
            return;
        }
        // Back and outside taps cannot close the dialog, which keeps the user on this screen until
        // delayCallback closes it.
        ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setMessage("正在处理......");
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progressDialog = progDialog;

        // formatDelay builds countDown from the chosen hour and minute, and every branch below
        // sends it unchanged.
        String countDown = DateFormatter.formatDelay(selectedHour, selectedMinute);

        // WIWF devices always use setDelayWithAction, whatever their firmware; other types go
        // through the version check.
        if ("WIWF".equals(deviceType)) {
            DeviceCommandApi.setDelayWithAction(deviceId, "ADD", switchState, countDown, delayCallback);
        } else {
            // && binds tighter than ||, so the test below reads (WIWD and code < 111) or (WIWB and
            // code < 105). A WIWB at 104 takes the form with 0 as the second argument; at 105 it
            // takes the "ADD" form. Other types always take "ADD".
            int firmwareVersionCode = CommonUtils.parseVersion(firmwareVersion);
            //低版本固件的WIWD、WIWB设备使用另一种延时接口
            if ("WIWD".equals(deviceType) && firmwareVersionCode < 111
                    || "WIWB".equals(deviceType) && firmwareVersionCode < 105) {
                DeviceCommandApi.setDelay(deviceId, 0, switchState, countDown, delayCallback);
            } else {
                DeviceCommandApi.setDelay(deviceId, "ADD", switchState, countDown, delayCallback);
            }
        }
    }

    /**
     * Holds "ON" or "OFF" and is sent with every command.
     */
    private String switchState = "OFF"; //选择设备开关状态

    /**
     * Stays null until firmwareCallback gets code "0".
     */
    private String firmwareVersion; //设备固件版本号

    private ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>> firmwareCallback = new ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceFirmwareUpgrade> response) {
            if ("0".equals(response.getCode())) {
                firmwareVersion = response.getObj().getFirmwareVersion();
            }
        }
    };

    //开关事件通知，当选择不同的开关状态后，更新UI界面
    private LSettingItem.OnLSettingItemClick switchClickListener = on -> {
        // ON is described as 闭合 and OFF as 断开 in updateDelayText, which runs right after.
        if (on) {
            switchState = "ON";
        } else {
            switchState = "OFF";
        }
        updateDelayText(); //更新界面
    };

    //分钟滑块通知，当选择不同的分钟后，更新UI界面
    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            selectedMinute = newVal;
            updateDelayText();
        }
    };

    //小时滑块通知，当选择不同的小时后，更新UI界面
    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            selectedHour = newVal;
            updateDelayText();
        }
    };

    //添加延时设置回调函数
    private ResponseCallback<AppResponse<String>> delayCallback = response -> {
        if ("0".equals(response.getCode())) {
            // On success the dialog stays up for another 8 s. Then the screen returns result code
            // 13 to its caller, posts a DELAY/ADD event on the EventBus and finishes. If onDestroy
            // runs first, neither the result nor the event is sent.
            delayHandler.postDelayed(() -> {
                progressDialog.dismiss();
                setResult(13, new Intent());
                EventBus.getDefault().post(MessageKeys.create("DELAY", "ADD"));
                finish();
            }, 8000);
        } else {
            // On failure the dialog goes at once and the screen closes after showing the server
            // message, with no result set.
            progressDialog.dismiss();
            ToastUtils.showLong(response.getMsg());
            finish();
        }
    };

    //两分钟点击回调函数
    private LSettingItem.OnLSettingItemClick twoMinuteClick = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean on) {
            // NumberPicker.setValue does not fire the change listener, so the preset sets the
            // fields itself before moving the pickers and refreshing the text. The on flag is
            // ignored.
            selectedHour = 0;
            selectedMinute = 2;
            hour_picker.setValue(0);
            minute_picker.setValue(2);
            updateDelayText();
        }
    };

    //五分钟点击回调函数
    private LSettingItem.OnLSettingItemClick fiveMinuteClick = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean on) {
            // Same steps as twoMinuteClick, with 5 minutes.
            selectedHour = 0;
            selectedMinute = 5;
            hour_picker.setValue(0);
            minute_picker.setValue(5);
            updateDelayText();
        }
    };

    //十分钟点击回调函数
    private LSettingItem.OnLSettingItemClick tenMinuteClick = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean on) {
            // Same steps as twoMinuteClick, with 10 minutes.
            selectedHour = 0;
            selectedMinute = 10;
            hour_picker.setValue(0);
            minute_picker.setValue(10);
            updateDelayText();
        }
    };

    //更新延时时间文本描述
    private void updateDelayText() {
        // A zero part is left out: 1 and 30 give "1小时30分钟", 2 and 0 give "2小时", and 0 and 5 give
        // "5分钟".
        String tmpText = "";
        if (selectedHour > 0) {
            tmpText = selectedHour + "小时";
        }
        if (selectedMinute > 0) {
            tmpText += selectedMinute + "分钟";
        }

        String delayText = "延时设置说明";
        // With both values at 0 the item keeps the default label. Otherwise, for example, 0 h 5
        // min with ON gives "设备将在5分钟后闭合".
        if (selectedHour != 0 || selectedMinute != 0) {
            delayText = "设备将在" + tmpText + "后" + (switchState.equals("ON") ? "闭合" : "断开");
        }
        device_delay_desc.setLeftText(delayText);
    }


    // 自定义选择器中间选中条的颜色
    private void tintPicker(NumberPicker npNumber) {
        // Reaches NumberPicker's private mSelectorWheelPaint and mSelectionDivider through
        // reflection. getDeclaredField looks only at the exact class. Any failure is logged for
        // that child, and the picker keeps its default look.
        int count = npNumber.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                View child = npNumber.getChildAt(i);
                if (child instanceof EditText) {
                    // The wheel paint is recoloured only when the child is an EditText, the input
                    // view NumberPicker uses to show the value.
                    Field selectorWheelPaintField = npNumber.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    try {
                        //设置选中文字的颜色
                        ((Paint) selectorWheelPaintField.get(npNumber)).setColor(ColorUtil.getColor(R.color.colorPrimary));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    //设置NumberPicker的文字颜色
                    ((EditText) child).setTextColor(ColorUtil.getColor(R.color.colorPrimary));
                    npNumber.invalidate();
                }

                // This runs for every child, not only the EditText, and sets the same divider
                // colour on each pass.
                Field mSelectionDividerField = npNumber.getClass().getDeclaredField("mSelectionDivider");
                mSelectionDividerField.setAccessible(true);
                //设置中间分割线的颜色
                mSelectionDividerField.set(npNumber, new ColorDrawable(ColorUtil.getColor(R.color.col_338A8A8A)));
                npNumber.invalidate();

            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.e(logTag, e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message of this handler, including the
        // 8-second step in delayCallback.
        delayHandler.removeCallbacksAndMessages(null);
    }
}
