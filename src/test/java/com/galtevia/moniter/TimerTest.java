/*
 * Tests one-shot timers, loop timers and delays of switch devices through their list screens,
 * TimingActivity and SwitchDeviceDelaySettingActivity, against the server the base class starts.
 * List intents come either from DeviceSwitchActivity itself (fromSwitchScreen) or from control,
 * which builds the same extras. A child screen's result code is passed back with receiveResult,
 * and that is what makes a list reload. rows forces a layout, so the RecyclerView has child views
 * whose texts can be read, and longClickRow finds a row by those texts. Deletions wait with
 * waitPastDelays, which moves the looper clock past the screens' timed waits.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galtevia.moniter.controller.activity.DeviceDelayListActivity;
import com.galtevia.moniter.controller.activity.DeviceLoopTimeingListActiciry;
import com.galtevia.moniter.controller.activity.DeviceSwitchActivity;
import com.galtevia.moniter.controller.activity.DeviceTimeingListActiciry;
import com.galtevia.moniter.controller.activity.SwitchDeviceDelaySettingActivity;
import com.galtevia.moniter.controller.activity.TimingActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceCommandApi;

public class TimerTest extends StandInTestBase {

    /** The extras DeviceSwitchActivity puts when it opens a timer or delay screen. */
    private static Intent control(Class<?> screen, int deviceId, String status, String type, String online) {
        // These are the extras the list screens read: the device, its switch state, type, online
        // flag and controlAble set to Y.
        return intentFor(screen).putExtra("deviceId", deviceId).putExtra("currentStatus", status)
                .putExtra("deviceType", type).putExtra("controlAble", "Y").putExtra("online", online);
    }

    /** The intent the switch device's screen (opened as the device list opens it) starts from this item. */
    private static Intent fromSwitchScreen(int deviceId, String type, String status, int item) {
        // The switch screen takes its state under Status and OnlineState, keys unlike the ones it
        // passes on. Clicking the given item records the list intent that is returned.
        DeviceSwitchActivity screen = start(DeviceSwitchActivity.class, intentFor(DeviceSwitchActivity.class)
                .putExtra("deviceId", deviceId).putExtra("deviceType", type).putExtra("Status", status).putExtra("OnlineState", "ON"));
        click(screen, item);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The texts of the list's rows, laid out as the screen shows them. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        // A fixed 1080×4000 measure and layout makes the RecyclerView create child views for its
        // rows, which exist only after a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Each row is title, value and detail joined by spaces, for example "2024-06-01 07:30
            // 闭合 单次".
            rows.add(text(row, R.id.record_title) + " " + text(row, R.id.record_value) + " " + text(row, R.id.record_detail));
        }
        return rows;
    }

    private static RecyclerView list(Activity activity) {
        View list = activity.findViewById(R.id.device_timer_list);
        // Timer screens hold device_timer_list, and the delay screen holds device_delay_list
        // instead.
        return ((EasyRecyclerView) (list != null ? list : activity.findViewById(R.id.device_delay_list))).getRecyclerView();
    }

    private static void longClickRow(Activity activity, String start) {
        List<String> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                // Index i matches child i because rows read the same children in the same order.
                list(activity).getChildAt(i).performLongClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + start + " in " + rows);
    }

    /** Confirms the latest support AlertDialog. */
    private static void confirmAlert() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the button labelled 确定 in the latest dialog. */
    private static void confirmDialog() {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches views that merely contain the text, so only exact matches
        // are kept. get(0) throws if no view matches.
        found.removeIf(v -> !"确定".contentEquals(((TextView) v).getText()));
        found.get(0).performClick();
        idle();
    }

    /** Waits for the server's answer while letting the screens' 8-second waits run out. */
    private static void waitPastDelays(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper clock 9 s ahead, past the screens' 8-second waits,
            // so their delayed tasks run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so ids in the title bar or an included layout are found
        // as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void save(TimingActivity timing, int hour, int minute) {
        TimePicker picker = timing.findViewById(R.id.timing_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(timing, R.id.timing_save);
        // The screen finishing marks that the save request was answered.
        waitFor("the timer saved", timing::isFinishing);
    }

    /** List, add (TimingActivity answers 12), delete one, delete all. */
    @Test
    public void oneShotTimersAreListedAddedDeletedAndCleared() {
        login();
        DeviceTimeingListActiciry list = start(DeviceTimeingListActiciry.class,
                fromSwitchScreen(1, "WIWD", "ON", R.id.device_timer));
        // The server data holds one one-shot timer for device 1.
        waitFor("the one-shot timers", () -> rows(list).size() == 1);
        assertEquals("2024-06-01 07:30 闭合 单次", rows(list).get(0));

        click(list, R.id.add_timer);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // Adding opens TimingActivity for result with request code 11 and type ONCE.
        assertEquals(11, add.requestCode);
        assertEquals("ONCE", add.intent.getStringExtra("type"));
        TimingActivity timing = start(TimingActivity.class, add.intent);
        assertEquals("添加定时", text(timing, R.id.text_title));
        timing.findViewById(R.id.timing_action_on).performClick();
        save(timing, 8, 30);
        assertEquals(12, shadowOf(timing).getResultCode());
        // The list reloads only when it receives this result, because nothing here finishes back
        // into it.
        shadowOf(list).receiveResult(add.intent, 12, null);
        waitFor("the new timer listed", () -> rows(list).size() == 2);
        // The new timer's date depends on the day the test runs, so only its shape and its time,
        // 08:30, are checked.
        assertTrue(rows(list).get(1).matches("\\d{4}-\\d\\d-\\d\\d 08:30 闭合 单次"));

        longClickRow(list, "2024-06-01 07:30");
        confirmAlert();
        // After the 07:30 timer is deleted, the list shrinks to one row. A second result then
        // forces a reload so the remaining row can be checked.
        waitPastDelays("the timer deleted", () -> rows(list).size() == 1);
        shadowOf(list).receiveResult(add.intent, 12, null);
        waitFor("the reload", () -> rows(list).get(0).contains("08:30"));
        assertEquals(1, rows(list).size());

        assertEquals("全部清除", text(list, R.id.button_forward));
        click(list, R.id.button_forward);
        confirmDialog();
        waitPastDelays("all timers deleted", () -> rows(list).isEmpty());
        // With every timer cleared, the clear-all button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.button_forward).getVisibility());
    }

    /** Loop timers on Monday and Friday through TimingDialog and CustomizeDialog (answers 14). */
    @Test
    public void loopTimersAreListedAddedDeletedAndCleared() {
        login();
        DeviceLoopTimeingListActiciry list = start(DeviceLoopTimeingListActiciry.class,
                fromSwitchScreen(2, "WIWF", "OFF", R.id.device_loop_timer));
        waitFor("the loop timers", () -> rows(list).size() == 1);
        // Device 2 starts with one loop timer on Saturday and Sunday.
        assertEquals("19:00 闭合 每周 周六 周日", rows(list).get(0));

        click(list, R.id.add_timer);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The loop add uses request code 13, the same code the delay add uses, but it is answered
        // with 14.
        assertEquals(13, add.requestCode);
        TimingActivity timing = start(TimingActivity.class, add.intent);
        assertEquals("每天", text(timing, R.id.setting_right_text));
        click(timing, R.id.timing_repeat);
        // Item 4 of the repeat dialog opens the custom-days dialog, which then becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitem1_item4).performClick();
        idle();
        Dialog days = ShadowDialog.getLatestDialog();
        days.findViewById(R.id.Monday).performClick();
        days.findViewById(R.id.Friday).performClick();
        days.findViewById(R.id.tv_customize_confirm).performClick();
        idle();
        // The repeat summary lists the chosen days in week order.
        assertEquals("周一 周五", text(timing, R.id.setting_right_text));
        timing.findViewById(R.id.timing_action_off).performClick();
        save(timing, 22, 0);
        assertEquals(14, shadowOf(timing).getResultCode());
        shadowOf(list).receiveResult(add.intent, 14, null);
        // The new timer is found by its full text, because its position among the rows is not
        // checked.
        waitFor("the new loop timer listed", () -> rows(list).contains("22:00 断开 每周 周一 周五"));

        longClickRow(list, "19:00");
        confirmAlert();
        // Deleting 19:00 leaves only the new 22:00 timer.
        waitPastDelays("the loop timer deleted", () -> rows(list).size() == 1);
        shadowOf(list).receiveResult(add.intent, 14, null);
        // The row is already there, so the reload's answer is waited for before the list is cleared.
        settle();
        waitFor("the reload", () -> rows(list).get(0).startsWith("22:00"));
        assertEquals(1, rows(list).size());

        click(list, R.id.button_forward);
        confirmDialog();
        // Clearing uses the same confirm dialog as on the one-shot list.
        waitPastDelays("all loop timers deleted", () -> rows(list).isEmpty());
    }

    /** A 5-minute delay set from the delay list (answers 13) is listed. */
    @Test
    public void delayIsSetAndListed() {
        login();
        DeviceDelayListActivity list = start(DeviceDelayListActivity.class,
                fromSwitchScreen(1, "WIWD", "ON", R.id.device_delay));
        click(list, R.id.add_device_delay_btn);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The delay setting screen is opened for result with request code 13.
        assertEquals(13, add.requestCode);
        SwitchDeviceDelaySettingActivity setting = start(SwitchDeviceDelaySettingActivity.class, add.intent);
        setting.findViewById(R.id.five_minute).performClick();
        idle();
        // The delay's action is the opposite of the current state: an ON device will 断开 after the
        // chosen five minutes.
        assertEquals("设备将在5分钟后断开",
                text(setting.findViewById(R.id.device_delay_desc), R.id.setting_left_text));
        click(setting, R.id.but_start_delay);
        waitPastDelays("the delay set", setting::isFinishing);
        assertEquals(13, shadowOf(setting).getResultCode());
        shadowOf(list).receiveResult(add.intent, 13, null);
        waitFor("the delay listed", () -> rows(list).size() == 1);
        // The row ends with the action, the kind of entry and the duration as hh:mm, 00:05 here.
        assertTrue(rows(list).get(0).endsWith(" 断开 延时 00:05"));
    }

    /** A WIWF device deletes a one-shot timer and sets a delay through its protocol commands. */
    @Test
    public void wiwfDeviceTimerAndDelayCommands() {
        login();
        // The timer is saved straight from TimingActivity with a deviceId and no list, as a WIWF
        // device's own command.
        TimingActivity timing = start(TimingActivity.class,
                intentFor(TimingActivity.class).putExtra("deviceId", 2).putExtra("type", "ONCE"));
        save(timing, 6, 15);
        DeviceTimeingListActiciry list = start(DeviceTimeingListActiciry.class,
                control(DeviceTimeingListActiciry.class, 2, "OFF", "WIWF", "ON"));
        waitFor("the one-shot timer", () -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).endsWith(" 06:15 闭合 单次"));
        // Every row whose text starts with "20" begins with a date, so this long-clicks the only
        // one-shot timer.
        longClickRow(list, "20");
        confirmAlert();
        waitPastDelays("the timer deleted", () -> rows(list).isEmpty());

        SwitchDeviceDelaySettingActivity setting = start(SwitchDeviceDelaySettingActivity.class,
                intentFor(SwitchDeviceDelaySettingActivity.class).putExtra("deviceId", 2)
                        .putExtra("currentStatus", "OFF").putExtra("deviceType", "WIWF"));
        setting.findViewById(R.id.ten_minute).performClick();
        // The device is OFF, so the ten-minute delay will 闭合.
        assertEquals("设备将在10分钟后闭合",
                text(setting.findViewById(R.id.device_delay_desc), R.id.setting_left_text));
        click(setting, R.id.but_start_delay);
        waitPastDelays("the delay set", setting::isFinishing);
        DeviceDelayListActivity delays = start(DeviceDelayListActivity.class,
                control(DeviceDelayListActivity.class, 2, "OFF", "WIWF", "ON"));
        waitFor("the delay listed", () -> rows(delays).size() == 1);
        assertTrue(rows(delays).get(0).endsWith(" 闭合 延时 00:10"));
    }

    /** Adding is refused offline and at six loop timers; the stand-in refuses a seventh. */
    @Test
    public void loopTimerLimitsAndOfflineAreRefused() {
        login();
        DeviceLoopTimeingListActiciry offline = start(DeviceLoopTimeingListActiciry.class,
                control(DeviceLoopTimeingListActiciry.class, 1, "ON", "WIWD", "OFF"));
        // Device 1 has two loop timers in the data, but it is marked offline here, so adding is
        // refused with a toast and starts nothing.
        waitFor("the loop timers", () -> rows(offline).size() == 2);
        click(offline, R.id.add_timer);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals("设备离线，不能设置", ShadowToast.getTextOfLatestToast());

        int[] answers = {0};
        for (int i = 0; i < 4; i++) {
            // Four loop timers, at hours 10 to 13, are added straight through the command API,
            // bringing device 1 to six. The one-element array lets the callback lambda count the
            // answers.
            DeviceCommandApi.sendTimerCommand(1, "ADD", "ON", "DAYS,ADD=1" + i + ":00-", r -> answers[0]++);
        }
        waitFor("four more timers", () -> answers[0] == 4);
        DeviceLoopTimeingListActiciry full = start(DeviceLoopTimeingListActiciry.class,
                control(DeviceLoopTimeingListActiciry.class, 1, "ON", "WIWD", "ON"));
        waitFor("six loop timers", () -> rows(full).size() == 6);
        // At six loop timers the list refuses to open another add.
        click(full, R.id.add_timer);
        assertNull(shadowOf(full).getNextStartedActivity());
        assertEquals("设备最多可以设置6个循环定时控制", ShadowToast.getTextOfLatestToast());

        TimingActivity timing = start(TimingActivity.class, intentFor(TimingActivity.class).putExtra("deviceId", 1));
        // The save request is refused by the server for device 1. The save button is enabled again
        // once the answer arrives, and the screen stays open.
        click(timing, R.id.timing_save);
        waitFor("the refusal", () -> timing.findViewById(R.id.timing_save).isEnabled());
        assertEquals("设备最多可以设置6个定时控制", ShadowToast.getTextOfLatestToast());
        assertFalse(timing.isFinishing());
    }

    /** CustomizeDialog needs a day; cancelling keeps the previous repeat. */
    @Test
    public void customDaysNeedAtLeastOneDay() {
        login();
        TimingActivity timing = start(TimingActivity.class, intentFor(TimingActivity.class).putExtra("deviceId", 1));
        click(timing, R.id.timing_repeat);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitem1_item4).performClick();
        idle();
        Dialog days = ShadowDialog.getLatestDialog();
        // Confirming with no day chosen shows the error inside the dialog and keeps the dialog
        // open.
        days.findViewById(R.id.tv_customize_confirm).performClick();
        assertEquals("自定义时间: 请至少选择一天作为执行时间", text(days.getWindow().getDecorView(), R.id.tv_error));
        assertTrue(days.isShowing());
        days.findViewById(R.id.Sunday).performClick();
        // Cancelling after choosing Sunday drops the choice, so the repeat stays at its default.
        days.findViewById(R.id.tv_custom_cancel).performClick();
        idle();
        assertEquals("每天", text(timing, R.id.setting_right_text));
        // the dialog's "once" choice makes a one-shot timer, answered with 12
        click(timing, R.id.timing_repeat);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitem1_item2).performClick();
        idle();
        assertEquals("执行一次", text(timing, R.id.setting_right_text));
        save(timing, 23, 59);
        assertEquals(12, shadowOf(timing).getResultCode());
    }

    /** A delay needs a time; an offline device is refused by the list and by the stand-in. */
    @Test
    public void delayRefusals() {
        login();
        DeviceDelayListActivity list = start(DeviceDelayListActivity.class,
                control(DeviceDelayListActivity.class, 4, "ON", "AKLM", "OFF"));
        // The offline device's delay list refuses to add and starts nothing.
        click(list, R.id.add_device_delay_btn);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("设备离线，不能设置", ShadowToast.getTextOfLatestToast());

        SwitchDeviceDelaySettingActivity setting = start(SwitchDeviceDelaySettingActivity.class,
                intentFor(SwitchDeviceDelaySettingActivity.class).putExtra("deviceId", 4)
                        .putExtra("currentStatus", "ON").putExtra("deviceType", "AKLM"));
        // Starting with no duration chosen is refused locally, and the screen stays open.
        click(setting, R.id.but_start_delay);
        assertEquals("请选择需要延时的时间", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        setting.findViewById(R.id.two_minute).performClick();
        click(setting, R.id.but_start_delay);
        // With two minutes chosen the request goes out. The server refuses it because the device
        // is offline, and the screen still finishes after showing that refusal.
        waitFor("the refusal", setting::isFinishing);
        assertEquals("设备离线，不能控制", ShadowToast.getTextOfLatestToast());
    }
}
