/*
 * Lets the user register a device by SN code, name, note and group, then returns result code 2 to
 * the caller. The intent's deviceGroupId picks a mode. With 0, a group picker and a create-group
 * button are shown, backed by groupIds, which the group list response, newly created groups and
 * the default group all fill. A non-zero id hides that area and just shows the group's name.
 * addDevice validates the fields in order, resolves the group id, disables the button and sends
 * the request, and addDeviceCallback finishes the screen whatever the code.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CustomDialog;
import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

/***
 * 文件作用：添加设备信息
 */
public class InputSNCodeActivity extends TitleActivity {
    public static String TAG = "InputSNCodeActivity";

    @BindView(R.id.device_group_name)
    LSettingItem device_group_name; //分组名称

    @BindView(R.id.edit_device_sn)
    EditText edit_device_sn;

    @BindView(R.id.device_group_list)
    LSettingItem device_group_list; //分组列表

    @BindView(R.id.add_device_group)
    Button add_device_group; //添加按钮

    @BindView(R.id.edit_device_name)
    EditText edit_device_name;

    @BindView(R.id.edit_device_loc)
    EditText edit_device_loc;

    @BindView(R.id.add_device_btn)
    Button add_device_btn;

    @BindView(R.id.device_group_edit_ll)
    LinearLayout device_group_edit_ll;

    @BindView(R.id.ed_device_group_line)
    View ed_device_group_line;

    /**
     * Read once in onCreate; 0 means no group was given and the user must pick one.
     */
    private int deviceGroupId; //分组ID

    /**
     * Offered in the picker under the id -1.
     */
    private String defaultGroupName = "未分组设备"; //未分组

    /**
     * Maps group name to id; a later entry with the same name overwrites the earlier id.
     */
    private Map<String, Integer> groupIds = new HashMap<String, Integer>();

    private String selectedGroupName; //选中的分组名称

    /**
     * 选中分组列表事件
     */
    private LSettingItem.OnLSettingItemClick groupPickListener = isChecked -> {
        // keySet is a live view, so the default entry put below is already counted when the array
        // is sized.
        Set<String> set = groupIds.keySet();
        if (set == null || set.size() <= 0) {
            groupIds.put(defaultGroupName, -1);
        } else {
            if (!set.contains(defaultGroupName)) {
                groupIds.put(defaultGroupName, -1);
            }
        }
        // Items appear in HashMap order, which is not sorted by name or id.
        String[] data = new String[set.size()];
        set.toArray(data);
        new CustomDialog.ListDialogBuilder(this).addItems(data, (dialog, which) -> {
            // Only the name is stored; addDevice looks up its id at submit time.
            selectedGroupName = data[which];
            device_group_list.setRightText(selectedGroupName);
            dialog.dismiss();
        }).show();
    };

    /**
     * 回调
     */
    private ResponseCallback<AppResponse<List<TbDeviceGroup>>> groupListCallback = new ResponseCallback<AppResponse<List<TbDeviceGroup>>>() {
        @Override
        public void onResponse(AppResponse<List<TbDeviceGroup>> listAppResponse) {
            // Any non-zero code leaves groupIds unchanged, so the picker then offers only the
            // default group.
            if ("0".equals(listAppResponse.getCode())) {
                List<TbDeviceGroup> deviceGroups = listAppResponse.getObj();
                List<String> titles = new ArrayList<>();
                for (TbDeviceGroup tbDeviceGroup : deviceGroups) {
                    titles.add(tbDeviceGroup.getGroupName());
                    groupIds.put(tbDeviceGroup.getGroupName(), tbDeviceGroup.getGroupId());
                }
            }
        }
    };

    private ResponseCallback<AppResponse<TbDeviceGroup>> groupNameCallback = new ResponseCallback<AppResponse<TbDeviceGroup>>() {

        @Override
        public void onResponse(AppResponse<TbDeviceGroup> response) {
            if ("0".equals(response.getCode())) {
                // Only requested in the fixed-group mode, where this row stays visible.
                device_group_name.setRightText(response.getObj().getGroupName());
            }
        }
    };

    private ResponseCallback<AppResponse<TbDeviceGroup>> addGroupCallback = response -> {
        if ("0".equals(response.getCode())) {
            // Makes the new group selectable the next time the picker opens; it is not selected
            // automatically.
            groupIds.put(response.getObj().getGroupName(), response.getObj().getGroupId());
        } else {
            ToastUtils.showLong("添加设备分组失败，请稍后重试");
        }
    };

