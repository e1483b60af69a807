/*
 * Finds the balance text and the three setting rows of BalanceActivity by id when the activity is
 * bound, and sets those fields back to null in unbind.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class BalanceActivity_ViewBinding implements Unbinder {
    private BalanceActivity target;

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target) {
        // Looks up ids under the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is of another class.
        target.account_money = Utils.findRequiredViewAsType(source, R.id.account_money, "field 'account_money'", TextView.class);
        target.recharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'recharge'", LSettingItem.class);
        target.recharge_record = Utils.findRequiredViewAsType(source, R.id.recharge_record, "field 'recharge_record'", LSettingItem.class);
        target.consume_record = Utils.findRequiredViewAsType(source, R.id.consume_record, "field 'consume_record'", LSettingItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceActivity target = this.target;
        // target is cleared before the fields, so a repeated call fails at the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.account_money = null;
        target.recharge = null;
        target.recharge_record = null;
        target.consume_record = null;
    }
}
