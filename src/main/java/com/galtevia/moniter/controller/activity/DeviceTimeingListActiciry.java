/*
 * Shows a device's one-time ("ONCE") schedules and lets the user add one, delete one by long
 * press, or clear them all. onCreate reads the device fields from the launching intent, initList
 * sets up the adapter and its long-press delete dialog, and loadData fetches both the schedule
 * list and the firmware version. The firmware version and deviceType together pick which delete
 * request is sent. Adding opens TimingActivity with request code 11, and a result code of 12
 * reloads the list. After a successful delete, the dialog dismissal, the list update and the
 * EventBus "MINUS" post all wait 8 seconds on delayHandler, while the shared progressDialog stays
 * on screen.
 */
package com.galtevia.moniter.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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

import android.support.annotation.Nullable;
import unnamed.EasyRecyclerCallbacks;
import unnamed.ItemDivider;
import unnamed.ScheduleAdapter;
import unnamed.MessageKeys;
import unnamed.DeviceCommandApi;
import unnamed.DeviceApi;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.CustomDialog;
import unnamed.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.AlertDialogBuilder;

/**
 * 设备定时列表
 */
public class DeviceTimeingListActiciry extends TitleActivity {

   /**
    * Tag for the request/result log line in onActivityResult.
    */
   private String logTag = DeviceTimeingListActiciry.class.getSimpleName();
   /**
    * Defaults to 0 when the intent has no "deviceId" extra; every list, firmware and delete
    * request uses it.
    */
   private int deviceId;
   /**
    * Forwarded to TimingActivity under the different key "currStatus".
    */
   private String currentStatus;
   /**
    * Picks the delete route: "WIWF" sends a timer command, while "WIWD" and "WIWB" also compare
    * the firmware version.
    */
   private String deviceType;
   private ScheduleAdapter adapter;
   /**
    * Compared with "ON" and "OFF" in onViewClicked to allow or refuse adding a schedule.
    */
   private String online;
   /**
    * Stays null until firmwareCallback gets a response with code "0"; the delete route reads
    * whatever value it holds at that moment.
    */
   private String firmwareVersion;
   /**
    * Index of the last long-pressed row; deleteScheduleCallback reads it again 8 seconds after a
    * successful delete to find the row to remove.
    */
   private int position;
   /**
    * The progress dialog shown by the latest single delete or clear-all; the callbacks dismiss
    * whichever dialog was stored last.
    */
   private ProgressDialog progressDialog;
   /**
    * Runs the 8-second steps after a command; cleared at destroy, so none runs on a dead screen.
    */
   private final Handler delayHandler = new Handler();

