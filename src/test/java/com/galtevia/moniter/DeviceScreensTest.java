/*
 * Checks the screens reached from a device row: which activity each row type opens and with what
 * extras, and what those screens show and open in turn. Navigation is checked by taking the next
 * started intent from the Robolectric shadow and comparing its target class, then starting that
 * screen by hand with the same intent when its content matters. Edits go through
 * UpdateInfoActivity and are confirmed by reading the device back from the server through
 * serverDevice. The list helpers of DeviceListTest supply the rows to tap.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galtevia.moniter.controller.activity.DeviceDetailsActivity;
import com.galtevia.moniter.controller.activity.DeviceFinanceDrawActivity;
import com.galtevia.moniter.controller.activity.DeviceFlowRechargeActivity;
import com.galtevia.moniter.controller.activity.DeviceInfoActivity;
import com.galtevia.moniter.controller.activity.DeviceLocationActivity;
import com.galtevia.moniter.controller.activity.DeviceMeterActivity;
import com.galtevia.moniter.controller.activity.DeviceReportActivity;
import com.galtevia.moniter.controller.activity.DeviceSwitchActivity;
import com.galtevia.moniter.controller.activity.DeviceTimeingListActiciry;
import com.galtevia.moniter.controller.activity.DeviceTrsbActivity;
import com.galtevia.moniter.controller.activity.MeasureSwithActivity;
import com.galtevia.moniter.controller.activity.RechargeDeviceShareActivity;
import com.galtevia.moniter.controller.activity.RechargeMeasureSwitchActivity;
import com.galtevia.moniter.controller.activity.RechargeSettingDeviceActivity;
import com.galtevia.moniter.controller.activity.SettingDeviceMeasureSwitchActivity;
import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.activity.UpdateInfoActivity;
import com.galtevia.monitor.entity.model.TbDevice;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceApi;

/** The screens a device row opens, device info and renaming, TRSB, settings, details. */
public class DeviceScreensTest extends StandInTestBase {

    /**
     * Takes the next started intent and fails unless it targets screen; the intent is consumed, so
     * a second call sees the one after it.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The right text of a setting row. */
    private static String left(Activity activity, int item) {
        // Reads the setting_left_text view inside the given item.
        return text(activity.findViewById(item), R.id.setting_left_text);
    }

