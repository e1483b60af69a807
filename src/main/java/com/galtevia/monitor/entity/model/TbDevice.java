package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * A device record: name, type, remark, address and map position.
 */
public class TbDevice implements Serializable {

    private int deviceId;
    private String name;
    private String deviceType;
    /** The user's remark on where the device is; may be empty. */
    private String location;
    /** Street address; empty until the device is placed. */
    private String addr;
    /** Longitude; 0 until the device is placed. */
    private float x;
    /** Latitude; 0 until the device is placed. */
    private float y;

    public TbDevice() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
