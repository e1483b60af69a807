/*
 * Robolectric tests of the add-device flows: scanning a QR code, entering an SN code, the info
 * forms shown after a scan, AKLF devices and Wi-Fi provisioning. The helpers start each screen
 * from an intent, drive it with clicks and dialog picks, and hand results back with receiveResult
 * the way the system does. A QR code is written to a PNG whose path goes into the
 * "moniter.qr.image" system property. Server answers arrive asynchronously, so checks on them go
 * through waitFor, and listed reads the device list through DeviceApi to confirm a device was
 * added. Each test calls login() first.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevia.moniter.controller.activity.AddDeviceActivity;
import com.galtevia.moniter.controller.activity.EsptouchActivity;
import com.galtevia.moniter.controller.activity.InputAklfInfoActivity;
import com.galtevia.moniter.controller.activity.InputDeviceInfoActivity;
import com.galtevia.moniter.controller.activity.InputSNCodeActivity;
import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.activity.WifiDeviceListActivity;
import com.galtevia.monitor.entity.app.AppDevice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceApi;

public class AddDeviceTest extends StandInTestBase {

    /**
     * Clearing the property after every test keeps a code written by one test from being scanned
     * in the next.
     */
    @After
    public void clearQrSetting() {
        System.clearProperty("moniter.qr.image");
    }

    /** Writes a PNG of the QR code for text (null: a blank picture) and names it in the scanner stand-in's setting. */
    private static void qrImage(String text) throws Exception {
        // new BitMatrix(240) is an empty 240 by 240 matrix, so scan(null) produces a picture with
        // no code in it; any other text is encoded at 240 by 240.
        BitMatrix matrix = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set bits become black pixels and clear bits white, which gives a black-on-white
                // code.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        // deleteOnExit removes the file only when the JVM exits, so the files pile up until the
        // test run ends.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("moniter.qr.image", file.getPath());
    }

    /** Picks an item of the home tab's add menu and answers the screen it starts. */
    private static Intent homeAddMenu(int which) {
        TabActivity tabs = start(TabActivity.class, intentFor(TabActivity.class));
        click(tabs, R.id.home_add);
        // The menu's rows are read from the support AlertDialog's list. In the tests below, index
        // 0 leads to AddDeviceActivity and index 1 to WifiDeviceListActivity.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(which);
        idle();
        // Returns the intent the pick started, so the caller can build that screen itself with
        // start.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** AddDeviceActivity as TabHomeFragment's add entry opens it (no group). */
    private static AddDeviceActivity addDeviceScreen() {
        return start(AddDeviceActivity.class, intentFor(AddDeviceActivity.class).putExtra("deviceGroupId", 0));
    }

    /** Scans the QR code of text from a new add screen's menu, the scanner's answer handed back as the system does. */
    private static AddDeviceActivity scan(String text) throws Exception {
        qrImage(text);
        AddDeviceActivity add = addDeviceScreen();
        click(add, R.id.gprs);
        pickInDialog("扫描二维码");
        // started skips any earlier starts, such as the permission request, until it reaches the
        // scanner's start.
        answerScan(add, started(add, CaptureActivity.class));
        return add;
    }

    private static void answerScan(AddDeviceActivity add, ShadowActivity.IntentForResult scanner) {
        // setup runs the scanner through its lifecycle. The scanner must finish during setup,
        // having already set its result code and intent.
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup();
        assertTrue(capture.get().isFinishing());
        // The scanner's result is passed back under the original request intent, which routes it
        // to the add screen's onActivityResult.
        shadowOf(add).receiveResult(scanner.intent, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());
        idle();
    }

    /** The screen's next start for a result of this class (the permission request is started too). */
    private static ShadowActivity.IntentForResult started(Activity screen, Class<?> type) {
        // Both queues are popped together so they stay aligned. Starts of other classes, or with
        // no component, are discarded on the way.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            shadowOf(screen).getNextStartedActivity();
            if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        // Reaching the end of the queue without a match fails the test and names the class.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** The index of the item with this label in the latest dialog's list, or -1. */
    private static int item(String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Labels are compared with equals, so this only finds items the adapter holds as
            // strings.
            if (label.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void pickInDialog(String label) {
        assertTrue("no item " + label, item(label) >= 0);
        // item(label) is looked up a second time here; the assert before it only makes a failure
        // name the missing label.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items)).performItemClick(item(label));
        idle();
    }

    /** Creates a group through the screen's text dialog. */
    private static void newGroup(Activity screen, String name) {
        click(screen, R.id.add_device_group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_input)).setText(name);
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its text 确定 anywhere in the dialog's window, and the first
        // match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        idle();
    }

    /** Opens the group picker until the stand-in's answer offers the group, and picks it. */
    private static void pickGroup(Activity screen, String group) {
        // The group list can arrive after the screen opens. Each try opens the picker and closes
        // it again when the group is absent, until waitFor sees the group listed.
        waitFor("the group " + group, () -> {
            click(screen, R.id.device_group_list);
            if (item(group) >= 0) {
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        pickInDialog(group);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The device of this name in the stand-in's device list, as the device list screen loads it. */
    private static AppDevice listed(String name) {
        List<AppDevice> devices = new ArrayList<>();
        // The callback adds the first page's devices, and waitFor polls until at least one device
        // has arrived.
        DeviceApi.getDeviceList(0, 0, r -> devices.addAll(r.getObj().getPojoList()));
        waitFor("the device list", () -> !devices.isEmpty());
        for (AppDevice device : devices) {
            if (name.equals(device.getDeviceInfo().getName())) {
                return device;
            }
        }
        // Returns null when no device has that name, so a caller that goes on to call
        // getDeviceInfo fails with a NullPointerException.
        return null;
    }

    /** Scanning an unbound device's code asks for the camera, activates and opens the info form. */
    @Test
    public void scanningAnUnboundDeviceOpensItsInfoForm() throws Exception {
        login();
        // The code's four comma-separated fields are device type, communicator id, template code
        // and ICCID, as the asserts on the info form below confirm.
        qrImage("WIWD,10005,WIWD,89860000000000000005");
        AddDeviceActivity add = start(AddDeviceActivity.class, homeAddMenu(0));
        click(add, R.id.gprs);
        pickInDialog("扫描二维码");
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The screen asks for both permissions with request code 0. Granting them and calling
        // onRequestPermissionsResult directly replays the user's consent.
        assertEquals(0, shadowOf(add).getLastRequestedPermission().requestCode);
        shadowOf(add.getApplication()).grantPermissions(perms);
        add.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scanner = started(add, CaptureActivity.class);
        // The scanner is started for a result with request code 19.
        assertEquals(19, scanner.requestCode);
        answerScan(add, scanner);
        // The info form opens asynchronously after the scan, so the test peeks until a start with
        // a component is queued.
        waitFor("the info form", () -> shadowOf(add).peekNextStartedActivityForResult() != null
                && shadowOf(add).peekNextStartedActivityForResult().intent.getComponent() != null);
        ShadowActivity.IntentForResult form = started(add, InputDeviceInfoActivity.class);
        // The info form is started for a result with request code 1.
        assertEquals(1, form.requestCode);
        assertEquals("WIWD", form.intent.getStringExtra("deviceType"));
        assertEquals(10005, form.intent.getIntExtra("communicatorId", 0));
        assertEquals("WIWD", form.intent.getStringExtra("templateCode"));
        assertEquals("89860000000000000005", form.intent.getStringExtra("iccid"));
        assertEquals("QR", form.intent.getStringExtra("type"));
        // the form answers 2 when it is done, and the add screen closes with 2 as well
        shadowOf(add).receiveResult(form.intent, 2, new Intent());
        assertTrue(add.isFinishing());
        assertEquals(2, shadowOf(add).getResultCode());
    }

    /** A bound code is refused, an AKLF code opens its own form, a picture without a code fails. */
    @Test
    public void scanBranches() throws Exception {
        login();
        // Granting the permissions up front sends every scan straight to the scanner.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Communicator 10001 is answered as already bound: a toast appears and no screen is
        // started.
        AddDeviceActivity bound = scan("WIWD,10001,WIWD,89860000000000000001");
        waitFor("the refusal", () -> "设备已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bound).getNextStartedActivity());
        // Text that is not in the comma format is refused at once, with no wait. An unknown
        // communicator, 99999, is refused only when the answer arrives.
        scan("a plain text");
        assertEquals("未能识别的二维码", ShadowToast.getTextOfLatestToast());
        scan("WIWD,99999,WIWD,89860000000000099999");
        waitFor("the server's refusal", () -> "未能识别的设备二维码".equals(ShadowToast.getTextOfLatestToast()));
        // A picture with no code in it fails to decode.
        scan(null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // An AKLF code opens its form at once, passing the fourth field as deviceImei, and the add
        // screen finishes.
        AddDeviceActivity aklf = scan("AKLF,0,AKLF,860000000000006");
        Intent form = shadowOf(aklf).getNextStartedActivity();
        assertEquals(InputAklfInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("860000000000006", form.getStringExtra("deviceImei"));
        assertEquals("AKLF", form.getStringExtra("deviceType"));
        assertTrue(aklf.isFinishing());
    }

    /** Add by SN from the add screen's menu, into a group made there. */
    @Test
    public void addBySnCodeIntoANewGroup() {
        login();
        AddDeviceActivity add = addDeviceScreen();
        click(add, R.id.gprs);
        pickInDialog("手动输入SN码");
        // The SN entry screen is started for a result with code 1, then built by hand from that
        // same intent.
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        InputSNCodeActivity sn = start(InputSNCodeActivity.class, started.intent);
        type(sn, R.id.edit_device_sn, "SN10005");
        type(sn, R.id.edit_device_name, "车间风机");
        // A new group must first show up in the picker before it can be chosen, which is why
        // pickGroup retries.
        newGroup(sn, "三号车间");
        pickGroup(sn, "三号车间");
        click(sn, R.id.add_device_btn);
        waitFor("the device added", sn::isFinishing);
        assertEquals("设备添加成功", ShadowToast.getTextOfLatestToast());
        // Result code 2 tells the add screen that the device was added.
        assertEquals(2, shadowOf(sn).getResultCode());
        assertEquals("三号车间", listed("车间风机").getDeviceInfo().getGroupName());
    }

    /** The SN form's checks in order, the stand-in's refusal of a bound device, and a group fixed by the caller. */
    @Test
    public void snFormChecks() {
        login();
        InputSNCodeActivity sn = start(InputSNCodeActivity.class,
                intentFor(InputSNCodeActivity.class).putExtra("deviceGroupId", 0));
        // The checks run in a fixed order: the SN must not be empty, then the name may be at most
        // 10 characters (12 are given here, 10 pass), and then a group must be chosen.
        click(sn, R.id.add_device_btn);
        assertEquals("请输入设备SN码", ShadowToast.getTextOfLatestToast());
        type(sn, R.id.edit_device_sn, "SN10001");
        type(sn, R.id.edit_device_name, "一二三四五六七八九十一二");
        click(sn, R.id.add_device_btn);
        assertEquals("设备名称长度最大为10个字符", ShadowToast.getTextOfLatestToast());
        type(sn, R.id.edit_device_name, "一二三四五六七八九十");
        click(sn, R.id.add_device_btn);
        assertEquals("请选择设备分组", ShadowToast.getTextOfLatestToast());
        // An 11-character group name is refused, and the input dialog stays open.
        newGroup(sn, "一二三四五六七八九十一");
        assertEquals("设备分组名称过长", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pickGroup(sn, "未分组设备");
        click(sn, R.id.add_device_btn);
        // SN10001 is refused as already bound, and the form still finishes.
        waitFor("the refusal", sn::isFinishing);
        assertEquals("设备已被绑定", ShadowToast.getTextOfLatestToast());

        // opened from a group, the form needs no pick and adds into that group
        InputSNCodeActivity fixed = start(InputSNCodeActivity.class,
                intentFor(InputSNCodeActivity.class).putExtra("deviceGroupId", 1));
        type(fixed, R.id.edit_device_sn, "SN10005");
        type(fixed, R.id.edit_device_name, "车间风机");
        click(fixed, R.id.add_device_btn);
        waitFor("the device added", fixed::isFinishing);
        // Group id 1 is shown as 一号厂房, and the device is added into it without any pick.
        assertEquals("一号厂房", listed("车间风机").getDeviceInfo().getGroupName());
    }

    /** The info form after a scan: name, location, a group from the stand-in's list; the device is then listed. */
    @Test
    public void addWithDeviceInfo() {
        login();
        Intent intent = intentFor(InputDeviceInfoActivity.class).putExtra("deviceType", "WIWD")
                .putExtra("communicatorId", 10005).putExtra("deviceGroupId", 0).putExtra("templateCode", "WIWD")
                .putExtra("type", "QR").putExtra("iccid", "89860000000000000005");
        InputDeviceInfoActivity info = start(InputDeviceInfoActivity.class, intent);
        type(info, R.id.edit_device_name, "新风机");
        type(info, R.id.edit_device_loc, "二楼");
        click(info, R.id.add_device_btn);
        // With no group chosen, the form refuses before anything is sent.
        assertEquals("请选择设备分组", ShadowToast.getTextOfLatestToast());
        pickGroup(info, "一号厂房");
        click(info, R.id.add_device_btn);
        waitFor("the device added", info::isFinishing);
        assertEquals("设备添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(info).getResultCode());
        AppDevice device = listed("新风机");
        assertEquals("一号厂房", device.getDeviceInfo().getGroupName());
        assertEquals("二楼", device.getDeviceInfo().getLocation());
    }

    /** The info form: remark length; a group given by the caller is shown and used; adding by communicator. */
    @Test
    public void deviceInfoWithAGivenGroup() {
        login();
        // An empty ICCID and the WIWX type are still accepted when adding by communicator.
        Intent intent = intentFor(InputDeviceInfoActivity.class).putExtra("deviceType", "WIWX")
                .putExtra("communicatorId", 10005).putExtra("deviceGroupId", 1).putExtra("templateCode", "WIWX")
                .putExtra("type", "QR").putExtra("iccid", "");
        InputDeviceInfoActivity info = start(InputDeviceInfoActivity.class, intent);
        type(info, R.id.edit_device_name, "备用泵");
        // An 11-character location is refused. Clearing it lets the add go through, and the device
        // is then listed as 未设置.
        type(info, R.id.edit_device_loc, "一二三四五六七八九十一");
        click(info, R.id.add_device_btn);
        assertEquals("设备备注长度最大为10个字符", ShadowToast.getTextOfLatestToast());
        type(info, R.id.edit_device_loc, "");
        // The given group's name fills in asynchronously, and the row for editing the group is
        // hidden.
        waitFor("the group's name", () -> "一号厂房".equals(right(info, R.id.device_group_name)));
        assertEquals(View.GONE, info.findViewById(R.id.device_group_edit_ll).getVisibility());
        click(info, R.id.add_device_btn);
        waitFor("the device added", info::isFinishing);
        AppDevice device = listed("备用泵");
        assertEquals("一号厂房", device.getDeviceInfo().getGroupName());
        assertEquals("未设置", device.getDeviceInfo().getLocation());
    }

    /** An AKLF device is added by name after its scan. */
    @Test
    public void addAklfDeviceByName() {
        login();
        InputAklfInfoActivity aklf = start(InputAklfInfoActivity.class, intentFor(InputAklfInfoActivity.class)
                .putExtra("deviceType", "AKLF").putExtra("deviceImei", "860000000000006"));
        click(aklf, R.id.add_device_btn);
        // An empty name is refused, and the screen stays open.
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertFalse(aklf.isFinishing());
        type(aklf, R.id.aklf_name, "门口报警器");
        click(aklf, R.id.add_device_btn);
        waitFor("the device added", aklf::isFinishing);
        assertEquals("设备添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("AKLF", listed("门口报警器").getDeviceInfo().getDeviceType());
    }

    /** The Wi-Fi type list opens provisioning with the type; the add screen's Wi-Fi entry too. */
    @Test
    public void wifiDeviceProvisioning() {
        login();
        // Menu index 1 opens the list of Wi-Fi device types.
        WifiDeviceListActivity types = start(WifiDeviceListActivity.class, homeAddMenu(1));
        click(types, R.id.wiwf_device);
        Intent started = shadowOf(types).getNextStartedActivity();
        assertEquals(EsptouchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WIWF", started.getStringExtra("deviceType"));
        assertTrue(types.isFinishing());
        EsptouchActivity esptouch = start(EsptouchActivity.class, started);
        assertEquals("设备类型：WIWF", text(esptouch.getWindow().getDecorView(), R.id.esptouch_device_type));
        type(esptouch, R.id.esptouch_ssid, "车间网络");
        // A 7-character password is refused; the 8-character one below is accepted.
        type(esptouch, R.id.esptouch_password, "1234567");
        click(esptouch, R.id.esptouch_confirm);
        assertEquals("Wi-Fi密码至少8位", ShadowToast.getTextOfLatestToast());
        type(esptouch, R.id.esptouch_password, "12345678");
        click(esptouch, R.id.esptouch_confirm);
        // Once confirmed, the status text names the chosen network.
        assertTrue(text(esptouch.getWindow().getDecorView(), R.id.esptouch_status).contains("车间网络"));

        AddDeviceActivity add = addDeviceScreen();
        click(add, R.id.wifi);
        // The add screen's Wi-Fi entry goes straight to provisioning, and the add screen finishes.
        assertEquals(EsptouchActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }
}