    private ResponseCallback<AppResponse<String>> addDeviceCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> appResponse) {
            // Both outcomes return result code 2 with an empty intent and finish; only the toast
            // differs, showing the server's message on failure.
            Intent intent = new Intent();
            if ("0".equals(appResponse.getCode())) {
                ToastUtils.showLong("设备添加成功");
                setResult(2, intent);
                finish();
            } else {
                ToastUtils.showLong(appResponse.getMsg());
                setResult(2, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sncode);
        ButterKnife.bind(this);
        // The launching intent must carry an extras bundle; a missing key reads as 0 and selects
        // the picker mode.
        deviceGroupId = getIntent().getExtras().getInt("deviceGroupId");
        initViews();
        // Placeholder shown until a group is picked.
        device_group_list.setRightText("点击选择分组");

    }

    private void initViews() {

        setTitle("设备信息");

        // In picker mode the fixed-name row is hidden and the group list fetched; otherwise the
        // group's name is fetched and the create-group area and its divider are hidden.
        if (deviceGroupId == 0) {
            device_group_name.setVisibility(View.GONE);
            DeviceGroupApi.getGroupList(groupListCallback);
        } else {
            DeviceGroupApi.getDeviceGroup(deviceGroupId, groupNameCallback);
            device_group_edit_ll.setVisibility(View.GONE);
            ed_device_group_line.setVisibility(View.GONE);

        }
        // Installed in both modes.
        device_group_list.setmOnLSettingItemClick(groupPickListener);

    }

    /**
     * 添加分组
     */
    @OnClick(R.id.add_device_group)
    public void addDeviceGroup() {
        CustomDialog.MaterialDialogBuilder builder = new CustomDialog.MaterialDialogBuilder(this);
        builder.setTitle("添加设备分组").setMessage("在此输入设备分组名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, which) -> dialog.dismiss()).addAction("确定", (dialog, which) -> {
            CharSequence text = builder.getInputEditText().getText();
            // Accepts 1 to 10 characters: a 10-character name is sent and the dialog closed, while
            // an 11-character one gets the too-long toast and the dialog stays open.
            if (text != null && text.length() > 0 && text.length() < 11) {
                DeviceGroupApi.addGroup(text.toString(), addGroupCallback);
                dialog.dismiss();
            } else if (text != null && text.length() > 10) {
                Toast.makeText(InputSNCodeActivity.this, "设备分组名称过长", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(InputSNCodeActivity.this, "请填入设备分组名称", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 添加设备
     */
    @OnClick(R.id.add_device_btn)
    public void addDevice() {
        // Checks run in this order, and each failure shows a toast and returns before any request
        // is made.
        String deviceSn = edit_device_sn.getText().toString();
        if (StringUtils2.isEmpty(deviceSn)) {
            ToastUtils.showLong("请输入设备SN码");
            return;
        }

        String deviceName = edit_device_name.getText().toString();
        if (StringUtils2.isEmpty(deviceName)) {
            ToastUtils.showLong("请输入设备名称");
            return;
        }

        // Name and note lengths are measured by StringUtils2.length and capped at 10.
        if (StringUtils2.isNotEmpty(deviceName) && StringUtils2.length(deviceName) > 10) {
            ToastUtils.showLong("设备名称长度最大为10个字符");
            return;
        }

        int groupId;
        // A group fixed by the caller is sent as is. Otherwise the name must be a key of groupIds,
        // which makes the unboxing below non-null. The default group resolves to -1.
        if (deviceGroupId != 0) {
            groupId = deviceGroupId;
        } else if (StringUtils2.isEmpty(selectedGroupName) || !groupIds.containsKey(selectedGroupName)) {
            ToastUtils.showLong("请选择设备分组");
            return;
        } else {
            groupId = groupIds.get(selectedGroupName);
        }

        String address = edit_device_loc.getText().toString();
        if (StringUtils2.isEmpty(address)) {
            // An empty note becomes this placeholder, which then passes the length check below.
            address = "未设置";
        }
        if (StringUtils2.isNotEmpty(address) && StringUtils2.length(address) > 10) {
            ToastUtils.showLong("设备备注长度最大为10个字符");
            return;
        }
        //不能连续发送两次请求
        add_device_btn.setEnabled(false);
        // The button is left disabled; addDeviceCallback finishes the activity on either outcome.
        DeviceApi.addSnDevice(deviceName, deviceSn, groupId, address, addDeviceCallback);
    }

}
