/*
 * Lists the users a device group is shared with, apart from the logged-in user, and on a tapped
 * and confirmed row asks the server to make that user the group's manager. onCreate reads the
 * group id, builds the list and sends the one user request. usersCallback fills the users list and
 * the adapter rows side by side. reassignCallback closes the screen once the server accepts. A row
 * position indexes users directly, so both lists must be filled in the same order.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceGroupApi;
import unnamed.IdUtils;
import unnamed.ResponseCallback;
import unnamed.UserSession;

/**
 * Handing a device group (extras deviceGroupId, deviceGroupName) to another of its users: the
 * users it is shared with; a tapped user becomes the group's manager after a confirmation.
 */
public class ReassignLeaderActivity extends TitleActivity {

    /**
     * From the extra deviceGroupId; it is 0 when the extra is absent, and it is still sent to the
     * server as it is.
     */
    private int groupId;
    private ArrayAdapter<String> userAdapter;
    /**
     * Holds the same users as the adapter's rows, in the same order, so a tapped row's position
     * picks its user.
     */
    private final List<UserFriend> users = new ArrayList<>();
    private TextView emptyView;

    /**
     * Both lists are cleared first, so a later answer replaces the rows instead of adding to them.
     */
    private ResponseCallback<AppResponse<List<UserFriend>>> usersCallback = response -> {
        users.clear();
        userAdapter.clear();
        if ("0".equals(response.getCode())) {
            if (response.getObj() != null) {
                // The logged-in user is left out, as in AllGroupUserActivity.
                for (UserFriend user : response.getObj()) {
                    // The session's user id is parsed on each pass, and a user whose friend id
                    // equals it is skipped.
                    if (user.getFriendUserId() != IdUtils.parseInt(UserSession.getUserId())) {
                        users.add(user);
                        userAdapter.add(user.getUserName() + "  " + user.getPhone());
                    }
                }
            }
            // On success this text is set even when there are rows; the visibility line below
            // hides it then.
            emptyView.setText("设备组还没有共享给其他用户");
        } else {
            emptyView.setText("用户加载失败");
        }
        userAdapter.notifyDataSetChanged();
        // Shown whenever users is empty, which covers both no other users and a failed load.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    };

    private ResponseCallback<AppResponse<String>> reassignCallback = response -> {
        if ("0".equals(response.getCode())) {
            ToastUtils.showShort("设备组已转交");
            // The screen closes only on code "0"; otherwise the server's message is shown and the
            // list stays.
            finish();
        } else {
            ToastUtils.showShort(response.getMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reassign_leader);
        setTitle("设备组管理员");
        Intent intent = getIntent();
        groupId = intent.getIntExtra("deviceGroupId", 0);
        String groupName = intent.getStringExtra("deviceGroupName");
        ((TextView) findViewById(R.id.reassign_group_name)).setText("设备组：" + (groupName != null ? groupName : ""));
        emptyView = findViewById(R.id.reassign_empty);
        ListView userList = findViewById(R.id.reassign_user_list);
        userAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        userList.setAdapter(userAdapter);
        // Both lambdas capture position, so the user named in the dialog is the one sent with the
        // request.
        userList.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setMessage("将设备组转交给" + users.get(position).getUserName() + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) ->
                        DeviceGroupApi.reassignLeader(groupId, users.get(position).getFriendUserId(), reassignCallback))
                .show());
        // The users are loaded only here in onCreate, so the list is not refreshed when the screen
        // comes back.
        DeviceGroupApi.getGroupShareUsers(groupId, 0, usersCallback);
    }
}