   @BindView(R.id.device_timer_list)
   EasyRecyclerView device_timer_list;
   @BindView(R.id.add_timer)
   Button add_timer;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_time_management);
      ButterKnife.bind(this);
      Intent intent = getIntent();
      deviceId = intent.getIntExtra("deviceId", 0);
      currentStatus = intent.getStringExtra("currentStatus");
      deviceType = intent.getStringExtra("deviceType");
      String control = intent.getStringExtra("controlAble");
      online = intent.getStringExtra("online");
      // Only the exact value "Y" changes the add button's visibility; any other value leaves it as
      // the layout sets it.
      if ("Y".equals(control)) {
         add_timer.setVisibility(View.VISIBLE);
      }
      // initList must run before loadData, because the response callbacks fill the adapter it
      // creates.
      initList();
      loadData();
   }

   private void initList() {
      setTitle("设备定时列表");
      device_timer_list.getSwipeToRefresh().setColorSchemeResources(R.color.colorPrimary);
      adapter = new ScheduleAdapter(this);
      adapter.setOnItemLongClickListener(new EasyRecyclerCallbacks.OnItemLongClickListener() {
         @Override
         public boolean onItemLongClick(int position) {
            // Saved on the activity because the delete result, and the row removal it triggers,
            // arrive later.
            DeviceTimeingListActiciry.this.position = position;
            DeviceControlSchedule schedule = adapter.getAllData().get(position);
            // This local deviceId shadows the field and comes from the schedule row itself.
            int deviceId = schedule.getDeviceId();
            int id = schedule.getId();
            String deviceStatus = schedule.getDeviceStatus();
            String execTime = schedule.getExecTime();
            String recordType = schedule.getRecordType();
            new AlertDialogBuilder(DeviceTimeingListActiciry.this)
               .setTitle("提示")
               .setMessage("确定删除设备的定时设置")
               .setNegativeButton("取消", (dialog, which) -> {
                  dialog.dismiss();
               })
               .setPositiveButton("确定", (dialog, which) -> {
                  ProgressDialog dialog1 = new ProgressDialog(DeviceTimeingListActiciry.this);
                  dialog1.setMessage("正在处理......");
                  dialog1.setCancelable(false);
                  dialog1.setCanceledOnTouchOutside(false);
                  dialog1.show();
                  progressDialog = dialog1;
                  // Example: a "WIWD" device with parsed version 110 is below 111, so the row is
                  // deleted by record id; at 111 it is deleted by status and time. "WIWB" switches
                  // at 105, "WIWF" ignores the version, and any other type always deletes by
                  // value.
                  if ("WIWF".equals(deviceType)) {
                     DeviceCommandApi.sendTimerCommand(deviceId, "DEL", deviceStatus, execTime, deleteScheduleCallback);
                  } else {
                     int version = CommonUtils.parseVersion(firmwareVersion);
                     if ("WIWD".equals(deviceType) && version < 111
                        || "WIWB".equals(deviceType) && version < 105) {
                        DeviceCommandApi.deleteScheduleById(id, deviceId, recordType, deleteScheduleCallback);
                     } else {
                        DeviceCommandApi.deleteScheduleByValue(deviceId, "DEL", deviceStatus, execTime, deleteScheduleCallback);
                     }
                  }

                  // The confirm dialog closes at once; the progress dialog stays until the delete
                  // callback dismisses it.
                  dialog.dismiss();
               })
               .create()
               .show();
            return false;
         }
      });
      device_timer_list.setLayoutManager(new LinearLayoutManager(this));
      device_timer_list.setAdapter(adapter);
      adapter.setEmptyView(null);
      // Gray divider between rows, with its sizes converted from dp to pixels; it is not drawn
      // after the last item or around the header and footer.
      ItemDivider itemDecoration = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(0.2f), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
      itemDecoration.setDrawLastItem(false);
      itemDecoration.setDrawHeaderFooter(false);
      device_timer_list.addItemDecoration(itemDecoration);
   }

   /**
    * Both requests run without any ordering between them, so a delete made before the firmware
    * reply arrives sees a null version.
    */
   private void loadData() {
      DeviceCommandApi.getOnceSchedules(deviceId, scheduleListCallback);
      //获取固件版本
      DeviceApi.getFirmwareUpgrade(deviceId, firmwareCallback);
   }

   @OnClick({R.id.add_timer})
   public void onViewClicked() {
      // Example: with 5 schedules and online "ON", TimingActivity opens; with 6 the limit toast
      // shows; with fewer than 6 and "OFF" the offline toast shows.
      if (adapter.getAllData().size() < 6 && "ON".equals(online)) {
         Intent intent = new Intent(DeviceTimeingListActiciry.this, TimingActivity.class);
         intent.putExtra("deviceId", deviceId);
         intent.putExtra("currStatus", currentStatus);
         intent.putExtra("type", "ONCE");
         intent.putExtra("deviceType", deviceType);
         // Request code 11 is matched in onActivityResult to refresh the list.
         startActivityForResult(intent, 11);
      } else if (adapter.getAllData().size() >= 6) {
         ToastUtils.showLong("设备最多可以设置6个定时控制");
      } else if ("OFF".equals(online)) {
         ToastUtils.showLong("设备离线，不能设置");
      }
   }

   @Override //通过startActivityForResult也要捕获该方法
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.i(logTag, "requestCode=" + requestCode + ",resultCode=" + resultCode);
      // 对请求码跟响应码进行判断
      if (requestCode == 11 && resultCode == 12) {
         DeviceCommandApi.getOnceSchedules(deviceId, scheduleListCallback);
      }
   }

   /**
    * 删除全部定时控制的回调
    */
   private ResponseCallback<AppResponse<String>> deleteAllCallback = response -> {
      // Code "0" marks success; any other code dismisses the dialog at once and shows a retry
      // toast.
      if ("0".equals(response.getCode())) {
         // Waits 8000 ms before dismissing the dialog and reloading both the list and the firmware
         // version.
         delayHandler.postDelayed(() -> {
            progressDialog.dismiss();
            loadData();
            // Unlike the single-delete post, this message carries an extra true argument.
            EventBus.getDefault().post(MessageKeys.create("ONCE", "MINUS",true));
         }, 8000);

      } else {
         progressDialog.dismiss();
         ToastUtils.showLong("操作失败，请稍后重试");
      }
   };

   /**
    * 全部清除：确认后删除全部定时控制
    */
   private View.OnClickListener clearAllClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         final CustomDialog.Builder build = new CustomDialog.Builder(DeviceTimeingListActiciry.this);
         build.setTitle("删除定时设定")
            .setMessage("确定要将所有定时控制删除？")
            .addAction("取消", (dialog, which) -> {
               dialog.dismiss();

            }).addAction("确定", (dialog, which) -> {
            // The confirm dialog closes first, and then a non-cancelable progress dialog covers
            // the request.
            dialog.dismiss();
            ProgressDialog dialog1 = new ProgressDialog(DeviceTimeingListActiciry.this);
            dialog1.setMessage("正在处理......");
            dialog1.setCancelable(false);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();
            progressDialog = dialog1;
            // Asks the server to delete every "ONCE" schedule of this device in one request.
            DeviceCommandApi.deleteAllSchedules(deviceId,
                                     "ONCE", deleteAllCallback);

         })
            .show();
      }
   };
   private ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>>
      firmwareCallback =
      new ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>>() {
         @Override
         public void onResponse(AppResponse<TbDeviceFirmwareUpgrade> response) {
            if ("0".equals(response.getCode())) {
               // On a non-"0" code the version is left as it was.
               firmwareVersion = response.getObj().getFirmwareVersion();
            }
         }
      };
   private ResponseCallback<AppResponse<List<DeviceControlSchedule>>>
      scheduleListCallback =
      new ResponseCallback<AppResponse<List<DeviceControlSchedule>>>() {
         @Override
         public void onResponse(AppResponse<List<DeviceControlSchedule>>
                                   response) {
            if ("0".equals(response.getCode())) {
               // Clears the adapter and then adds the reply, so each successful load replaces the
               // list instead of appending to it.
               adapter.clear();
               List<DeviceControlSchedule> schedules = response.getObj();
               adapter.addAll(schedules);
               // An empty result shows the empty state and hides rightButton. Otherwise it becomes the
               // "全部清除" action.
               if (schedules.size() <= 0) {
                  device_timer_list.showEmpty();
                  rightButton.setVisibility(View.INVISIBLE);
               } else {
                  rightButton.setVisibility(View.VISIBLE);
                  rightButton.setText("全部清除");
                  rightButton.setOnClickListener(clearAllClickListener);
               }
            }
         }
      };

   private ResponseCallback<AppResponse<String>>
      deleteScheduleCallback = new ResponseCallback<AppResponse<String>>() {
      @Override
      public void onResponse(AppResponse<String> response) {
         if ("0".equals(response.getCode())) {
            // Once the 8 seconds pass, the row is looked up by the saved index and then removed as
            // an object, without reloading the list.
            delayHandler.postDelayed(() -> {
               progressDialog.dismiss();
               DeviceControlSchedule schedule = adapter.getAllData().get(position);
               if (null != schedule) {
                  adapter.remove(schedule);
               }
               EventBus.getDefault().post(MessageKeys.create("ONCE", "MINUS"));
            }, 8000);

         } else {
            progressDialog.dismiss();
            ToastUtils.showLong("操作失败，请稍后重试");
         }
      }
   };

   @Override
   protected void onDestroy() {
      super.onDestroy();
      delayHandler.removeCallbacksAndMessages(null);
   }
}
