/*
 * The home tab has two tabs. Tab 0 holds the device grid, a GridDeviceFragment child added once
 * under DEVICE_TAG. Tab 1 is a list of device groups fetched from DeviceGroupApi each time that
 * tab is selected. Tapping a group opens a menu that starts group settings, the power chart or
 * shared users, shares the group with chosen friends, or adds a device to it. The add button
 * offers a plain or a Wi-Fi device. Adding goes through the child fragment so that its list can
 * reload. onDestroyView nulls the adapter and tab views so that late responses are ignored.
 */
package com.galtevia.moniter.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.AddDeviceActivity;
import com.galtevia.moniter.controller.activity.AllGroupUserActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupPowerChartActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupSettingActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupShareConfigActivity;
import com.galtevia.moniter.controller.activity.WifiDeviceListActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.model.TbDeviceGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceGroupApi;
import unnamed.FriendApi;
import unnamed.ResponseCallback;

/**
 * The home tab: the device list (GridDeviceFragment, a child fragment whose tab title shows the
 * device count) and the list of device groups, plus the entry for adding devices.
 */
public class TabHomeFragment extends Fragment {

    /**
     * Used to find the child fragment again, both to avoid adding a second one and to start
     * AddDeviceActivity through it.
     */
    private static final String DEVICE_TAG = "GridDeviceFragment";
    /**
     * GridDeviceFragment reloads its list when a screen started with this code returns.
     */
    private static final int REQUEST_ADD_DEVICE = 3;

    /**
     * Index 0 is the devices tab and index 1 the groups tab; null once the view is destroyed,
     * which setTabTitle checks.
     */
    private TextView[] tabViews;
    private View deviceContainer;
    private View groupLayout;
    private TextView groupEmpty;
    private ArrayAdapter<String> groupAdapter;
    /**
     * Kept in the same order as groupAdapter's names, so a list position also indexes this list.
     */
    private final List<TbDeviceGroup> groups = new ArrayList<>();
    /**
     * Stays in the fragment instance while its view is rebuilt, so onCreateView reopens the tab
     * that was showing.
     */
    private int currentTab;

    /**
     * A null adapter means the view was destroyed before the response arrived, so the response is
     * dropped.
     */
    private ResponseCallback<AppResponse<List<TbDeviceGroup>>> groupListCallback = response -> {
        if (groupAdapter == null) {
            return;
        }
        if ("0".equals(response.getCode())) {
            // Both lists are cleared and refilled in one loop so their positions stay aligned; a
            // null object counts as no groups.
            groups.clear();
            groupAdapter.clear();
            if (response.getObj() != null) {
                for (TbDeviceGroup group : response.getObj()) {
                    groups.add(group);
                    groupAdapter.add(group.getGroupName());
                }
            }
            groupAdapter.notifyDataSetChanged();
            groupEmpty.setText("暂无设备组");
            groupEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            // With 3 groups the groups tab reads "设备组(3)".
            setTabTitle(1, "设备组(" + groups.size() + ")");
        } else {
            // On failure the earlier entries stay in the list, with the failure text shown.
            groupEmpty.setText("设备组加载失败");
            groupEmpty.setVisibility(View.VISIBLE);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        tabViews = new TextView[]{view.findViewById(R.id.home_tab_devices), view.findViewById(R.id.home_tab_groups)};
        deviceContainer = view.findViewById(R.id.home_device_container);
        groupLayout = view.findViewById(R.id.home_group_layout);
        groupEmpty = view.findViewById(R.id.home_group_empty);
        ListView groupList = view.findViewById(R.id.home_group_list);
        groupAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        groupList.setAdapter(groupAdapter);
        // The position indexes groups directly, which relies on both lists being filled together.
        groupList.setOnItemClickListener((parent, itemView, position, id) -> showGroupMenu(groups.get(position)));
        tabViews[0].setOnClickListener(v -> selectTab(0));
        tabViews[1].setOnClickListener(v -> selectTab(1));
        view.findViewById(R.id.home_add).setOnClickListener(v -> showAddMenu());

        // After the fragment is recreated the child manager restores the existing child, so adding
        // another here would stack a second device grid.
        if (getChildFragmentManager().findFragmentByTag(DEVICE_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.home_device_container, new GridDeviceFragment(), DEVICE_TAG)
                    .commit();
        }
        // Reapplies the tab state to the new views; if the groups tab was open, its list is
        // fetched again.
        selectTab(currentTab);
        return view;
    }

    /**
     * Sets the text of a tab header: 0 = devices, 1 = device groups.
     */
    public void setTabTitle(int index, String title) {
        // Calls made before the view exists, after it is destroyed, or with an index other than 0
        // or 1 do nothing.
        if (tabViews != null && index >= 0 && index < tabViews.length) {
            tabViews[index].setText(title);
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        deviceContainer.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        groupLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : Color.GRAY);
        }
        // There is no caching: every switch to the groups tab sends a new request.
        if (index == 1) {
            loadGroups();
        }
    }

