package com.galtevia.monitor.entity.pub;

import java.io.Serializable;

/**
 * The latest raw data of a TRSB device.
 */
public class Trsb implements Serializable {

    private int deviceId;
    /** Seconds since the epoch. */
    private long time;
    /** JSON text {"yx":[{"k":name,"v":"on"/"off"}...],"yc":[{"k":name,"v":value}...]}. */
    private String data;

    public Trsb() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
