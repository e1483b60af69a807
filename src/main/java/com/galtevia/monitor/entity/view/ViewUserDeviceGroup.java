/*
 * Serializable row for a group in the user's list: id, name and deviceCount, set through plain
 * setters.
 */
package com.galtevia.monitor.entity.view;

import java.io.Serializable;

/**
 * A group as the user sees it, with its device count.
 */
public class ViewUserDeviceGroup implements Serializable {

    private int groupId;
    private String groupName;
    /**
     * Stored as given and not derived from any device list here, so it can differ from the members
     * actually loaded.
     */
    private int deviceCount;

    public ViewUserDeviceGroup() {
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

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
}
