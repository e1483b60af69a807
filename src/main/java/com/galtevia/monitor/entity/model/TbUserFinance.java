package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * The logged-in account's money and free message counts.
 */
public class TbUserFinance implements Serializable {

    /** Balance in fen. */
    private int money;
    /** Free text messages left. */
    private int freeSms;
    /** Free voice calls left. */
    private int freeVms;

    public TbUserFinance() {
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getFreeSms() {
        return freeSms;
    }

    public void setFreeSms(int freeSms) {
        this.freeSms = freeSms;
    }

    public int getFreeVms() {
        return freeVms;
    }

    public void setFreeVms(int freeVms) {
        this.freeVms = freeVms;
    }
}
