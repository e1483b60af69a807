/*
 * Shows the app's about screen: it inflates the layout, binds the views, fills in the app name, a
 * formatted version string and fixed contact text on two setting rows, and then sets up the shared
 * title bar.
 */
package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.Nullable;

public class AboutActivity extends TitleActivity {
    @BindView(R.id.app_name)
    TextView app_name;
    @BindView(R.id.app_version)
    TextView app_version;
    @BindView(R.id.official_website)
    LSettingItem official_website;
    @BindView(R.id.official_phone)
    LSettingItem official_phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This binding must follow setContentView, because the generated binding looks the
        // annotated views up in the inflated layout and throws for any that are missing.
        ButterKnife.bind(this);
        initTitleBar();
        app_name.setText(AppUtils.getAppName());
        // The version resource is a format string, and the installed version name fills its
        // placeholder.
        app_version.setText(String.format(getResources().getString(R.string.version), AppUtils.getAppVersionName()));
        // 设置网址
        official_website.setRightText("www.vendor.example");
        official_phone.setRightText("000-00000000");
    }

    private void initTitleBar() {
        setTitle("关于");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
    }


}
