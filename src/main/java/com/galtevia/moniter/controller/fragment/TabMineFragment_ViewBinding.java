/*
 * Connects TabMineFragment's avatar image, its setting rows and the logout button to the
 * fragment's view, and sends logout button clicks to logout. The constructor looks up each view by
 * id under source and fills the matching field. A missing id or a view of the wrong type fails at
 * once with an IllegalStateException naming the field. unbind nulls all the fields, removes the
 * button's listener and may run only once.
 */
package com.galtevia.moniter.controller.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;
import com.galtevia.moniter.im.views.LSettingItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class TabMineFragment_ViewBinding implements Unbinder {
  private TabMineFragment target;

  /**
   * Kept so unbind can still reach the button to remove its listener.
   */
  private View userExitBtnView;

  /**
   * source is the root of the fragment's view, so every id below must be in that layout.
   */
  @UiThread
  public TabMineFragment_ViewBinding(final TabMineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the error thrown when the id is missing or the view has
    // another type.
    target.mine_image = Utils.findRequiredViewAsType(source, R.id.mine_image, "field 'mine_image'", XCRoundImageView.class);
    target.mine_about = Utils.findRequiredViewAsType(source, R.id.mine_about, "field 'mine_about'", LSettingItem.class);
    target.mine_feedback = Utils.findRequiredViewAsType(source, R.id.mine_feedback, "field 'mine_feedback'", LSettingItem.class);
    target.mine_setting = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'mine_setting'", LSettingItem.class);
    // The button is found as a plain View so the same object can fill the field and also get the
    // listener.
    view = Utils.findRequiredView(source, R.id.user_exit_btn, "field 'user_exit_btn' and method 'logout'");
    target.user_exit_btn = Utils.castView(view, R.id.user_exit_btn, "field 'user_exit_btn'", Button.class);
    userExitBtnView = view;
    // Repeat clicks in quick succession are ignored, so a double tap calls logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.mine_balance = Utils.findRequiredViewAsType(source, R.id.mine_balance, "field 'mine_balance'", LSettingItem.class);
    target.mine_name = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mine_name'", LSettingItem.class);
    target.mine_device_count = Utils.findRequiredViewAsType(source, R.id.mine_device_count, "field 'mine_device_count'", LSettingItem.class);
    target.mine_device_group_count = Utils.findRequiredViewAsType(source, R.id.mine_device_group_count, "field 'mine_device_group_count'", LSettingItem.class);
    target.mine_phone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'mine_phone'", LSettingItem.class);
    target.mine_friends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mine_friends'", LSettingItem.class);
    target.mine_help = Utils.findRequiredViewAsType(source, R.id.mine_help, "field 'mine_help'", LSettingItem.class);
    target.mine_free_notification = Utils.findRequiredViewAsType(source, R.id.mine_free_notification, "field 'mine_free_notification'", LSettingItem.class);
    target.WeChatSharing = Utils.findRequiredViewAsType(source, R.id.WeChatSharing, "field 'WeChatSharing'", LSettingItem.class);
    target.wechat_bound = Utils.findRequiredViewAsType(source, R.id.wechat_bound, "field 'wechat_bound'", LSettingItem.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", LSettingItem.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMineFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_image = null;
    target.mine_about = null;
    target.mine_feedback = null;
    target.mine_setting = null;
    target.user_exit_btn = null;
    target.mine_balance = null;
    target.mine_name = null;
    target.mine_device_count = null;
    target.mine_device_group_count = null;
    target.mine_phone = null;
    target.mine_friends = null;
    target.mine_help = null;
    target.mine_free_notification = null;
    target.WeChatSharing = null;
    target.wechat_bound = null;
    target.privacy = null;
    target.agreement = null;

    // The listener captures target, so removing it stops the button from holding the fragment
    // after unbind.
    userExitBtnView.setOnClickListener(null);
    userExitBtnView = null;
  }
}
