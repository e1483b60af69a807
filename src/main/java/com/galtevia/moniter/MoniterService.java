package com.galtevia.moniter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galtevia.monitor.entity.app.AppResponse;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceApi;
import unnamed.DeviceStateEvent;
import unnamed.IdUtils;
import unnamed.RechargeEvent;
import unnamed.ResponseCallback;
import unnamed.ServiceHolder;
import unnamed.SwitchEvent;

/**
 * Receives the devices' state changes while the app runs. TabActivity starts it after login and
 * logout stops it. While the app is in the foreground it fetches the queued device messages every
 * few seconds and posts each one on the EventBus as a SwitchEvent, DeviceStateEvent or
 * RechargeEvent; in the background it does not fetch.
 */
public class MoniterService extends Service {

    /**
     * Pause between the answer to one fetch and the next fetch.
     */
    private static final long POLL_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean foreground;
    private boolean fetching;
    private boolean destroyed;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetchMessages();
        }
    };

    private final ResponseCallback<AppResponse<List<Map<String, String>>>> messagesCallback = response -> {
        fetching = false;
        if (destroyed) {
            return;
        }
        if ("0".equals(response.getCode()) && response.getObj() != null) {
            for (Map<String, String> message : response.getObj()) {
                postMessage(message);
            }
        }
        // A failed fetch is simply tried again after the pause.
        if (foreground) {
            handler.postDelayed(pollTask, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceHolder.set(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TabActivity starts the service while it is on screen, so the app is in the foreground.
        onForeground();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The app came to the foreground: fetch now and then every few seconds.
     */
    public void onForeground() {
        if (foreground || destroyed) {
            return;
        }
        foreground = true;
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    /**
     * The app went to the background: stop fetching until onForeground.
     */
    public void onBackground() {
        foreground = false;
        handler.removeCallbacks(pollTask);
    }

    private void fetchMessages() {
        // One fetch at a time; its answer schedules the next one.
        if (!foreground || fetching) {
            return;
        }
        fetching = true;
        DeviceApi.getMessages(messagesCallback);
    }

    private void postMessage(Map<String, String> message) {
        String type = message.get("type");
        int deviceId = IdUtils.parseInt(message.get("deviceId"));
        if (type == null || deviceId == 0) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        switch (type) {
            case "SWITCH":
                bus.post(new SwitchEvent(deviceId, message.get("status")));
                break;
            case "STATE":
                bus.post(new DeviceStateEvent(deviceId));
                break;
            case "RECHARGE":
                // The value is an amount in fen.
                bus.post(new RechargeEvent(message.get("rechargeType"), IdUtils.parseInt(message.get("value")), deviceId));
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        destroyed = true;
        onBackground();
        ServiceHolder.set(null);
        super.onDestroy();
    }
}
