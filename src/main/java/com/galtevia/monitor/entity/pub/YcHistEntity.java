package com.galtevia.monitor.entity.pub;

import java.io.Serializable;
import java.util.List;

/**
 * Telemetry values around an alarm event: times[i] belongs to datas[i].
 */
public class YcHistEntity implements Serializable {

    /** "yyyy-MM-dd HH:mm:ss". */
    private List<String> times;
    private List<Float> datas;

    public YcHistEntity() {
    }

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public List<Float> getDatas() {
        return datas;
    }

    public void setDatas(List<Float> datas) {
        this.datas = datas;
    }
}
