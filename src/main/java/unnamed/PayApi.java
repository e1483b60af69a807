package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.WXpaymentEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Creates payment orders for a device: bizType "DEFR" is the electricity fee, "DFRC" the
 * communication fee. Amounts are in cents. The order stays unpaid until the payment provider
 * confirms it.
 */
public final class PayApi {

    private PayApi() {
    }

    /** A WeChat Pay order; obj holds the fields of the WeChat pay request. */
    public static void createWeixinOrder(int amount, String clientIp, int deviceId, String bizType,
                                         ResponseCallback<AppResponse<WXpaymentEntity>> callback) {
        ApiClient.post("/pay/weixin", ApiClient.params("amount", amount, "clientIp", clientIp,
                "deviceId", deviceId, "bizType", bizType),
                new TypeToken<AppResponse<WXpaymentEntity>>() {}.getType(), callback);
    }

    /** An Alipay order; obj is the order text handed to the Alipay client. */
    public static void createAlipayOrder(int amount, int deviceId, String bizType, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/pay/alipay", ApiClient.params("amount", amount, "deviceId", deviceId, "bizType", bizType),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }
}
