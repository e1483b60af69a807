/*
 * Shows a device group's name and device count, and opens screens to rename the group or reassign
 * its leader. The group id comes from the launch extras in onCreate. Group info is fetched on
 * every onResume, so a name changed on another screen appears on return. The response stores
 * groupName, which both click listeners pass on to the screens they open.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.view.ViewUserDeviceGroup;

import unnamed.DeviceGroupApi;
import unnamed.ResponseCallback;

public class DeviceGroupSettingActivity extends TitleActivity {
    @BindView(R.id.device_group_name)
    LSettingItem device_group_name;
    @BindView(R.id.device_group_device_num)
    LSettingItem device_group_device_num;
    @BindView(R.id.reassign_manager)
    LSettingItem reassign_manager;

    /**
     * Null until the first successful info response, so a tap before then passes null as the name.
     */
    private String groupName;
    private int groupId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_setting);
        ButterKnife.bind(this);
        setTitle("设备分组设置");

        initView();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt yields 0 if the deviceGroupId extra is missing; a null extras bundle throws here.
        groupId = bundle.getInt("deviceGroupId");

        device_group_name.setmOnLSettingItemClick(nameClickListener);
        reassign_manager.setmOnLSettingItemClick(reassignClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first fetch as well as the refresh after
        // returning.
        DeviceGroupApi.getGroupInfo(groupId, groupInfoCallback);
    }

    private void initView() {

    }
    private LSettingItem.OnLSettingItemClick nameClickListener = new LSettingItem.OnLSettingItemClick(){
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(getApplicationContext(), UpdateInfoActivity.class);
            Bundle bundle = new Bundle();
            // The type key tells UpdateInfoActivity which field it edits; the current name travels
            // under a key with that same text.
            bundle.putString("type","DEVICE_GROUP_NAME");
            bundle.putInt("deviceGroupId", groupId);
            bundle.putString("DEVICE_GROUP_NAME",groupName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick reassignClickListener = new LSettingItem.OnLSettingItemClick(){
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(getApplicationContext(), ReassignLeaderActivity.class);
            intent.putExtra("deviceGroupId", groupId);
            intent.putExtra("deviceGroupName",groupName);
            startActivity(intent);
        }
    };

    private ResponseCallback<AppResponse<ViewUserDeviceGroup>> groupInfoCallback = new ResponseCallback<AppResponse<ViewUserDeviceGroup>>() {
        @Override
        public void onResponse(AppResponse<ViewUserDeviceGroup> response) throws Exception {
            // Any other code leaves the previous name and count in place.
            if ("0".equals(response.getCode())){
                groupName = response.getObj().getGroupName();
                device_group_name.setRightText(response.getObj().getGroupName());
                // String concatenation turns the count into text.
                device_group_device_num.setRightText(""+response.getObj().getDeviceCount());
            }
        }
    };
}
