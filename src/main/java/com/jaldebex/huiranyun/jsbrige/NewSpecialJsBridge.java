/*
 * Bridges a web page running in an embedded WebView to native features: user data, login and
 * logout, opening pages, photo pick and upload, sharing, payment, QR scanning, files, location and
 * version info. The page calls the methods marked as JavaScript interfaces, and results go back by
 * running a named JavaScript function with a JSON argument through setCallBackData. Two
 * conventions coexist: the older per-feature entry points read the function name from a "callback"
 * key. jsGasFunCall dispatches on an "oper" key, and its handlers answer through callbackJS, which
 * adds "status" and "msg" to the request object and calls the function named in "callbackfunc".
 * Several results arrive later through Handlers, activity results or SDK listeners, so the request
 * object is captured by those callbacks and replied to when they fire.
 */
package com.jaldebex.huiranyun.jsbrige;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.WebUtils;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanManagerActivity;
import com.jaldebex.huiranyun.activity.QRcodeScanerActivity;
import com.jaldebex.huiranyun.activity.ShopWebActivity;
import com.jaldebex.huiranyun.entity.PayResult;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.PayUtils;
import com.jaldebex.huiranyun.utils.PictureCompressUtil;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarSdkCallback;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewSpecialJsBridge {
    /**
     * 二维码扫描请求码
     */
    public static final int QRSCAN_REQ_CODE = 0x111;

    WebView webView;
    Activity mContext = null;
    /**
     * Created in the constructor and replaced by a fresh dialog on every upload, so it always
     * refers to the dialog of the most recent upload.
     */
    ProgressDialog dialog;
    public static Handler handler;

    /**
     * The activity serves as the Context for dialogs, intents and files, and as the thread on
     * which callbacks into the page are run.
     */
    public NewSpecialJsBridge(WebView webView, Activity mContext) {
        this.webView = webView;
        this.mContext = mContext;
        dialog = new ProgressDialog(mContext);
    }

    /**
     * Builds a "javascript:" URL from the function name and the raw data text, e.g. callFunction
     * "cb" with data {"a":1} loads javascript:cb({"a":1}); data is inserted unquoted, so it must
     * already be a valid JavaScript expression such as JSON. The load is posted to the UI thread
     * because WebView calls must happen there.
     */
    public void setCallBackData(String callFunction, String data) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + callFunction + "(" + data + ")");
            }
        });
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void jsgetuserinfo(String data) {
        // Without a "callback" key nothing is returned to the page; otherwise the current user
        // object is serialized to JSON as the argument.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.containsKey("callback")) {
            String callback = jsonObject.getString("callback");
            setCallBackData(callback, JSON.toJSONString(AppCons.getUser()));
        }
    }

    /**
     * 跳转到登录页面
     */
    @JavascriptInterface
    public void jslogin(String data) {
        mContext.startActivity(new Intent(mContext, LoginActivity.class));

    }

    /**
     * 打开页面
     */
    @JavascriptInterface
    public void jsopenview(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        // Only a present, non-empty "url" opens a new ShopWebActivity; otherwise the call does
        // nothing.
        if (jsonObject.containsKey("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
            Intent intent = new Intent(mContext, ShopWebActivity.class);
            // A missing "title" is passed as a null extra.
            intent.putExtra("title", jsonObject.containsKey("title") ? jsonObject.getString("title") : null);
            intent.putExtra("url", jsonObject.getString("url"));
            mContext.startActivity(intent);
        }
    }

    /**
     * 打开相册
     */
    @JavascriptInterface
    public void jsopenphotoalbum(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String callback = jsonObject.getString("callback");
        // Lets the user pick one image, with a camera option in the picker; the result is uploaded
        // and the server reply is handed to the page's "callback".
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        // Only the first entry of the result list is used, as the picker is in
                        // single-choice mode.
                        File file = new File(result.get(0).getPath());
                        Log.i("TAGLENGTH", file.length() + "  ");
                        // Files larger than 1024 bytes are first re-encoded by PictureCompressUtil
                        // into a new file; smaller ones are uploaded as they are.
                        if (file.length() > 1024) {
                            // Decoding and compressing the bitmap runs on a separate thread so the
                            // UI thread is not blocked by image work.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The compressed copy goes into the app's private files
                                    // directory, named with the current time in milliseconds
                                    // followed by the original file name, so repeated picks of the
                                    // same file get distinct names.
                                    File file1 = new File(mContext.getFilesDir() + File.separator + System.currentTimeMillis() + file.getName());
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    try {
                                        PictureCompressUtil util = new PictureCompressUtil();
                                        util.compressAndGenImage(bitmap, file1.getAbsolutePath(), 1024);
                                        Log.i("TAGLENGTH", file1.length() + "  ");
                                        // The upload is posted back to the UI thread because
                                        // uploadFile creates and shows a ProgressDialog.
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadFile(callback, file1);
                                            }
                                        });
                                    } catch (Exception e) {
                                        // If compression throws, the exception is only logged and
                                        // no upload or callback happens.
                                        e.printStackTrace();
                                    }

                                }
                            }).start();

                        } else {
                            uploadFile(callback, file);
                        }


                    }
                })

                .start();
    }

    /**
     * 返回上级页面
     */
    @JavascriptInterface
    public void goback(){
        if(mContext instanceof Activity){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finishes the host activity only when the WebView has no history to go back
                    // to; when history exists this method takes no action.
                    if(!webView.canGoBack()){
                        ((Activity)mContext).finish();
                    }
                }
            });

        }
    }

    /**
     * 打开相机
     */
    @JavascriptInterface
    public void jsopencamer(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String callback = jsonObject.getString("callback");
        // Same flow as jsopenphotoalbum but for a freshly taken photo, whose path arrives as a
        // plain string.
        Album.camera(mContext)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, String result) {
                        File file = new File(result);
                        Log.i("TAGLENGTH", file.length() + "  ");
                        // Same 1024-byte threshold as the album path: larger photos are compressed
                        // on a worker thread, then uploaded from the UI thread.
                        if (file.length() > 1024) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File file1 = new File(mContext.getFilesDir() + File.separator + System.currentTimeMillis() + file.getName());
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    try {
                                        PictureCompressUtil util = new PictureCompressUtil();
                                        util.compressAndGenImage(bitmap, file1.getAbsolutePath(), 1024);
                                        Log.i("TAGLENGTH", file1.length() + "  ");
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadFile(callback, file1);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();

                        } else {
                            uploadFile(callback, file);
                        }
                    }
                })
                .start();
    }

    /**
     * 上传图片，成功后把返回结果回调给页面
     */
    private void uploadFile(String callback, File file1) {
        // Shows a blocking progress dialog for the duration of the upload; both the success and
        // failure callbacks dismiss it.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("文件上传中...");
        dialog.show();
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/file-upload/img/post", RequestMethod.POST);
        // The current user's token is sent as the Authorization header, so a logged-in user is
        // expected here.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        // The file is posted as a multipart part named "img".
        request.addFromParamsfile("img", file1).postfile(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dialog.dismiss();
                BaseParser2<String> parser = new BaseParser2<>(result);
                // The raw server response is forwarded to the page only when BaseParser2 reports
                // success; any other outcome shows a toast and the page receives no callback.
                if(parser.body.isSuccess()){
                    setCallBackData(callback,result);
                }else{
                    ToastUtils.showLongSafe("图片上传失败");
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dialog.dismiss();
                ToastUtils.showLongSafe("图片上传失败");
            }
        });
    }

    /**
     * 退出登录，跳转到登录页面
     */
    @JavascriptInterface
    public void jslogout() {
        // Keeps rentId and rentName across logout: both are read before the "jaldebex" preferences
        // are cleared and written back afterwards.
        String rentId = SPUtils.getInstance("jaldebex").getString("rentId");
        String rentName = SPUtils.getInstance("jaldebex").getString("rentName");
        SPUtils.getInstance("jaldebex").clear();
        SPUtils.getInstance("jaldebex").put("rentId", rentId);
        SPUtils.getInstance("jaldebex").put("rentName", rentName);
        // Resets the framework's no-permission counter so the next login starts from zero.
        FrameAppCons.Companion.setNo_permission_count(0);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));

    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void jscloseview() {
        mContext.finish();
    }

    @JavascriptInterface
    public void jstomypage() {

    }

    /**
     * 原生页面操作分享
     */
    @JavascriptInterface
    public void jsshare(String sharedata) {
        if (TextUtils.isEmpty(sharedata)) {
            ToastUtils.showShortSafe("分享失败");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(sharedata);
        if (!jsonObject.containsKey("shareTitle")) {
            ToastUtils.showShortSafe("分享标题不能为空");
        }
        if (!jsonObject.containsKey("shareContent")) {
            ToastUtils.showShortSafe("分享内容不能为空");
        }

        if (!jsonObject.containsKey("shareUrl")) {
            ToastUtils.showShortSafe("分享链接不能为空");
        }

        if (!jsonObject.containsKey("callback")) {
            ToastUtils.showShortSafe("callback不能为空");
        }

        if (!jsonObject.containsKey("shareType")) {
            ToastUtils.showShortSafe("分享类型不能为空");
        }

        String shareType = jsonObject.getString("shareType");

        // Maps shareType "2" to SHARE_MEDIA.WEIXIN_CIRCLE; "1" and any other value use
        // SHARE_MEDIA.WEIXIN.
        SHARE_MEDIA sharemedia = SHARE_MEDIA.WEIXIN;
        if ("1".equals(shareType)) {
            sharemedia = SHARE_MEDIA.WEIXIN;
        } else if ("2".equals(shareType)) {
            sharemedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        final String callback = jsonObject.getString("callback");
        // The app logo is the default thumbnail, replaced by an image loaded from "sharePicUrl"
        // when that key is present.
        UMImage image = new UMImage(mContext, R.drawable.logo);
        UMWeb web = new UMWeb(jsonObject.getString("shareUrl"));
        if (jsonObject.containsKey("sharePicUrl")) {
            image = new UMImage(mContext, jsonObject.getString("sharePicUrl"));
        }
        web.setTitle(jsonObject.getString("shareTitle"));//标题
        web.setThumb(image);  //缩略图
        web.setDescription(jsonObject.getString("shareContent"));//描述

        // The share is a web link card with title, thumbnail and description; the same
        // "shareContent" text is also attached as plain text.
        new ShareAction(mContext).setPlatform(sharemedia)
                .withText(jsonObject.getString("shareContent"))
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {


                    }

                    // Only a successful share calls back into the page, echoing the whole request
                    // object; errors and cancellation only show a toast.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        ToastUtils.showLongSafe("分享成功");
                        setCallBackData(callback, JSON.toJSONString(jsonObject));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.showLongSafe("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.showLongSafe("用户取消分享");
                    }
                })
                .share();
    }

    /**
     * 调起支付
     */
    @JavascriptInterface
    public void jsorderpay(String data) {
        // Starts a payment for "orderId" using an integer "payType", reporting the outcome to
        // "callback" as an object with code, msg and, on one success path, data.
        JSONObject jsonObject = JSON.parseObject(data);
        if (!jsonObject.containsKey("orderId")) {
            ToastUtils.showShortSafe("订单ID不能为空");
        }
        if (!jsonObject.containsKey("callback")) {
            ToastUtils.showShortSafe("callback不能为空");
        }
        if (!jsonObject.containsKey("payType")) {
            ToastUtils.showShortSafe("callback不能为空");
        }

        final String orderId = jsonObject.getString("orderId");
        final String callback = jsonObject.getString("callback");
        final int payType = jsonObject.getInteger("payType");

        // The Handler is built inside runOnUiThread because a Handler created with no arguments
        // binds to the current thread's Looper, and the JavaScript bridge thread is not the main
        // thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        JSONObject map = new JSONObject();
                        // Maps PayUtils result codes to page codes: 1 and 4 give code 0 "成功", 2
                        // and 5 give code 2, 3 and 6 give code 1; any other value sends an object
                        // with no keys.
                        switch (msg.what){
                            case 1:
                                map.put("code",0);
                                // Only result 1 carries a payload: msg.obj is cast to
                                // PayResult.PayResponse and returned under "data".
                                PayResult.PayResponse response = (PayResult.PayResponse) msg.obj;
                                map.put("data",response);
                                map.put("msg","成功");
                                break;
                            case 2:
                                map.put("code",2);
                                map.put("msg","支付失败");
                                break;
                            case 3:
                                map.put("code",1);
                                map.put("msg","正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                break;
                            case 4:
                                map.put("code",0);
                                map.put("msg","成功");
                                break;
                            case 5:
                                map.put("code",2);
                                map.put("msg","用户取消");
                                break;
                            case 6:
                                map.put("code",1);
                                map.put("msg","支付失败");
                                break;
                        }
                        setCallBackData(callback,JSON.toJSONString(map));

                    }
                };

                // PayUtils receives the UI-thread handler and reports its outcome by sending
                // messages to it.
                PayUtils payUtils = new PayUtils(mContext,handler);
                payUtils.startPay(orderId,payType);
            }
        });
    }

    /**
     * 位置信息接口，仅弹出提示
     */
    @JavascriptInterface
    public void jsgetlocation(String data) {
        ToastUtils.showShortSafe("jsgetlocation");
    }

    /**
     * 二维码扫码
     */
    @JavascriptInterface
    public void jsqrscan(final String param) {
        // Scanning through this entry point only works when the host is a ShopWebActivity; from
        // any other activity the call does nothing.
        if(mContext instanceof ShopWebActivity){
            ShopWebActivity jsBridge = (ShopWebActivity) mContext;
            mContext.startActivityForResult(new Intent(mContext, QRcodeScanerActivity.class),QRSCAN_REQ_CODE);
            // The scan result comes back to ShopWebActivity, which passes it to this handler; the
            // handler turns msg.obj into text and hands it to the page's "callback".
            jsBridge.resultHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // The original parameter text is parsed only when the result arrives, so a
                    // missing "callback" key means the result is dropped.
                    JSONObject mapdata = JSON.parseObject(param);
                    if(mapdata.containsKey("callback")){
                        String callback = mapdata.getString("callback");
                        setCallBackData(callback,msg.obj.toString());
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Returns the "callback" value from raw JSON text, or "" when it is absent, empty or the text
     * does not parse.
     */
    private String getCallBack(String json) {
        return getValueByKey(json, "callback");
    }
    /**
     * Returns the integer at key, or def when reading it throws; a missing key yields a null
     * Integer whose unboxing throws, so it also falls back to def.
     */
    private int getIntValue(JSONObject json, String key,int def) {
        try {
           def = json.getInteger(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Parse errors and blank values both yield "", so callers cannot tell a missing key from a
     * malformed document.
     */
    private String getValueByKey(String json, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                return (String) jsonObject.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the nested object at key, or a new empty JSONObject when the key is blank, missing
     * or the text fails to parse.
     */
    private JSONObject getJSonObjectByKey(String json, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                return jsonObject.getJSONObject(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    /**
     * Answers the page's "callback" with a user object whose six fields are all empty strings.
     */
    private void nullUserToH5(String json) {
        Map map = new HashMap();
        map.put("phone", "");
        map.put("nickname", "");
        map.put("userid", "");
        map.put("headimg", "");
        map.put("role", "");
        map.put("uat", "");
        String mapJson = JSON.toJSONString(map);
        setCallBackData(getCallBack(json), mapJson);

    }


    /**
     * Single entry point for the "oper"-based protocol; every handler it reaches replies through
     * callbackJS or setCallBackData using the "callbackfunc" key.
     */
    @JavascriptInterface
    public void jsGasFunCall(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String oper = jsonObject.getString("oper");
        // An "oper" value with no matching case is ignored, and the page gets no reply.
        switch (oper) {
            case "userloginout":
                userLogout(jsonObject);
                break;
            case "getusertoken":
                getUserToken(jsonObject);
                break;
            case "qrscan":
                qrScan(jsonObject);
                break;
            case "getlocation":
                getLocation(jsonObject);
                break;
            case "defraywx":
                // Both payment opers share payOrder and differ only in the payType passed on: 1
                // for "defraywx", 2 for "defrayal".
                payOrder(jsonObject,1);
                break;
            case "defrayal":
                payOrder(jsonObject,2);
                break;
            case "openphotoalbum":
                openPhotoAlbum(jsonObject);
                break;
            case "opencamera":
                openCamera(jsonObject);
                break;
            case "filesave":
                saveFile(jsonObject);
                break;
            case "fileread":
                readFile(jsonObject);
                break;
            case "fileremove":
                removeFile(jsonObject);
                break;
            case "openwebview":
                openWebview(jsonObject);
                break;
            case "popwebview":
                popWebview(jsonObject);
                break;
            case "getVersion":
                getVersion(jsonObject);
                break;
            case "openMeterReaddingTask":
                openMeterReaddingTask(jsonObject);
                break;

        }
    }

    private void openMeterReaddingTask(JSONObject jsonObject) {
        mContext.startActivity(new Intent(mContext, MeterReadingPlanManagerActivity.class));
    }

    /**
     * Returns the photo as Base64 text under "imagebase64"; photos of 1024 bytes or less are
     * reported as a failure instead of being sent.
     */
    private void openCamera(JSONObject jsonObject) {
        Album.camera(mContext).image().onResult(new Action<String>() {
            @Override
            public void onAction(int requestCode, String result) {
                File file = new File(result);
                if (file.length() > 1024) {
                    callbackJS(jsonObject, "", "imagebase64", AppCons.imageToBase64(result));
                } else {
                    callbackJS(jsonObject, "失败", "", "");
                }
            }
        }).start();
    }

    private void openPhotoAlbum(JSONObject jsonObject) {
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        // An empty or null picker result is reported to the page as "失败" instead
                        // of being indexed.
                        if (result != null && result.size() > 0) {
                            File file = new File(result.get(0).getPath());
                            if (file.length() > 1024) {
                                callbackJS(jsonObject, "", "imagebase64", AppCons.imageToBase64(result.get(0).getPath()));
                            } else {
                                callbackJS(jsonObject, "失败", "", "");
                            }
                        } else {
                            callbackJS(jsonObject, "失败", "", "");
                        }
                    }
                }).start();
    }

    /**
     * Opens a URL in a ShopWebActivity with display options read from the request; success is
     * reported as soon as the page is launched, not when it finishes loading.
     */
    private void openWebview(JSONObject jsonObject) {
        if (jsonObject.containsKey("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
            Intent intent = new Intent(mContext, ShopWebActivity.class);
            // Each option is true only when its key is present with the integer 1, e.g.
            // "navitionbar_show":1 gives isShowTitle true, while 0 or a missing key gives false.
            intent.putExtra("isShowTitle", (jsonObject.containsKey("navitionbar_show") && 1== jsonObject.getInteger("navitionbar_show")));
            intent.putExtra("isShowBack", (jsonObject.containsKey("backbutton_show") && 1== jsonObject.getInteger("backbutton_show")));
            intent.putExtra("forbidLandscape", (jsonObject.containsKey("forbid_landscape") && 1== jsonObject.getInteger("forbid_landscape")));
            intent.putExtra("needCache", (jsonObject.containsKey("need_cache") && 1== jsonObject.getInteger("need_cache")));
            intent.putExtra("title", jsonObject.containsKey("title") ? jsonObject.getString("title") : null);
            intent.putExtra("url", jsonObject.getString("url"));
            intent.putExtra("isNewType",true);
            intent.putExtra("isHideLoadingView", (jsonObject.containsKey("loadingview_hide") && 1== jsonObject.getInteger("loadingview_hide")));
            // "isNewWebView" equal to 0 asks to reuse the current screen: inside MainActivity the
            // URL is loaded into this bridge's WebView, elsewhere the new page replaces the
            // current activity.
            if(jsonObject.containsKey("isNewWebView")&&jsonObject.getInteger("isNewWebView")==0){
                if(mContext.getLocalClassName().contains("MainActivity")){
                    if(webView!=null){
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(jsonObject.getString("url"));
                            }
                        });
                    }else{
                        mContext.startActivity(intent);
                    }
                }else{
                    // Starting the new activity before finishing the current one keeps the app
                    // from leaving the screen stack empty in between.
                    mContext.startActivity(intent);
                    mContext.finish();
                }
            }else{
                mContext.startActivity(intent);
            }
            callbackJS(jsonObject, "", "", "");
        } else {
            callbackJS(jsonObject, "失败", "", "");
        }
    }

    /**
     * Closes the host activity, then reports success through its WebView.
     */
    private void popWebview(JSONObject jsonObject) {
        mContext.finish();
        callbackJS(jsonObject, "", "", "");
    }

    /**
     * Writes "filedata" as the platform's default-charset bytes into the named file under the
     * app's files directory, replacing any previous content.
     */
    private void saveFile(JSONObject jsonObject) {
        try {
            FileOutputStream stream = new FileOutputStream(resolveInFilesDir(jsonObject.getString("filename")), false);
            stream.write(jsonObject.getString("filedata").getBytes());
            stream.close();
            callbackJS(jsonObject, "", "", "");
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "失败", "", "");
        }
    }

    /**
     * Reads the whole file into a buffer sized from available() and returns it as text under
     * "filedata".
     */
    private void readFile(JSONObject jsonObject) {
        try {
            FileInputStream fileInputStream = new FileInputStream(resolveInFilesDir(jsonObject.getString("filename")));
            byte[] buffer = new byte[fileInputStream.available()];
            int length = fileInputStream.read(buffer);
            String text = new String(buffer, 0, length);
            fileInputStream.close();
            callbackJS(jsonObject, "", "filedata", text + "");
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "失败", "", "");
        }
    }

    private void removeFile(JSONObject jsonObject) {
        File file;
        try {
            // A name that resolves outside the files directory is reported as "此文件不存在", the same
            // message as a missing file.
            file = resolveInFilesDir(jsonObject.getString("filename"));
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "此文件不存在", "", "");
            return;
        }
        // Only an existing regular file is deleted; directories and missing paths both get
        // "此文件不存在".
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                callbackJS(jsonObject, "", "", "");
            } else {
                callbackJS(jsonObject, "失败", "", "");
            }
        } else {
            callbackJS(jsonObject, "此文件不存在", "", "");
        }
    }

    /**
     * Resolves filename inside the app's private files directory after canonicalizing the path;
     * e.g. "../x" canonicalizes to a sibling of that directory, fails the prefix test and throws
     * IOException.
     */
    private File resolveInFilesDir(String filename) throws IOException {
        File base = mContext.getFilesDir().getCanonicalFile();
        File file = new File(base.getPath() + File.separator + filename).getCanonicalFile();
        // The separator is appended to the base before the prefix test, so a sibling such as
        // "files2" does not match a base of "files", and the directory itself is rejected too.
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return file;
    }

    private void getLocation(JSONObject jsonObject) {
        // Polls every 10 ms on the calling bridge thread until MainActivity's
        // isObtainingPermission flag turns false, so the location flow starts only once that work
        // has ended.
        while (MainActivity.isObtainingPermission) {
            try {
                Thread.sleep(10L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseActivity) mContext).handlerForLocation = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages come from the host BaseActivity: -1 shows the missing-permission
                // dialog, 0 starts locating, and 1 rechecks permission and location service.
                switch (msg.what) {
                    // Dialogs must be built on the UI thread, so the permission dialog is posted
                    // there.
                    case -1:
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAlertDialog(1, jsonObject);
                            }
                        });
                        break;
                    case 0:
                        new JSLocationListener(mContext, jsonObject).start();
                        break;
                    case 1:
                        // The recheck runs only when the user left through one of this class's
                        // "去开启" dialogs; the flag is reset so a later message 1 without a new
                        // dialog does nothing.
                        if (haveDialog) {
                            haveDialog = false;
                            if (((BaseActivity) mContext).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                if (!isLocationServiceEnable(mContext)) {
                                    openAlertDialog(2, jsonObject);
                                } else {
                                    new JSLocationListener(mContext, jsonObject).start();
                                }
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // When permission is already granted, locating starts at once, or the location-service
        // dialog appears if both GPS and network providers are off; otherwise the flow waits for
        // the handler messages above.
        if (((BaseActivity) mContext).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!isLocationServiceEnable(mContext)) {
                openAlertDialog(2, jsonObject);
            } else {
                new JSLocationListener(mContext, jsonObject).start();
            }
        }
    }

    private void getUserToken(JSONObject jsonObject) {
        // Returns the token held in AppCons.h5Token under "token".
        callbackJS(jsonObject, "", "token", AppCons.h5Token);
    }

    /**
     * Same preference reset as jslogout, keeping rentId and rentName, and it also clears the H5
     * menu flag, leaves for the login screen, answers the page and clears the WebView cache.
     */
    private void userLogout(JSONObject jsonObject) {
        String rentId = SPUtils.getInstance("jaldebex").getString("rentId");
        String rentName = SPUtils.getInstance("jaldebex").getString("rentName");
        SPUtils.getInstance("jaldebex").clear();
        SPUtils.getInstance("jaldebex").put("rentId", rentId);
        SPUtils.getInstance("jaldebex").put("rentName", rentName);
        FrameAppCons.Companion.setNo_permission_count(0);
        AppCons.isH5Menu = false;
        ((BaseActivity) mContext).gotoActivityFinishSelf(LoginActivity.class);
        // The reply goes through this bridge's WebView, which still belongs to the activity that
        // is finishing.
        callbackJS(jsonObject, "", "", "");
        WebUtils.cleanWebViewCache2(webView, mContext);
    }

    private void qrScan(final JSONObject jsonObject) {
        // Uses the scanning SDK's default scanner UI; the decoded text is returned under
        // "qrresult", and any failure is reported as "失败".
        QBarCodeKit.getInstance().startDefaultQBarScan(mContext, new QBarSdkCallback() {
            @Override
            public void onIdentityResult(ScanResult scanResult) {
                Log.i("QBarCodeKit", "onIdentityResult: " + scanResult.getData());
                callbackJS(jsonObject, "", "qrresult", scanResult.getData());
            }

            @Override
            public void onFail(int code, String err_msg) {
                Log.e("QBarCodeKit", "onIdentityResult fail code: " + code + " message: " + err_msg);
                callbackJS(jsonObject, "失败", "", "");
            }
        });
    }

    /**
     * Writes the payment outcome into the request object itself, then sends the whole object back
     * to the function in "callbackfunc".
     */
    private void payOrder(final JSONObject jsonObject,final int payType) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread for the same Looper reason as in jsorderpay; PayUtils
                // posts its result codes to this handler.
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Codes 1 to 3 set status and resultStatus; codes 4 to 6 instead set
                        // orderKey, payErrText and payStatus; status is 1 only for codes 1 and 4,
                        // and any other code fills every field with failure values.
                        switch (msg.what){
                            case 1:
                                jsonObject.put("msg","成功");
                                jsonObject.put("status",1);
                                jsonObject.put("resultStatus",9000);
                                break;
                            case 2:
                                jsonObject.put("msg","支付失败");
                                jsonObject.put("status",0);
                                jsonObject.put("resultStatus",6004);;
                                break;
                            case 3:
                                jsonObject.put("msg","正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("status",0);
                                jsonObject.put("resultStatus",8000);;
                                break;
                            case 4:
                                jsonObject.put("msg","成功");
                                jsonObject.put("orderKey","成功");
                                jsonObject.put("payErrText","成功");
                                jsonObject.put("payStatus",msg.what);
                                jsonObject.put("status",1);
                                break;
                            case 5:
                                jsonObject.put("msg","支付失败");
                                jsonObject.put("orderKey","用户取消");
                                jsonObject.put("payErrText","用户取消");
                                jsonObject.put("payStatus",msg.what);
                                jsonObject.put("status",0);
                                break;
                            case 6:
                                jsonObject.put("msg","正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("orderKey","正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("payErrText","正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("payStatus",msg.what);
                                jsonObject.put("status",0);
                                break;

                            default:
                                jsonObject.put("msg","支付失败");
                                jsonObject.put("orderKey","未知错误");
                                jsonObject.put("payErrText","未知错误");
                                jsonObject.put("payStatus",msg.what);
                                jsonObject.put("status",0);
                                jsonObject.put("resultStatus",0);
                                break;
                        }
                        setCallBackData(jsonObject.getString("callbackfunc"), jsonObject.toJSONString());
                    }
                };
                PayUtils payUtils = new PayUtils(mContext,handler);
                String orderinfo = jsonObject.getString("ordercontent");
                // "ordercontent" arrives Base64 encoded; it is decoded to bytes and turned into a
                // string with the platform default charset before being handed to PayUtils.
                byte[] data = Base64.decode(orderinfo, Base64.DEFAULT);
                orderinfo = new String(data);
                payUtils.pullUpToPay(orderinfo,payType);
            }
        });

    }

    /**
     * Shared reply path for the "oper" protocol: an empty errtext means success, e.g. errtext "失败"
     * with no putKey adds status 0 and msg "失败" and calls the function in "callbackfunc" with the
     * whole object.
     */
    private void callbackJS(JSONObject jsonObject,String errtext,String putKey,String putValue){
        // An empty object produces no reply; JSLocationListener clears its object after replying,
        // which makes later replies for the same request no-ops.
        if(jsonObject.isEmpty())return;
        jsonObject.put("status",errtext.isEmpty()?1:0);
        jsonObject.put("msg",errtext.isEmpty()?"成功":errtext);
        // An empty putKey adds no extra field, so error replies carry only status and msg.
        if(!putKey.isEmpty()){
            jsonObject.put(putKey, putValue);
        }
        Log.e("回到啦","------"+jsonObject.toString());
        setCallBackData(jsonObject.getString("callbackfunc"), jsonObject.toJSONString());
    }

    /**
     * 打开对话框
     * @param i 1 为缺少定位权限，其他为未开启位置服务
     */
    void openAlertDialog(int i,JSONObject jsonObject) {
        // Used for both missing location permission and disabled location service; "去开启" opens the
        // matching settings screen, while "退出" or cancelling reports "定位失败" and finishes the
        // activity.
        new AlertDialog.Builder(mContext)
                .setTitle(1 == i ? "没有定位权限" : "没有开启位置信息")
                .setMessage(1 == i ? "开启步骤：\n1.点击“去开启”\n2.点击“权限管理”\n3.点击“定位”\n4.选择“允许”\n5.最后点击左上角的返回按钮，直至退出设置界面" : "开启步骤：\n1.点击“去开启”\n2.点击“开启位置服务”\n3.点击左上角的返回按钮")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks that the user left for settings, so the handler's message 1
                        // rechecks when the user comes back.
                        haveDialog = true;
                        if (1 == i) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Opens this app's details page in system settings, addressed by a
                            // package URI built from the app's package name.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackJS(jsonObject,"定位失败","","");
                        mContext.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callbackJS(jsonObject,"定位失败","","");
                        mContext.finish();
                    }
                })
                .show();
    }
    /**
     * Set by the "去开启" button and cleared by the handler's message 1, so each settings visit
     * triggers at most one recheck.
     */
    boolean haveDialog = false;

    /**
     * Location counts as available when either the GPS or the network provider is enabled.
     */
    public boolean isLocationServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); //gps定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //网络定位
        return (gps || network);
    }
    /**
     * Requests one location fix from the location SDK and writes the result into the request
     * object before replying through callbackJS.
     */
    private class JSLocationListener extends BDAbstractLocationListener {
        private JSONObject jsonObject;
        private LocationClient locationClient;
        JSLocationListener(Context context,JSONObject jsonObject) {
            super();
            this.jsonObject = jsonObject;
            try {
                // Privacy consent is set before the client is created; if creation throws, the
                // client stays null and start reports the failure.
                LocationClient.setAgreePrivacy(true);
                // The application context is used, so the client does not keep a reference to the
                // activity.
                this.locationClient = new LocationClient(context.getApplicationContext());
            } catch (Exception e) {
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            if (this.locationClient == null) {
                Toast.makeText(mContext, "locationClient is NULL!", Toast.LENGTH_LONG).show();
            } else {
                this.locationClient.registerLocationListener(this);
                LocationClientOption option = new LocationClientOption();
                // High-accuracy mode with GPS on, BD09 latitude/longitude coordinates and address
                // lookup, since the reply needs both coordinates and address fields.
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度模式
                option.setCoorType("bd09ll");       //经纬度
                option.setOpenGps(true);            //打开GPS
                option.setIgnoreKillProcess(true);
                option.setIsNeedAddress(true);
                this.locationClient.setLocOption(option);
            }
        }
        void start() {
            // Without a client the page still gets a "定位失败" reply, so it is not left waiting.
            if (locationClient != null) {
                locationClient.start();
            } else {
                Toast.makeText(mContext, "Location start failed! is null object", Toast.LENGTH_LONG).show();
                callbackJS(jsonObject, "定位失败", "", "");
            }
        }
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stops the client after the first fix, so each listener delivers at most one result.
            locationClient.stop();
            if(!jsonObject.isEmpty()){
                // A fix with no longitude, no latitude or a null address is retried with a new
                // listener instead of being returned.
                if (!EmptyUtils.isNotEmpty(bdLocation.getLongitude()) || !EmptyUtils.isNotEmpty(bdLocation.getLatitude()) || null == bdLocation.getAddrStr()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The retry gets a clone, because the original object is cleared just
                            // below; without the clone the retry would hold an empty object and
                            // its reply would be dropped.
                            new JSLocationListener(mContext, (JSONObject) jsonObject.clone()).start();
                        }
                    });
                }else{
                    jsonObject.put("latitude",bdLocation.getLatitude());
                    jsonObject.put("longitude",bdLocation.getLongitude());
                    jsonObject.put("name",bdLocation.getAddrStr());
                    jsonObject.put("country",bdLocation.getCountry());
                    jsonObject.put("city",bdLocation.getCity());
                    // Province goes to "locality", district to "subLocality", street to
                    // "thoroughfare" and street number to "subThoroughfare".
                    jsonObject.put("locality",bdLocation.getProvince());
                    jsonObject.put("subLocality",bdLocation.getDistrict());
                    jsonObject.put("thoroughfare",bdLocation.getStreet());
                    jsonObject.put("subThoroughfare",bdLocation.getStreetNumber());
                    callbackJS(jsonObject,"","","");
                }
                // Clearing marks the request as answered, so a later location event on this
                // listener falls into the empty branch and shows a toast instead of replying
                // twice.
                jsonObject.clear();
            }else{
                Toast.makeText(mContext, "失败 empty...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns fixed version strings under "subversion" and "mainversion".
     */
    public void getVersion(JSONObject jsonObject) {
        jsonObject.put("subversion","1.1.0");
        jsonObject.put("mainversion","11");
        callbackJS(jsonObject,"","","");
    }
}
