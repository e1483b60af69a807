/*
 * Holds one entry of a device's money history, a recharge or a withdrawal. It carries its own id,
 * the device id, how it was paid, the amount and the time as text.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * One recharge or withdrawal in a device's history.
 */
public class TbDeviceRechargeHist implements Serializable {

    /**
     * Id of this history entry, not of the device.
     */
    private int id;
    private int deviceId;
    /** How it was paid, e.g. "WEIXIN" or "ALIPAY". */
    private String rechargeType;
    /** Amount in fen. */
    private int amount;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String rechargeTime;

    public TbDeviceRechargeHist() {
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

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * Amount in fen, so 1234 is 12.34 yuan.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Time kept as text; nothing here parses or checks it.
     */
    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }
}
