// Stand-in for the Alipay SDK (not served by any registry), a payment service that is not rebuilt:
// only the member this app calls. Every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread); the answer is always "not paid". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo is never sent; the real SDK pays it.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
