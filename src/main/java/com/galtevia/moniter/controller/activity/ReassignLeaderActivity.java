package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceGroupApi;
import unnamed.ResponseCallback;

/**
 * Managing a device group's users: the group (extras deviceGroupId, deviceGroupName) and the users
 * it is shared with; a user opens UserInfoActivity, where the group's creator sets that user's
 * rights on the group (share, control/edit).
 */
public class ReassignLeaderActivity extends TitleActivity {

    private int groupId;
    private ArrayAdapter<String> userAdapter;
    private final List<UserFriend> users = new ArrayList<>();
    private TextView emptyView;

    private ResponseCallback<AppResponse<List<UserFriend>>> usersCallback = response -> {
        users.clear();
        userAdapter.clear();
        if ("0".equals(response.getCode())) {
            if (response.getObj() != null) {
                for (UserFriend user : response.getObj()) {
                    users.add(user);
                    userAdapter.add(user.getUserName() + "  " + user.getPhone());
                }
            }
            emptyView.setText("设备组还没有共享给其他用户");
        } else {
            emptyView.setText("用户加载失败");
        }
        userAdapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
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
        userList.setOnItemClickListener((parent, view, position, id) -> {
            Intent userIntent = new Intent(this, UserInfoActivity.class);
            userIntent.putExtra("userId", users.get(position).getFriendUserId());
            userIntent.putExtra("type", "TB_DEVICE_GROUP");
            userIntent.putExtra("objectId", groupId);
            startActivity(userIntent);
        });
        DeviceGroupApi.getGroupShareUsers(groupId, 0, usersCallback);
    }
}
