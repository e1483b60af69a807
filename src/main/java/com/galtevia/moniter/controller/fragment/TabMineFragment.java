/*
 * Builds the account screen: profile, counts, balance, and entries that open other activities.
 * onCreateView binds the views, reads the user id once and attaches a click handler to each entry.
 * onResume requests user info, statistics, friend count and finance again on every resume, and
 * each callback fills its rows only when the response code is "0". Changing the avatar is a chain:
 * a long press opens the photo picker, then onActivityResult starts a crop of the picked or
 * captured image and saves the crop as a JPEG, and finally the upload callback passes the new
 * server path to AppTitleApi.updateHeadImage. Logout stops the background service, clears the lock
 * preferences and opens the login screen.
 */
package com.galtevia.moniter.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.MoniterService;
import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;
import com.galtevia.moniter.controller.activity.AboutActivity;
import com.galtevia.moniter.controller.activity.BalanceActivity;
import com.galtevia.moniter.controller.activity.CommonWebViewActivity;
import com.galtevia.moniter.controller.activity.FeedbackActivity;
import com.galtevia.moniter.controller.activity.FriendsActivity;
import com.galtevia.moniter.controller.activity.HelpActivity;
import com.galtevia.moniter.controller.activity.IMApplication;
import com.galtevia.moniter.controller.activity.SysLoginActivity;
import com.galtevia.moniter.controller.activity.UpdateInfoActivity;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.SystemUser;
import com.galtevia.monitor.entity.model.TbUserFinance;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import com.bumptech.glide.Glide;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.UserSession;
import unnamed.ApiClient;
import unnamed.FileUploader;
import unnamed.FriendApi;
import unnamed.AppTitleApi;
import unnamed.StorageUtils;
import unnamed.ResponseCallback;
import unnamed.IdUtils;
import unnamed.PhotoPickerDialog;
import unnamed.PhotoStore;

public class TabMineFragment extends Fragment {

    public static final String TAG = "TabMineFragment";
    /**
     * Builds every intent, the photo picker and both WeChat API instances. It is assigned only
     * through setContext, so setContext has to run before the view is created or any entry is
     * clicked.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Created on each avatar long press; onActivityResult dismisses it for requests 11 and 12, so
     * those results expect a long press to have come first.
     */
    private PhotoPickerDialog photoPicker;
    /**
     * Holds the most recent cropped avatar returned by request 13.
     */
    private Bitmap avatarBitmap;
    /**
     * Parsed from the session once in onCreateView and reused by every reload in onResume.
     */
    private int userId;
    /**
     * Registered in onCreateView and used for sharing; the WeChat binding entry builds its own
     * instance.
     */
    private IWXAPI wxApi;
    @BindView(R.id.mine_image)
    XCRoundImageView mine_image;
    @BindView(R.id.mine_about)
    LSettingItem mine_about;
    @BindView(R.id.mine_feedback)
    LSettingItem mine_feedback;
    @BindView(R.id.mine_setting)
    LSettingItem mine_setting;
    @BindView(R.id.user_exit_btn)
    Button user_exit_btn;
    @BindView(R.id.mine_balance)
    LSettingItem mine_balance;
    @BindView(R.id.mine_name)
    LSettingItem mine_name;
    @BindView(R.id.mine_device_count)
    LSettingItem mine_device_count;

    @BindView(R.id.mine_device_group_count)
    LSettingItem mine_device_group_count;
    @BindView(R.id.mine_phone)
    LSettingItem mine_phone;
    @BindView(R.id.mine_friends)
    LSettingItem mine_friends;

    @BindView(R.id.mine_help)
    LSettingItem mine_help;
    @BindView(R.id.mine_free_notification)
    LSettingItem mine_free_notification;
    @BindView(R.id.WeChatSharing)
    LSettingItem WeChatSharing;

    @BindView(R.id.wechat_bound)
    LSettingItem wechat_bound;

    @BindView(R.id.privacy)
    LSettingItem privacy;

