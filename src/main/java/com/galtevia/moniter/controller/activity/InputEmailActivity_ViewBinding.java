/*
 * Binds InputEmailActivity's email list container and send button by resource id and routes send
 * clicks to its sendEmail method; unbind clears both fields and the listener, and may run only
 * once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class InputEmailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the bindings as already cleared.
     */
    private InputEmailActivity target;

    private View viewSendEmailConfirm;

    @UiThread
    public InputEmailActivity_ViewBinding(InputEmailActivity target) {
        // Searches from the window's decor view, so both ids must exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputEmailActivity_ViewBinding(final InputEmailActivity target, View source) {
        this.target = target;

        target.email_list = Utils.findRequiredViewAsType(source, R.id.email_list, "field 'email_list'", LinearLayout.class);
        View view;
        // Fetched uncast because the same view becomes both the field and the click target.
        view = Utils.findRequiredView(source, R.id.send_email_confirm, "field 'send_email_confirm' and method 'sendEmail'");
        target.send_email_confirm = Utils.castView(view, R.id.send_email_confirm, "field 'send_email_confirm'", Button.class);
        viewSendEmailConfirm = view;
        // Debouncing ignores clicks that arrive before the listener re-enables itself on the main
        // thread, so a quick double tap sends once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendEmail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputEmailActivity target = this.target;
        // A second call fails here, before the already-nulled listener field could be
        // dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email_list = null;
        target.send_email_confirm = null;

        // Removing the listener drops its captured reference to the activity.
        viewSendEmailConfirm.setOnClickListener(null);
        viewSendEmailConfirm = null;

    }
}
