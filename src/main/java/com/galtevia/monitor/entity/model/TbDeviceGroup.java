/*
 * Holds one device group's id, name and creator as plain fields with getters and setters.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * A device group.
 */
public class TbDeviceGroup implements Serializable {

    /**
     * Group id; being an int, an unset one reads 0.
     */
    private int groupId;
    private String groupName;
    /** User id of the group's creator (its manager). */
    private int createUser;

    public TbDeviceGroup() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Compare this with the current user's id to tell whether that user manages the group.
     */
    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }
}
