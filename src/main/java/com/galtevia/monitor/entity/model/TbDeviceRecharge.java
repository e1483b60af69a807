package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * Prepaid settings of a device.
 */
public class TbDeviceRecharge implements Serializable {

    private int deviceId;
    /** Electricity price in fen per kWh; 0 when not set. */
    private int electrovalence;
    /** Device balance in fen. */
    private int balance;

    public TbDeviceRecharge() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getElectrovalence() {
        return electrovalence;
    }

    public void setElectrovalence(int electrovalence) {
        this.electrovalence = electrovalence;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
