/*
 * Serializable row for the alarm settings of one telemetry node: its name and unit, the ids of a
 * custom and a default threshold, a min and max bound, an appearCount and a notification channel.
 * It only stores values. Nothing checks that thresholdValMin is below thresholdValMax, and no
 * method chooses between the two ids. Callers apply the custom-over-default rule by testing which
 * id is non-zero.
 */
package com.galtevia.monitor.entity.view;

import java.io.Serializable;

/**
 * The alarm threshold of one telemetry node; a custom threshold takes precedence.
 */
public class ViewDeviceThreshold implements Serializable {

    private int deviceNodeId;
    private String nodeName;
    /** May be empty. */
    private String nodeUnit;
    /** 0 when none is set. */
    private int customThresholdId;
    /** 0 when none is set. */
    private int thresholdId;
    /**
     * Both bounds are primitive doubles, so an unset bound reads as 0.0 and cannot be told apart
     * from a real zero limit.
     */
    private double thresholdValMax;
    private double thresholdValMin;
    private int appearCount;
    /** "APP", "SMS" or "VMS". */
    private String notificationType;

    public ViewDeviceThreshold() {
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

    public String getNodeUnit() {
        return nodeUnit;
    }

    public void setNodeUnit(String nodeUnit) {
        this.nodeUnit = nodeUnit;
    }

    public int getCustomThresholdId() {
        return customThresholdId;
    }

    public void setCustomThresholdId(int customThresholdId) {
        this.customThresholdId = customThresholdId;
    }

    public int getThresholdId() {
        return thresholdId;
    }

    public void setThresholdId(int thresholdId) {
        this.thresholdId = thresholdId;
    }

    public double getThresholdValMax() {
        return thresholdValMax;
    }

    public void setThresholdValMax(double thresholdValMax) {
        this.thresholdValMax = thresholdValMax;
    }

    public double getThresholdValMin() {
        return thresholdValMin;
    }

    public void setThresholdValMin(double thresholdValMin) {
        this.thresholdValMin = thresholdValMin;
    }

    public int getAppearCount() {
        return appearCount;
    }

    public void setAppearCount(int appearCount) {
        this.appearCount = appearCount;
    }

    /**
     * Returned unchecked; a value other than the three listed strings is kept as is.
     */
    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }
}
