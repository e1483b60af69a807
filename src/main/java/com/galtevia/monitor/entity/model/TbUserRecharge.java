/*
 * Holds one top-up of the account: how it was paid, the amount, when the payment call came, the
 * transaction id and the paying account.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One top-up of the account.
 */
public class TbUserRecharge implements Serializable {

    /** "WEIXIN" or "ALIPAY". */
    private String payType;
    /** Amount in fen. */
    private int totalFee;
    /**
     * Time of the top-up as a Date; the getter returns the stored object, which is mutable.
     */
    private Date callDate;
    /**
     * Transaction id as text; nothing here checks it.
     */
    private String transactionId;
    /** The paying account. */
    private String openId;

    public TbUserRecharge() {
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Amount in fen, e.g. 5000 is 50 yuan.
     */
    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public Date getCallDate() {
        return callDate;
    }

    public void setCallDate(Date callDate) {
        this.callDate = callDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
