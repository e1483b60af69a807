/*
 * Carries the fields of a WeChat Pay order the server prepared, as plain strings with getters and
 * setters. The class checks and changes none of them, so each value reaches the payment request
 * exactly as the server sent it.
 */
package com.galtevia.monitor.entity.app;

import java.io.Serializable;

/**
 * A WeChat Pay order prepared by the server; each value goes into a PayReq.
 */
public class WXpaymentEntity implements Serializable {

    /**
     * Every field is a String and stays null until its setter is called.
     */
    private String partnetId;
    private String prepayId;
    private String pack;
    private String noncestr;
    private String stamptime;
    /**
     * Stored as received; nothing here computes or checks it.
     */
    private String sign;

    public WXpaymentEntity() {
    }

    public String getPartnetId() {
        return partnetId;
    }

    public void setPartnetId(String partnetId) {
        this.partnetId = partnetId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getStamptime() {
        return stamptime;
    }

    public void setStamptime(String stamptime) {
        this.stamptime = stamptime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
