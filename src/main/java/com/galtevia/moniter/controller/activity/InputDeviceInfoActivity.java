/*
 * Collects a name, a note and a group for a new device and submits them through one of two server
 * calls, chosen by the template code. The launching intent supplies the device type, a fixed group
 * id (0 for none), the communicator id, the template code and the iccid. Without a fixed group,
 * the server's groups are loaded into groupIdMap. The user picks one by name or adds a new one
 * through a dialog, and addDevice turns the chosen name back into an id. Every add response sets
 * result code 2 and finishes the screen.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CustomDialog;
import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class InputDeviceInfoActivity extends TitleActivity {
    public static String TAG = InputDeviceInfoActivity.class.getSimpleName();
    private String deviceType; // 设备类型
    private int deviceGroupId; // 设备分组
    private int communicatorId; // 通信器设备ID
    private String templateCode; //模板编码 用于判断设备添加接口
    private String iccid;
    /**
     * Maps group name to group id. Names are the keys, so two groups with the same name keep only
     * the last id put. "未分组设备" maps to -1.
     */
    private Map<String, Integer> groupIdMap = new HashMap<>();

    @BindView(R.id.device_group_edit_ll)
    LinearLayout device_group_edit_ll;
    @BindView(R.id.edit_device_loc)
    EditText edit_device_loc;
    @BindView(R.id.edit_device_name)
    EditText edit_device_name;
    @BindView(R.id.add_device_group)
    Button add_device_group;
    @BindView(R.id.add_device_btn)
    Button add_device_btn;
    @BindView(R.id.edit_device_group_line)
    View edit_device_group_line;
    @BindView(R.id.device_group_list)
    LSettingItem device_group_list;
    @BindView(R.id.device_group_name)
    LSettingItem device_group_name;
    /**
     * Fills groupIdMap with the server's groups, e.g. A (3) and B (5) give {A=3, B=5}. On a failed
     * response the map is left as it was, and the picker then offers only the ungrouped entry.
     */
    private ResponseCallback<AppResponse<List<TbDeviceGroup>>> groupListCallback = response -> {
        if ("0".equals(response.getCode())) {
            for (TbDeviceGroup deviceGroup : response.getObj()) {
                groupIdMap.put(deviceGroup.getGroupName(), deviceGroup.getGroupId());
            }
        }
    };
    /**
     * Used only when a fixed group id came in, to show that group's name.
     */
    private ResponseCallback<AppResponse<TbDeviceGroup>> groupDetailCallback = new ResponseCallback<AppResponse<TbDeviceGroup>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceGroup> response) {
            if ("0".equals(response.getCode())) {
                device_group_name.setRightText(response.getObj().getGroupName());
            }
        }
    };

    /**
     * Null until the user picks a group. addDevice rejects it unless it is a key of groupIdMap.
     */
    private String selectedGroupName; // 选择的设备分组

    private LSettingItem.OnLSettingItemClick groupClickListener = isChecked -> {
        // keys is a live view of groupIdMap, so the ungrouped entry added below is already counted
        // when the array is sized and filled. Both branches leave that entry present.
        Set<String> keys = groupIdMap.keySet();
        if (keys.size() > 0) {
            if (!keys.contains("未分组设备")) {
                groupIdMap.put("未分组设备", -1);
            }
        } else {
            groupIdMap.put("未分组设备", -1);
        }


        // HashMap order is unspecified, so the list order can differ from the server's order.
        String[] strings = new String[keys.size()];
        keys.toArray(strings);
        final CustomDialog.ListDialogBuilder builder = new CustomDialog.ListDialogBuilder(InputDeviceInfoActivity.this);

        builder.addItems(strings, (dialog, which) -> {
            selectedGroupName = strings[which];
            device_group_list.setRightText(selectedGroupName);
            dialog.dismiss();
        }).show();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_device_info);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        deviceType = bundle.getString("deviceType");
        // getInt yields 0 when the extra is absent, which initViews treats as no fixed group.
        deviceGroupId = bundle.getInt("deviceGroupId");
        communicatorId = bundle.getInt("communicatorId");
        templateCode = bundle.getString("templateCode");
        iccid = bundle.getString("iccid");
        initViews();
        device_group_list.setRightText("点击选择分组");
    }

    private void initViews() {
        setTitle("设备信息");

        // These two types get a preset name that the user can still edit.
        if ("AKLM".equals(deviceType) || "JZT-HS-301A".equals(deviceType))
            edit_device_name.setText("无线三相电力仪表");

        // With no fixed group, the fixed-group row is hidden and the picker is fed from the
        // server. Otherwise the group's name is fetched, and the group-editing row and its divider
        // are hidden.
        if (deviceGroupId == 0) {
            device_group_name.setVisibility(View.GONE);
            DeviceGroupApi.getGroupList(groupListCallback);
        } else {
            DeviceGroupApi.getDeviceGroup(deviceGroupId, groupDetailCallback);
            device_group_edit_ll.setVisibility(View.GONE);
            edit_device_group_line.setVisibility(View.GONE);
        }
        device_group_list.setmOnLSettingItemClick(groupClickListener);
    }



    @OnClick(R.id.add_device_group)
    public void addDeviceGroup() {
        final CustomDialog.MaterialDialogBuilder builder = new CustomDialog.MaterialDialogBuilder(InputDeviceInfoActivity.this);
        builder.setTitle("添加设备分组")
                .setMessage("在此输入设备分组名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, which) -> {
                    CharSequence name = builder.getInputEditText().getText();
                    // Accepts 1 to 10 characters. An empty or longer name only shows a toast and
                    // leaves the dialog open for another try.
                    if (name != null && name.length() > 0 && name.length() < 11) {
                        DeviceGroupApi.addGroup(name.toString(), addGroupCallback);
                        dialog.dismiss();
                    } else if (name != null && name.length() > 10)
                        Toast.makeText(InputDeviceInfoActivity.this, "设备分组名称过长", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(InputDeviceInfoActivity.this, "请填入设备分组名称", Toast.LENGTH_SHORT).show();
                });
        builder.show();
    }

    /**
     * A new group becomes selectable in the picker but is not selected automatically.
     */
    private ResponseCallback<AppResponse<TbDeviceGroup>> addGroupCallback = response -> {
        if ("0".equals(response.getCode())) {
            groupIdMap.put(response.getObj().getGroupName(), response.getObj().getGroupId());
        } else ToastUtils.showLong("添加设备分组失败，请稍后重试");
    };

    /**
     * Success and failure both set result 2 with an empty intent and finish. Only the toast
     * differs, with the server's message shown on failure.
     */
    private ResponseCallback<AppResponse<String>> addDeviceCallback = response -> {
        Intent intent = new Intent();
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("设备添加成功");


            setResult(2, intent);
            finish();
        } else {
            ToastUtils.showLong(response.getMsg());
            setResult(2, intent);
            finish();
        }
    };

    @OnClick(R.id.add_device_btn)
    public void addDevice() {
        String name = edit_device_name.getText().toString();
        String desc = edit_device_loc.getText().toString();

        if (StringUtils2.isEmpty(name)) {
            ToastUtils.showLong("请输入设备名称");
            return;
        } else if (StringUtils2.isNotEmpty(name) && StringUtils2.length(name) > 10) {
            ToastUtils.showLong("设备名称长度最大为10个字符");
            return;
        } else if (StringUtils2.isNotEmpty(desc) && StringUtils2.length(desc) > 10) {
            ToastUtils.showLong("设备备注长度最大为10个字符");
            return;
        }

        int groupId;
        // A fixed group id wins over any pick. Otherwise the picked name must map to an id:
        // picking B from {A=3, B=5} sends 5, and the ungrouped entry sends -1.
        if (deviceGroupId != 0)
            groupId = deviceGroupId;
        else {
            if (StringUtils2.isEmpty(selectedGroupName) || !groupIdMap.containsKey(selectedGroupName)) {
                ToastUtils.showLong("请选择设备分组");
                return;
            } else {
                groupId = groupIdMap.get(selectedGroupName);
            }
        }

        // An empty note is sent as "未设置" rather than as an empty string.
        if (StringUtils2.isEmpty(desc))
            desc = "未设置";

        // Disabled so a second tap cannot submit twice while the request runs; the screen finishes
        // on the response.
        add_device_btn.setEnabled(false);
        //根据设备类型调用不同的设备添加接口
        Log.i(TAG, "templateCode=" + templateCode);
        // These template codes register the device by iccid; any other code registers it through
        // the communicator id.
        if ("WIWD".equals(templateCode)|| "AKLM".equals(templateCode)
                ||"AKLG".equals(templateCode)||"AKLD".equals(templateCode)
                ||"WIWT".equals(templateCode)||"AKLR".equals(templateCode)
                ||"WIWB".equals(templateCode)|| "WIWC".equals(templateCode)) {
            DeviceApi.addIccidDevice(name, iccid, groupId, desc, addDeviceCallback);
        }
        else
            DeviceApi.addDevice(name, communicatorId, groupId, desc, addDeviceCallback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
