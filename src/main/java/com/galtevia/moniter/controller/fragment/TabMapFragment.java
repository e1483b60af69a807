/*
 * Shows each device that has coordinates as a marker on a Baidu map and lets the user select one.
 * onCreateView binds the views, sets up the map in initMap and requests the device list. The
 * callback adds one marker per placed device through addMarker, which stores the device name and
 * id in the marker's extra bundle. It then passes the collected points to zoomToFit and shows the
 * count. The click listener set in onStart reads that bundle back into selectedName and selectedId
 * and reveals the device panel, while the MapView follows the fragment's resume, pause and
 * destroy-view steps.
 */
package com.galtevia.moniter.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.IMApplication;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDevice;

import java.util.ArrayList;
import java.util.List;

import android.support.annotation.Nullable;
import unnamed.DeviceApi;
import unnamed.ResponseCallback;

public class TabMapFragment extends Fragment {

    public static String TAG = "TabMapFragment";
    private Context context;
    private Unbinder unbinder;
    /**
     * Taken from all_device_map in initMap; every overlay, listener and camera change goes through
     * it, so it must be set before onStart or the device callback use it.
     */
    private BaiduMap baiduMap;
    private String selectedName;//选中marker的名称
    private int selectedId;//选中marker的设备id
    @BindView(R.id.tv_device_name_ed)
    TextView mTvDeviceNameEd;
    @BindView(R.id.rl_device)
    RelativeLayout mRlDevice;
    @BindView(R.id.map_device_count)
    Button map_device_count;
    @BindView(R.id.all_device_map)
    MapView all_device_map;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so container is not used; the fragment attaches
        // the returned view itself.
        View view = View.inflate(getActivity(), R.layout.activity_all_device_map, null);
        unbinder = ButterKnife.bind(this, view);
        context = IMApplication.getAppContext();
        // initMap runs before the load request so that baiduMap is already set when the callback
        // starts adding markers.
        initMap();
        DeviceApi.loadDevices(deviceLoadCallback);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already run initMap when onStart is reached, so baiduMap is set; each
        // start installs a fresh listener in place of the previous one.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // Only markers made by addMarker carry the name and id bundle, so a click on an
                // overlay without extra info changes nothing.
                if(bundle != null) {
                    selectedName = bundle.getString("name");
                    selectedId = bundle.getInt("id");
                    mRlDevice.setVisibility(View.VISIBLE);
                    mTvDeviceNameEd.setText(selectedName);
                }

                return false;
            }
        });
    }

    private void initMap() {
        //获取地图控制器
        baiduMap = all_device_map.getMap();
        //设置地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);// 禁止俯仰手势
        // Zoom is the only gesture switched on here; tilt and rotation are switched off.
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);//指南针是否显示
        uiSettings.setRotateGesturesEnabled(false);//是否允许旋转手势
    }

    /**
     * The camera change is deferred until the map reports it has loaded, and then the view is
     * fitted to the bounding box of points.
     */
    private void zoomToFit(final float centerX, final float centerY, final List<LatLng> points) {
        //对地图事件的消息响应
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The builder grows a box around each included point, e.g. points (39.9, 116.4)
                // and (31.2, 121.5) give south-west (31.2, 116.4) and north-east (39.9, 121.5).
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng ll : points) {
                    builder.include(ll);
                }
                //包含所有的点
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                //改变地图状态
                baiduMap.setMapStatus(mapStatusUpdate);
                //对当前地图视图进行移动和缩放操作
                MapStatusUpdate zoomOutUpdate = MapStatusUpdateFactory.zoomBy(-0.8f);
                // Zooming out by 0.8 level after the exact fit leaves a margin, so markers on the
                // box edges are not drawn right at the screen rim.
                baiduMap.setMapStatus(zoomOutUpdate);
            }
        });
    }

    private void addMarker(float x, float y, String name, int deviceId) {
        // x is the longitude and y the latitude, and LatLng takes latitude first, so a device at
        // x=116.4, y=39.9 becomes LatLng(39.9, 116.4).
        LatLng point = new LatLng(y, x);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Overlay overlay = baiduMap.addOverlay(option);
        // The bundle is the only link from a marker back to its device; the click listener in
        // onStart reads these same keys, name and id.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("id", deviceId);
        overlay.setExtraInfo(bundle);
    }

    /**
     * Answers the request made in onCreateView, so it may run after the view has been destroyed.
     */
    private final ResponseCallback<AppResponse<List<TbDevice>>> deviceLoadCallback = new ResponseCallback<AppResponse<List<TbDevice>>>() {
        @Override
        public void onResponse(AppResponse<List<TbDevice>> response) throws Exception {
            // A code of "0" means success. Any other code leaves the map and the count unchanged,
            // and so does an answer that comes after the view is gone (unbind nulls the fields).
            if ("0".equals(response.getCode()) && map_device_count != null) {
                float centerX = 0;
                float centerY = 0;
                int size = 0;
                List<LatLng> points = new ArrayList<>();
                for (TbDevice device : response.getObj()) {
                    Log.i(TAG, "x=" + device.getX() + ",y = " + device.getY());
                    // A device with either coordinate equal to 0 counts as unplaced: it gets no
                    // marker, is not counted and is left out of the bounds.
                    if (device.getX() != 0 && device.getY() != 0) {
                        centerX += device.getX();
                        centerY += device.getY();
                        addMarker(device.getX(), device.getY(), device.getName(), device.getDeviceId());
                        size++;
                        points.add(new LatLng(device.getY(), device.getX()));
                    }
                }
                Log.i(TAG, "sumX=" + centerX + ",sumY = " + centerY + ",count=" + size);
                // The sums only grow when size does, so reaching the divisions means size is at
                // least 1. With no placed device both sums stay 0, and the fit and the count label
                // are skipped.
                if (centerX != 0 && centerY != 0) {
                    // The mean position, e.g. x values 116 and 121 give centerX 118.5.
                    centerX = centerX / size;
                    centerY = centerY / size;
                    zoomToFit(centerX, centerY, points);
                    // The label counts only the devices that received a marker, not the whole
                    // list.
                    map_device_count.setText("数量:" + size);
                }

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        all_device_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        all_device_map.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Overlays are cleared and the MapView destroyed before unbind, because unbind sets
        // all_device_map to null.
        baiduMap.clear();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        all_device_map.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.rl_device)
    public void onViewClicked() {
    }
}
