/*
 * Connects HelpActivity's help_question and help_manual fields to the views with the same ids,
 * looked up in the decor view by default, and nulls both on unbind. Both are looked up as required
 * views, so a missing view or one of another type makes construction fail. A second unbind throws
 * IllegalStateException.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.help_question = Utils.findRequiredViewAsType(source, R.id.help_question, "field 'help_question'", LSettingItem.class);
    target.help_manual = Utils.findRequiredViewAsType(source, R.id.help_manual, "field 'help_manual'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help_question = null;
    target.help_manual = null;
  }
}
