/*
 * Connects UserInfoActivity to its layout by looking up seven views by id under a root view and
 * storing them in the activity's fields. unbind sets all of them back to null. No click listeners
 * are set here, so the activity attaches its own to the setting items.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without a root view, the lookups start at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, using the quoted field description, if the id is absent or the view is
    // not of the given class.
    target.user_info_image = Utils.findRequiredViewAsType(source, R.id.user_info_image, "field 'user_info_image'", XCRoundImageView.class);
    target.user_info_name = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'user_info_name'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", LSettingItem.class);
    target.user_device_group_count = Utils.findRequiredViewAsType(source, R.id.user_device_group_count, "field 'user_device_group_count'", LSettingItem.class);
    target.user_device_count = Utils.findRequiredViewAsType(source, R.id.user_device_count, "field 'user_device_count'", LSettingItem.class);
    // split_line is a plain View, so its lookup needs no type check.
    target.split_line = Utils.findRequiredView(source, R.id.split_line, "field 'split_line'");
    target.user_privilege = Utils.findRequiredViewAsType(source, R.id.user_privilege, "field 'user_privilege'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_info_image = null;
    target.user_info_name = null;
    target.user_phone = null;
    target.user_device_group_count = null;
    target.user_device_count = null;
    target.split_line = null;
    target.user_privilege = null;
  }
}
