/*
 * Serializable row for one alarm as listed to the user: the device and node that raised it, its
 * text and value, when it happened, and a summary of its remarks. Fields have plain getters and
 * setters with no validation. alarmTime stays a string, so callers must parse it in the field's
 * stated format.
 */
package com.galtevia.monitor.entity.view;

import java.io.Serializable;

/**
 * An alarm raised by a device.
 */
public class ViewUserAlarmEvent implements Serializable {

    private int alarmEventId;
    private int deviceId;
    private String deviceName;
    /**
     * deviceNodeId and nodeName identify the node together with deviceId. They are stored
     * separately and never checked against each other.
     */
    private int deviceNodeId;
    private String nodeName;
    private String alarmContent;
    private double alarmValue;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String alarmTime;
    /** Remarks added to the alarm. */
    private int remarkCount;
    /** The latest remark's id, 0 when the alarm has none. */
    private int commentId;

    public ViewUserAlarmEvent() {
    }

    public int getAlarmEventId() {
        return alarmEventId;
    }

    public void setAlarmEventId(int alarmEventId) {
        this.alarmEventId = alarmEventId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceNodeId() {
        return deviceNodeId;
    }

    public void setDeviceNodeId(int deviceNodeId) {
        this.deviceNodeId = deviceNodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public double getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(double alarmValue) {
        this.alarmValue = alarmValue;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    /**
     * A caller can test this for 0 to tell whether a latest remark exists, apart from remarkCount.
     * The two are set separately and nothing here keeps them consistent.
     */
    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
