/*
 * Binds the attachment list of CommentAttachmentActivity to its view by id, and clears the field
 * in unbind.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class CommentAttachmentActivity_ViewBinding implements Unbinder {
    private CommentAttachmentActivity target;

    @UiThread
    public CommentAttachmentActivity_ViewBinding(CommentAttachmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentAttachmentActivity_ViewBinding(CommentAttachmentActivity target, View source) {
        this.target = target;

        // Throws when the id is missing from the layout or the view is not an EasyRecyclerView.
        target.device_comment_attachments = Utils.findRequiredViewAsType(source, R.id.device_comment_attachments, "field 'device_comment_attachments'", EasyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAttachmentActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_comment_attachments = null;
    }
}
