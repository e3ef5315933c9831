/*
 * Activity that takes all its behavior from the Umeng WeChat callback activity.
 */
package com.jaldebex.huiranyun.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
