/*
 * Turns the raw key/value result map from an app payment call into fields. It copies resultStatus,
 * result and memo, and ignores any other key. When result is non-null, fastjson parses it, and if
 * the parsed object contains alipay_trade_app_pay_response, that nested value becomes a
 * PayResponse. A null map leaves all four fields null.
 */
package com.jaldebex.huiranyun.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;
	public PayResponse response;

	public static class PayResponse{
		/**
		 * These names match the JSON keys exactly, underscores included, which is how fastjson
		 * maps the nested response onto them.
		 */
		public String code,msg,app_id,out_trade_no,trade_no,total_amount,seller_id,auth_app_id,charset,timestamp;

	}
	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}

		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
				if (null != result) {
					JSONObject jsonObject = JSON.parseObject(result);
					if (null != jsonObject ) {
						if (jsonObject.containsKey("alipay_trade_app_pay_response") ) {
							String alipay_trade_app_pay_response = jsonObject.getString("alipay_trade_app_pay_response");
							response = JSON.parseObject(alipay_trade_app_pay_response, PayResponse.class);
						}
					}
				}
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		// The response field is left out of this text, so only the three raw values appear.
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}


}
