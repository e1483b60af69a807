package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * The rights a user has on a shared device or group.
 */
public class TbUserPrivilege implements Serializable {

    /** "Y" when the user may edit thresholds and control the device. */
    private String thresholdEdit;
    /** "Y" when the user may share it on. */
    private String shareDeviceGroup;

    public TbUserPrivilege() {
    }

    public String getThresholdEdit() {
        return thresholdEdit;
    }

    public void setThresholdEdit(String thresholdEdit) {
        this.thresholdEdit = thresholdEdit;
    }

    public String getShareDeviceGroup() {
        return shareDeviceGroup;
    }

    public void setShareDeviceGroup(String shareDeviceGroup) {
        this.shareDeviceGroup = shareDeviceGroup;
    }
}