    @BindView(R.id.agreement)
    LSettingItem agreement;
    private ResponseCallback<AppResponse<SystemUser>> userInfoCallback = new ResponseCallback<AppResponse<SystemUser>>() {
        @Override
        public void onResponse(AppResponse<SystemUser> suResponse) {
            // The avatar URL is the API server base followed by headImg.
            if ("0".equals(suResponse.getCode())) {
                SystemUser userInfo = suResponse.getObj();
                Glide.with(IMApplication.getAppContext()).load(ApiClient.getServer() + userInfo.getHeadImg()).into(mine_image);
                mine_name.setRightText(userInfo.getUserName());
                mine_phone.setRightText(userInfo.getPhone());
            }
        }
    };
    private ResponseCallback<AppResponse<Map<String, Integer>>> userStatsCallback = new ResponseCallback<AppResponse<Map<String, Integer>>>() {
        @Override
        public void onResponse(AppResponse<Map<String, Integer>> response) {
            if ("0".equals(response.getCode())) {
                Map<String, Integer> counts = response.getObj();
                // A key missing from the map makes get return null, which is shown as the text
                // null.
                mine_device_group_count.setRightText(counts.get("DEVICE_GROUP_COUNT") + "");
                mine_device_count.setRightText(counts.get("DEVICE_COUNT") + "");
            }
        }
    };
    private ResponseCallback<AppResponse<Integer>> friendCountCallback = new ResponseCallback<AppResponse<Integer>>() {
        @Override
        public void onResponse(AppResponse<Integer> response) {
            if ("0".equals(response.getCode())) {
                mine_friends.setRightText("" + response.getObj());
            }
        }
    };
    private ResponseCallback<AppResponse<TbUserFinance>> financeCallback = new ResponseCallback<AppResponse<TbUserFinance>>() {
        @Override
        public void onResponse(AppResponse<TbUserFinance> response) {
            if ("0".equals(response.getCode())) {
                TbUserFinance finance = response.getObj();
                // Free SMS and free voice-call counts share one row.
                mine_free_notification.setRightText("短信:"+finance.getFreeSms()+"  语音电话:"+finance.getFreeVms());
                int money = finance.getMoney();
                // money is divided by 100 for display, e.g. 1250 shows as 12.5元.
                mine_balance.setRightText(( (float)money ) / 100.0f+"元");
            }
        }
    };

