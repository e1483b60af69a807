/*
 * Holds the summed power of one group's devices at one recorded moment.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The summed power of a group's devices at one time.
 */
public class TbDeviceGroupPowerRecord implements Serializable {

    private int groupId;
    /**
     * An Integer rather than an int, so it can be null when no sum is given; unboxing a null here
     * throws a NullPointerException.
     */
    private Integer sumPower;
    private Date recordTime;

    public TbDeviceGroupPowerRecord() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Integer getSumPower() {
        return sumPower;
    }

    public void setSumPower(Integer sumPower) {
        this.sumPower = sumPower;
    }

    /**
     * Returns the stored Date itself, which is mutable, so changing it changes this record.
     */
    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }
}
