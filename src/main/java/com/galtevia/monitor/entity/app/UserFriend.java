package com.galtevia.monitor.entity.app;

import java.io.Serializable;

/**
 * One friend of the logged-in user.
 */
public class UserFriend implements Serializable {

    /** The friend's user id. */
    private int friendUserId;
    private String userName;
    private String phone;
    /** Head image path on the server, relative to the server address. */
    private String headImg;

    public UserFriend() {
    }

    public int getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(int friendUserId) {
        this.friendUserId = friendUserId;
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
}
