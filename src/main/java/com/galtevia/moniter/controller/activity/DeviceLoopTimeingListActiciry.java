/*
 * Shows a device's loop-timer schedules in a pull-to-refresh list and lets the user add one,
 * delete one, or clear all of them. onStart fetches both the schedule list and the device firmware
 * version, and the version later decides which delete call a long-pressed item uses. Delete and
 * clear-all show a blocking progress dialog and, on success, wait 8 seconds before updating the
 * list and posting an EventBus message. Adding opens TimingActivity for a result, and a matching
 * result triggers another list fetch.
 */
package com.galtevia.moniter.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.DeviceControlSchedule;
import com.galtevia.monitor.entity.model.TbDeviceFirmwareUpgrade;

import java.util.List;

import unnamed.AlertDialogBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.CustomDialog;
import unnamed.DeviceApi;
import unnamed.DeviceCommandApi;
import unnamed.ItemDivider;
import unnamed.MessageKeys;
import android.support.annotation.Nullable;
import unnamed.ResponseCallback;
import unnamed.ScheduleAdapter;
import unnamed.CommonUtils;
import unnamed.DensityUtils;

public class DeviceLoopTimeingListActiciry  extends TitleActivity{

    @BindView(R.id.device_timer_list)
    EasyRecyclerView device_looptimer_list;
    @BindView(R.id.add_timer)
    Button add_loop_timer;
    private ScheduleAdapter adapter;
    /**
     * Kept so the dialog lambdas and anonymous callbacks can pass this screen as a Context.
     */
    private DeviceLoopTimeingListActiciry activity;
    /**
     * Shared by single-delete and clear-all; each response path of their callbacks dismisses the
     * dialog most recently stored here.
     */
    private ProgressDialog progressDialog;
    /**
     * Runs the 8-second steps after a command; cleared at destroy, so none runs on a dead screen.
     */
    private final Handler delayHandler = new Handler();
    private int deviceId;
    private String currentStatus;
    private String deviceType;
    /**
     * Null until a firmware response arrives with code "0"; read when a delete is confirmed.
     */
    private String firmwareVersion;
    /**
     * Set on long press and read again when the delete response arrives, so the delayed step knows
     * which row to drop.
     */
    private DeviceControlSchedule selectedSchedule;
    private String online;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_time_management);
        ButterKnife.bind(this);
        activity = this;
        // 获取设备id和当前状态以及设备类型
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing.
        deviceId = intent.getIntExtra("deviceId", 0);
        currentStatus = intent.getStringExtra("currentStatus");
        deviceType = intent.getStringExtra("deviceType");
        String controlAble = intent.getStringExtra("controlAble");
        online = intent.getStringExtra("online");
        // Only "Y" makes the add button visible here; any other value leaves the visibility the
        // layout gives it.
        if ("Y".equals(controlAble)) {
            add_loop_timer.setVisibility(View.VISIBLE);
        }
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, not just the first time, so the list and
        // firmware version are fetched again after the user leaves and comes back.
        loadSchedules();
    }

    private void setupViews() {
        setTitle("设备循环定时列表");
        device_looptimer_list.getSwipeToRefresh().setColorSchemeResources(R.color.colorPrimary);

        adapter = new ScheduleAdapter(this);
        adapter.setOnItemLongClickListener(position -> {
            selectedSchedule = adapter.getAllData().get(position);
            // This local id comes from the schedule and shadows the field; the delete commands
            // below use it.
            int deviceId = selectedSchedule.getDeviceId();
            int scheduleId = selectedSchedule.getId();
            String deviceStatus = selectedSchedule.getDeviceStatus();
            String scheduleVal = selectedSchedule.getScheduleVal();
            String execTime = selectedSchedule.getExecTime();
            final AlertDialogBuilder builder = new AlertDialogBuilder(activity).setTitle("提示").setMessage("确定删除设备的循环定时设置")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("确定", (dialog, which) -> {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("正在处理......");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // WIWF devices get a timer command with a text payload: a WEEK schedule
                        // with value "1,3" and time "08:00" gives "WEEK,DEL=1,3,08:00-", and any
                        // other type gives "DAYS,DEL=08:00-".
                        if ("WIWF".equals(deviceType)) {
                            //只删除时间的 :DAYS,DEL=[执行时间]–
                            String params = "WEEK".equals(selectedSchedule.getScheduleType()) ? "WEEK,DEL=" + selectedSchedule.getScheduleVal()+","+selectedSchedule.getExecTime()+
                                    "-" : "DAYS,DEL=" + selectedSchedule.getExecTime()+"-";

                            DeviceCommandApi.sendTimerCommand(deviceId, "DEL", selectedSchedule.getDeviceStatus(), params, deleteCallback);
                        } else {
                            // Older firmware deletes by schedule id and newer firmware by value. A
                            // WIWD at version code 110 uses the id, while at 111 it sends
                            // "scheduleVal,execTime". The WIWB cutoff is 105, and all other types
                            // use the value.
                            int versionCode = CommonUtils.parseVersion(firmwareVersion);
                             if ("WIWD".equals(deviceType) && versionCode < 111) {
                                 DeviceCommandApi.deleteScheduleById(scheduleId, deviceId, deleteCallback);
                            } else if ("WIWB".equals(deviceType) && versionCode < 105) {
                                 DeviceCommandApi.deleteScheduleById(scheduleId, deviceId, deleteCallback);

                             } else {
                                DeviceCommandApi.deleteScheduleByValue(deviceId, "DEL", deviceStatus, scheduleVal + "," + execTime, deleteCallback);
                            }
                        }
                        dialog.dismiss();
                    });

            builder.create().show();
            return false;
        });

        device_looptimer_list.setLayoutManager(new LinearLayoutManager(activity));
        device_looptimer_list.setAdapter(adapter);
        adapter.setEmptyView(null);
        // Gray divider 0.2 dp thick, converted to pixels; it is not drawn after the last row or
        // around the header and footer.
        ItemDivider divider = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(0.2f), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f));
        divider.setDrawLastItem(false);
        divider.setDrawHeaderFooter(false);
        device_looptimer_list.addItemDecoration(divider);
    }

    private void loadSchedules() {
        DeviceCommandApi.getLoopSchedules(deviceId, scheduleListCallback);
        // The two requests run independently and fill different state: the adapter and
        // firmwareVersion.
        DeviceApi.getFirmwareUpgrade(deviceId, firmwareCallback);
    }

    private ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>> firmwareCallback = new ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceFirmwareUpgrade> response) {
            // Any code other than "0" leaves the previous version in place.
            if ("0".equals(response.getCode())) {
                firmwareVersion = response.getObj().getFirmwareVersion();
            }
        }
    };
    private View.OnClickListener clearAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new CustomDialog.Builder(activity).setTitle("删除循环定时").setMessage("确定要将所有定时删除？")
                    .addAction("取消", (dialog, which) -> dialog.dismiss()).addAction("确定", (dialog, which) -> {
                dialog.dismiss();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("正在处理......");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Clears the device's schedules with the fixed "WEEK" type; the result goes to
                // clearAllCallback.
                DeviceCommandApi.deleteAllSchedules(deviceId, "WEEK", clearAllCallback);
            }).show();

        }
    };
    private ResponseCallback<AppResponse<List<DeviceControlSchedule>>> scheduleListCallback = new ResponseCallback<AppResponse<List<DeviceControlSchedule>>>() {
        @Override
        public void onResponse(AppResponse<List<DeviceControlSchedule>> response) {
            if ("0".equals(response.getCode())) {
                // Clearing before adding keeps repeated fetches from stacking duplicate rows; a
                // code other than "0" leaves the current rows untouched.
                adapter.clear();
                List<DeviceControlSchedule> schedules = response.getObj();
                adapter.addAll(schedules);
                // rightButton is inherited from the title activity; it acts as the clear-all
                // button only while at least one schedule exists.
                if (schedules.size() > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("全部清除");
                    rightButton.setOnClickListener(clearAllListener);
                } else {
                    device_looptimer_list.showEmpty();
                    rightButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @OnClick(R.id.add_timer)
    public void onViewClicked() {
        // Adding needs fewer than 6 schedules and the device online. With 6 rows the limit toast
        // shows whatever the online state; with 5 rows and "OFF" the offline toast shows; with 5
        // rows and any other online value nothing happens.
        if (adapter.getAllData().size() < 6 && "ON".equals(online)) {
            Intent intent = new Intent(this, TimingActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("currStatus", currentStatus);
            intent.putExtra("deviceType", deviceType);
            // Request code 13 pairs with the check in onActivityResult.
            startActivityForResult(intent, 13);
        } else if (adapter.getAllData().size() >= 6) {
            ToastUtils.showLong("设备最多可以设置6个循环定时控制");
        } else if ("OFF".equals(online)) {
            ToastUtils.showLong("设备离线，不能设置");
        }
    }

    private ResponseCallback<AppResponse<String>> clearAllCallback = response -> {
        if ("0".equals(response.getCode())) {
            // On success the dialog stays up for 8 seconds. Then the list and firmware are fetched
            // again, and a DAY/MINUS message with a true flag is posted.
            delayHandler.postDelayed(() -> {
                progressDialog.dismiss();
                loadSchedules();
                EventBus.getDefault().post(MessageKeys.create("DAY", "MINUS", true));
            }, 8000);

        } else {
            progressDialog.dismiss();
            ToastUtils.showLong("操作失败，请稍后重试");
        }
    };


    private ResponseCallback<AppResponse<String>> deleteCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) {
            if ("0".equals(response.getCode())) {
                // Unlike clear-all, success removes the stored row locally after the 8-second wait
                // instead of fetching the list again, and the message carries no flag.
                delayHandler.postDelayed(() -> {
                    progressDialog.dismiss();
                    // Skips the local removal if no schedule was stored.
                    if (null != selectedSchedule)
                        adapter.remove(selectedSchedule);
                    EventBus.getDefault().post(MessageKeys.create("DAY", "MINUS"));
                }, 8000);

            } else {
                // Failure closes the dialog at once and shows a retry toast.
                progressDialog.dismiss();
                ToastUtils.showLong("操作失败，请稍后重试");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 14 from the request-13 screen triggers a fetch, and it fetches only the
        // schedule list; the firmware version is not requested again.
        if (requestCode == 13 && resultCode == 14) {
            DeviceCommandApi.getLoopSchedules(deviceId, scheduleListCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, including any
        // 8-second step still waiting.
        delayHandler.removeCallbacksAndMessages(null);
    }
}
