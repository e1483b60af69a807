/*
 * Binds the four views of AddRemarkWindowActivity to its fields and attaches debouncing click
 * listeners to the attachment image and the save button, which call selectAttachment and
 * saveComment. The binding keeps those two views so that unbind can remove their listeners after
 * clearing the activity's fields. The one-argument constructor uses the window's decor view as the
 * lookup root.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AddRemarkWindowActivity_ViewBinding implements Unbinder {
  private AddRemarkWindowActivity target;

  private View attachmentView;

  private View saveView;

  @UiThread
  public AddRemarkWindowActivity_ViewBinding(AddRemarkWindowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemarkWindowActivity_ViewBinding(final AddRemarkWindowActivity target, View source) {
    this.target = target;

    View view;
    target.et_add_remark_input_content = Utils.findRequiredViewAsType(source, R.id.et_add_remark_input_content, "field 'et_add_remark_input_content'", EditText.class);
    // A single lookup serves both the field and the listener. findRequiredView throws when the id
    // is missing, and castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.remark_attachment_img, "field 'remark_attachment_img' and method 'selectAttachment'");
    target.remark_attachment_img = Utils.castView(view, R.id.remark_attachment_img, "field 'remark_attachment_img'", ImageView.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAttachment();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_remark_save, "field 'bt_add_remark_save' and method 'saveComment'");
    target.bt_add_remark_save = Utils.castView(view, R.id.bt_add_remark_save, "field 'bt_add_remark_save'", Button.class);
    saveView = view;
    // Debouncing drops a second click in quick succession. Taps after that are ignored by
    // saveComment while pendingUploads is above zero.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveComment();
      }
    });
    target.xcr_iv_add_remark_header = Utils.findRequiredViewAsType(source, R.id.xcr_iv_add_remark_header, "field 'xcr_iv_add_remark_header'", XCRoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemarkWindowActivity target = this.target;
    // The target is copied to a local first so its fields can be cleared after this.target is
    // nulled. A second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_add_remark_input_content = null;
    target.remark_attachment_img = null;
    target.bt_add_remark_save = null;
    target.xcr_iv_add_remark_header = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    attachmentView.setOnClickListener(null);
    attachmentView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
