package unnamed;

/** The logged-in user as the app shows it: id, name, head image address and user type. */
public class UserInfo {

    private final String userId;
    private final String userName;
    private final String headImgUrl;
    private final String userType;

    public UserInfo(String userId, String userName, String headImgUrl, String userType) {
        this.userId = userId;
        this.userName = userName;
        this.headImgUrl = headImgUrl;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUserType() {
        return userType;
    }
}
