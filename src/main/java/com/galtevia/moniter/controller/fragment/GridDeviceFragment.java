/*
 * Shows the user's devices in a paged pull-to-refresh list whose rows open a detail screen chosen
 * by device type, and whose toggles switch a device. loadDevices requests page pageNum when the
 * view is created, on refresh (page 0) and from onLoadMore, which the adapter footer and the
 * scroll listener both call. deviceListCallback clears the list on page 0, appends rows and stops
 * paging once the total count is covered. A toggle asks for confirmation, sends a switch command
 * and, 8 seconds after success, re-reads the status to correct the toggle. EventBus pushes patch
 * matching rows in place, and they and the delayed read only run between onCreateView and
 * onDestroyView.
 */
package com.galtevia.moniter.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.DeviceDetailsActivity;
import com.galtevia.moniter.controller.activity.DeviceMeterActivity;
import com.galtevia.moniter.controller.activity.DeviceSwitchActivity;
import com.galtevia.moniter.controller.activity.DeviceTrsbActivity;
import com.galtevia.moniter.controller.activity.IMApplication;
import com.galtevia.moniter.controller.activity.MeasureSwithActivity;
import com.galtevia.moniter.controller.activity.RechargeMeasureSwitchActivity;
import com.galtevia.moniter.im.views.MyToggleButton;
import com.galtevia.monitor.entity.app.AppDevice;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.galtevia.monitor.entity.view.ViewDeviceGroupDevice;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.CustomDialog;
import unnamed.DeviceAdapter;
import unnamed.DeviceApi;
import unnamed.DeviceCommandApi;
import unnamed.DeviceStateEvent;
import unnamed.EasyRecyclerCallbacks;
import org.greenrobot.eventbus.EventBus;
import unnamed.ItemDivider;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.RechargeEvent;
import unnamed.ResponseCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SwitchEvent;

/**
 * 显示设备的Fragment
 */

public class GridDeviceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EasyRecyclerCallbacks.LoadMoreListener {

    /**
     * Holds every loaded row; click, toggle and event positions all index into its getAllData
     * list.
     */
    private DeviceAdapter adapter;

    private String tag = GridDeviceFragment.class.getSimpleName();

    @BindView(R.id.device_erv)
    EasyRecyclerView device_erv;

    private Context context;

    private Unbinder unbinder;

    /**
     * Zero-based page index sent with each request; onLoadMore increments it and onRefresh resets
     * it to 0.
     */
    private int pageNum = 0;

    /**
     * Cleared once the last page arrives, which stops the scroll listener from requesting more
     * pages. A refresh sets it again.
     */
    private boolean hasMore = true;

    /**
     * Set while a page request is out. The adapter's load-more hook and the scroll listener both
     * call onLoadMore, so it keeps them from asking past that page.
     */
    private boolean loading;

    /**
     * Toggle of the row whose switch command is out; the command callback and the delayed status
     * read flip it or enable it again.
     */
    private MyToggleButton switchButton;

    /**
     * Adapter position of that row, used to find its device id and to store the status that comes
     * back.
     */
    private int clickedPosition;

    /**
     * Position of the row last tapped; SwitchEvent pushes update only this row.
     */
    private int currentPosition;

    //定时任务操作设备成功、接收到定时任务设备状态广播
    private boolean switchPending;

