package com.galtevia.moniter.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.monitor.entity.pub.Trsb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A device's latest readings as TrsbApi.getLatestData reports them: switch states ("yx") and
 * measured values ("yc"), each entry {"k": name, "v": value, "id": node id}. Used by the device
 * screens that show readings; a measured value opens its node's charts.
 */
final class DeviceReadings {

    /**
     * One reading. nodeId is 0 when the entry names no node.
     */
    static final class Reading {
        final int nodeId;
        final String name;
        final String value;

        Reading(int nodeId, String name, String value) {
            this.nodeId = nodeId;
            this.name = name;
            this.value = value;
        }
    }

    private DeviceReadings() {
    }

    /**
     * The entries under key ("yx" or "yc") of the data text; an empty list when there are none.
     */
    static List<Reading> parse(Trsb trsb, String key) throws Exception {
        List<Reading> readings = new ArrayList<>();
        if (trsb == null || trsb.getData() == null) {
            return readings;
        }
        JSONArray array = new JSONObject(trsb.getData()).optJSONArray(key);
        if (array == null) {
            return readings;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            readings.add(new Reading(entry.optInt("id", 0), entry.optString("k"), entry.optString("v")));
        }
        return readings;
    }

    /**
     * The report time (seconds) as "MM-dd HH:mm" in the update-time format.
     */
    static String updateTime(Activity activity, Trsb trsb) {
        Date date = new Date(trsb.getTime() * 1000L);
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        return String.format(activity.getResources().getString(R.string.update_time_format), time);
    }

    /**
     * Fills the two lists: a row per switch state (on when the value is "on") and a row per
     * measured value; tapping a measured value of a node offers its charts.
     */
    static void show(Activity activity, int deviceId, Trsb trsb, LinearLayout yxList, LinearLayout ycList) throws Exception {
        LayoutInflater inflater = LayoutInflater.from(activity);
        yxList.removeAllViews();
        for (Reading reading : parse(trsb, "yx")) {
            View row = inflater.inflate(R.layout.yx_node_item, yxList, false);
            LSettingItem item = row.findViewById(R.id.yx_node);
            item.setLeftText(reading.name);
            if ("on".equals(reading.value)) {
                item.clickOn();
            }
            item.setmOnLSettingItemClick(null);
            yxList.addView(row);
        }
        ycList.removeAllViews();
        for (Reading reading : parse(trsb, "yc")) {
            View row = inflater.inflate(R.layout.yc_node_item, ycList, false);
            ((TextView) row.findViewById(R.id.yc_name)).setText(reading.name);
            ((TextView) row.findViewById(R.id.yc_val)).setText(reading.value);
            if (reading.nodeId != 0) {
                row.setOnClickListener(v -> openCharts(activity, deviceId, reading));
            }
            ycList.addView(row);
        }
    }

    /**
     * Offers the node's line chart (YCChartActivity) and daily increase chart (YCBarChartActivity).
     */
    static void openCharts(Activity activity, int deviceId, Reading reading) {
        String[] items = {"数据曲线", "每日增量"};
        new AlertDialog.Builder(activity)
                .setTitle(reading.name)
                .setItems(items, (dialog, which) -> {
                    Intent intent;
                    if (which == 0) {
                        intent = new Intent(activity, YCChartActivity.class);
                        intent.putExtra("currentVal", reading.value);
                    } else {
                        intent = new Intent(activity, YCBarChartActivity.class);
                    }
                    intent.putExtra("deviceNodeId", reading.nodeId);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("nodeName", reading.name);
                    activity.startActivity(intent);
                })
                .show();
    }
}
