/*
 * Binds the user list and the forward button of AllGroupUserActivity, routes button clicks to
 * onForward, and undoes both in unbind.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AllGroupUserActivity_ViewBinding implements Unbinder {
    private AllGroupUserActivity target;

    /**
     * Kept so that unbind can remove the click listener from the same button.
     */
    private View forwardButton;

    @UiThread
    public AllGroupUserActivity_ViewBinding(AllGroupUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllGroupUserActivity_ViewBinding(final AllGroupUserActivity target, View source) {
        this.target = target;

        View view;
        target.erv_all_group_users = Utils.findRequiredViewAsType(source, R.id.erv_friends, "field 'erv_all_group_users'", EasyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_forward, "method 'onForward'");
        forwardButton = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap calls onForward once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onForward(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AllGroupUserActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.erv_all_group_users = null;

        forwardButton.setOnClickListener(null);
        forwardButton = null;
    }
}
