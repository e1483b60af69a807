/*
 * Makes one GET call that asks for a TRSB device's latest data by its id and hands the parsed
 * AppResponse<Trsb> to the callback.
 */
package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.Trsb;
import com.google.gson.reflect.TypeToken;

/** TRSB devices: the latest data the device reported. */
public final class TrsbApi {

    private TrsbApi() {
    }

    public static void getLatestData(int deviceId, ResponseCallback<AppResponse<Trsb>> callback) {
        ApiClient.get("/trsb/latest", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<Trsb>>() {}.getType(), callback);
    }
}
