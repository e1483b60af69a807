/*
 * Sets what the chosen users may do with a shared device or device group, then submits the share.
 * The launch extras give the item id, its type and the users. Type "TB_DEVICE" selects the device
 * wording and the device share call, and any other value selects the group ones. On open it asks
 * for the current user's own privilege on the item and hides the threshold option unless that
 * privilege loads and its thresholdEdit is not "N". On submit the two checkboxes become "Y"/"N"
 * flags, and a successful share closes every activity but TabActivity.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbUserPrivilege;

import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.IdUtils;
import unnamed.ResponseCallback;
import unnamed.UserSession;

/**
 * 用于配置设备组允许共享的权限
 */
public class DeviceGroupShareConfigActivity extends TitleActivity {
    @BindView(R.id.share_privilege)
    TextView share_privilege;
    @BindView(R.id.enable_share)
    CheckBox enable_share;
    @BindView(R.id.threshold_edit_privilege)
    TextView threshold_edit_privilege;
    @BindView(R.id.enable_threshold_edit)
    CheckBox enable_threshold_edit;
    @BindView(R.id.share_device_group_commit_btn)
    Button share_device_group_commit_btn;
    @BindView(R.id.threshold_edit_layout)
    RelativeLayout threshold_edit_layout;

    /**
     * Id of the device or group, depending on type; 0 when the id extra is missing.
     */
    private int groupId;
    private String type;
    /**
     * Passed unchanged, as one string, to either share call.
     */
    private String userIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_share_config);
        ButterKnife.bind(this);
        setTitle("共享设置");
        Intent intent = getIntent();
        groupId = intent.getIntExtra("id",0);
        type = intent.getStringExtra("type");
        userIds = intent.getStringExtra("userIds");

        // The constant is compared first, so a null type falls through to the group wording.
        if("TB_DEVICE".equals(type)){
            share_privilege.setText("允许好友继续分享设备");
            threshold_edit_privilege.setText("允许好友控制设备");
        }

        // The current user id is parsed from the session and sent with the item id and type.
        DeviceApi.getUserPrivilege(IdUtils.parseInt(UserSession.getUserId()), groupId, type, privilegeCallback);
    }

    private ResponseCallback<AppResponse<TbUserPrivilege>> privilegeCallback = response -> {
        if("0".equals(response.getCode()) && response.getObj() != null){
            if("N".equals(response.getObj().getThresholdEdit())){
                // INVISIBLE hides the row but keeps its space in the layout.
                threshold_edit_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            threshold_edit_layout.setVisibility(View.INVISIBLE);
        }
    };

    @OnClick(R.id.share_device_group_commit_btn)
        public void shareDeviceGroup(){
            // An unchecked box sends "N" and a checked one sends "Y".
            String share = "N";
            String thresholdEdit = "N";
            if(enable_share.isChecked()){
                share = "Y";
            }
            if(enable_threshold_edit.isChecked()){
                thresholdEdit = "Y";
            }
            if("TB_DEVICE".equals(type)){
                DeviceApi.shareDevice(groupId, userIds, share, thresholdEdit, shareDeviceCallback);
            } else {
                DeviceGroupApi.shareGroup(groupId, userIds, share, thresholdEdit, shareCallback);
            }
        }

    private ResponseCallback<AppResponse<String>> shareCallback = response -> {
        if("0".equals(response.getCode())){
            ToastUtils.showLong("设备组共享成功");
            // finishOtherActivities closes every open activity except TabActivity instances, this
            // screen included; a non-"0" response gives no message.
            ActivityUtils.finishOtherActivities(TabActivity.class);
        }
    };

    private ResponseCallback<AppResponse<String>> shareDeviceCallback = response -> {
      if("0".equals(response.getCode())){
          ToastUtils.showLong("设备共享成功");
          ActivityUtils.finishOtherActivities(TabActivity.class);
      }
    };
}