    private void loadGroups() {
        DeviceGroupApi.getGroupList(groupListCallback);
    }

    private void showAddMenu() {
        String[] items = {"添加设备", "添加Wi-Fi设备"};
        new AlertDialog.Builder(getActivity())
                .setItems(items, (dialog, which) -> {
                    // The first entry adds a device with no group; the second opens the Wi-Fi
                    // device list.
                    if (which == 0) {
                        addDevice(0);
                    } else {
                        startActivity(new Intent(getActivity(), WifiDeviceListActivity.class));
                    }
                })
                .show();
    }

    /**
     * Opens AddDeviceActivity for the group (0 = no group given) through the device list, so that
     * the list reloads when adding is over.
     */
    private void addDevice(int groupId) {
        Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
        intent.putExtra("deviceGroupId", groupId);
        // Starting from the child fragment sends the result back to it, so it can reload its list.
        // Without the child, the screen still opens but nothing reloads afterwards.
        Fragment deviceFragment = getChildFragmentManager().findFragmentByTag(DEVICE_TAG);
        if (deviceFragment != null) {
            deviceFragment.startActivityForResult(intent, REQUEST_ADD_DEVICE);
        } else {
            startActivity(intent);
        }
    }

    private void showGroupMenu(TbDeviceGroup group) {
        int groupId = group.getGroupId();
        String[] items = {"设备组设置", "有功功率折线图", "共享用户", "共享给好友", "添加设备"};
        new AlertDialog.Builder(getActivity())
                .setTitle(group.getGroupName())
                .setItems(items, (dialog, which) -> {
                    // which is the index in items: 0 settings, 1 chart, 2 shared users, 3 share
                    // with friends, and 4 reaches default to add a device.
                    switch (which) {
                        case 0:
                            startActivity(new Intent(getActivity(), DeviceGroupSettingActivity.class)
                                    .putExtra("deviceGroupId", groupId));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), DeviceGroupPowerChartActivity.class)
                                    .putExtra("groupId", groupId));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), AllGroupUserActivity.class)
                                    .putExtra("type", "TB_DEVICE_GROUP")
                                    .putExtra("groupId", groupId));
                            break;
                        case 3:
                            // The friend list arrives later, by which time the user may have left,
                            // so chooseFriends checks for an activity first.
                            FriendApi.getFriends(groupId, "TB_DEVICE_GROUP", response -> chooseFriends(groupId, response));
                            break;
                        default:
                            addDevice(groupId);
                            break;
                    }
                })
                .show();
    }

    /**
     * Lets the user tick friends who have no share of the group yet, then opens the share settings
     * for the group with their ids.
     */
    private void chooseFriends(int groupId, AppResponse<List<UserFriend>> response) {
        if (getActivity() == null) {
            return;
        }
        // A failed request, a null list and an empty list all show the same "no friends" message.
        if (!"0".equals(response.getCode()) || response.getObj() == null || response.getObj().isEmpty()) {
            ToastUtils.showLong("没有可以共享的好友");
            return;
        }
        List<UserFriend> friends = response.getObj();
        String[] names = new String[friends.size()];
        // Starts all false. The listener updates it as boxes are ticked, and the positive button
        // reads it when pressed.
        boolean[] checked = new boolean[friends.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = friends.get(i).getUserName() + "  " + friends.get(i).getPhone();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("选择好友")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("下一步", (dialog, which) -> {
                    // Joins the ticked friends' ids with commas in list order: ticking the first
                    // and third friends with ids 5 and 9 gives "5,9".
                    StringBuilder userIds = new StringBuilder();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            if (userIds.length() > 0) {
                                userIds.append(',');
                            }
                            userIds.append(friends.get(i).getFriendUserId());
                        }
                    }
                    // Returning here still closes the dialog, so the user has to open the menu
                    // again to pick friends.
                    if (userIds.length() == 0) {
                        ToastUtils.showLong("请选择好友");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DeviceGroupShareConfigActivity.class);
                    intent.putExtra("id", groupId);
                    intent.putExtra("type", "TB_DEVICE_GROUP");
                    intent.putExtra("userIds", userIds.toString());
                    startActivity(intent);
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is nulled so groupListCallback drops late responses, and tabViews so
        // setTabTitle does nothing.
        groupAdapter = null;
        tabViews = null;
    }
}
