/*
 * Connects SwitchDeviceDelaySettingActivity to its layout. The constructor finds the two pickers
 * and the five setting items in the given root, which is the window's decor view when none is
 * passed. It writes them into the activity's fields and sends start-button taps to onViewClicked.
 * unbind clears those fields and the listener.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class SwitchDeviceDelaySettingActivity_ViewBinding implements Unbinder {
  private SwitchDeviceDelaySettingActivity target;

  private View delayStartView;

  @UiThread
  public SwitchDeviceDelaySettingActivity_ViewBinding(SwitchDeviceDelaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchDeviceDelaySettingActivity_ViewBinding(final SwitchDeviceDelaySettingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named type. So binding has to
    // run after setContentView, as onCreate does through ButterKnife.bind.
    target.hour_picker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hour_picker'", NumberPicker.class);
    target.minute_picker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minute_picker'", NumberPicker.class);
    target.device_delay_desc = Utils.findRequiredViewAsType(source, R.id.device_delay_desc, "field 'device_delay_desc'", LSettingItem.class);
    target.device_delay_action = Utils.findRequiredViewAsType(source, R.id.device_delay_action, "field 'device_delay_action'", LSettingItem.class);
    target.two_minute = Utils.findRequiredViewAsType(source, R.id.two_minute, "field 'two_minute'", LSettingItem.class);
    target.five_minute = Utils.findRequiredViewAsType(source, R.id.five_minute, "field 'five_minute'", LSettingItem.class);
    target.ten_minute = Utils.findRequiredViewAsType(source, R.id.ten_minute, "field 'ten_minute'", LSettingItem.class);
    View view;
    // The start button has no field in the activity. Only the view is kept here, so that unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.but_start_delay, "method 'onViewClicked'");
    delayStartView = view;
    // Debouncing drops further taps until the main looper has run once after an accepted tap. This
    // stops a double tap from sending two delay commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchDeviceDelaySettingActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hour_picker = null;
    target.minute_picker = null;
    target.device_delay_desc = null;
    target.device_delay_action = null;
    target.two_minute = null;
    target.five_minute = null;
    target.ten_minute = null;

    delayStartView.setOnClickListener(null);
    delayStartView = null;
  }
}
