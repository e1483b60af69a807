package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbSystemUser;
import com.galtevia.monitor.entity.model.TbUserFinance;
import com.google.gson.reflect.TypeToken;

/**
 * Endpoints of the logged-in account: its profile (user name, app title, head image) and its
 * finance (balance, free SMS and voice calls).
 */
public final class AppTitleApi {

    private AppTitleApi() {
    }

    public static void getSystemUser(ResponseCallback<AppResponse<TbSystemUser>> callback) {
        ApiClient.get("/user/me", ApiClient.params(),
                new TypeToken<AppResponse<TbSystemUser>>() {}.getType(), callback);
    }

    public static void getUserFinance(ResponseCallback<AppResponse<TbUserFinance>> callback) {
        ApiClient.get("/user/finance", ApiClient.params(),
                new TypeToken<AppResponse<TbUserFinance>>() {}.getType(), callback);
    }

    /** Sets the head image to an uploaded file's path. */
    public static void updateHeadImage(String path, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/user/headImg", ApiClient.params("headImg", path),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }
}
