/*
 * Connects InputDeviceInfoActivity's view fields to the inflated layout and routes two button
 * clicks to its methods. The constructor looks up each view by resource id under a root view,
 * casts it to the field's type and stores it on the target. It also keeps the two clicked views so
 * their listeners can be removed later. unbind reverses all of this once: it clears the eight
 * fields and both listeners and refuses a second call, so it belongs after the constructor and
 * before the activity's views are dropped.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class InputDeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it; a null value is how a repeated unbind is detected.
     */
    private InputDeviceInfoActivity target;

    /**
     * Kept only so unbind can detach the click listener from the add-group button.
     */
    private View viewAddDeviceGroup;

    /**
     * Kept only so unbind can detach the click listener from the add-device button.
     */
    private View viewAddDeviceBtn;

    @UiThread
    public InputDeviceInfoActivity_ViewBinding(InputDeviceInfoActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputDeviceInfoActivity_ViewBinding(final InputDeviceInfoActivity target, View source) {
        this.target = target;

        target.device_group_name = Utils.findRequiredViewAsType(source, R.id.device_group_name, "field 'device_group_name'", LSettingItem.class);
        target.device_group_edit_ll = Utils.findRequiredViewAsType(source, R.id.device_group_edit_ll, "field 'device_group_edit_ll'", LinearLayout.class);
        target.device_group_list = Utils.findRequiredViewAsType(source, R.id.device_group_list, "field 'device_group_list'", LSettingItem.class);
        View view;
        // The view is fetched uncast first because it serves both as the field and as the click
        // target; the description string only appears in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.add_device_group, "field 'add_device_group' and method 'addDeviceGroup'");
        target.add_device_group = Utils.castView(view, R.id.add_device_group, "field 'add_device_group'", Button.class);
        viewAddDeviceGroup = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap calls addDeviceGroup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDeviceGroup();
            }
        });
        target.edit_device_loc = Utils.findRequiredViewAsType(source, R.id.edit_device_loc, "field 'edit_device_loc'", EditText.class);
        target.edit_device_name = Utils.findRequiredViewAsType(source, R.id.edit_device_name, "field 'edit_device_name'", EditText.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.add_device_btn, "field 'add_device_btn' and method 'addDevice'");
        target.add_device_btn = Utils.castView(view2, R.id.add_device_btn, "field 'add_device_btn'", Button.class);
        viewAddDeviceBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDevice();
            }
        });
        // Bound as a plain View since no cast is needed for it.
        target.edit_device_group_line = Utils.findRequiredView(source, R.id.edit_device_group_line, "field 'edit_device_group_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InputDeviceInfoActivity target = this.target;
        // A second unbind fails here instead of reaching the listener fields, which the first call
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_group_name = null;
        target.device_group_edit_ll = null;
        target.device_group_list = null;
        target.add_device_group = null;
        target.edit_device_loc = null;
        target.edit_device_name = null;
        target.add_device_btn = null;
        target.edit_device_group_line = null;

        // Detaching the listeners drops the anonymous classes' captured references to the target,
        // so the views no longer keep the activity reachable.
        viewAddDeviceGroup.setOnClickListener(null);
        viewAddDeviceGroup = null;
        viewAddDeviceBtn.setOnClickListener(null);
        viewAddDeviceBtn = null;

    }
}
