/*
 * Wraps two GET calls made through ApiClient. Each passes a Gson TypeToken so the answer is parsed
 * into the AppResponse shape its callback expects, and neither method waits for the answer.
 */
package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceRechargeHist;
import com.galtevia.monitor.entity.model.TbUserRecharge;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Recharge history: a device's electricity recharges, and the user's payment records. */
public final class RechargeApi {

    private RechargeApi() {
    }

    /**
     * deviceId goes out as the "deviceId" query parameter, and the answer is the device's list of
     * recharge history entries.
     */
    public static void getRechargeHist(int deviceId, ResponseCallback<AppResponse<List<TbDeviceRechargeHist>>> callback) {
        ApiClient.get("/recharge/hist", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<List<TbDeviceRechargeHist>>>() {}.getType(), callback);
    }

    /** One page (0-based) of the user's payment records. */
    public static void getRecords(int pageIndex, ResponseCallback<AppResponse<PageInfo<TbUserRecharge>>> callback) {
        // The index is sent as "pageNum" exactly as given, with no shift added.
        ApiClient.get("/recharge/records", ApiClient.params("pageNum", pageIndex),
                new TypeToken<AppResponse<PageInfo<TbUserRecharge>>>() {}.getType(), callback);
    }
}
