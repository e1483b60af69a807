/*
 * Pairs a device's telemetry node id with the name a user gave that node.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * The name a user gave a device's telemetry node.
 */
public class TbDeviceNodeNameAlia implements Serializable {

    /**
     * Node id the alias belongs to; 0 when unset, since it is an int.
     */
    private int deviceNodeId;
    private String nodeNameAlias;

    public TbDeviceNodeNameAlia() {
    }

    public int getDeviceNodeId() {
        return deviceNodeId;
    }

    public void setDeviceNodeId(int deviceNodeId) {
        this.deviceNodeId = deviceNodeId;
    }

    /**
     * May be null when no alias has been set.
     */
    public String getNodeNameAlias() {
        return nodeNameAlias;
    }

    public void setNodeNameAlias(String nodeNameAlias) {
        this.nodeNameAlias = nodeNameAlias;
    }
}
