package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The user's friends: the paged list, the friends to pick for sharing a device or group, adding,
 * deleting and counting.
 */
public final class FriendApi {

    private FriendApi() {
    }

    /** One page (0-based) of the friend list. */
    public static void getFriends(int pageNum, ResponseCallback<AppResponse<PageInfo<UserFriend>>> callback) {
        ApiClient.get("/friend/page", ApiClient.params("pageNum", pageNum),
                new TypeToken<AppResponse<PageInfo<UserFriend>>>() {}.getType(), callback);
    }

    /** The friends the device or group (type TB_DEVICE or a group type) can be shared with. */
    public static void getFriends(int objectId, String type, ResponseCallback<AppResponse<List<UserFriend>>> callback) {
        ApiClient.get("/friend/forShare", ApiClient.params("objectId", objectId, "type", type),
                new TypeToken<AppResponse<List<UserFriend>>>() {}.getType(), callback);
    }

    public static void addFriend(String phone, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/friend/add", ApiClient.params("phone", phone),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void deleteFriend(int friendUserId, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/friend/delete", ApiClient.params("friendUserId", friendUserId),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void getFriendCount(ResponseCallback<AppResponse<Integer>> callback) {
        ApiClient.get("/friend/count", ApiClient.params(),
                new TypeToken<AppResponse<Integer>>() {}.getType(), callback);
    }
}
