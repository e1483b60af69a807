package com.galtevia.moniter.controller.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.moniter.R;

/**
 * The operation manual: one section per part of the app.
 */
public class OperationManualActicity extends TitleActivity {

    private static final String[][] SECTIONS = {
            {"登录", "输入手机号和密码后点击登录。登录成功后应用会记住账号，下次打开时自动登录；在“我的”中点击退出登录可清除记住的账号。"},
            {"设备列表", "首页的“设备”列表显示您的全部设备，下拉刷新，滑到底部加载更多。点击设备进入设备页面，点击开关按钮可直接闭合或断开设备。"},
            {"设备组", "首页的“设备组”列表显示您的设备组。点击设备组可进行设置、查看有功功率折线图、查看共享用户或向组内添加设备。"},
            {"设备控制", "在开关设备页面点击“闭合”或“断开”并确认，设备执行后页面显示最新状态。设备离线时不能控制。"},
            {"定时与延时", "“定时控制”设置执行一次的定时，“循环定时”设置每天或每周指定日期执行的定时，“延时控制”在指定时长后执行动作。"},
            {"实时数据与告警", "测量设备页面显示最新数据，点击某项数据可查看数据曲线或每日增量，并设置告警阈值。“历史告警”列出设备的告警记录。"},
            {"地图", "“地图”页面显示已定位设备的位置，点击标记查看设备名称。在设备页面的“设备位置”中可以为设备定位。"},
            {"报表", "在设备页面点击“设备报表”，选择报表类型、数据类型和日期后查询，可导出报表或发送到邮箱。"},
            {"好友与共享", "在“我的-我的好友”中添加好友，再在设备页面把设备共享给好友并设置共享权限。"},
            {"账户与充值", "在“我的”中查看账号余额、充值记录和免费短信、语音条数，充值设备电费和流量请进入设备的设置页面。"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_manual);
        setTitle("操作手册");
        LinearLayout sections = findViewById(R.id.manual_sections);
        float density = getResources().getDisplayMetrics().density;
        for (String[] section : SECTIONS) {
            TextView title = new TextView(this);
            title.setText(section[0]);
            title.setTextSize(17);
            title.setTextColor(0xFF333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, (int) (12 * density), 0, (int) (4 * density));
            sections.addView(title);
            TextView text = new TextView(this);
            text.setText(section[1]);
            text.setTextSize(14);
            text.setTextColor(0xFF555555);
            sections.addView(text);
        }
    }
}