    private View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            photoPicker = new PhotoPickerDialog(context);
            photoPicker.show();
            // Returning false leaves the long click unconsumed.
            return false;
        }
    };
    private LSettingItem.OnLSettingItemClick aboutClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, AboutActivity.class);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick wechatBindClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            // Binding uses a separate API instance with signature checking off and asks WeChat for
            // authorization with the listed scopes.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID" , false);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
            req.state = "lsdfksljdfs";
            api.sendReq(req);
        }
    };

    private LSettingItem.OnLSettingItemClick helpClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, HelpActivity.class);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick balanceClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, BalanceActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Settings opens the same editor as the name row, with type USER_NAME.
     */
    private LSettingItem.OnLSettingItemClick settingClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, UpdateInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "USER_NAME");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    private LSettingItem.OnLSettingItemClick feedbackClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick nameClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, UpdateInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "USER_NAME");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    private LSettingItem.OnLSettingItemClick friendsClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            Intent intent = new Intent(context, FriendsActivity.class);
            startActivity(intent);
        }
    };

    private LSettingItem.OnLSettingItemClick agreementClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            // CommonWebViewActivity is told which page to show by the type extra: 2 here, 1 for
            // privacy.
            startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("type",2));
        }
    };
    private LSettingItem.OnLSettingItemClick privacyClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("type",1));
        }
    };
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_mine, null);
        unbinder = ButterKnife.bind(this, view);
        // Read once per view creation; a later session change is not seen until the view is
        // rebuilt.
        userId = IdUtils.parseInt(UserSession.getUserId());
        mine_friends.setmOnLSettingItemClick(friendsClickListener);
        mine_name.setmOnLSettingItemClick(nameClickListener);
        mine_image.setOnLongClickListener(avatarLongClickListener);
        mine_balance.setmOnLSettingItemClick(balanceClickListener);
        mine_setting.setmOnLSettingItemClick(settingClickListener);
        mine_feedback.setmOnLSettingItemClick(feedbackClickListener);
        mine_help.setmOnLSettingItemClick(helpClickListener);
        mine_about.setmOnLSettingItemClick(aboutClickListener);
        agreement.setmOnLSettingItemClick(agreementClickListener);
        privacy.setmOnLSettingItemClick(privacyClickListener);
        wechat_bound.setmOnLSettingItemClick(wechatBindClickListener);
        // Sharing always passes 0, which shareToWeChat maps to a chat session.
        WeChatSharing.setmOnLSettingItemClick(v->shareToWeChat(0));
        // Registering the app id with WeChat is what lets later sendReq calls on wxApi reach the
        // WeChat app.
        wxApi= WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @OnClick(R.id.user_exit_btn)
    public void logout() {
        // The service is stopped first, then the preferences are committed, and only then does
        // login start.
        Intent intent = new Intent(context, MoniterService.class);
        context.stopService(intent);
        clearPreferences();
        ActivityUtils.startActivity(SysLoginActivity.class);
    }

    private void clearPreferences() {
        // clear wipes every entry in "lock", then rememberPasswd is written as false explicitly.
        // commit is synchronous, so the change is on disk before SysLoginActivity starts.
        SharedPreferences preferences = context.getSharedPreferences("lock", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.putBoolean("rememberPasswd", false);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four requests run on every resume, so the rows refresh after returning from the name
        // editor, balance or friends screens.
        ApiClient.getUserInfo(UserSession.getToken(), userId, userInfoCallback);
        ApiClient.getUserStatistics(userId, userStatsCallback);
        FriendApi.getFriendCount(friendCountCallback);
        AppTitleApi.getUserFinance(financeCallback);
    }


    /**
     * 分享消息到微信
     */
    private void shareToWeChat(int session) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.galtevia.moniter";
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "橘子物联";
        msg.description = "橘子物联下载";
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo30));
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request so that its reply can be matched to
        // it.
        req.transaction =  String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // 0 sends to a chat session, and any other value sends to the timeline.
        req.scene = session == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 brings a picked image in the intent data, 12 a camera shot found at
        // PhotoStore.imageUri, and 13 the cropped bitmap asked for by cropImage.
        switch (requestCode) {
            case 11:
                photoPicker.dismiss();
                // A pick that returns no intent, or an intent without a URI, leads to no crop.
                if (data == null) {
                    return;
                } else {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    cropImage(uri);
                }
                break;
            case 12:
                photoPicker.dismiss();
                Uri uri = PhotoStore.imageUri;
                // A cancelled capture leaves no new image to crop.
                if (uri != null && resultCode == Activity.RESULT_OK) {
                    cropImage(uri);
                }
                break;
            case 13:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // return-data makes the crop activity put the bitmap in the extras under the
                    // key data.
                    avatarBitmap = extras.getParcelable("data");
                    if (avatarBitmap != null) {
                        String path = saveBitmap(avatarBitmap);
                        uploadAvatar(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadAvatar(String path) {
        FileUploader.upload(path, uploadCallback);
    }

    /**
     * 裁切图片
     */
    public void cropImage(Uri uri) {
        // Asks for a square 150x150 crop returned inline, which comes back to onActivityResult as
        // request 13.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 13);
    }


    /**
     * Writes the bitmap to head.jpg in the storage directory at JPEG quality 100, overwriting any
     * earlier copy. It returns null without writing when external storage is not mounted. On an
     * IOException the error is printed and the path is still returned.
     */
    private String saveBitmap(Bitmap bitmap) {
        String status = android.os.Environment.getExternalStorageState();
        if (!status.equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            return null;// 没有SD卡，直接返回
        }
        File filePic;

        File file = new File(StorageUtils.getStorageDir());
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        String fileName = StorageUtils.getStorageDir() + "/" + "head.jpg";
        filePic = new File(fileName);
        FileOutputStream fos = null;
        try {
            if (!filePic.exists()) {// 判断是否存在该文件
                filePic.createNewFile();// 创建该文件
            }
            fos = new FileOutputStream(filePic);// 打开文件输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // fos stays null if the file could not be opened, so only a stream that was opened
                // is flushed and closed.
                if (fos != null) {
                    fos.flush();// 刷新流
                    fos.close();// 关闭流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePic.getAbsolutePath();
    }

    private ResponseCallback<AppResponse<Map<String, String>>> uploadCallback = new ResponseCallback<AppResponse<Map<String, String>>>() {
        @Override
        public void onResponse(AppResponse<Map<String, String>> response) throws Exception {
            if ("0".equals(response.getCode())) {
                // The stored image path is filePath followed directly by realFileName, e.g. a/b/
                // and x.jpg give a/b/x.jpg.
                AppTitleApi.updateHeadImage(response.getObj().get("filePath") + response.getObj().get("realFileName"), uploadResultCallback);
            }
        }
    };
    private ResponseCallback<AppResponse<String>> uploadResultCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) {
            // Success shows a fixed message; any other code shows the server's msg.
            ToastUtils.showLong("0".equals(response.getCode()) ? "头像更新成功" : response.getMsg());
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a second unbind throws.
        unbinder.unbind();
    }
}
