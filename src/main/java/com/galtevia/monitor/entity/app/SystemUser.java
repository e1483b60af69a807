package com.galtevia.monitor.entity.app;

import java.io.Serializable;

/**
 * A user account as the server sends it at login and on a profile page.
 */
public class SystemUser implements Serializable {

    private int userId;
    private String userName;
    private String phone;
    /** Head image path on the server, relative to the server address. */
    private String headImg;
    /** The app title the user chose. */
    private String title;
    /** Session token, sent with every later request. */
    private String token;
    private String userType;

    public SystemUser() {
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
