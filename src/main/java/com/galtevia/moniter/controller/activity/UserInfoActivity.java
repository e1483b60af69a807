/*
 * Shows another user's profile: name, avatar, phone, the device group and device counts and, when
 * opened for a device or a device group, that user's rights on it. onCreate starts the user info,
 * statistics and rights requests. For a device or group it also fetches the group to see who
 * created it, and only its creator gets a tappable rights row. The dialog submits the share and
 * edit choices as a two-letter flag, and a successful update reloads the rights. shareFlag and
 * editFlag hold the last loaded rights and seed the dialog. phone comes from the user info and is
 * dialled from the phone row.
 */
package com.galtevia.moniter.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.SystemUser;
import com.galtevia.monitor.entity.model.TbDeviceGroup;
import com.galtevia.monitor.entity.model.TbUserPrivilege;

import java.util.Map;

import com.bumptech.glide.Glide;
import unnamed.UserSession;
import unnamed.ApiClient;
import unnamed.DeviceGroupApi;
import unnamed.DeviceApi;
import unnamed.CustomDialog;
import unnamed.ResponseCallback;
import unnamed.IdUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class UserInfoActivity extends TitleActivity {

    @BindView(R.id.user_info_image)
    XCRoundImageView user_info_image;

    @BindView(R.id.user_info_name)
    TextView user_info_name;

    @BindView(R.id.user_phone)
    LSettingItem user_phone;

    @BindView(R.id.user_device_group_count)
    LSettingItem user_device_group_count;

    @BindView(R.id.user_device_count)
    LSettingItem user_device_count;

    @BindView(R.id.split_line)
    View split_line;

    @BindView(R.id.user_privilege)
    LSettingItem user_privilege;

    private int userId;
    private String type;
    /**
     * Set only for TB_DEVICE and TB_DEVICE_GROUP. Otherwise it stays 0, but it is still passed to
     * the rights query.
     */
    private int objectId;

    /**
     * Each flag is "Y" or "N". Both start as "N" and change only in privilegeCallback. An answer
     * without data leaves them unchanged while the row shows only view access.
     */
    private String shareFlag = "N";
    private String editFlag = "N";

    private ResponseCallback<AppResponse<SystemUser>> userInfoCallback = new ResponseCallback<AppResponse<SystemUser>>() {
        @Override
        public void onResponse(AppResponse<SystemUser> appResponse) {
            if ("0".equals(appResponse.getCode())) {
                SystemUser user = appResponse.getObj();
                setTitle(user.getUserName());

                // The avatar URL is the server base joined to the user's headImg path. Using the
                // application context ties the load to the app rather than to this screen.
                Glide.with(IMApplication.getAppContext()).load(ApiClient.getServer() + user.getHeadImg()).into(user_info_image);

                user_info_name.setText(user.getUserName());
                user_phone.setRightText(user.getPhone());

                // Kept for callClickListener, which dials this number.
                phone = user.getPhone();
            }
        }
    };

    private ResponseCallback<AppResponse<Map<String, Integer>>> statisticsCallback = new ResponseCallback<AppResponse<Map<String, Integer>>>() {
        @Override
        public void onResponse(AppResponse<Map<String, Integer>> appResponse) {
            if ("0".equals(appResponse.getCode())) {
                Map<String, Integer> statistics = appResponse.getObj();
                // Appending "" turns each Integer into text, so 3 becomes "3".
                user_device_group_count.setRightText(statistics.get("DEVICE_GROUP_COUNT") + "");
                user_device_count.setRightText(statistics.get("DEVICE_COUNT") + "");
            }
        }
    };

    private ResponseCallback<AppResponse<String>> updateCallback = appResponse -> {
        // After a change the rights are loaded again, so the flags and the row text match the
        // server. A failure shows the server's message instead.
        if ("0".equals(appResponse.getCode())) {
            ToastUtils.showLong("更新成功");

            // refresh privilege
            refreshPrivilege();
        } else {
            ToastUtils.showLong(appResponse.getMsg());
        }
    };

    /**
     * The boolean passed by the row is ignored.
     */
    private LSettingItem.OnLSettingItemClick privilegeItemListener = b -> showPrivilegeDialog();

    private ResponseCallback<AppResponse<TbDeviceGroup>> ownerCheckCallback = appResponse -> {

        if("0".equals(appResponse.getCode())){
            TbDeviceGroup deviceGroup = appResponse.getObj();
            // Only the group's creator gets the tap listener on the rights row. No listener is
            // attached here for anyone else.
            if(deviceGroup.getCreateUser()==IdUtils.parseInt(UserSession.getUserId())){
                user_privilege.setmOnLSettingItemClick(privilegeItemListener);
            }
        }

    };

    private ResponseCallback<AppResponse<TbUserPrivilege>> privilegeCallback = appResponse -> {
        if ("0".equals(appResponse.getCode()) && appResponse.getObj() != null) {
            // The text starts with view access and adds each granted right. Both flags are set
            // from each answer.
            String rightsText = "查看";
            shareFlag = "N";
            editFlag = "N";
            if ("Y".equals(appResponse.getObj().getShareDeviceGroup())) {
                rightsText += "+分享";
                shareFlag = "Y";
            }
            if ("Y".equals(appResponse.getObj().getThresholdEdit())) {
                rightsText += "+编辑/控制";
                editFlag = "Y";
            }
            user_privilege.setRightText(rightsText);
        } else {
            user_privilege.setRightText("查看");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        userId = extras.getInt("userId");

        type = extras.getString("type", null);

        // blankj's isEmpty is also true for null, so a missing type skips the rights section.
        if (!StringUtils.isEmpty(type)) {
            if ("TB_DEVICE".equals(type) || "TB_DEVICE_GROUP".equals(type)) {
                objectId = extras.getInt("objectId");
                split_line.setVisibility(View.VISIBLE);
                user_privilege.setVisibility(View.VISIBLE);

                if("TB_DEVICE".equals(type)){
                    DeviceGroupApi.getDeviceGroupByDevice(objectId,ownerCheckCallback);
                }else if("TB_DEVICE_GROUP".equals(type)){
                    DeviceGroupApi.getDeviceGroup(objectId,ownerCheckCallback);
                }
            }
        }

        // These requests run with no order between them, and each callback fills only its own
        // views.
        ApiClient.getUserInfo(UserSession.getToken(), userId, userInfoCallback);
        ApiClient.getUserStatistics(userId, statisticsCallback);
        user_phone.setmOnLSettingItemClick(callClickListener);

        refreshPrivilege();
    }

    private void refreshPrivilege() {
        // When the shown user is the signed-in user, the full rights text is set locally and no
        // request is made.
        if (IdUtils.parseInt(UserSession.getUserId()) == userId) {
            user_privilege.setRightText("分享+编辑/控制+分配权限");
        } else {
            DeviceApi.getUserPrivilege(userId, objectId, type, privilegeCallback);
        }
    }

    private void showPrivilegeDialog() {
        String[] rightNames = {"分享", "控制/编辑"};

        int[] checkedItems;

        // Index 0 is share and index 1 is edit, matching rightNames. For example, shareFlag "Y"
        // and editFlag "N" give {0}.
        if ("Y".equals(shareFlag) && "Y".equals(editFlag)) {
            checkedItems = new int[] { 0, 1 };
        } else if ("Y".equals(shareFlag) && "N".equals(editFlag)) {
            checkedItems = new int[] { 0 };
        } else if ("N".equals(shareFlag) && "Y".equals(editFlag)) {
            checkedItems = new int[] { 1 };
        } else {
            checkedItems = new int[] {};
        }

        // The item listener does nothing. The choices are read back from builder.getCheckedItems
        // when the user submits.
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this).setCheckedItems(checkedItems).setItems(rightNames, (dialog, which) -> {

        });
        builder.addAction("取消", (dialog, which) -> dialog.dismiss());

        builder.addAction("提交", (dialog, which) -> {

            // These locals shadow the fields, which are reached below through
            // UserInfoActivity.this.
            String shareFlag = "N";
            String editFlag = "N";

            for (int i = 0; i < builder.getCheckedItems().length; i++) {
                int checkedItem = builder.getCheckedItems()[i];
                if (checkedItem == 0) {
                    shareFlag = "Y";
                }
                if (checkedItem == 1) {
                    editFlag = "Y";
                }
            }

            // Share comes first, so checking only edit gives "NY" and checking both gives "YY".
            String flag = shareFlag + editFlag;

            // A request goes out only when the choice differs from the loaded rights. For example,
            // loaded "YN" and submitted "YN" just closes the dialog.
            if(!(UserInfoActivity.this.shareFlag+UserInfoActivity.this.editFlag).equals(flag)){
                DeviceApi.updateUserPrivilege(objectId,type,flag,updateCallback);
            }

            dialog.dismiss();
        });
        builder.show();
    }

    // 拨打电话
    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private String phone;
    /**
     * Links the request made in callPhone to its answer in onRequestPermissionsResult. Because it
     * is a constant field, it can serve as a case label there.
     */
    private final int callPermissionRequestCode = 27;
    private LSettingItem.OnLSettingItemClick callClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean b) {
            callPhone(phone);
        }
    };

    // 拨打电话前检查通话权限
    private void callPhone(String phone) {
        // Below Android 6.0, permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(IMApplication.getAppContext(), Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // The request returns at once. If it is granted, dialling happens in
                // onRequestPermissionsResult, using the phone field rather than this parameter.
                ActivityCompat.requestPermissions(UserInfoActivity.this, new String[] { Manifest.permission.CALL_PHONE }, callPermissionRequestCode);
            } else {
                // 拥有权限，执行拨打电话
                dialPhone(phone);
            }
        } else {
            dialPhone(phone);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case callPermissionRequestCode:
            // An empty grantResults means the request was cancelled, which is treated as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许
                dialPhone(phone);// 拨打用户电话
            } else {// 不允许
                Toast.makeText(UserInfoActivity.this, "授权失败，您不能直接拨打用户电话", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
