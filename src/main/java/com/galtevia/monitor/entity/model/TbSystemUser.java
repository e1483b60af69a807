/*
 * Holds the logged-in account's id, name, phone, head image path and app title, with no logic
 * beyond getters and setters.
 */
package com.galtevia.monitor.entity.model;

import java.io.Serializable;

/**
 * The logged-in account's own record.
 */
public class TbSystemUser implements Serializable {

    /**
     * User id as an int; 0 when not set.
     */
    private int userId;
    private String userName;
    private String phone;
    /** Head image path on the server, relative to the server address. */
    private String headImg;
    /**
     * App title; SystemUser keeps its app title in a field named title, so the two classes name it
     * differently.
     */
    private String appTitle;

    public TbSystemUser() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A relative path, so it has to be joined to the server address before it can be loaded.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
}
