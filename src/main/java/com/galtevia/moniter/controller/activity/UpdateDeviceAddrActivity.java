/*
 * Lets the user edit a device's address text and sends it along with the device's coordinates and
 * a city name. onCreate reads the device id, latitude, longitude and address from the intent
 * extras, rounds both coordinates to six decimals and asks for a reverse geocode of "lat,lng".
 * geocodeCallback then fills the city field from that answer. A tap on the commit button sends the
 * typed address, the coordinates and the city, and updateCallback returns the new address text to
 * the caller and closes the screen. city is filled only when the geocode answer arrives, so a
 * commit sent before then carries whatever city holds, which is null at first.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.DeviceApi;
import unnamed.ResponseCallback;
import okhttp3.ResponseBody;
import unnamed.StringUtils2;
import unnamed.IdUtils;

public class UpdateDeviceAddrActivity extends TitleActivity {

    private String deviceId;

    /**
     * Rounded by formatCoordinate. The geocode query and the update request both use these same
     * values.
     */
    private Float latitude;
    private Float longitude;

    private String address;
    private String city;

    @BindView(R.id.device_addr_val)
    EditText device_addr_val;

    @BindView(R.id.device_addr_commit_btn)
    Button device_addr_commit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_device_addr);
        ButterKnife.bind(this);

        setTitle("修改设备地址");

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so the caller must always supply
        // them.
        deviceId = extras.getString("deviceId");

        // getDouble gives 0.0 for a missing key. For example, 31.2304567 is formatted to
        // "31.230457" and parsed back into a Float.
        latitude = formatCoordinate(extras.getDouble("latitude"));
        longitude = formatCoordinate(extras.getDouble("longitude"));

        address = extras.getString("address");
        device_addr_val.setText(address);

        // The query is the two Floats joined by a comma, for example "31.230457,121.473701".
        ApiClient.reverseGeocode(latitude+","+longitude,geocodeCallback);
    }

    // Extracts the city name (without the "市" suffix) from the reverse geocoding result
    private ResponseCallback<ResponseBody> geocodeCallback = new ResponseCallback<ResponseBody>(){

        @Override
        public void onResponse(ResponseBody responseBody) throws Exception {
            // The JSON getters throw when result, addressComponent or city is absent. The
            // exception leaves onResponse, so city keeps its previous value.
            JSONObject res = new JSONObject(responseBody.string());
            JSONObject addressComponent = res.getJSONObject("result").getJSONObject("addressComponent");
            city = addressComponent.getString("city");
            // replace drops every "市", not only a trailing one, so "上海市" becomes "上海".
            city = city.replace("市","");
        }
    };

    @OnClick(R.id.device_addr_commit_btn)
    public void updateDeviceAddr(){

        // This local shadows the address field, which keeps the value that was passed in at start.
        String address = device_addr_val.getText().toString();
        if(StringUtils2.isEmpty(address)){
            ToastUtils.showLong("设备地址不能为空");
            return;
        }

        DeviceApi.updateDeviceAddress(IdUtils.parseInt(deviceId),latitude,longitude,address,city,updateCallback);
    }

    private ResponseCallback<AppResponse<String>> updateCallback = new ResponseCallback<AppResponse<String>>(){

        @Override
        public void onResponse(AppResponse<String> appResponse) throws Exception {
            Intent intent = new Intent();
            // The caller gets RESULT_OK either way. Only the "addr" text tells success, which
            // carries the server's value, from failure, which carries a fixed prompt.
            if("0".equals(appResponse.getCode())){
                intent.putExtra("addr",appResponse.getObj());
            }else{
                intent.putExtra("addr","去定位");
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private float formatCoordinate(double num){
        // This pattern always gives exactly six decimals, and a value below 1 has no leading
        // digit. For example, 0.5 gives ".500000", which Float.valueOf still parses. The point is
        // a dot whatever the device's locale.
        DecimalFormat df = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // A float holds about seven significant digits, so for 121.473701 the stored value is only
        // the nearest float to those six decimals.
        return Float.valueOf(df.format(num));
    }
}
