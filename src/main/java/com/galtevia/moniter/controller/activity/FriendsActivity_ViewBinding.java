/*
 * Connects FriendsActivity's erv_friends field to the view with id erv_friends and clears it again
 * on unbind. The one-argument constructor looks the view up in the activity window's decor view.
 * unbind nulls the field and throws IllegalStateException if called a second time.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class FriendsActivity_ViewBinding implements Unbinder {
  private FriendsActivity target;

  @UiThread
  public FriendsActivity_ViewBinding(FriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsActivity_ViewBinding(FriendsActivity target, View source) {
    this.target = target;

    target.erv_friends = Utils.findRequiredViewAsType(source, R.id.erv_friends, "field 'erv_friends'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.erv_friends = null;
  }
}
