/*
 * Binds TimingDialog's three item fields to the layout and routes a click on any of them to
 * onViewClicked. The constructor finds and wires all three items in the same way and keeps each
 * view. unbind then uses those views to clear the fields and listeners, and it may run only once.
 */
package com.galtevia.moniter.controller.Dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class TimingDialog_ViewBinding implements Unbinder {
  private TimingDialog target;

  private View viewItem2;

  private View viewItem3;

  private View viewItem4;

  @UiThread
  public TimingDialog_ViewBinding(TimingDialog target) {
    // Searches the decor view, so the dialog's content must already be set, as it is in onCreate
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimingDialog_ViewBinding(final TimingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // TextView. Both exceptions name the field and method from the description string.
    view = Utils.findRequiredView(source, R.id.dialogTitem1_item2, "field 'mDialogTitem1Item2' and method 'onViewClicked'");
    target.mDialogTitem1Item2 = Utils.castView(view, R.id.dialogTitem1_item2, "field 'mDialogTitem1Item2'", TextView.class);
    viewItem2 = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // does not report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogTitem1_item3, "field 'mDialogTitem1Item3' and method 'onViewClicked'");
    target.mDialogTitem1Item3 = Utils.castView(view, R.id.dialogTitem1_item3, "field 'mDialogTitem1Item3'", TextView.class);
    viewItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogTitem1_item4, "field 'mDialogTitem1Item4' and method 'onViewClicked'");
    target.mDialogTitem1Item4 = Utils.castView(view, R.id.dialogTitem1_item4, "field 'mDialogTitem1Item4'", TextView.class);
    viewItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingDialog target = this.target;
    // A second call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitem1Item2 = null;
    target.mDialogTitem1Item3 = null;
    target.mDialogTitem1Item4 = null;

    // Removing the listeners drops the anonymous classes that reference the dialog, so the views
    // no longer keep it reachable.
    viewItem2.setOnClickListener(null);
    viewItem2 = null;
    viewItem3.setOnClickListener(null);
    viewItem3 = null;
    viewItem4.setOnClickListener(null);
    viewItem4 = null;
  }
}
