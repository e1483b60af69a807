package unnamed;

/**
 * The login session: filled by the login screen from the server's answer. The token goes along
 * with every server request.
 */
public final class UserSession {

    public static String userName;
    public static String token;
    public static String headImg;
    public static String title;
    public static UserInfo userInfo;
    public static boolean loggedIn;

    /** The logged-in user; its getUserName() reads the session. */
    public static final UserSession currentUser = new UserSession();

    private UserSession() {
    }

    /** The logged-in user's id, or null before login. */
    public static String getUserId() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
