/*
 * Checks the home tab's device list as a whole screen: paging, refresh, empty and error views, the
 * per-row switch with its confirm dialog, and status changes that come through EventBus events or
 * the background service. deviceList logs in, starts TabActivity and waits for the first page, and
 * row scrolls a position into view so its holder exists; DeviceScreensTest reuses both. Server
 * state is read or changed through API callbacks that write into one-element arrays, which waitFor
 * polls, so each check waits for the reply instead of a fixed delay. Timed behaviour is advanced
 * with idleFor on the main looper.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.fragment.GridDeviceFragment;
import com.galtevia.moniter.im.views.MyToggleButton;
import com.galtevia.monitor.entity.app.AppDevice;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.DeviceApi;
import unnamed.DeviceCommandApi;
import unnamed.DeviceStateEvent;

/** The device list of the home tab, switching from its rows, pushed device messages. */
public class DeviceListTest extends StandInTestBase {

    /**
     * The EasyRecyclerView wraps a plain RecyclerView, and the adapter and view holders are
     * reached through that inner view.
     */
    static RecyclerView list(TabActivity activity) {
        return ((EasyRecyclerView) activity.findViewById(R.id.device_erv)).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    static RecyclerArrayAdapter<AppDevice> adapter(TabActivity activity) {
        // Unchecked cast: the list's adapter is assumed to hold AppDevice rows.
        return (RecyclerArrayAdapter<AppDevice>) list(activity).getAdapter();
    }

    static View row(TabActivity activity, int position) {
        // Scroll then idle so the row is laid out; findViewHolderForAdapterPosition returns null
        // for a position without a bound holder.
        list(activity).scrollToPosition(position);
        idle();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static MyToggleButton toggle(TabActivity activity, int position) {
        return row(activity, position).findViewById(R.id.device_item_switch);
    }

    /** The list shown once its first page is in, after logging in as the given account. */
    static TabActivity deviceList(String phone, String password) {
        // The list is ready either when rows arrive or when the empty label shows, so accounts
        // without devices do not hang the wait.
        loginAs(phone, password);
        TabActivity activity = start(TabActivity.class, intentFor(TabActivity.class));
        waitFor("the device list", () -> adapter(activity).getCount() > 0 || shown(activity, "暂无数据"));
        return activity;
    }

    private static GridDeviceFragment fragment(TabActivity activity) {
        // The grid fragment is nested inside the home tab's fragment, so it is looked up in that
        // fragment's child manager.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("TabHomeFragment");
        return (GridDeviceFragment) home.getChildFragmentManager().findFragmentByTag("GridDeviceFragment");
    }

    /** Whether the list view shows a state label with this text. */
    private static boolean shown(TabActivity activity, String label) {
        ViewGroup view = activity.findViewById(R.id.device_erv);
        // Only direct children of the list view are searched, and the first child whose text
        // matches decides the result by its visibility.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    private static String title(TabActivity activity) {
        // The devices tab label carries the total count in brackets.
        return text(activity.getWindow().getDecorView(), R.id.home_tab_devices);
    }

    private String serverStatus(int deviceId) {
        final String[] status = {null};
        // The callback runs later, so a one-element array carries its result; a reply whose obj is
        // null keeps the wait going.
        DeviceApi.getSwitchStatus(deviceId, response -> status[0] = response.getObj());
        waitFor("the switch status", () -> status[0] != null);
        return status[0];
    }

    private void switchElsewhere(int deviceId, String state) {
        final boolean[] done = {false};
        // Channel 0 of the device, switched through the command API as another client would; done
        // is set only for reply code "0".
        DeviceCommandApi.switchDeviceChannel(deviceId, 0, state, response -> done[0] = "0".equals(response.getCode()));
        waitFor("the switch elsewhere", () -> done[0]);
    }

    private static void clickAction(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup actions = dialog.findViewById(R.id.custom_dialog_actions);
        // Index 0 of the dialog's actions cancels and index 1 confirms, as the tests here use
        // them.
        actions.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void listPagesThroughTheDevicesAndRefreshes() {
        TabActivity activity = deviceList("13800000004", "000004");
        // This account has 12 devices: the title shows the total while the first page holds 10.
        assertEquals("设备(12)", title(activity));
        assertEquals(10, adapter(activity).getCount());
        assertEquals("插座01", adapter(activity).getItem(0).getDeviceInfo().getName());

        // Scrolling to the end asks for the next page, which is appended; it is the last one.
        row(activity, adapter(activity).getItemCount() - 1);
        // getItemCount can exceed getCount when the adapter counts footer rows, so scrolling to
        // its last position reaches the end where the next page is asked for.
        waitFor("the second page", () -> adapter(activity).getCount() == 12);
        assertEquals("插座12", adapter(activity).getItem(11).getDeviceInfo().getName());
        row(activity, adapter(activity).getItemCount() - 1);
        idle();
        // Scrolling past the last page leaves the count at 12.
        assertEquals(12, adapter(activity).getCount());

        // A refresh reads page 0 again and replaces the rows with what the server holds now.
        final boolean[] renamed = {false};
        // Renames device 101 on the server behind the list's back, so only a fresh read can show
        // the new name.
        ApiClient.updateInfo("DEVICE_NAME", 101, 0, "客厅插座", response -> renamed[0] = "0".equals(response.getCode()));
        waitFor("the rename", () -> renamed[0]);
        row(activity, 0);
        // Scrolls back to the top first, then calls onRefresh directly instead of a pull gesture.
        fragment(activity).onRefresh();
        waitFor("the refreshed list", () -> "客厅插座".equals(adapter(activity).getItem(0).getDeviceInfo().getName()));
        // After the refresh only page 0 is loaded again, 10 rows, while the title still counts all
        // 12.
        assertEquals(10, adapter(activity).getCount());
        assertEquals("设备(12)", title(activity));
    }

    @Test
    public void emptyAndErrorViews() {
        // The third account has no devices.
        TabActivity activity = deviceList("13800000003", "000003");
        assertTrue(shown(activity, "暂无数据"));
        assertEquals("设备(0)", title(activity));

        // A failed reply shows the error view.
        System.setProperty("moniter.server", "http://127.0.0.1:1");
        fragment(activity).onRefresh();
        waitFor("the error view", () -> shown(activity, "加载失败"));
        // The empty label is hidden once the error view shows.
        assertFalse(shown(activity, "暂无数据"));
    }

    @Test
    public void rowSwitchAsksCancelsConfirmsAndReadsBack() {
        TabActivity activity = deviceList("13800000001", "000001");
        // Row 1 is the WIWF device 照明总闸, online and off.
        MyToggleButton toggle = toggle(activity, 1);
        assertFalse(toggle.isChecked());
        assertEquals("OFF", toggle.getText().toString());

        // The first tap only asks; the dialog text is read from the latest dialog's window.
        toggle.performClick();
        idle();
        assertEquals("确定要将设备闭合？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.custom_dialog_message));
        // Cancelling leaves both the toggle and the server off.
        clickAction(0);
        assertFalse(toggle.isChecked());
        assertEquals("OFF", serverStatus(2));

        toggle.performClick();
        idle();
        // Confirming sends the command; the test waits for the server to read ON.
        clickAction(1);
        waitFor("the device switched on", () -> "ON".equals(serverStatus(2)));
        assertTrue(toggle.isChecked());
        // The toggle stays disabled after a successful switch until the read-back.
        assertFalse(toggle.isEnabled());

        // Someone else switches it off before the read-back 8 s later: the row follows the server.
        switchElsewhere(2, "OFF");
        waitFor("the read-back", () -> {
            // Each poll advances the main looper 9 seconds, past the 8-second read-back, so the
            // delayed read runs without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            return !toggle.isChecked();
        });
        assertTrue(toggle.isEnabled());
        assertEquals("OFF", toggle.getText().toString());
        // The read-back updates the adapter's item as well as the toggle.
        assertEquals("OFF", adapter(activity).getItem(1).getSwitchStatus());

        // two devices change at once: each row reads its own device's status
        switchElsewhere(1, "OFF");
        switchElsewhere(2, "ON");
        // Two events posted back to back, for devices 1 and 2, with their new states set opposite
        // ways.
        EventBus.getDefault().post(new DeviceStateEvent(1));
        EventBus.getDefault().post(new DeviceStateEvent(2));
        waitFor("both statuses", () -> "OFF".equals(adapter(activity).getItem(0).getSwitchStatus())
                && "ON".equals(adapter(activity).getItem(1).getSwitchStatus()));
    }

    @Test
    public void offlineDeviceAndServerRefusalLeaveTheSwitchAsItWas() {
        // The fourth account's first device is offline: refused before any dialog.
        TabActivity offline = deviceList("13800000004", "000004");
        MyToggleButton offlineToggle = toggle(offline, 0);
        // Clears earlier dialogs so a null latest dialog proves none was shown.
        ShadowDialog.reset();
        offlineToggle.performClick();
        idle();
        assertEquals("设备离线，不能控制", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(offlineToggle.isChecked());
        // The refused tap sends no command: device 101 is still off on the server.
        assertEquals("OFF", serverStatus(101));

        // Row 4 of the first account is a device shared without control: the server answers -2.
        TabActivity activity = deviceList("13800000001", "000001");
        MyToggleButton toggle = toggle(activity, 4);
        assertEquals("仓库排风", adapter(activity).getItem(4).getDeviceInfo().getName());
        toggle.performClick();
        idle();
        clickAction(1);
        waitFor("the refusal", () -> "没有控制该设备的权限".equals(ShadowToast.getTextOfLatestToast()));
        // After the -2 refusal the toggle returns unchecked and enabled.
        assertFalse(toggle.isChecked());
        assertTrue(toggle.isEnabled());
        assertEquals("OFF", serverStatus(7));
    }

    @Test
    public void pushedSwitchMessagesUpdateTheListOnlyInTheForeground() throws InterruptedException {
        loginAs("13800000001", "000001");
        // Built through a controller so the activity can later be paused, stopped and brought
        // back.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, intentFor(TabActivity.class)).setup();
        TabActivity activity = controller.get();
        waitFor("the device list", () -> adapter(activity).getCount() > 0);
        // TabActivity starts the service; here it is created as the system would.
        ServiceController<MoniterService> service = Robolectric.buildService(MoniterService.class).create().startCommand(0, 1);
        try {
            MyToggleButton toggle = toggle(activity, 0);
            assertTrue(toggle.isChecked());

            // Row 0 (水泵开关) is switched off elsewhere; the service fetches the server's message.
            switchElsewhere(1, "OFF");
            waitFor("the pushed status", () -> {
                // Each poll advances the looper 6 seconds so the service's timed fetch can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                return "OFF".equals(adapter(activity).getItem(0).getSwitchStatus());
            });
            waitFor("the row", () -> !toggle(activity, 0).isChecked());

            // In the background the service fetches nothing; back in front it fetches at once.
            controller.pause().stop();
            switchElsewhere(1, "ON");
            // Twelve seconds of looper time in the background; the row must still read OFF.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            // Time for an answer to a fetch, had one been sent.
            settle();
            assertEquals("OFF", adapter(activity).getItem(0).getSwitchStatus());
            controller.restart().resume();
            // Once resumed, the ON status arrives without a further switch.
            waitFor("the message kept for the foreground", () -> "ON".equals(adapter(activity).getItem(0).getSwitchStatus()));
        } finally {
            // Destroys the service even on failure, so it does not outlive this test.
            service.destroy();
        }
    }
}
