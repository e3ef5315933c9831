package com.jaldebex.huiranyun.utils;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.entity.PayResult;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a shop order with WeChat Pay (type 1) or Alipay (type 2) and tells the handler: 1 Alipay
 * paid (obj the PayResult.PayResponse), 2 Alipay failed, 3 Alipay pending, 4 WeChat paid, 5 WeChat
 * cancelled, 6 WeChat failed.
 */
public class PayUtils {

    private final Activity activity;
    private final Handler handler;

    public PayUtils(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Asks the shop for the order's payment parameters, then pays with them. */
    public void startPay(String orderId, final int payType) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", String.valueOf(payType));
        new NohttpRequest(AppCons.SHOP_ORDER_PAY, RequestMethod.POST).post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(org.json.JSONObject jsonObject) {
                // A null body or any code but 0 counts as failure, reported with the chosen type's
                // code: 6 for WeChat, 2 otherwise.
                if (jsonObject != null && jsonObject.optInt("code", -1) == 0) {
                    pullUpToPay(jsonObject.optString("data"), payType);
                } else {
                    handler.sendEmptyMessage(payType == 1 ? 6 : 2);
                }
            }
        });
    }

    /** orderInfo: WeChat's PayReq fields as JSON (type 1), or Alipay's signed order string (type 2). */
    public void pullUpToPay(final String orderInfo, int type) {
        // Any type other than 1 is paid through Alipay.
        if (type == 1) {
            payByWeChat(orderInfo);
            return;
        }
        // payV2 blocks until Alipay returns, so it runs off the main thread, and the handler
        // brings the outcome back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                // 9000 is sent as paid (1) with the response as obj, 8000 as pending (3), and any
                // other status as failed (2).
                if ("9000".equals(result.resultStatus)) {
                    handler.obtainMessage(1, result.response).sendToTarget();
                } else if ("8000".equals(result.resultStatus)) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /** WeChat answers in its pay entry activity; without WeChat on the device the payment fails here. */
    private void payByWeChat(String orderInfo) {
        try {
            JSONObject order = JSON.parseObject(orderInfo);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getString("appid"));
            // This check runs before registering, so a device without WeChat gets 6 at once.
            if (!api.isWXAppInstalled()) {
                handler.sendEmptyMessage(6);
                return;
            }
            api.registerApp(order.getString("appid"));
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            // Only a failed send is reported here. This class never sends 4 or 5.
            if (!api.sendReq(req)) {
                handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
    }
}