    /**
     * Runs the delayed status read after a switch; cleared when the view goes, whose toggle it
     * would touch.
     */
    private final Handler delayHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_device, null);
        unbinder = ButterKnife.bind(this, view);
        context = IMApplication.getAppContext();
        initViews();
        loadDevices();
        // Registered here and unregistered in onDestroyView, so pushed events reach the fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews() {
        // toggleListener goes to the adapter; its onToggle takes a row position that indexes the
        // same data list.
        adapter = new DeviceAdapter(getActivity(), toggleListener);
        adapter.setMoreEnabled(true);
        device_erv.setAdapterWithProgress(adapter);

        device_erv.setLayoutManager(new LinearLayoutManager(context));
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore as well as the scroll listener.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_grid_nomore);
        device_erv.getSwipeToRefresh().setColorSchemeResources(R.color.colorPrimary);

        adapter.setOnItemClickListener(new EasyRecyclerCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picks the screen by type string: WIWD/WIWT, WIWB/WIWF, WIWC/WIWG/WIWH, the four
                // meter types, TRSB, and anything else to DeviceDetailsActivity. The first three
                // also pass Status and OnlineState, and every branch except the first passes
                // deviceName.
                currentPosition = position;
                AppDevice appDevice = adapter.getAllData().get(position);
                String deviceType = appDevice.getDeviceInfo().getDeviceType();
                if ("WIWD".equals(deviceType) || "WIWT".equals(deviceType)) {
                    Intent intent = new Intent(context, DeviceSwitchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceId", appDevice.getDeviceInfo().getDeviceId());
                    bundle.putString("Status", appDevice.getSwitchStatus());
                    bundle.putString("deviceType", deviceType);
                    bundle.putString("OnlineState", appDevice.getOnlineState());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("WIWB".equals(deviceType) || "WIWF".equals(deviceType)) {
                    Intent intent = new Intent(context, MeasureSwithActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceId", appDevice.getDeviceInfo().getDeviceId());
                    bundle.putString("deviceName", appDevice.getDeviceInfo().getName());
                    bundle.putString("deviceType", appDevice.getDeviceInfo().getDeviceType());
                    bundle.putString("Status", appDevice.getSwitchStatus());
                    bundle.putString("OnlineState", appDevice.getOnlineState());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("WIWC".equals(deviceType) || "WIWG".equals(deviceType) || "WIWH".equals(deviceType)) {
                    Intent intent = new Intent(context, RechargeMeasureSwitchActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putInt("deviceId", appDevice.getDeviceInfo().getDeviceId());
                    bundle.putString("deviceName", appDevice.getDeviceInfo().getName());
                    bundle.putString("deviceType", appDevice.getDeviceInfo().getDeviceType());
                    bundle.putString("Status", appDevice.getSwitchStatus());
                    bundle.putString("OnlineState", appDevice.getOnlineState());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("AKLM".equals(deviceType) || "AKLP".equals(deviceType) || "JZT-HS-301A".equals(deviceType) || "AKLG".equals(deviceType)) {
                    Intent intent = new Intent(context, DeviceMeterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceId", appDevice.getDeviceInfo().getDeviceId());
                    bundle.putString("deviceName", appDevice.getDeviceInfo().getName());
                    bundle.putString("deviceType", appDevice.getDeviceInfo().getDeviceType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("TRSB".equals(deviceType)) {
                    Intent intent = new Intent(context, DeviceTrsbActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceId", appDevice.getDeviceInfo().getDeviceId());
                    bundle.putString("deviceName", appDevice.getDeviceInfo().getName());
                    bundle.putString("deviceType", appDevice.getDeviceInfo().getDeviceType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DeviceDetailsActivity.class);
                    Bundle bundle = new Bundle();

                    // Only this fallback sends deviceId as a string; the other screens read an int
                    // under the same key.
                    bundle.putString("deviceId", appDevice.getDeviceInfo().getDeviceId() + "");
                    bundle.putString("deviceName", appDevice.getDeviceInfo().getName());
                    bundle.putString("deviceType", appDevice.getDeviceInfo().getDeviceType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Color.alpha(0) is 0, a fully transparent colour, so the divider is not visible. It is
        // also skipped after the last item and around the header and footer.
        ItemDivider divider = new ItemDivider(Color.alpha(0), DensityUtils.dpToPx(context, 0.5f), 20, 0);
        divider.setDrawLastItem(false);
        divider.setDrawHeaderFooter(false);
        device_erv.addItemDecoration(divider);
        device_erv.setRefreshListener(this);
        device_erv.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //已滑动到底部，加载下一页
            if (hasMore && !recyclerView.canScrollVertically(1)) {
                // Runs on every scroll state change while the list sits at the bottom, so it can
                // fire repeatedly and relies on onLoadMore's loading check.
                onLoadMore();
            }
        }
    };

    /**
     * loading stays true until deviceListCallback runs. The first argument is 0 for every request.
     */
    private void loadDevices() {
        loading = true;
        DeviceApi.getDeviceList(0, pageNum, deviceListCallback);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        // Example: after pages 0 and 1 have loaded, the next bottom scroll sets pageNum to 2 and
        // requests the third page.
        pageNum++;
        loadDevices();
    }

    @Override
    public void onRefresh() {
        // The page 0 reply clears the adapter, so old rows are replaced rather than duplicated.
        pageNum = 0;
        hasMore = true;
        loadDevices();
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private ResponseCallback<AppResponse<PageInfo<AppDevice>>> deviceListCallback = new ResponseCallback<AppResponse<PageInfo<AppDevice>>>() {
        @Override
        public void onResponse(AppResponse<PageInfo<AppDevice>> response) {
            loading = false;
            // An answer that comes after the view is gone (unbind nulls device_erv) is dropped.
            if (device_erv == null) {
                return;
            }
            if ("0".equals(response.getCode())) {
                PageInfo<AppDevice> page = response.getObj();
                Fragment parent = getParentFragment();
                // The parent's first tab shows the total device count. The parent is cast to
                // TabHomeFragment, so this fragment must sit in one whenever it has a parent.
                if (parent != null) ((TabHomeFragment) parent).setTabTitle(0, "设备(" + page.getCount() + ")");
                if (page.getPageNum() == 0) adapter.clear();
                if (page.getCount() > 0) {
                    adapter.addAll(page.getPojoList());
                    // Paging ends once the rows up to this page cover the total. Example: with
                    // count 25 and page size 10, page 1 tests 25 <= 20 (false) and page 2 tests 25
                    // <= 30 (true), so stopMore runs and hasMore is cleared.
                    if (page.getCount() <= (page.getPageNum() + 1) * page.getPageSize()) {
                        adapter.stopMore();
                        hasMore = false;
                    }
                } else {
                    // A count of 0 shows the empty view; on page 0 the adapter was already cleared
                    // above.
                    device_erv.showEmpty();
                }
            } else {
                // Any code other than "0" shows the error view; loading was already cleared, so
                // later requests are not blocked.
                device_erv.showError();
            }
        }
    };

    public interface ToggleListener {
        /**
         * Returns false for an offline device after a toast, and true as soon as the confirm
         * dialog is shown, before the user answers.
         */
        boolean onToggle(MyToggleButton toggleButton, boolean isOpen, int position);
    }

    private ToggleListener toggleListener = new ToggleListener() {
        @Override
        public boolean onToggle(MyToggleButton toggleButton, boolean isOpen, final int position) {
            AppDevice device = adapter.getAllData().get(position);
            if ("OFF".equals(device.getOnlineState())) {
                ToastUtils.showShort("设备离线，不能控制");
                return false;
            }
            new CustomDialog.Builder(getActivity())
                    .setTitle("动作提示")
                    .setMessage("确定要将设备" + (isOpen ? "闭合？" : "断开？"))
                    .addAction("取消", (dialog, which) -> {
                        dialog.dismiss();
                        // Cancel reverses the toggle with setChecked_reversal; confirm sets it to
                        // the requested state explicitly.
                        toggleButton.setChecked_reversal();
                    })
                    .addAction("确定", (dialog, which) -> {
                        dialog.dismiss();
                        if (switchPending) {
                            // Confirming a new switch clears the flag that a pushed SwitchEvent
                            // sets.
                            switchPending = false;
                        }
                        // The button and position go into fields because the callback and the
                        // delayed read need them after this lambda returns; confirming another row
                        // before they finish replaces them.
                        switchButton = toggleButton;
                        ViewDeviceGroupDevice deviceInfo = adapter.getAllData().get(position).getDeviceInfo();

                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(500);
                        }

                        clickedPosition = position;
                        String state = "OFF";
                        if (isOpen) {
                            state = "ON";
                        }
                        // The button stays disabled until the command fails or the delayed status
                        // read starts.
                        switchButton.setChecked(isOpen);
                        switchButton.setEnabled(false);
                        // WIWF devices use the whole-device switch command; every other type
                        // switches channel 0.
                        if ("WIWF".equals(deviceInfo.getDeviceType())) {
                            DeviceCommandApi.switchDevice(deviceInfo.getDeviceId(), state, switchCallback);
                        } else
                            DeviceCommandApi.switchDeviceChannel(deviceInfo.getDeviceId(), 0, state, switchCallback);
                    })
                    .show();
            return true;
        }
    };

    private ResponseCallback<AppResponse<String>> switchCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) {
            // On success the status is read again later rather than taken from this reply.
            if ("0".equals(response.getCode())) {
                int deviceId = adapter.getAllData().get(clickedPosition).getDeviceInfo().getDeviceId();
                refreshSwitchStatus(deviceId);
            } else if ("-2".equals(response.getCode())) {
                // Code "-2" shows the server's message, the other failure shows a generic toast,
                // and both flip the toggle back and enable it again.
                ToastUtils.showLong(response.getMsg());
                switchButton.setChecked(!switchButton.isChecked());
                switchButton.setEnabled(true);
            } else {
                ToastUtils.showLong("设备操作失败，请稍后重试");
                switchButton.setChecked(!switchButton.isChecked());
                switchButton.setEnabled(true);
            }
        }
    };

    private void updateSwitchStatus(String status) {
        // If the toggle's text differs from the reported status, the toggle is flipped. Either way
        // the row's stored status takes the reported value.
        if (switchButton.getText().equals(status)) {
            adapter.getAllData().get(clickedPosition).setSwitchStatus(status);
        } else {
            switchButton.setChecked(!switchButton.isChecked());
            adapter.getAllData().get(clickedPosition).setSwitchStatus(status);
        }
    }

    private void refreshSwitchStatus(int deviceId) {
        /**延迟8秒后再刷新状态*/
        delayHandler.postDelayed(() -> {
            // The button is enabled again before the status reply arrives; a reply whose code is
            // not "0" leaves the toggle as the user set it.
            switchButton.setEnabled(true);
            DeviceApi.getSwitchStatus(deviceId, response -> {
                if ("0".equals(response.getCode())) {
                    updateSwitchStatus(response.getObj());
                }
            });
        }, 8 * 1000);
    }

    /**消息推送过来的开关数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceTimingManageSwitchEvent(SwitchEvent event) {
        // Set on every push, even one that matches no row.
        switchPending = true;
        String data = event.getStatus();
        int deviceId = event.getDeviceId();
        List<AppDevice> rows = adapter.getAllData();
        // The bounds check covers a stale position, for example after a refresh that loaded fewer
        // rows than before.
        AppDevice device = currentPosition < rows.size() ? rows.get(currentPosition) : null;
        // Only the row last tapped is updated. Pushes for other devices, or with no such row, are
        // logged and otherwise ignored.
        if (device != null && device.getDeviceInfo().getDeviceId() == deviceId) {
            device.setSwitchStatus(data);
            adapter.set(currentPosition, device);
        }
        Log.i(tag, "getDeviceTimingManageSwitchEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceState(DeviceStateEvent event) {
        int deviceId = event.getDeviceId();
        List<AppDevice> data = adapter.getAllData();
        // Every row with this id sends a status request, each answered for this id.
        for (AppDevice item : data) {
            if (item.getDeviceInfo().getDeviceId() == deviceId) {
                // Each reply updates every row with this id, so two rows sharing an id send two
                // requests and each reply rewrites both rows.
                DeviceApi.getSwitchStatus(deviceId, deviceStatusCallback(deviceId));
            }
        }
    }

    /**
     * Builds a callback bound to one device id. On code "0" it writes the reported status into
     * every row with that id and re-sets each row by index; other codes change nothing.
     */
    private ResponseCallback<AppResponse<String>> deviceStatusCallback(int updatingDeviceId) {
        return new ResponseCallback<AppResponse<String>>() {
            @Override
            public void onResponse(AppResponse<String> response) {
                if ("0".equals(response.getCode())) {
                    int index = 0;
                    List<AppDevice> data = adapter.getAllData();
                    for (AppDevice item : data) {
                        if (item.getDeviceInfo().getDeviceId() == updatingDeviceId) {
                            item.setSwitchStatus(response.getObj());
                            adapter.set(index, item);
                        }
                        index++;
                    }
                }
            }
        };
    }

    /**缴费、剩余修改*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateByRechargeEvent(RechargeEvent event) {
        Log.i(tag, event.getType());
        Log.i(tag, event.getValue()+"");
        Log.i(tag, event.getDeviceId()+"");
        int deviceId = event.getDeviceId();
        int index = 0;
        List<AppDevice> data = adapter.getAllData();
        for (AppDevice item : data) {
            // Only DEFR events change rows: the value goes into index 2 of each matching row's
            // recharge array, and other types are only logged.
            if (item.getDeviceInfo().getDeviceId() == deviceId && "DEFR".equals(event.getType())) {//剩余
                item.getRecharge()[2] = event.getValue();
                adapter.set(index, item);
            }
            index++;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 reloads the list from page 0; other results are ignored.
        if (requestCode==3){
            onRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pushes and the pending status read are stopped before unbind nulls device_erv.
        EventBus.getDefault().unregister(this);
        delayHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
