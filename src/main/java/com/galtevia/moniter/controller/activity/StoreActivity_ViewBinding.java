/*
 * Connects StoreActivity to its layout. The constructor looks up the alias field and the save
 * button in the given root, which is the window's decor view by default. It writes them into the
 * activity's fields and sends button taps to store(). unbind undoes all of this.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  private View storeSaveView;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of the wrong type; the quoted text names the
    // field in the error.
    target.store_alias = Utils.findRequiredViewAsType(source, R.id.store_alias, "field \'store_alias\'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.store_save_btn, "field \'store_save_btn\' and method \'store\'");
    target.store_save_btn = Utils.castView(view, R.id.store_save_btn, "field \'store_save_btn\'", Button.class);
    storeSaveView = view;
    // DebouncingOnClickListener drops taps that arrive before the main looper runs again after an
    // accepted one, so a quick double tap does not call store() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.store();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    // A second unbind throws. Nulling target first is what makes that check work, and removing the
    // listener lets go of the activity from the button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.store_alias = null;
    target.store_save_btn = null;

    storeSaveView.setOnClickListener(null);
    storeSaveView = null;
  }
}
