package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galtevia.moniter.R;

/**
 * Shows a text page in a WebView: extra "type" 1 = privacy policy, 2 = user agreement.
 */
public class CommonWebViewActivity extends TitleActivity {

    private static final String PRIVACY_HTML = "<html><body style=\"padding:8px;color:#333;\">"
            + "<h3>隐私政策</h3>"
            + "<p>本应用在您使用时收集以下信息：登录用的手机号码、您设置的用户名和头像、您添加的设备及其分组、"
            + "设备上报的运行数据和告警记录、您为设备设置的位置，以及充值和支付记录。</p>"
            + "<p>这些信息只用于向您提供设备监控、告警通知、报表、设备共享和账户服务。"
            + "除您主动共享给好友的设备信息外，我们不会向第三方提供您的个人信息，法律法规另有规定的除外。</p>"
            + "<p>应用在您同意后使用相机（扫描设备二维码、拍摄头像）、存储（选择图片和导出报表）、"
            + "位置（为设备定位）和电话（拨打好友电话）权限，您可以在系统设置中随时关闭。</p>"
            + "<p>退出登录后，本机保存的登录信息会被清除。</p>"
            + "</body></html>";

    private static final String AGREEMENT_HTML = "<html><body style=\"padding:8px;color:#333;\">"
            + "<h3>用户协议</h3>"
            + "<p>1. 您使用手机号码注册并登录本应用，应妥善保管账号，账号下的操作视为您本人的操作。</p>"
            + "<p>2. 您只能添加和控制您拥有或经所有者授权的设备；共享设备时，被共享的好友将按您设置的权限查看或控制设备。</p>"
            + "<p>3. 远程控制、定时和延时指令需要设备在线，网络状况可能导致指令延迟执行，请勿将本应用用于生命安全相关的控制。</p>"
            + "<p>4. 账户余额、设备电费和流量充值按页面显示的金额收取，充值记录可在应用中查询。</p>"
            + "<p>5. 您不得利用本应用从事违法活动，否则我们有权停止提供服务。</p>"
            + "</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        int type = getIntent().getIntExtra("type", 2);
        boolean privacy = type == 1;
        setTitle(privacy ? "隐私政策" : "用户协议");
        WebView webView = findViewById(R.id.common_web_view);
        webView.loadDataWithBaseURL(null, privacy ? PRIVACY_HTML : AGREEMENT_HTML, "text/html", "utf-8", null);
    }
}
