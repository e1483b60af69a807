package com.galtevia.monitor.entity.app;

import java.io.Serializable;

/**
 * A timer of a device: one-shot (ONCE), weekly (WEEK) or daily (DAYS), or a delay (recordType DELAY).
 */
public class DeviceControlSchedule implements Serializable {

    /** Schedule id. */
    private int id;
    private int deviceId;
    /** "WEEK", "DAYS" or "ONCE". */
    private String scheduleType;
    /** For WEEK the weekday digits (1 = Monday ... 7 = Sunday), for ONCE the date. */
    private String scheduleVal;
    /** When it runs, "HH:mm" (or "yyyy-MM-dd HH:mm" for a one-shot timer). */
    private String execTime;
    /** The state it switches the device to, "ON" or "OFF". */
    private String deviceStatus;
    /** The kind of record; "DELAY" for a delayed switching. */
    private String recordType;

    public DeviceControlSchedule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getScheduleVal() {
        return scheduleVal;
    }

    public void setScheduleVal(String scheduleVal) {
        this.scheduleVal = scheduleVal;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
