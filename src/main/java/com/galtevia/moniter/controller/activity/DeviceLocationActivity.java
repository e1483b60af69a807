/*
 * Lets the user pick a device's position on a Baidu map, then passes it on to
 * UpdateDeviceAddrActivity. A position comes from one of three sources: the first location fix, a
 * tap on the map, or a typed address looked up through the shared geocoder. Each source places a
 * marker and sets the latitude, longitude or address fields, and reverse lookups fill in the
 * address later. Forwarding is refused until an address is known. When the next screen returns,
 * its result is handed back to this screen's caller and this screen closes.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;

import unnamed.StringUtils2;

public class DeviceLocationActivity extends TitleActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.device_location)
    MapView device_location;
    @BindView(R.id.location_addr)
    TextView location_addr;
    @BindView(R.id.addr_input)
    EditText addr_input;
    @BindView(R.id.manual_input)
    Button manual_input;

    /**
     * Kept as a string because onForward puts it into the bundle with putString, even though the
     * incoming extra is an int.
     */
    private String deviceId;

    private String TAG = "DeviceLocationActivity";
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BDAbstractLocationListener locationListener = new LocationReceiver();
    private GeoCoder geoCoder;
    /**
     * Null until the first location fix and never reset afterwards, so only that first fix moves
     * the map.
     */
    private LatLng lastLatLng;

    /**
     * These three fields hold what onForward sends. A tap sets the coordinates, a typed-address
     * result sets all three, the first fix sets the coordinates, and a reverse lookup sets only
     * the address.
     */
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        // 注意该方法要在 setContentView 方法之前实现

        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_device_location);
        ButterKnife.bind(this);
        setTitle("设备定位");

        // A missing extra gives getInt's default 0, which becomes "0" here.
        deviceId = String.valueOf(getIntent().getExtras().getInt("deviceId"));
        showForwardView(R.string.next, true);


        // initMap has to run before initLocationOption, which sets the zoom on baiduMap and needs
        // the map to exist.
        initMap(); //初始化地图

        // 声明LocationClient类
        locationClient = new LocationClient(IMApplication.getAppContext());
        // 配置定位SDK参数
        initLocationOption();
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);


        // Typed addresses, map taps and the first fix all look up through this geocoder, and all
        // report back to this activity. A tap or fix replaces it, dropping the earlier lookup.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // 界面显示的时候，开启locationClient, 开启定位sdk， 返回定位结果
        locationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //活动暂停时停止定位
        locationClient.stop();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        //获取百度地图实例
        baiduMap = device_location.getMap();
        //设置地图模式为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //关闭定位图层
        baiduMap.setMyLocationEnabled(false);

        //给地图设置地点点击事件
        baiduMap.setOnMapClickListener(mapClickListener);
    }

    /**
     * Handles taps on the map. It sets the coordinate fields at once, replaces all overlays with
     * one marker, and starts a reverse lookup so that the address follows later.
     */
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

        /**
         * 地图单击事件回调函数
         * @param point 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng point) {
            // The coordinates change before the address does, so until the lookup reports back,
            // onForward would send the new point with the previous address.
            latitude = point.latitude;
            longitude = point.longitude;

            //地图移除所有的覆盖物
            baiduMap.clear();
            //点击位置
            LatLng locLatLng = new LatLng(latitude, longitude);
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(locLatLng)
                    .icon(bitmap);
            // 在地图上添加Marker，并显示
            baiduMap.addOverlay(option);

            geoCoder.destroy();
            geoCoder = GeoCoder.newInstance();
            // The fresh geocoder needs this activity set as its listener again, or the reverse
            // result would never reach onGetReverseGeoCodeResult.
            geoCoder.setOnGetGeoCodeResultListener(DeviceLocationActivity.this);
            ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption().location(point);
            geoCoder.reverseGeoCode(geoCodeOption);
        }

        /**
         * 地图内 Poi 单击事件回调函数
         * @param poi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // POI taps do nothing here and set no position.
            return false;
        }
    };


    /**
     * 定位配置
     */
    private void initLocationOption() {
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用百度经纬度坐标系
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置stop时是否杀死定位服务进程
        option.setIgnoreKillProcess(false);
        //设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
        //设置定位结果中是否需要包含位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //设置是否需要返回周边poi数据
        option.setIsNeedLocationPoiList(true);
        //设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);
        //设置是否需要设备方向
        option.setNeedDeviceDirect(true);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //给定位客户端对象设置LocationClientOption对象
        locationClient.setLocOption(option);


        //设置地图缩放大小
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18);
        // Sets zoom level 18 before any fix arrives; moveMapTo and the first fix use the same
        // level.
        baiduMap.setMapStatus(mapStatusUpdate);
    }


    @Override
    protected void onForward(View view) {
        // A missing address blocks forwarding even when coordinates are set, for example after a
        // tap whose reverse lookup failed.
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showLong("请选定具体的地址");
            return;
        }

        Intent intent = new Intent(getApplicationContext(),UpdateDeviceAddrActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId",deviceId);
        bundle.putDouble("latitude",latitude);
        bundle.putDouble("longitude",longitude);
        bundle.putString("address",address);
        intent.putExtras(bundle);
        // Request code 13 is what onActivityResult matches to pass the result on and close this
        // screen.
        startActivityForResult(intent,13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes whenever UpdateDeviceAddrActivity returns, whatever the result code,
        // and hands its result (the saved address) on to the screen that opened it.
        if(requestCode == 13) {
            setResult(resultCode, data);
            finish();
        }
    }


    //*******************地理编码查询*******************************//

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // 地址未能解析时没有坐标
        if (result == null || result.getLocation() == null) {
            return;
        }
        // Unlike a reverse lookup, a forward geocode sets all three fields at once, then recentres
        // the map and replaces the marker.
        address = result.getAddress();
        LatLng latLng = result.getLocation();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        location_addr.setText(address);
        // Both helpers take longitude first and latitude second, the reverse of the LatLng
        // constructor's order.
        moveMapTo(longitude, latitude);
        addMarker(longitude, latitude);
    }

    private void moveMapTo(double longitude, double latitude) {
        // The arguments are swapped back here into LatLng's latitude-first order.
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latLng)
                .zoom(18)
                .build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void addMarker(double longitude, double latitude) {
        // Removes earlier overlays so that the new marker is the only one this screen has added.
        baiduMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        //构建MarkerOption，用于在地图上添加Marker
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 根据位置获得对应的地址
     * @param result 反地理编码结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Updates only the address; the coordinate fields keep their current values. A failed
        // lookup leaves no address, so the point cannot be forwarded without one.
        address = result == null ? null : result.getAddress();
        // A null address clears the label's text.
        location_addr.setText(address);
    }


    @OnClick(R.id.manual_input)
    public void manualLocation() {
        String addr = addr_input.getText().toString();
        // Empty input starts no lookup.
        if (StringUtils2.isEmpty(addr)) {
            return;
        }
        // Goes through whichever geocoder is current; its result arrives in onGetGeoCodeResult.
        geoCoder.geocode(new GeoCodeOption().city("").address(addr));
    }


    /**
     * Receives location fixes while the client runs, but acts only on the first one. It records
     * the point, sets it as the map's location data, adds a marker, centres the map at zoom 18,
     * and starts a reverse lookup for the address.
     */
    class LocationReceiver extends BDAbstractLocationListener {
        /**
         * Only the outer class creates an instance, once, in the locationListener field.
         */
        private LocationReceiver() {}

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();

            // lastLatLng is never cleared, so this branch runs at most once per activity instance,
            // even across onPause and onStart.
            if (lastLatLng == null) {
                MyLocationData locationData = new MyLocationData
                        .Builder()
                        //设置定位数据的精度信息，单位：米
                        .accuracy(location.getRadius())
                        //设置定位数据的纬度
                        .latitude(location.getLatitude())
                        //设置定位数据的经度
                        .longitude(location.getLongitude())
                        //设置定位数据的方向信息
                        .direction(location.getDirection())
                        .build();

                // The first fix also gives the latitude and longitude sent by onForward.
                DeviceLocationActivity.this.latitude = latitude;
                DeviceLocationActivity.this.longitude = longitude;
                lastLatLng = new LatLng(latitude, longitude);


                baiduMap.setMyLocationData(locationData);

                // 构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_marka);

                // 构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(lastLatLng)
                        .icon(bitmap);
                // 在地图上添加Marker，并显示
                baiduMap.addOverlay(option);

                MapStatusUpdate mapStatusUpdate =
                        MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                .target(lastLatLng)
                                .zoom(18)
                                .build());
                baiduMap.setMapStatus(mapStatusUpdate);

                // These are the same replace-and-look-up steps as a map tap, so any lookup still
                // pending from a tap or typed address is dropped.
                geoCoder.destroy();
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(DeviceLocationActivity.this);
                ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption().location(lastLatLng);
                geoCoder.reverseGeoCode(geoCodeOption);
            }
        }
    }


    @Override
    protected void onDestroy() {
        //退出时销毁定位
        super.onDestroy();
        // The client itself was already stopped in onPause. This step stops delivery to the
        // listener and frees the geocoder before the map view is destroyed.
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(locationListener);
        geoCoder.destroy();
        baiduMap.clear();
        //销毁地图
        device_location.onDestroy();
    }


}