    private static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.text_title);
    }

    private TbDevice serverDevice(int deviceId) {
        final TbDevice[] device = {null};
        // The API takes the id as a String; the result arrives by callback into a one-element
        // array.
        DeviceApi.getDevice(deviceId + "", response -> device[0] = response.getObj());
        waitFor("the device", () -> device[0] != null);
        return device[0];
    }

    private static Intent tapRow(TabActivity activity, int position) {
        // Clicks a row and returns the intent it started, or null if the click started nothing.
        DeviceListTest.row(activity, position).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aTappedRowOpensTheScreenOfItsTypeWhichReachesItsSubScreens() {
        TabActivity list = DeviceListTest.deviceList("13800000001", "000001");
        // Rows 0 to 4 of this account open a switch, a measuring switch, a TRSB screen, a meter
        // and a prepaid switch in that order.
        Intent switchIntent = tapRow(list, 0);
        assertEquals(DeviceSwitchActivity.class.getName(), switchIntent.getComponent().getClassName());
        assertEquals(1, switchIntent.getIntExtra("deviceId", 0));
        assertEquals("ON", switchIntent.getStringExtra("Status"));
        assertEquals("ON", switchIntent.getStringExtra("OnlineState"));
        Intent measure = tapRow(list, 1);
        assertEquals(MeasureSwithActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals("照明总闸", measure.getStringExtra("deviceName"));
        assertEquals(DeviceTrsbActivity.class.getName(), tapRow(list, 2).getComponent().getClassName());
        Intent meter = tapRow(list, 3);
        assertEquals(DeviceMeterActivity.class.getName(), meter.getComponent().getClassName());
        assertEquals(4, meter.getIntExtra("deviceId", 0));
        Intent prepaid = tapRow(list, 4);
        assertEquals(RechargeMeasureSwitchActivity.class.getName(), prepaid.getComponent().getClassName());

        // The switch screen shows the device and opens its timers with its state.
        DeviceSwitchActivity device = start(DeviceSwitchActivity.class, switchIntent);
        waitFor("the device name", () -> "水泵开关".equals(title(device)));
        assertEquals("闭合", text(device.getWindow().getDecorView(), R.id.device_switch_status));
        device.findViewById(R.id.device_timer).performClick();
        // The timers screen gets the device id, status and online state from the switch screen.
        Intent timers = next(device, DeviceTimeingListActiciry.class);
        assertEquals(1, timers.getIntExtra("deviceId", 0));
        assertEquals("ON", timers.getStringExtra("currentStatus"));
        assertEquals("ON", timers.getStringExtra("online"));

        // The measuring switch also shows its readings and opens its report.
        MeasureSwithActivity measuring = start(MeasureSwithActivity.class, measure);
        // One reading row marks that the measuring switch's readings have loaded.
        waitFor("the readings", () -> ((ViewGroup) measuring.findViewById(R.id.device_yc_list)).getChildCount() == 1);
        measuring.findViewById(R.id.device_report).performClick();
        assertEquals(2, next(measuring, DeviceReportActivity.class).getIntExtra("deviceId", 0));

        // The meter opens its data plan; the prepaid switch opens the prepaid settings.
        DeviceMeterActivity meterScreen = start(DeviceMeterActivity.class, meter);
        meterScreen.findViewById(R.id.device_flow_recharge).performClick();
        // The meter's data plan screen and the prepaid settings get the device id, 4 and 7; the
        // settings also get the type WIWC.
        assertEquals(4, next(meterScreen, DeviceFlowRechargeActivity.class).getIntExtra("deviceId", 0));
        RechargeMeasureSwitchActivity prepaidScreen = start(RechargeMeasureSwitchActivity.class, prepaid);
        prepaidScreen.findViewById(R.id.device_setting).performClick();
        Intent settings = next(prepaidScreen, RechargeSettingDeviceActivity.class);
        assertEquals(7, settings.getIntExtra("deviceId", 0));
        assertEquals("WIWC", settings.getStringExtra("deviceType"));
    }

    @Test
    public void deviceInfoShowsTheDeviceAndRenamesIt() {
        login();
        // Built through a controller so the screen can be paused and resumed later to show the new
        // name.
        ActivityController<DeviceSwitchActivity> device = Robolectric.buildActivity(DeviceSwitchActivity.class,
                intentFor(DeviceSwitchActivity.class).putExtra("deviceId", 1)).setup();
        waitFor("the device name", () -> "水泵开关".equals(title(device.get())));
        DeviceInfoActivity info = start(DeviceInfoActivity.class, intentFor(DeviceInfoActivity.class).putExtra("deviceId", 1));
        waitFor("the device", () -> "水泵开关".equals(right(info, R.id.device_name)));
        assertEquals("泵房", right(info, R.id.device_loc));

        info.findViewById(R.id.device_name).performClick();
        Intent rename = next(info, UpdateInfoActivity.class);
        UpdateInfoActivity update = start(UpdateInfoActivity.class, rename);
        assertEquals("修改设备名称", title(update));
        // The rename screen opens with the device-name title and the current name filled in.
        assertEquals("水泵开关", text(update.getWindow().getDecorView(), R.id.update_info_val));
        ((EditText) update.findViewById(R.id.update_info_val)).setText("主水泵");
        click(update, R.id.update_info_btn);
        waitFor("the rename", update::isFinishing);
        assertEquals(4, shadowOf(update).getResultCode());
        // Result code 4 comes with the new name as the name extra.
        assertEquals("主水泵", shadowOf(update).getResultIntent().getStringExtra("name"));
        assertEquals("主水泵", serverDevice(1).getName());
        // the device screen shows the new name on its return
        device.pause().resume();
        waitFor("the new name", () -> "主水泵".equals(title(device.get())));

        info.findViewById(R.id.device_loc).performClick();
        UpdateInfoActivity location = start(UpdateInfoActivity.class, next(info, UpdateInfoActivity.class));
        assertEquals("修改设备备注", title(location));
        ((EditText) location.findViewById(R.id.update_info_val)).setText("一号泵房");
        click(location, R.id.update_info_btn);
        waitFor("the new location", location::isFinishing);
        assertEquals("一号泵房", serverDevice(1).getLocation());
        // The back button finishes the info screen.
        click(info, R.id.button_backward);
        assertTrue(info.isFinishing());

        // Meters show their type as C1.
        DeviceInfoActivity meter = start(DeviceInfoActivity.class, intentFor(DeviceInfoActivity.class).putExtra("deviceId", 4));
        waitFor("the meter", () -> "电表一号".equals(right(meter, R.id.device_name)));
        // Device 4, a meter, shows its type as C1.
        assertEquals("C1", right(meter, R.id.device_info_type));
    }

    @Test
    public void updateInfoRefusesEmptyAndOverlongNames() {
        login();
        Intent rename = intentFor(UpdateInfoActivity.class).putExtra("type", "DEVICE_NAME")
                .putExtra("deviceId", 2).putExtra("DEVICE_NAME", "照明总闸");
        UpdateInfoActivity update = start(UpdateInfoActivity.class, rename);
        EditText field = update.findViewById(R.id.update_info_val);
        // An empty name is refused with a toast and nothing is sent.
        field.setText("");
        click(update, R.id.update_info_btn);
        assertEquals("请输入设备名称的值", ShadowToast.getTextOfLatestToast());
        field.setText("一二三四五六七八九十一");
        click(update, R.id.update_info_btn);
        // Eleven characters are refused with the length message, the screen stays open and the
        // server keeps the old name.
        assertEquals("设备名称最大长度为10个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        assertEquals("照明总闸", serverDevice(2).getName());
        // Ten characters are the most that is taken.
        field.setText("一二三四五六七八九十");
        click(update, R.id.update_info_btn);
        waitFor("the rename", update::isFinishing);
        assertEquals("一二三四五六七八九十", serverDevice(2).getName());
    }

    @Test
    public void trsbScreenShowsGoLocateOrTheAddressAndItsReadings() {
        login();
        Intent intent = intentFor(DeviceTrsbActivity.class).putExtra("deviceId", 3)
                .putExtra("deviceName", "机房环境").putExtra("deviceType", "TRSB");
        DeviceTrsbActivity trsb = start(DeviceTrsbActivity.class, intent);
        // Two reading rows and two status rows mark a TRSB device whose data has loaded.
        waitFor("the readings", () -> ((ViewGroup) trsb.findViewById(R.id.device_yc_list)).getChildCount() == 2);
        assertEquals("机房环境", title(trsb));
        ViewGroup yx = trsb.findViewById(R.id.device_yx_list);
        assertEquals(2, yx.getChildCount());
        assertEquals("门磁", text(yx.getChildAt(0), R.id.setting_left_text));
        // With no address stored, the address item shows the locate label.
        waitFor("the address", () -> "去定位".equals(left(trsb, R.id.device_detail_addr)));

        // Without an address the item opens the location screen for a result, whose address it shows.
        trsb.findViewById(R.id.device_detail_addr).performClick();
        // The location screen is started for a result, carrying device id 3.
        Intent locate = shadowOf(trsb).getNextStartedActivityForResult().intent;
        assertEquals(DeviceLocationActivity.class.getName(), locate.getComponent().getClassName());
        assertEquals(3, locate.getIntExtra("deviceId", 0));
        // The fix is placed, and the address UpdateDeviceAddrActivity saves comes back to this screen.
        System.setProperty("moniter.location", "31.230416,121.473701");
        try {
            DeviceLocationActivity location = start(DeviceLocationActivity.class, locate);
            waitFor("the address of the fix", () -> {
                // Forward is clicked on each poll until the fix is placed and the save screen is
                // started for a result.
                location.findViewById(R.id.button_forward).performClick();
                return shadowOf(location).peekNextStartedActivityForResult() != null;
            });
            Intent save = shadowOf(location).getNextStartedActivityForResult().intent;
            shadowOf(location).receiveResult(save, Activity.RESULT_OK,
                    new Intent().putExtra("addr", "上海市黄浦区人民大道200号附近机房楼"));
            // The address result makes the location screen finish, passing its result on to the
            // TRSB screen.
            assertTrue(location.isFinishing());
            shadowOf(trsb).receiveResult(locate, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        } finally {
            System.clearProperty("moniter.location");
        }
        // The 19-character address is cut to its first 15 characters followed by "..".
        assertEquals("上海市黄浦区人民大道200号附..", left(trsb, R.id.device_detail_addr));

        // A device with an address shows it.
        DeviceTrsbActivity placed = start(DeviceTrsbActivity.class, intentFor(DeviceTrsbActivity.class)
                .putExtra("deviceId", 1).putExtra("deviceName", "水泵开关").putExtra("deviceType", "WIWD"));
        // A 14-character address is shown whole.
        waitFor("the address", () -> "上海市黄浦区人民大道200号".equals(left(placed, R.id.device_detail_addr)));
    }

    @Test
    public void settingsAndDetailsPagesShowTheDeviceAndOpenTheirItems() {
        login();
        SettingDeviceMeasureSwitchActivity settings = start(SettingDeviceMeasureSwitchActivity.class,
                intentFor(SettingDeviceMeasureSwitchActivity.class).putExtra("deviceId", 1).putExtra("deviceType", "WIWD"));
        // Firmware, name, remark and location all come from the same device read.
        waitFor("the firmware", () -> "112".equals(right(settings, R.id.firmware)));
        assertEquals("水泵开关", right(settings, R.id.LS_DeviceName));
        assertEquals("泵房", right(settings, R.id.LS_DeviceRemark));
        assertEquals("上海市黄浦区人民大道200号", right(settings, R.id.LS_DeviceLocatton));
        EasyRecyclerView users = settings.findViewById(R.id.friendlist);
        waitFor("the share users", () -> users.getRecyclerView().getAdapter().getItemCount() > 0);
        // the owner herself is not listed
        assertEquals(1, users.getRecyclerView().getAdapter().getItemCount());
        assertEquals("李工", text(FriendsSharingTest.row(settings, R.id.friendlist, 0), R.id.friend_name));
        click(settings, R.id.button_forward);
        Intent share = next(settings, RechargeDeviceShareActivity.class);
        assertEquals(1, share.getIntExtra("deviceId", 0));
        // The share screen gets the device id and the type TB_DEVICE.
        assertEquals("TB_DEVICE", share.getStringExtra("type"));

        RechargeSettingDeviceActivity prepaid = start(RechargeSettingDeviceActivity.class,
                intentFor(RechargeSettingDeviceActivity.class).putExtra("deviceId", 7).putExtra("deviceType", "WIWC"));
        waitFor("the balance", () -> "30.00元".equals(right(prepaid, R.id.device_amount)));
        assertEquals("0.80元", right(prepaid, R.id.device_electrovalence));
        prepaid.findViewById(R.id.device_clear_recharge).performClick();
        // The shown balance of 30.00 goes to the withdrawal screen as 3000, in hundredths.
        assertEquals(3000, next(prepaid, DeviceFinanceDrawActivity.class).getIntExtra("balance", 0));

        // The details page gets the id as a String, as the list puts it.
        DeviceDetailsActivity details = start(DeviceDetailsActivity.class, intentFor(DeviceDetailsActivity.class)
                .putExtra("deviceId", "3").putExtra("deviceName", "机房环境").putExtra("deviceType", "TRSB"));
        // The grid's adapter is set once the readings load; it then holds 2 readings.
        waitFor("the readings", () -> ((GridView) details.findViewById(R.id.device_yc_grid)).getAdapter() != null);
        assertEquals(2, ((GridView) details.findViewById(R.id.device_yc_grid)).getAdapter().getCount());
        assertEquals("去定位", right(details, R.id.device_detail_addr));
        assertTrue(details.findViewById(R.id.ll_yx_head).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.device_detail_setting).performClick();
        // The settings screen gets the id back as an int, 3, though this screen received "3".
        assertEquals(3, next(details, SettingDeviceMeasureSwitchActivity.class).getIntExtra("deviceId", 0));
    }
}
