/*
 * Drives the friend, profile, sharing, favourites and device-group screens under Robolectric, each
 * test logging in first, then checks both what the screen shows and what the server reports. Each
 * test starts an activity with the extras that screen reads, then works its views, dialogs and
 * toasts, waiting on conditions because replies arrive on callbacks. Afterwards it reads server
 * state directly through fetch, which turns a callback-style API call into a returned value. The
 * row helper forces a list to lay out so view holders exist, clickLabel presses a dialog control
 * by its visible text, and toast reads the newest toast text.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.AllGroupUserActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupSettingActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupShareConfigActivity;
import com.galtevia.moniter.controller.activity.FriendsActivity;
import com.galtevia.moniter.controller.activity.ReassignLeaderActivity;
import com.galtevia.moniter.controller.activity.RechargeDeviceShareActivity;
import com.galtevia.moniter.controller.activity.StoreActivity;
import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.activity.UpdateInfoActivity;
import com.galtevia.moniter.controller.activity.UserInfoActivity;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.model.TbDeviceGroup;
import com.galtevia.monitor.entity.model.TbUserPrivilege;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.FriendApi;
import unnamed.ResponseCallback;

public class FriendsSharingTest extends StandInTestBase {

    /**
     * Hands the call a callback that stores the reply in a one-element array, since a lambda may
     * only capture effectively final locals and so cannot assign a plain local. It then waits
     * until that slot is non-null and returns it with an unchecked cast. A callback that delivers
     * null never fills the slot, so that wait cannot succeed. Callers whose target type does not
     * fix T must give it explicitly, as in FriendsSharingTest.<AppResponse<String>>fetch(...).
     */
    @SuppressWarnings("unchecked")
    static <T> T fetch(Consumer<ResponseCallback<T>> call) {
        Object[] box = {null};
        call.accept(reply -> box[0] = reply);
        waitFor("a reply", () -> box[0] != null);
        return (T) box[0];
    }

    /**
     * The view under id must be an EasyRecyclerView, or the cast throws ClassCastException; the
     * adapter returned is that of the RecyclerView it wraps.
     */
    static RecyclerView.Adapter<?> adapterOf(Activity activity, int id) {
        return ((EasyRecyclerView) activity.findViewById(id)).getRecyclerView().getAdapter();
    }

    /** The laid-out row at position of the list. */
    static View row(Activity activity, int id, int position) {
        // A freshly started list has no size, so it is measured and laid out at an exact 480 by
        // 8000 pixels, tall enough to bind many rows at once. findViewHolderForAdapterPosition
        // returns null for a position that was not laid out, and .itemView then throws
        // NullPointerException.
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(id)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the first view in the dialog window whose text equals label exactly, then idles the
     * main looper so the click's effects run. If no view matches, find returns null and
     * performClick throws NullPointerException.
     */
    static void clickLabel(Dialog dialog, String label) {
        View view = find(dialog.getWindow().getDecorView(), label);
        view.performClick();
        idle();
    }

    /**
     * Depth-first, pre-order search that returns the first match. Buttons and CheckBoxes are
     * TextViews too, so dialog buttons are found by their caption.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns null while no toast has been shown in the test; waits that call equals on a literal
     * stay safe with that null.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the share list of the device straight from the server, bypassing any screen.
     */
    private List<UserFriend> shareUsersOfDevice(int deviceId) {
        AppResponse<List<UserFriend>> reply = fetch(cb -> DeviceApi.getDeviceShareUsers(deviceId, cb));
        return reply.getObj();
    }

    @Test
    public void friendsListOpensProfileAndDeletesAfterConfirming() {
        loginAs("13800000001", "000001");
        // The friends list loads asynchronously, so its rows exist only once the adapter reports
        // items.
        FriendsActivity activity = start(FriendsActivity.class, intentFor(FriendsActivity.class));
        waitFor("the friends", () -> adapterOf(activity, R.id.erv_friends).getItemCount() > 0);
        View first = row(activity, R.id.erv_friends, 0);
        assertEquals("李工", text(first, R.id.friend_name));

        // A plain tap records a start of UserInfoActivity carrying the friend's user id 2;
        // Robolectric records started intents rather than launching them.
        first.performClick();
        idle();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("userId", 0));

        // a finger held down long enough deletes, and does not also open the profile
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time. Idling the main looper past the long-press timeout
        // lets the pending long-press callback fire before ACTION_UP, so the release is not also
        // taken as a tap.
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        first.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // No second activity start is recorded, so the long press opened only the confirm dialog.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        clickLabel(ShadowDialog.getLatestDialog(), "确定");
        waitFor("the delete", () -> "删除好友成功".equals(toast()));
        // After the delete both the adapter and the server report zero friends for this account.
        assertEquals(0, ((unnamed.FriendAdapter) adapterOf(activity, R.id.erv_friends)).getCount());
        AppResponse<PageInfo<UserFriend>> left = fetch(cb -> FriendApi.getFriends(0, cb));
        assertEquals(0, left.getObj().getCount());
    }

    @Test
    public void friendsListPagesUntilTheLast() {
        // This account's friends fill one page of ten with one left over, so the second page
        // brings the count to eleven.
        loginAs("13900000011", "000000");
        FriendsActivity activity = start(FriendsActivity.class, intentFor(FriendsActivity.class));
        unnamed.FriendAdapter adapter = (unnamed.FriendAdapter) adapterOf(activity, R.id.erv_friends);
        waitFor("page 0", () -> adapter.getCount() == 10);
        // Laying out position 10, just past the ten loaded friends, is what the test relies on to
        // request the next page.
        row(activity, R.id.erv_friends, 10);
        waitFor("page 1", () -> adapter.getCount() == 11);
        // A refresh reloads from the first page only, so the count falls back from eleven to ten.
        activity.onRefresh();
        waitFor("the refresh", () -> adapter.getCount() == 10);
    }

    @Test
    public void addFriendRefusesEmptyAndMalformedNumbersThenSendsTheRequest() {
        loginAs("13800000001", "000001");
        FriendsActivity activity = start(FriendsActivity.class, intentFor(FriendsActivity.class));
        click(activity, R.id.button_forward);
        // The dialog is found through the activity's fragment manager by the tag it was shown
        // with.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AddFriendDialog");
        View view = dialog.getView();
        // An empty number is refused before any request is made, with its own toast.
        view.findViewById(R.id.add_friend_btn).performClick();
        idle();
        assertEquals("请输入好友电话号码", toast());
        ((EditText) view.findViewById(R.id.edit_friend_phone)).setText("1380000");
        // A seven-digit number is refused with a different message from the empty case.
        view.findViewById(R.id.add_friend_btn).performClick();
        idle();
        assertEquals("请输入正确的电话号码", toast());
        ((EditText) view.findViewById(R.id.edit_friend_phone)).setText("13800000003");
        view.findViewById(R.id.add_friend_btn).performClick();
        // toast() is not null here because the earlier refusal toast is still the latest one, so
        // startsWith is safe until the new toast replaces it.
        waitFor("the request", () -> toast().startsWith("好友申请已发送"));
        AppResponse<PageInfo<UserFriend>> friends = fetch(cb -> FriendApi.getFriends(0, cb));
        assertEquals(2, friends.getObj().getCount());
    }

    @Test
    public void addFriendShowsTheServersRefusal() {
        loginAs("13800000001", "000001");
        FriendsActivity activity = start(FriendsActivity.class, intentFor(FriendsActivity.class));
        click(activity, R.id.button_forward);
        View view = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("AddFriendDialog")).getView();
        ((EditText) view.findViewById(R.id.edit_friend_phone)).setText("13800000002");
        view.findViewById(R.id.add_friend_btn).performClick();
        // The number given belongs to an existing friend, so the server's refusal message is what
        // reaches the toast.
        waitFor("the refusal", () -> "对方已经是您的好友".equals(toast()));
    }

    @Test
    public void userInfoShowsProfileLetsTheOwnerEditRightsAndDials() {
        loginAs("13800000001", "000001");
        // userId selects whose profile is shown, while type and objectId select which device's
        // rights are read and edited.
        Intent intent = intentFor(UserInfoActivity.class).putExtra("userId", 2)
                .putExtra("type", "TB_DEVICE").putExtra("objectId", 1);
        UserInfoActivity activity = start(UserInfoActivity.class, intent);
        // All four fields load asynchronously, so the wait requires every one of them at once
        // before any assertion runs.
        waitFor("the profile", () -> "李工".equals(text(activity.getWindow().getDecorView(), R.id.user_info_name))
                && "查看+编辑/控制".equals(right(activity, R.id.user_privilege))
                && "13800000002".equals(right(activity, R.id.user_phone))
                && !right(activity, R.id.user_device_count).isEmpty());
        assertEquals("2", right(activity, R.id.user_device_count));

        click(activity, R.id.user_privilege);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.custom_dialog_items);
        // Item 0 toggles one right; submitting adds it to the summary text, and toggling it again
        // removes it.
        items.performItemClick(null, 0, 0);
        clickLabel(dialog, "提交");
        waitFor("the new rights", () -> "查看+分享+编辑/控制".equals(right(activity, R.id.user_privilege)));
        assertEquals("更新成功", toast());
        // a removed right is unticked the next time
        click(activity, R.id.user_privilege);
        Dialog again = ShadowDialog.getLatestDialog();
        ((ListView) again.findViewById(R.id.custom_dialog_items)).performItemClick(null, 0, 0);
        clickLabel(again, "提交");
        waitFor("the fewer rights", () -> "查看+编辑/控制".equals(right(activity, R.id.user_privilege)));
        // A third opening checks that the list's ticks follow the current rights, with item 0 off
        // and item 1 on.
        click(activity, R.id.user_privilege);
        ListView shown = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
        assertFalse(shown.isItemChecked(0));
        assertTrue(shown.isItemChecked(1));

        // The call permission is granted before the phone row is tapped, after which a dial intent
        // with a tel: URI is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.user_phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void userInfoRightsAreNotEditableByOthers() {
        // Group 2 was created by user 2, not by the logged-in user, so tapping the rights row must
        // not bring up the editing dialog.
        loginAs("13800000001", "000001");
        Intent intent = intentFor(UserInfoActivity.class).putExtra("userId", 2)
                .putExtra("type", "TB_DEVICE_GROUP").putExtra("objectId", 2);
        UserInfoActivity activity = start(UserInfoActivity.class, intent);
        waitFor("the rights", () -> "查看+分享+编辑/控制".equals(right(activity, R.id.user_privilege)));
        AppResponse<com.galtevia.monitor.entity.model.TbDeviceGroup> group = fetch(cb -> unnamed.DeviceGroupApi.getDeviceGroup(2, cb));
        assertEquals(2, group.getObj().getCreateUser());
        click(activity, R.id.user_privilege);
        // Passes either when no dialog was ever created or when the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareDeviceWithTheTickedFriends() {
        loginAs("13800000001", "000001");
        Intent intent = intentFor(RechargeDeviceShareActivity.class).putExtra("deviceId", 2)
                .putExtra("type", "TB_DEVICE").putExtra("deviceType", "WIWF");
        RechargeDeviceShareActivity activity = start(RechargeDeviceShareActivity.class, intent);
        waitFor("the friends", () -> adapterOf(activity, R.id.share_friends).getItemCount() > 0);
        // With no friend ticked, the share is refused locally with a toast.
        click(activity, R.id.share_device_btn);
        assertEquals("请勾选要共享设备的好友", toast());

        ((CheckBox) row(activity, R.id.share_friends, 0).findViewById(R.id.friend_check)).setChecked(true);
        click(activity, R.id.share_device_btn);
        waitFor("the share", () -> "设备共享成功".equals(toast()));
        // After the share the device has two share users, and the second of them is friend user 2.
        List<UserFriend> users = shareUsersOfDevice(2);
        assertEquals(2, users.size());
        assertEquals(2, users.get(1).getFriendUserId());

        // opened for a group, the screen shares that group
        RechargeDeviceShareActivity group = start(RechargeDeviceShareActivity.class,
                intentFor(RechargeDeviceShareActivity.class).putExtra("deviceId", 1).putExtra("type", "TB_DEVICE_GROUP"));
        // Opened with type TB_DEVICE_GROUP, the same screen treats deviceId as a group id and
        // shares the group instead.
        waitFor("the friends", () -> adapterOf(group, R.id.share_friends).getItemCount() > 0);
        ((CheckBox) row(group, R.id.share_friends, 0).findViewById(R.id.friend_check)).setChecked(true);
        // Without the reset, the success toast left by the device share would satisfy the next
        // wait at once.
        ShadowToast.reset();
        click(group, R.id.share_device_btn);
        waitFor("the group share", () -> "设备共享成功".equals(toast()));
        // Membership is checked with anyMatch, since other users may already hold a share of group
        // 1.
        AppResponse<List<UserFriend>> groupUsers = fetch(cb -> DeviceGroupApi.getGroupShareUsers(1, 0, cb));
        assertTrue(groupUsers.getObj().stream().anyMatch(u -> u.getFriendUserId() == 2));
    }

    @Test
    public void shareConfigSetsTheRightsOfAGroupShare() {
        loginAs("13800000001", "000001");
        TabActivity tabs = start(TabActivity.class, intentFor(TabActivity.class));
        // Tapping the groups tab loads the group list; tapping a group opens a menu whose fourth
        // item starts sharing.
        click(tabs, R.id.home_tab_groups);
        ListView groups = tabs.findViewById(R.id.home_group_list);
        waitFor("the groups", () -> groups.getAdapter().getCount() > 0);
        groups.performItemClick(null, 0, 0);
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) menu).getListView().performItemClick(null, 3, 3);
        // The friend picker is a separate dialog, so the wait lasts until the latest dialog is no
        // longer the menu.
        waitFor("the friends", () -> ShadowDialog.getLatestDialog() != menu);
        android.support.v7.app.AlertDialog friends = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        friends.getListView().performItemClick(null, 0, 0);
        friends.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picked friend ids reach the config screen as a string extra, here the single id 2.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("userIds"));
        // The recorded intent is started by hand, because a started activity is not launched
        // automatically.
        DeviceGroupShareConfigActivity activity = start(DeviceGroupShareConfigActivity.class, intent);
        // The threshold-edit option becomes visible once the logged-in user's own rights on the
        // group are loaded and include that right.
        waitFor("the own rights", () -> activity.findViewById(R.id.threshold_edit_layout).getVisibility() == View.VISIBLE);
        ((CheckBox) activity.findViewById(R.id.enable_share)).setChecked(true);
        click(activity, R.id.share_device_group_commit_btn);
        waitFor("the share", () -> "设备组共享成功".equals(toast()));
        AppResponse<TbUserPrivilege> rights = fetch(cb -> DeviceApi.getUserPrivilege(2, 1, "TB_DEVICE_GROUP", cb));
        // Ticking only the share box grants sharing as Y, while the unticked edit right is stored
        // as N.
        assertEquals("Y", rights.getObj().getShareDeviceGroup());
        assertEquals("N", rights.getObj().getThresholdEdit());

        // a friend who holds a share of the group is not offered again
        groups.performItemClick(null, 0, 0);
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        waitFor("no friend left", () -> "没有可以共享的好友".equals(toast()));
    }

    @Test
    public void shareConfigHidesTheEditRightFromAUserWithoutIt() {
        loginAs("13800000001", "000001");
        // For group 2 the logged-in user lacks the edit right, so that option is made INVISIBLE
        // rather than shown.
        Intent intent = intentFor(DeviceGroupShareConfigActivity.class).putExtra("id", 2)
                .putExtra("type", "TB_DEVICE_GROUP").putExtra("userIds", "3");
        DeviceGroupShareConfigActivity activity = start(DeviceGroupShareConfigActivity.class, intent);
        waitFor("the own rights", () -> activity.findViewById(R.id.threshold_edit_layout).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void sharedUsersAreListedAndTheTickedOnesRevoked() {
        loginAs("13800000001", "000001");
        Intent intent = intentFor(AllGroupUserActivity.class).putExtra("type", "TB_DEVICE").putExtra("deviceId", 1);
        AllGroupUserActivity activity = start(AllGroupUserActivity.class, intent);
        waitFor("the users", () -> adapterOf(activity, R.id.erv_friends).getItemCount() > 0);
        View first = row(activity, R.id.erv_friends, 0);
        assertEquals("李工", text(first, R.id.friend_name));
        // With no row ticked, revoking is refused locally with a toast.
        click(activity, R.id.button_forward);
        assertEquals("请勾选取消共享的好友", toast());

        ((CheckBox) first.findViewById(R.id.friend_check)).setChecked(true);
        click(activity, R.id.button_forward);
        // Revoking needs the confirm dialog; afterwards device 1 is left with one share user.
        clickLabel(ShadowDialog.getLatestDialog(), "确定");
        waitFor("the revoke", () -> "操作成功".equals(toast()));
        assertEquals(1, shareUsersOfDevice(1).size());
    }

    @Test
    public void storeSavesAFavouriteUnderItsAlias() {
        loginAs("13800000001", "000001");
        // relateId and type identify the item to save, and name pre-fills the alias field.
        Intent intent = intentFor(StoreActivity.class).putExtra("type", "TB_DEVICE")
                .putExtra("relateId", 1).putExtra("name", "水泵开关");
        StoreActivity activity = start(StoreActivity.class, intent);
        EditText alias = activity.findViewById(R.id.store_alias);
        assertEquals("水泵开关", alias.getText().toString());
        // An empty alias is refused with a toast; a non-empty one is saved and the screen
        // finishes.
        alias.setText("");
        click(activity, R.id.store_save_btn);
        assertEquals("请输入名称", toast());
        alias.setText("一号泵");
        click(activity, R.id.store_save_btn);
        waitFor("the save", () -> "收藏成功".equals(toast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupsTabOpensSettingsRenamesAndReassigns() {
        loginAs("13800000001", "000001");
        TabActivity tabs = start(TabActivity.class, intentFor(TabActivity.class));
        click(tabs, R.id.home_tab_groups);
        ListView groups = tabs.findViewById(R.id.home_group_list);
        waitFor("the groups", () -> groups.getAdapter().getCount() > 0);
        // The groups adapter holds plain group names, so item 0 compares directly to a string.
        assertEquals("一号厂房", groups.getAdapter().getItem(0));
        groups.performItemClick(null, 0, 0);
        idle();
        ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first menu item opens the group settings screen.
        menu.performItemClick(null, 0, 0);
        idle();
        Intent settings = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DeviceGroupSettingActivity.class.getName(), settings.getComponent().getClassName());

        DeviceGroupSettingActivity setting = start(DeviceGroupSettingActivity.class, settings);
        waitFor("the group", () -> "一号厂房".equals(right(setting, R.id.device_group_name)));
        // The settings screen shows group 1's device count as text, here three.
        assertEquals("3", right(setting, R.id.device_group_device_num));
        click(setting, R.id.device_group_name);
        // Renaming goes through UpdateInfoActivity, started by hand from the intent the settings
        // screen recorded.
        UpdateInfoActivity rename = start(UpdateInfoActivity.class, shadowOf(setting).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.update_info_val)).setText("一号车间");
        click(rename, R.id.update_info_btn);
        waitFor("the rename", rename::isFinishing);
        // Tapping the tab again reloads the list, which is how the new name reaches the adapter.
        click(tabs, R.id.home_tab_groups);
        waitFor("the new name", () -> "一号车间".equals(groups.getAdapter().getItem(0)));

        // The group goes to 李工, one of its users; the old manager keeps a share of it.
        FriendsSharingTest.<AppResponse<String>>fetch(cb -> DeviceGroupApi.shareGroup(1, "2", "N", "N", cb));
        // The share granted just before makes user 2 a user of group 1, so the reassign list has
        // someone to offer.
        click(setting, R.id.reassign_manager);
        ReassignLeaderActivity leader = start(ReassignLeaderActivity.class, shadowOf(setting).getNextStartedActivity());
        ListView users = leader.findViewById(R.id.reassign_user_list);
        // the manager herself is not offered
        waitFor("the users", () -> users.getAdapter().getCount() == 1);
        assertEquals("李工  13800000002", users.getAdapter().getItem(0));
        users.performItemClick(null, 0, 0);
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the positive button hands the group over and the screen finishes.
        waitFor("the hand-over", leader::isFinishing);
        // The explicit type witness is needed because T cannot be inferred from the lambda alone;
        // the group's creator is now user 2.
        assertEquals(2, FriendsSharingTest.<AppResponse<TbDeviceGroup>>fetch(cb -> DeviceGroupApi.getDeviceGroup(1, cb)).getObj().getCreateUser());
    }
}
