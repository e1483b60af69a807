/*
 * Binds DeviceTimeingListActiciry's two views by id into its fields and routes clicks on add_timer
 * to onViewClicked through a debouncing click listener. unbind clears those fields and the
 * listener, and it may run only once per binding.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceTimeingListActiciry_ViewBinding implements Unbinder {
   private DeviceTimeingListActiciry target;

   private View addTimerView;

   @UiThread
   public DeviceTimeingListActiciry_ViewBinding(DeviceTimeingListActiciry target) {
      // Uses the window's decor view as the root in which the ids are searched.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public DeviceTimeingListActiciry_ViewBinding(final DeviceTimeingListActiciry target, View source) {
      this.target = target;

      View view;
      // The required-view lookups throw if the id is absent or the view has a different type.
      target.device_timer_list = Utils.findRequiredViewAsType(source, R.id.device_timer_list, "field 'device_timer_list'", EasyRecyclerView.class);
      view = Utils.findRequiredView(source, R.id.add_timer, "field 'add_timer' and method 'onViewClicked'");
      target.add_timer = Utils.castView(view, R.id.add_timer, "field 'add_timer'", Button.class);
      // Kept so that unbind can remove the click listener it sets next.
      addTimerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onViewClicked();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      DeviceTimeingListActiciry target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.device_timer_list = null;
      target.add_timer = null;

      addTimerView.setOnClickListener(null);
      addTimerView = null;
   }
}
