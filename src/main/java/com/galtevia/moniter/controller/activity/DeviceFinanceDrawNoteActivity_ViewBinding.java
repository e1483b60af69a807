/*
 * Connects the draw-note activity's annotated fields and back-button handler to views under a root
 * view, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * that root, so the content view must already be set. unbind nulls the fields, detaches the back
 * button's listener, and may be called only once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceFinanceDrawNoteActivity_ViewBinding implements Unbinder {
  private DeviceFinanceDrawNoteActivity target;

  private View backBtnView;

  @UiThread
  public DeviceFinanceDrawNoteActivity_ViewBinding(DeviceFinanceDrawNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFinanceDrawNoteActivity_ViewBinding(final DeviceFinanceDrawNoteActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type, so the
    // layout and the fields must stay in step.
    target.draw_amount = Utils.findRequiredViewAsType(source, R.id.draw_amount, "field 'draw_amount'", LSettingItem.class);
    target.draw_result = Utils.findRequiredViewAsType(source, R.id.draw_result, "field 'draw_result'", LSettingItem.class);
    target.draw_trade_no = Utils.findRequiredViewAsType(source, R.id.draw_trade_no, "field 'draw_trade_no'", LSettingItem.class);
    target.draw_trade_time = Utils.findRequiredViewAsType(source, R.id.draw_trade_time, "field 'draw_trade_time'", LSettingItem.class);
    target.contact_admin = Utils.findRequiredViewAsType(source, R.id.contact_admin, "field 'contact_admin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    // ButterKnife's debouncing listener ignores clicks that follow one another in quick
    // succession, so a fast double tap closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFinanceDrawNoteActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draw_amount = null;
    target.draw_result = null;
    target.draw_trade_no = null;
    target.draw_trade_time = null;
    target.contact_admin = null;

    // Removing the listener drops the view's reference to the activity held through the anonymous
    // class.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
