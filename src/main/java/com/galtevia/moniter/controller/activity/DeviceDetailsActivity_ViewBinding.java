/*
 * Binds the views of the device details screen into fields of DeviceDetailsActivity and routes
 * clicks on the floating action button to floatingActionButtonClick. The binding constructor looks
 * up every view under a root view and writes it into a matching activity field. A required lookup
 * stops binding by throwing when an id is missing or the view has the wrong type. Unbind reverses
 * this by nulling every field and removing the one click listener, and it may be called only once
 * per binding.
 */
package com.galtevia.moniter.controller.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.common.CustomGridView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

/**
 * 设备详情页
 */
public class DeviceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null state is what marks the
   * binding as already cleared.
   */
  private DeviceDetailsActivity target;

  /**
   * Only the floating action button has a listener, so this is the one view the binding must
   * remember for unbind.
   */
  private View floatingActionButtonView;

  @UiThread
  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
    // Binds against the window's decor view, which contains the whole content layout set by the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target, View source) {
    // The target is stored first so that unbind can later find the activity whose fields it must
    // clear.
    this.target = target;

    // The button is looked up once as a plain View and then cast, so the same object serves both
    // the field and the click listener.
    View view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'floatingActionButtonClick'");
    target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
    floatingActionButtonView = view;
    // Taps are debounced, so a quick double tap on the button calls floatingActionButtonClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.floatingActionButtonClick();
      }
    });
    // Each remaining view is fetched with a type check; a view of another class in the layout
    // throws here instead of failing later in the activity.
    target.device_img_banner = Utils.findRequiredViewAsType(source, R.id.device_img_banner, "field 'device_img_banner'", ConvenientBanner.class);
    target.device_detail_name = Utils.findRequiredViewAsType(source, R.id.device_detail_name, "field 'device_detail_name'", LSettingItem.class);
    target.device_detail_addr = Utils.findRequiredViewAsType(source, R.id.device_detail_addr, "field 'device_detail_addr'", LSettingItem.class);
    target.device_detail_weather = Utils.findRequiredViewAsType(source, R.id.device_detail_weather, "field 'device_detail_weather'", LSettingItem.class);
    target.device_detail_hist_alarm = Utils.findRequiredViewAsType(source, R.id.device_detail_hist_alarm, "field 'device_detail_hist_alarm'", LSettingItem.class);
    target.device_report = Utils.findRequiredViewAsType(source, R.id.device_report, "field 'device_report'", LSettingItem.class);
    target.device_detail_setting = Utils.findRequiredViewAsType(source, R.id.device_detail_setting, "field 'device_detail_setting'", LSettingItem.class);
    // The yc header, update time, grid layout, grid and recycler below are all separate views, and
    // each must exist in the layout.
    target.ll_yc_head = Utils.findRequiredViewAsType(source, R.id.ll_yc_head, "field 'll_yc_head'", LinearLayout.class);
    target.yc_update_time = Utils.findRequiredViewAsType(source, R.id.yc_update_time, "field 'yc_update_time'", TextView.class);
    target.device_yc_grid_layout = Utils.findRequiredViewAsType(source, R.id.device_yc_grid_layout, "field 'device_yc_grid_layout'", LinearLayout.class);
    target.device_yc_grid = Utils.findRequiredViewAsType(source, R.id.device_yc_grid, "field 'device_yc_grid'", CustomGridView.class);
    target.device_yc_EasyRecycler = Utils.findRequiredViewAsType(source, R.id.device_yc_EasyRecycler, "field 'device_yc_EasyRecycler'", EasyRecyclerView.class);
    // view_yc and view_yx are bound without a type, so the activity sees them only as plain View
    // objects.
    target.view_yc = Utils.findRequiredView(source, R.id.view_yc, "field 'view_yc'");
    target.device_detail_layout = Utils.findRequiredViewAsType(source, R.id.device_detail_layout, "field 'device_detail_layout'", LinearLayout.class);
    target.device_detail_scroll_view = Utils.findRequiredViewAsType(source, R.id.device_detail_scroll_view, "field 'device_detail_scroll_view'", NestedScrollView.class);
    target.ll_yx_head = Utils.findRequiredViewAsType(source, R.id.ll_yx_head, "field 'll_yx_head'", LinearLayout.class);
    target.yx_update_time = Utils.findRequiredViewAsType(source, R.id.yx_update_time, "field 'yx_update_time'", TextView.class);
    target.device_yx_grid_layout = Utils.findRequiredViewAsType(source, R.id.device_yx_grid_layout, "field 'device_yx_grid_layout'", LinearLayout.class);
    target.device_yx_grid = Utils.findRequiredViewAsType(source, R.id.device_yx_grid, "field 'device_yx_grid'", CustomGridView.class);
    target.view_yx = Utils.findRequiredView(source, R.id.view_yx, "field 'view_yx'");
    target.device_detail_remark_head = Utils.findRequiredViewAsType(source, R.id.device_detail_remark_head, "field 'device_detail_remark_head'", LSettingItem.class);
    // Once this line returns, every activity field used by the screen is non-null.
    target.device_detail_remark_list = Utils.findRequiredViewAsType(source, R.id.device_detail_remark_list, "field 'device_detail_remark_list'", EasyRecyclerView.class);
  }

  /**
   * Must be called at most once; callers that override it must call through, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailsActivity target = this.target;
    // A second call throws IllegalStateException instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind; code that touches
    // these fields afterwards will meet null.
    target.floatingActionButton = null;
    target.device_img_banner = null;
    target.device_detail_name = null;
    target.device_detail_addr = null;
    target.device_detail_weather = null;
    target.device_detail_hist_alarm = null;
    target.device_report = null;
    target.device_detail_setting = null;
    target.ll_yc_head = null;
    target.yc_update_time = null;
    target.device_yc_grid_layout = null;
    target.device_yc_grid = null;
    target.device_yc_EasyRecycler = null;
    target.view_yc = null;
    target.device_detail_layout = null;
    target.device_detail_scroll_view = null;
    target.ll_yx_head = null;
    target.yx_update_time = null;
    target.device_yx_grid_layout = null;
    target.device_yx_grid = null;
    target.view_yx = null;
    target.device_detail_remark_head = null;
    target.device_detail_remark_list = null;

    // Removing the listener breaks the link from the button back to the activity through the
    // anonymous listener.
    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
  }
}
