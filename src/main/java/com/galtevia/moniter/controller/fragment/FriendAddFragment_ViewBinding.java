/*
 * Wires FriendAddFragment to its inflated layout. The phone field and add button are looked up by
 * id, and button clicks go through a debouncing listener to addFriend. unbind nulls those fields
 * and detaches the click listener, and it can run only once.
 */
package com.galtevia.moniter.controller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class FriendAddFragment_ViewBinding implements Unbinder {
  private FriendAddFragment target;

  private View addFriendView;

  @UiThread
  public FriendAddFragment_ViewBinding(final FriendAddFragment target, View source) {
    this.target = target;

    target.edit_friend_phone = Utils.findRequiredViewAsType(source, R.id.edit_friend_phone, "field 'edit_friend_phone'", EditText.class);
    // The button view is found once and used twice: cast into the fragment's field, and kept in
    // addFriendView so unbind can remove its click listener.
    View view = Utils.findRequiredView(source, R.id.add_friend_btn, "field 'add_friend_btn' and method 'addFriend'");
    target.add_friend_btn = Utils.castView(view, R.id.add_friend_btn, "field 'add_friend_btn'", Button.class);
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendAddFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_friend_phone = null;
    target.add_friend_btn = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
