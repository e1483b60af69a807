/*
 * Connects the chart and the three statistic rows of AlarmEventYcChartActivity to their layout
 * views by id, and clears them again in unbind.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import lecho.lib.hellocharts.view.LineChartView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AlarmEventYcChartActivity_ViewBinding implements Unbinder {
    private AlarmEventYcChartActivity target;

    @UiThread
    public AlarmEventYcChartActivity_ViewBinding(AlarmEventYcChartActivity target) {
        // Uses the window's decor view as the root under which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmEventYcChartActivity_ViewBinding(AlarmEventYcChartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or the view has
        // another type; the quoted text names the field in that message.
        target.alarm_yc_chart = Utils.findRequiredViewAsType(source, R.id.alarm_yc_chart, "field 'alarm_yc_chart'", LineChartView.class);
        target.alarm_chart_min = Utils.findRequiredViewAsType(source, R.id.alarm_chart_min, "field 'alarm_chart_min'", LSettingItem.class);
        target.alarm_chart_average = Utils.findRequiredViewAsType(source, R.id.alarm_chart_average, "field 'alarm_chart_average'", LSettingItem.class);
        target.alarm_chart_max = Utils.findRequiredViewAsType(source, R.id.alarm_chart_max, "field 'alarm_chart_max'", LSettingItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmEventYcChartActivity target = this.target;
        // target is cleared first, so a second unbind throws here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alarm_yc_chart = null;
        target.alarm_chart_min = null;
        target.alarm_chart_average = null;
        target.alarm_chart_max = null;
    }
}
