/*
 * Serializable row pairing one device with the group it is listed under, with only getters and
 * setters. groupId and groupName are single fields, so a device in two groups needs two instances.
 */
package com.galtevia.monitor.entity.view;

import java.io.Serializable;

/**
 * A device as a member of a group.
 */
public class ViewDeviceGroupDevice implements Serializable {

    private int deviceId;
    private String name;
    private String deviceType;
    /**
     * groupId and groupName are set independently, and nothing here keeps them matching.
     */
    private int groupId;
    private String groupName;
    /** The user's remark on where the device is; may be empty. */
    private String location;

    public ViewDeviceGroupDevice() {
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

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returned as stored, so a caller that shows it must handle the empty case the field comment
     * allows.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
