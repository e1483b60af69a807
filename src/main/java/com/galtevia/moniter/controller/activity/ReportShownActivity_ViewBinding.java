/*
 * Binds ReportShownActivity's table and its two text buttons, and wires the clicks: share_weixin
 * calls onViewClicked and send_email calls sendEmail. Each button view is kept in a field of this
 * class, so unbind can remove its listener as well as clearing the activity's fields.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.TableView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class ReportShownActivity_ViewBinding implements Unbinder {
  private ReportShownActivity target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View sendEmailView;

  private View shareWeixinView;

  @UiThread
  public ReportShownActivity_ViewBinding(ReportShownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportShownActivity_ViewBinding(final ReportShownActivity target, View source) {
    this.target = target;

    View view;
    target.report_table = Utils.findRequiredViewAsType(source, R.id.report_table, "field 'report_table'", TableView.class);
    // The view is looked up once and used both for the field, after a checked cast, and as the
    // host for the click listener.
    view = Utils.findRequiredView(source, R.id.share_weixin, "field 'share_weixin' and method 'onViewClicked'");
    target.share_weixin = Utils.castView(view, R.id.share_weixin, "field 'share_weixin'", TextView.class);
    shareWeixinView = view;
    // The debouncing listener ignores a click that arrives straight after another, so rapid taps
    // do not start several exports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email, "field 'send_email' and method 'sendEmail'");
    target.send_email = Utils.castView(view, R.id.send_email, "field 'send_email'", TextView.class);
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportShownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.report_table = null;
    target.share_weixin = null;
    target.send_email = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the views
    // no longer reach the activity.
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
  }
}
