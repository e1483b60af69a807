/*
 * Connects InputSNCodeActivity's nine view fields to the inflated layout and routes the
 * create-group and add-device buttons to addDeviceGroup and addDevice. The constructor looks each
 * view up by id under a root, casts it to the field's type and keeps the two clicked views for
 * later. unbind may run once, after the constructor: it clears every field and both listeners, and
 * a second call throws.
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

public class InputSNCodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the bindings as already cleared.
     */
    private InputSNCodeActivity target;

    /**
     * Kept so unbind can remove the create-group button's listener.
     */
    private View viewAddDeviceGroup;

    /**
     * Kept so unbind can remove the add-device button's listener.
     */
    private View viewAddDeviceBtn;

    @UiThread
    public InputSNCodeActivity_ViewBinding(InputSNCodeActivity target) {
        // The search root is the window's decor view, so every id below must be found in the
        // activity's content or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputSNCodeActivity_ViewBinding(final InputSNCodeActivity target, View source) {
        this.target = target;

        target.device_group_name = Utils.findRequiredViewAsType(source, R.id.device_group_name, "field 'device_group_name'", LSettingItem.class);
        target.edit_device_sn = Utils.findRequiredViewAsType(source, R.id.edit_device_sn, "field 'edit_device_sn'", EditText.class);
        target.device_group_list = Utils.findRequiredViewAsType(source, R.id.device_group_list, "field 'device_group_list'", LSettingItem.class);
        View view;
        // Looked up uncast first because the same view is both the field and the click target; the
        // description string only appears in the error for a missing id.
        view = Utils.findRequiredView(source, R.id.add_device_group, "field 'add_device_group' and method 'addDeviceGroup'");
        target.add_device_group = Utils.castView(view, R.id.add_device_group, "field 'add_device_group'", Button.class);
        viewAddDeviceGroup = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDeviceGroup();
            }
        });
        target.edit_device_name = Utils.findRequiredViewAsType(source, R.id.edit_device_name, "field 'edit_device_name'", EditText.class);
        target.edit_device_loc = Utils.findRequiredViewAsType(source, R.id.edit_device_loc, "field 'edit_device_loc'", EditText.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.add_device_btn, "field 'add_device_btn' and method 'addDevice'");
        target.add_device_btn = Utils.castView(view2, R.id.add_device_btn, "field 'add_device_btn'", Button.class);
        viewAddDeviceBtn = view2;
        // The same debouncing applies here; addDevice also disables the button itself once its
        // validation passes.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDevice();
            }
        });
        target.device_group_edit_ll = Utils.findRequiredViewAsType(source, R.id.device_group_edit_ll, "field 'device_group_edit_ll'", LinearLayout.class);
        // A plain View lookup, as this divider is only toggled for visibility.
        target.ed_device_group_line = Utils.findRequiredView(source, R.id.ed_device_group_line, "field 'ed_device_group_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InputSNCodeActivity target = this.target;
        // Fails before reaching the listener fields, which a previous unbind already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_group_name = null;
        target.edit_device_sn = null;
        target.device_group_list = null;
        target.add_device_group = null;
        target.edit_device_name = null;
        target.edit_device_loc = null;
        target.add_device_btn = null;
        target.device_group_edit_ll = null;
        target.ed_device_group_line = null;

        // Removing the listeners drops their captured references to the activity.
        viewAddDeviceGroup.setOnClickListener(null);
        viewAddDeviceGroup = null;
        viewAddDeviceBtn.setOnClickListener(null);
        viewAddDeviceBtn = null;

    }
}
