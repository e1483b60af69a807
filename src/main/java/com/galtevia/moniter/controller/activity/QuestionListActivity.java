package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.moniter.R;

/**
 * Frequently asked questions. Tapping a question shows or hides its answer.
 */
public class QuestionListActivity extends TitleActivity {

    private static final String[][] QUESTIONS = {
            {"如何添加设备？", "在首页点击右上角的“添加”，选择“添加设备”，然后扫描设备上的二维码或手动输入SN码；Wi-Fi设备请选择“添加Wi-Fi设备”。"},
            {"设备显示离线怎么办？", "请检查设备的供电和网络信号。设备重新联网后会自动上线；离线的设备不能控制，也不能设置定时。"},
            {"如何设置定时开关？", "打开开关设备，进入“定时控制”或“循环定时”，点击添加按钮，选择时间、重复方式和动作后保存。每台设备最多可设置6个定时。"},
            {"如何设置延时开关？", "打开开关设备，进入“延时控制”，点击添加，选择延时时长和动作后开始延时。"},
            {"如何把设备共享给好友？", "先在“我的-我的好友”中添加好友，然后在设备页面点击“共享设备”，勾选好友后确认。"},
            {"如何设置告警阈值？", "在设备的实时数据中点击一个测量值，打开数据曲线，在曲线下方设置上限、下限、出现次数和通知方式。"},
            {"如何给账号充值？", "在“我的-账号余额”中点击“充值”，选择金额和支付方式。设备电费在设备的设置页面中充值。"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        setTitle("常见问题");
        LinearLayout list = findViewById(R.id.question_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String[] question : QUESTIONS) {
            View row = inflater.inflate(R.layout.item_question, list, false);
            TextView title = row.findViewById(R.id.question_title);
            TextView answer = row.findViewById(R.id.question_answer);
            title.setText(question[0]);
            answer.setText(question[1]);
            title.setOnClickListener(v -> answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            list.addView(row);
        }
    }
}
