package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * A data-plan price option of a device.
 */
public class TbCommunicateFee implements Serializable {

    /** Years the plan runs. */
    private int yearCount;
    /** Price in fen. */
    private int fee;

    public TbCommunicateFee() {
    }

    public int getYearCount() {
        return yearCount;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }
}
