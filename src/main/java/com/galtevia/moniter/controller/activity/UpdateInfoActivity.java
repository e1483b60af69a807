/*
 * One screen edits a single text value, chosen by the "type" extra. onCreate sets the title, any
 * ids and the prefilled text for that type. For APP_TITLE the text arrives later, through
 * userInfoCallback. A tap on the button validates the value, disables the button and sends type,
 * id, deviceNodeId and the value. updateCallback then either returns the value to the caller with
 * result code 4 and finishes, or re-enables the button and shows an error. type, title, id and
 * deviceNodeId are set once in onCreate and are read by the click handler and both callbacks.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbSystemUser;

import unnamed.ApiClient;
import unnamed.AppTitleApi;
import unnamed.ResponseCallback;
import unnamed.UserSession;
import unnamed.PhoneUtils;
import unnamed.StringUtils2;
import unnamed.IdUtils;

public class UpdateInfoActivity extends TitleActivity {

    /**
     * Stays empty for a type that onCreate does not handle, such as USER_PHONE, so the messages
     * then carry no field name.
     */
    private String title = "";
    private String type;
    /**
     * Both stay 0 unless set in onCreate. deviceNodeId is set only for DEVICE_NODE_NAME, so 0 is
     * sent for every other type.
     */
    private int id = 0;
    private int deviceNodeId = 0;

    @BindView(R.id.update_info_val)
    EditText update_info_val;

    @BindView(R.id.update_info_btn)
    Button update_info_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();

        type = extras.getString("type");
        if("DEVICE_NODE_NAME".equals(type)){
            // Here the ids arrive as strings and are parsed. The other types read deviceId or
            // deviceGroupId with getInt, which gives 0 when the key is missing or holds a
            // different type.
            id = IdUtils.parseInt(extras.getString("deviceId"));
            deviceNodeId = IdUtils.parseInt(extras.getString("deviceNodeId"));
            title = "设备节点名称";
            String info = extras.getString("DEVICE_NODE_NAME");
            update_info_val.setText(info);
        }else if("USER_NAME".equals(type)){
            title="用户名";
            update_info_val.setText(UserSession.currentUser.getUserName());
        }else if("APP_TITLE".equals(type)){
            title="应用标题";
            AppTitleApi.getSystemUser(userInfoCallback);
        }else if("DEVICE_NAME".equals(type)){
            title="设备名称";
            id = extras.getInt("deviceId");
            String info = extras.getString("DEVICE_NAME");
            update_info_val.setText(info);
        }else if("DEVICE_LOCATION".equals(type)){
            title="设备备注";
            id = extras.getInt("deviceId");
            String info = extras.getString("DEVICE_LOCATION");
            update_info_val.setText(info);
        }else if("DEVICE_GROUP_NAME".equals(type)){
            title="设备分组名称";
            id = extras.getInt("deviceGroupId");
            String info = extras.getString("DEVICE_GROUP_NAME");
            update_info_val.setText(info);
        }
        setTitle("修改"+title);

    }

    @OnClick(R.id.update_info_btn)
    public void updateInfo(){
        String val = update_info_val.getText().toString();
        if(StringUtils2.isEmpty(val)){
            ToastUtils.showLong("请输入"+title+"的值");
            return;
        }
        // The 10-character limit, measured by StringUtils2.length, applies only to the device name
        // and the device note.
        if(("DEVICE_NAME".equals(type)||"DEVICE_LOCATION".equals(type))&&StringUtils2.length(val)>10){
            ToastUtils.showLong(title+"最大长度为10个字符");
            return;
        }
        // USER_PHONE has no branch in onCreate, so its field starts empty and only its number
        // format is checked here.
        if("USER_PHONE".equals(type)){
            if(!PhoneUtils.isMobileNumber(val)){
                ToastUtils.showLong("您输入的手机号码不正确");
                return;
            }
        }
        // Disabled to stop repeat submits while the answer is pending. Only a failure answer
        // enables it again, because success closes the screen.
        update_info_btn.setEnabled(false);
        ApiClient.updateInfo(type,id,deviceNodeId,val,updateCallback);
    }

    private ResponseCallback<AppResponse<String>> updateCallback = new ResponseCallback<AppResponse<String>>(){

        @Override
        public void onResponse(AppResponse<String> appResponse) throws Exception {
            if("0".equals(appResponse.getCode())){
                if("USER_NAME".equals(type)){
                    // For a user name change, the new name is also written to the "lock"
                    // preferences under "userName". commit writes synchronously, and its result is
                    // ignored.
                    SharedPreferences sharedPreferences = getSharedPreferences("lock", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("userName",update_info_val.getText().toString());
                    edit.commit();
                }
                Intent intent = new Intent();
                intent.putExtra("code", "0");
                // The field is read again when the answer arrives, not taken from the value that
                // was sent.
                intent.putExtra("name",update_info_val.getText().toString());
                // The caller must look for result code 4, not RESULT_OK.
                setResult(4, intent);
                finish();
            }else{
                update_info_btn.setEnabled(true);
                ToastUtils.showLong("提交失败，请稍后再试");
            }
        }
    };

    private ResponseCallback<AppResponse<TbSystemUser>> userInfoCallback = new ResponseCallback<AppResponse<TbSystemUser>>() {
        @Override
        public void onResponse(AppResponse<TbSystemUser> appResponse) throws Exception {
            if("0".equals(appResponse.getCode())){
                if("USER_NAME".equals(type)){
                    update_info_val.setText(appResponse.getObj().getUserName());
                }else if("APP_TITLE".equals(type)){
                    // Only a success code fills the field. On any other code it stays empty.
                    update_info_val.setText(appResponse.getObj().getAppTitle());
                }
            }
        }
    };
}
