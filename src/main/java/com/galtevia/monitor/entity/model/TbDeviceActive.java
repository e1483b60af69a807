package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * Activation state of a scanned device code.
 */
public class TbDeviceActive implements Serializable {

    /** Id of the device bound to the code; 0 when none is. */
    private int deviceId;
    /** "Y" when the code is activated, "N" otherwise. */
    private String active;

    public TbDeviceActive() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
