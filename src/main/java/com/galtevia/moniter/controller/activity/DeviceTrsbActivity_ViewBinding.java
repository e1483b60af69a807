/*
 * Looks up the seven views of DeviceTrsbActivity by id and stores them in its fields: the two
 * update-time labels, the two node lists, and the name, address and setting items. No click
 * listeners are bound here, because the activity attaches its own listeners to the setting items.
 * unbind sets every field back to null and may run only once, since a second call finds target
 * already cleared and throws. Each lookup requires the view to exist in the given root with the
 * stated type, or the lookup fails.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceTrsbActivity_ViewBinding implements Unbinder {
   private DeviceTrsbActivity target;

   @UiThread
   public DeviceTrsbActivity_ViewBinding(DeviceTrsbActivity target) {
      // The one-argument form uses the window's decor view as the root in which the ids are
      // searched.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public DeviceTrsbActivity_ViewBinding(DeviceTrsbActivity target, View source) {
      this.target = target;

      // Each required lookup throws if the id is missing or the view is not of the stated class.
      target.yx_update_time = Utils.findRequiredViewAsType(source, R.id.yx_update_time, "field 'yx_update_time'", TextView.class);
      target.device_yx_list = Utils.findRequiredViewAsType(source, R.id.device_yx_list, "field 'device_yx_list'", LinearLayout.class);
      target.yc_update_time = Utils.findRequiredViewAsType(source, R.id.yc_update_time, "field 'yc_update_time'", TextView.class);
      target.device_yc_list = Utils.findRequiredViewAsType(source, R.id.device_yc_list, "field 'device_yc_list'", LinearLayout.class);
      target.device_detail_name = Utils.findRequiredViewAsType(source, R.id.device_detail_name, "field 'device_detail_name'", LSettingItem.class);
      target.device_detail_addr = Utils.findRequiredViewAsType(source, R.id.device_detail_addr, "field 'device_detail_addr'", LSettingItem.class);
      target.device_detail_setting = Utils.findRequiredViewAsType(source, R.id.device_detail_setting, "field 'device_detail_setting'", LSettingItem.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      DeviceTrsbActivity target = this.target;
      // Once target is cleared, a repeated unbind throws instead of nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.yx_update_time = null;
      target.device_yx_list = null;
      target.yc_update_time = null;
      target.device_yc_list = null;
      target.device_detail_name = null;
      target.device_detail_addr = null;
      target.device_detail_setting = null;
   }
}
