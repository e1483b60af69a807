/*
 * Phone-and-password login screen that fills the shared UserSession and then opens TabActivity as
 * a fresh task. onCreate lays out the screen under a transparent status bar and tries autoLogin.
 * autoLogin reuses the phone and password saved in the "lock" preferences when rememberPasswd is
 * set. A manual login checks the network, the server connection and the inputs before calling
 * ApiClient.login; on success passwordLoginCallback rewrites the saved preferences and fills
 * UserSession. The countdown text asks for an SMS code and then locks itself for 60 seconds.
 */
package com.galtevia.moniter.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.SystemUser;

import unnamed.ApiClient;
import unnamed.PhoneUtils;
import unnamed.ConnectionChecker;
import unnamed.ResponseCallback;
import unnamed.UserInfo;
import unnamed.UserSession;

/**
 * 登录界面
 */
public class SysLoginActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.tv_copyright_notic)
    TextView tvCopyrightNotic;
    @BindView(R.id.iv_login_eye)
    ImageView iv_login_eye;
    @BindView(R.id.tv_forget_password_login)
    TextView tv_forget_password_login;
    @BindView(R.id.et_login_password)
    EditText et_login_password;

    /**
     * Application context from IMApplication, used for the network check in login().
     */
    private Context appContext;

    @BindView(R.id.btn_login)
    Button bt_login_login;

    @BindView(R.id.user_phone)
    EditText et_login_name;

    @BindView(R.id.tv_countdown_timer1)
    TextView tvCountdownTimer1;


    @BindView(R.id.rl_login_eye)
    RelativeLayout rl_login_eye;

    @BindView(R.id.cb_remember_password) //记住密码
    CheckBox cb_remember_password;

    private String logTag = SysLoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These layout flags let the content draw under the status bar, which the next line makes
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        appContext = IMApplication.getAppContext();
        setContentView(R.layout.activity_sys_login);
        ButterKnife.bind(this);
        // Keeps the keyboard hidden when the screen opens, together with the clearFocus calls in
        // initViews.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        // Runs after the views are bound, so the form is already usable if auto login fails.
        autoLogin();
    }

    private void autoLogin() {
        // This is the same "lock" file that passwordLoginCallback writes.
        final SharedPreferences sp = getSharedPreferences("lock", MODE_PRIVATE);
        //有用户名密码是否登录设置
        boolean rememberPasswd = sp.getBoolean("rememberPasswd", false);
        if (rememberPasswd) {
            String userPhone = sp.getString("userPhone", "");
            String userPwd = sp.getString("userPwd", "");
            // No input checks are made here: the saved values go straight to the server, and
            // loginCallback handles the answer.
            ApiClient.login(userPhone, userPwd, loginCallback);
        }
    }


    /**
     * 登录回调函数
     */
    private ResponseCallback<AppResponse<SystemUser>> loginCallback = response -> {
        if ("0".equals(response.getCode())) {

            // Chained assignment: the name goes both into UserSession and into the local used for
            // UserInfo.
            String userName = UserSession.userName = response.getObj().getUserName();
            UserSession.token = response.getObj().getToken();
            UserSession.headImg = response.getObj().getHeadImg();
            UserSession.title = response.getObj().getTitle();

            int userId = response.getObj().getUserId();
            // The avatar address joins the server base and headImg with "/": server "S" and
            // headImg "a.png" give "S/a.png". The numeric id is turned into a string.
            UserSession.userInfo = new UserInfo(userId + "", userName, ApiClient.getServer() + "/"+
                    UserSession.headImg, response.getObj().getUserType());
            // loggedIn is set only after the other session fields above, just before the main
            // screen opens.
            UserSession.loggedIn = true;
            openMainScreen();

        } else {
            runOnUiThread(() -> {
                Toast.makeText(this, "登陆失败，请稍后再试", Toast.LENGTH_SHORT).show();
            });
        }
    };



    private void initViews() {
        // Replaces the listener that ButterKnife.bind set on the same button just before, because
        // a view keeps only one click listener. Taps still end in login(), now through onClick.
        bt_login_login.setOnClickListener(this);

        // Puts the cursor after any text already in the phone field.
        et_login_name.setSelection(et_login_name.getText().length());
        et_login_name.clearFocus();
        et_login_password.clearFocus();

    }

    private void openMainScreen() {

        Intent intent = new Intent(this, TabActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task first, so pressing back in
        // TabActivity does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }


    //    登录
    @OnClick(R.id.btn_login)
    public void login() {

        // The checks run in this order and stop at the first failure: network, server connection,
        // empty phone, empty password, phone format. The server-connection check shows nothing
        // here. For example, an empty phone with no network gives only the network toast.
        if (!isNetworkAvailable(appContext)) { //检查网络
            Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ConnectionChecker.isConnected()) { //检查连接服务
            return;
        }

        String userPhone = et_login_name.getText().toString();
        String userPwd = et_login_password.getText().toString();

        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, "输入的手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(userPwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PhoneUtils.isMobileNumber(userPhone)) {
            Toast.makeText(this, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only passwordLoginCallback writes the remembered credentials. The autoLogin path uses
        // loginCallback, which leaves them as they are.
        ApiClient.login(userPhone, userPwd, passwordLoginCallback);
    }


    /**
     * 密码登录回调函数
     */
    private ResponseCallback<AppResponse<SystemUser>> passwordLoginCallback = new ResponseCallback<AppResponse<SystemUser>>() {

        @Override
        public void onResponse(AppResponse<SystemUser> response) throws Exception {
            //判断如果验证码验证成功，则进入主页面
            if ("0".equals(response.getCode())) {
                // The phone is read again from the field when the answer arrives, not taken from
                // the value that was sent.
                String userPhone = et_login_name.getText().toString();
                String userPwd = userPhone.substring(userPhone.length()- 6); //取手机号后6位

                //记住密码存入sp
                final SharedPreferences sp = getSharedPreferences("lock", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // clear() first wipes every key in the "lock" file, so only the five values
                // written next remain. rememberPasswd is true, so autoLogin uses them next time.
                editor.clear();
                SystemUser user = response.getObj();
                editor.putString("userName", user.getUserName());
                editor.putString("userPwd", userPwd);
                editor.putString("userPhone", user.getPhone());
                editor.putInt("userId", user.getUserId());
                editor.putBoolean("rememberPasswd", true);
                // apply() writes to disk in the background; the in-memory values can be read at
                // once.
                editor.apply();

                String userName = UserSession.userName = response.getObj().getUserName();
                UserSession.token = response.getObj().getToken();

                UserSession.headImg = response.getObj().getHeadImg();
                UserSession.title = response.getObj().getTitle();
                int userId = response.getObj().getUserId();
                UserSession.userInfo = new UserInfo(userId + "", userName, ApiClient.getServer() + "/"+
                        UserSession.headImg,response.getObj().getUserType() );
                UserSession.loggedIn = true;
                openMainScreen();

            } else { //验证码验证失败提示错误
                ToastUtils.showLong("验证码校验失败，请稍后重试"); //Toast提示
            }
        }
    };






    //    确保网络连接
    public static boolean isNetworkAvailable(Context context) {
        // A network counts only when it is CONNECTED and of type WIFI or MOBILE; other types never
        // make this true. A null service or a null list gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // In this class, only btn_login is given this listener.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;

            case R.id.button_backward:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    //重新发送验证码
    @OnClick(R.id.tv_countdown_timer1)
    public void onViewClicked() {
        // Only emptiness is checked here, not the phone format that login() checks.
        String userPhone = et_login_name.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts at once, before smsCodeCallback reports back.
        ApiClient.sendSmsCode(userPhone, "LOGIN", smsCodeCallback); //请求验证码
        startCountdown();

    }

    /**
     * 验证码回调函数
     */
    private ResponseCallback<AppResponse<String>> smsCodeCallback = new ResponseCallback<AppResponse<String>>() {

        @Override
        public void onResponse(AppResponse<String> response) throws Exception {
            // Code "0" shows nothing. "-1" shows the server's msg, and any other code shows a
            // generic failure toast.
            if (!"0".equals(response.getCode())) {
                if (response.getCode().equals("-1")) {
                    ToastUtils.showLong(response.getMsg());
                } else {
                    ToastUtils.showLong("发送验证码失败，请稍后重试");
                }
            }
        }
    };


    //验证码倒计时
    private void startCountdown() {
        // Runs for 60000 ms in 1000 ms steps. The label uses whole seconds: 42500 ms left shows
        // "剩余42秒". At the end it shows "重新发送". While counting, the view is disabled and its tag is
        // false, which blocks a second request; the tag turns true when the count ends.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SysLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCountdownTimer1.setEnabled(false);
                        tvCountdownTimer1.setTag(false);
                        tvCountdownTimer1.setText("剩余" + millisUntilFinished / 1000 + "秒");
                    }
                });

            }

            @Override
            public void onFinish() {
                tvCountdownTimer1.setTag(true);
                tvCountdownTimer1.setEnabled(true);
                tvCountdownTimer1.setText("重新发送");


            }
        };
        countDownTimer.start();
    }
}
