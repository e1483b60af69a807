package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * Firmware version of a device.
 */
public class TbDeviceFirmwareUpgrade implements Serializable {

    private int deviceId;
    /** Version text, e.g. "V1.1.1"; CommonUtils.parseVersion makes 111 of it. */
    private String firmwareVersion;

    public TbDeviceFirmwareUpgrade() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
