/*
 * Binds the list and the add button of DeviceLoopTimeingListActiciry from a root view and routes
 * clicks on the button to its onViewClicked through a debouncing listener. unbind reverses this
 * and may be called only once.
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

public class DeviceLoopTimeingListActiciry_ViewBinding implements Unbinder {
    private DeviceLoopTimeingListActiciry target;

    private View addTimerView;

    @UiThread
    public DeviceLoopTimeingListActiciry_ViewBinding(DeviceLoopTimeingListActiciry target) {
        // Uses the activity window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceLoopTimeingListActiciry_ViewBinding(final DeviceLoopTimeingListActiciry target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is missing or the view has another type.
        target.device_looptimer_list = Utils.findRequiredViewAsType(source, R.id.device_timer_list, "field 'device_looptimer_list'", EasyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_timer, "field 'add_loop_timer' and method 'onViewClicked'");
        target.add_loop_timer = Utils.castView(view, R.id.add_timer, "field 'add_loop_timer'", Button.class);
        // Kept so unbind can detach the click listener after the target is cleared.
        addTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceLoopTimeingListActiciry target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_looptimer_list = null;
        target.add_loop_timer = null;

        // Removing the listener drops the anonymous listener's captured reference to the target.
        addTimerView.setOnClickListener(null);
        addTimerView = null;
    }
}
