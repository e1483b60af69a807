/*
 * Connects CustomizeDialog's annotated fields and its click handler to the views of its layout,
 * and later disconnects them. The constructor looks up each view by id under the source view,
 * assigns it to the dialog's field and hooks both text buttons to onViewClicked. unbind reverses
 * all of this and may run only once per binding.
 */
package com.galtevia.moniter.controller.Dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class CustomizeDialog_ViewBinding implements Unbinder {
  private CustomizeDialog target;

  private View viewCustomCancel;

  private View viewCustomizeConfirm;

  @UiThread
  public CustomizeDialog_ViewBinding(CustomizeDialog target) {
    // The one-argument form searches the dialog's decor view, so it only finds the views once the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizeDialog_ViewBinding(final CustomizeDialog target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field if the id is absent or the view is not a
    // CheckBox, so a layout change fails here rather than as a later null.
    target.mMonday = Utils.findRequiredViewAsType(source, R.id.Monday, "field 'mMonday'", CheckBox.class);
    target.mTuesday = Utils.findRequiredViewAsType(source, R.id.Tuesday, "field 'mTuesday'", CheckBox.class);
    target.mWednesday = Utils.findRequiredViewAsType(source, R.id.Wednesday, "field 'mWednesday'", CheckBox.class);
    target.mThursday = Utils.findRequiredViewAsType(source, R.id.Thursday, "field 'mThursday'", CheckBox.class);
    target.mFriday = Utils.findRequiredViewAsType(source, R.id.Friday, "field 'mFriday'", CheckBox.class);
    target.mSaturday = Utils.findRequiredViewAsType(source, R.id.Saturday, "field 'mSaturday'", CheckBox.class);
    target.mSunday = Utils.findRequiredViewAsType(source, R.id.Sunday, "field 'mSunday'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_custom_cancel, "field 'mTvCustomCancel' and method 'onViewClicked'");
    target.mTvCustomCancel = Utils.castView(view, R.id.tv_custom_cancel, "field 'mTvCustomCancel'", TextView.class);
    // Kept so unbind can still remove this view's listener after the dialog's field has been
    // nulled.
    viewCustomCancel = view;
    // The debouncing listener ignores a click that follows too quickly on the previous one, so a
    // double tap cannot report cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customize_confirm, "field 'mTvCustomizeConfirm' and method 'onViewClicked'");
    target.mTvCustomizeConfirm = Utils.castView(view, R.id.tv_customize_confirm, "field 'mTvCustomizeConfirm'", TextView.class);
    viewCustomizeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizeDialog target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonday = null;
    target.mTuesday = null;
    target.mWednesday = null;
    target.mThursday = null;
    target.mFriday = null;
    target.mSaturday = null;
    target.mSunday = null;
    target.mTvCustomCancel = null;
    target.mTvCustomizeConfirm = null;
    target.mTvError = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the dialog.
    viewCustomCancel.setOnClickListener(null);
    viewCustomCancel = null;
    viewCustomizeConfirm.setOnClickListener(null);
    viewCustomizeConfirm = null;
  }
}
