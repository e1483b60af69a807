/*
 * Holds one withdrawal from a device's balance: which device, how much, its payment number and
 * when it happened.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * A withdrawal from a device's balance.
 */
public class TbDevicePayRecord implements Serializable {

    private int deviceId;
    /** Amount in fen. */
    private int amount;
    /**
     * Payment number kept as text; nothing here checks its form.
     */
    private String paymentNo;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String paymentTime;

    public TbDevicePayRecord() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * No range check, so the sign and size of the amount are whatever the caller sets.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * Returned as the stored text; callers parse it if they need a date.
     */
    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }
}
