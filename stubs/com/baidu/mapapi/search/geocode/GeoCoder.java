// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.ApiClient;

/**
 * Looks addresses and points up at the app server's geocoder, {server}/geocoder, on a worker
 * thread, and hands each result to the listener on the main thread. A failed lookup (no such
 * place, no answer) gives a result without location or address.
 */
public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, and looks nothing up, once destroyed.
     */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final String address = option.address;
        new Thread(() -> {
            final GeoCodeResult result = new GeoCodeResult(address, findLocation(address));
            deliver(() -> listener.onGetGeoCodeResult(result));
        }).start();
        return true;
    }

    /**
     * Returns false, and looks nothing up, once destroyed.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final LatLng location = option.location;
        new Thread(() -> {
            final ReverseGeoCodeResult result = new ReverseGeoCodeResult(findAddress(location));
            deliver(() -> listener.onGetReverseGeoCodeResult(result));
        }).start();
        return true;
    }

    /**
     * Stops handing results to the listener; lookups made afterwards are refused.
     */
    public void destroy() {
        destroyed = true;
    }

    private void deliver(Runnable call) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                call.run();
            }
        });
    }

    /**
     * The point of an address, or null when the server knows none or cannot be reached.
     */
    private static LatLng findLocation(String address) {
        try {
            JSONObject reply = get("address=" + URLEncoder.encode(address, "UTF-8"));
            if (reply == null) {
                return null;
            }
            JSONObject point = reply.getJSONObject("result").getJSONObject("location");
            return new LatLng(point.getDouble("lat"), point.getDouble("lng"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The address at a point, or null when the server knows none or cannot be reached.
     */
    private static String findAddress(LatLng location) {
        try {
            JSONObject reply = get("location=" + location.latitude + "," + location.longitude);
            return reply == null ? null : reply.getJSONObject("result").getString("formatted_address");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * GETs {server}/geocoder?query. Returns the reply, or null when its status is not 0.
     */
    private static JSONObject get(String query) throws IOException, JSONException {
        URL url = new URL(ApiClient.getServer() + "/geocoder?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            return reply.optInt("status", -1) == 0 ? reply : null;
        } finally {
            connection.disconnect();
        }
    }
}
