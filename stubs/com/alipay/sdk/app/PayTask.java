// A billing stand-in for the Alipay SDK's PayTask (not served by any registry). It never marks an
// order paid: every payment answers unpaid, as if the user had cancelled it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The activity would host the payment page; the stand-in shows none.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with Alipay's "user cancelled" status, "6001", whatever the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
