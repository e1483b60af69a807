package com.galtevia.monitor.entity.app;

import com.galtevia.monitor.entity.view.ViewDeviceGroupDevice;
import java.io.Serializable;

/**
 * One row of the device list: the device, its switch and online state and its recharge figures.
 */
public class AppDevice implements Serializable {

    private ViewDeviceGroupDevice deviceInfo;
    /** "ON" or "OFF". */
    private String switchStatus;
    /** "ON" or "OFF"; an offline device takes no commands. */
    private String onlineState;
    /** Prepaid figures in fen: [0] electricity price, [1] amount that can be withdrawn, [2] remaining balance. */
    private int[] recharge;

    public AppDevice() {
    }

    public ViewDeviceGroupDevice getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(ViewDeviceGroupDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public int[] getRecharge() {
        return recharge;
    }

    public void setRecharge(int[] recharge) {
        this.recharge = recharge;
    }
}
