/*
 * Connects YCChartActivity's chart, its value and threshold rows and its two threshold buttons to
 * the layout, and sends clicks on those buttons to editThreshold and cancelThreshold. The
 * constructor looks up each view by id under the given root and fills the matching activity field.
 * A missing id or a view of the wrong type fails at once with an IllegalStateException naming the
 * field. unbind undoes this: it nulls every field, removes both listeners and may run only once
 * per binding.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import lecho.lib.hellocharts.view.LineChartView;

public class YCChartActivity_ViewBinding implements Unbinder {
  private YCChartActivity target;

  /**
   * Both clickable views are kept here as well as in the activity's fields, so that unbind can
   * still reach them to remove their listeners.
   */
  private View thresholdEditBtnView;

  private View cancelThresholdBtnView;

  @UiThread
  public YCChartActivity_ViewBinding(YCChartActivity target) {
    // With no root given, ids are searched in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YCChartActivity_ViewBinding(final YCChartActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views, which are found as plain Views first and then cast.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a LineChartView; the
    // quoted text is only used in that error message.
    target.yc_line_chart = Utils.findRequiredViewAsType(source, R.id.yc_line_chart, "field 'yc_line_chart'", LineChartView.class);
    target.node_val = Utils.findRequiredViewAsType(source, R.id.node_val, "field 'node_val'", LSettingItem.class);
    target.node_max = Utils.findRequiredViewAsType(source, R.id.node_max, "field 'node_max'", LSettingItem.class);
    target.node_average = Utils.findRequiredViewAsType(source, R.id.node_average, "field 'node_average'", LSettingItem.class);
    target.node_min = Utils.findRequiredViewAsType(source, R.id.node_min, "field 'node_min'", LSettingItem.class);
    target.threshold_max = Utils.findRequiredViewAsType(source, R.id.threshold_max, "field 'threshold_max'", LSettingItem.class);
    target.threshold_min = Utils.findRequiredViewAsType(source, R.id.threshold_min, "field 'threshold_min'", LSettingItem.class);
    target.threshold_appear_count = Utils.findRequiredViewAsType(source, R.id.threshold_appear_count, "field 'threshold_appear_count'", LSettingItem.class);
    target.threshold_notification = Utils.findRequiredViewAsType(source, R.id.threshold_notification, "field 'threshold_notification'", LSettingItem.class);
    target.device_node_name = Utils.findRequiredViewAsType(source, R.id.device_node_name, "field 'device_node_name'", LSettingItem.class);
    // The view is found once and used twice: it is cast into the field and it also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.threshold_edit_btn, "field 'threshold_edit_btn' and method 'editThreshold'");
    target.threshold_edit_btn = Utils.castView(view, R.id.threshold_edit_btn, "field 'threshold_edit_btn'", Button.class);
    thresholdEditBtnView = view;
    // A DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
    // double tap opens threshold editing once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editThreshold();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_threshold_btn, "field 'cancel_threshold_btn' and method 'cancelThreshold'");
    target.cancel_threshold_btn = Utils.castView(view, R.id.cancel_threshold_btn, "field 'cancel_threshold_btn'", Button.class);
    cancelThresholdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelThreshold();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YCChartActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yc_line_chart = null;
    target.node_val = null;
    target.node_max = null;
    target.node_average = null;
    target.node_min = null;
    target.threshold_max = null;
    target.threshold_min = null;
    target.threshold_appear_count = null;
    target.threshold_notification = null;
    target.device_node_name = null;
    target.threshold_edit_btn = null;
    target.cancel_threshold_btn = null;

    // The anonymous listeners capture target, so removing them stops the buttons from holding the
    // activity after unbind.
    thresholdEditBtnView.setOnClickListener(null);
    thresholdEditBtnView = null;
    cancelThresholdBtnView.setOnClickListener(null);
    cancelThresholdBtnView = null;
  }
}
