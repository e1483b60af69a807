/*
 * Connects DeviceReportActivity's annotated view fields to views found by id, and sends clicks on
 * the confirm button to queryDeviceReport. ButterKnife.bind(this) in the activity's onCreate
 * builds this class by its naming convention. unbind undoes this by nulling the fields and
 * removing the click listener.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceReportActivity_ViewBinding implements Unbinder {
    private DeviceReportActivity target;

    private View reportConfirmView;

    @UiThread
    public DeviceReportActivity_ViewBinding(DeviceReportActivity target) {
        // The one-argument form uses the activity window's decor view as the root for every id
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceReportActivity_ViewBinding(final DeviceReportActivity target, View source) {
        this.target = target;

        View view;
        // The "required" lookups throw if the id is missing or the view has the wrong type; the
        // quoted string names the field in that error.
        target.report_type = Utils.findRequiredViewAsType(source, R.id.report_type, "field 'report_type'", LSettingItem.class);
        target.report_data_type = Utils.findRequiredViewAsType(source, R.id.report_data_type, "field 'report_data_type'", LSettingItem.class);
        target.report_start_date = Utils.findRequiredViewAsType(source, R.id.report_start_date, "field 'report_start_date'", LSettingItem.class);
        target.report_end_date = Utils.findRequiredViewAsType(source, R.id.report_end_date, "field 'report_end_date'", LSettingItem.class);
        view = Utils.findRequiredView(source, R.id.report_confirm, "field 'report_confirm' and method 'queryDeviceReport'");
        target.report_confirm = Utils.castView(view, R.id.report_confirm, "field 'report_confirm'", Button.class);
        // The view is kept so that unbind can remove its listener later.
        reportConfirmView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap sends only one report query.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.queryDeviceReport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceReportActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.report_type = null;
        target.report_data_type = null;
        target.report_start_date = null;
        target.report_end_date = null;
        target.report_confirm = null;

        reportConfirmView.setOnClickListener(null);
        reportConfirmView = null;
    }
}
