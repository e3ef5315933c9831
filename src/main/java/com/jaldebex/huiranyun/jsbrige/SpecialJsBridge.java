/*
 * Connects H5 pages inside an AgentWeb WebView to native features: login and logout, opening and
 * closing web screens, photo capture, album picking and upload, sharing, payment, QR scanning,
 * location, and small files in the app's files directory. JavaScript calls the
 * @JavascriptInterface methods with a JSON string, and results go back by calling a JS function
 * through quickCallJs. The older js* methods take the function name from "callback". The
 * operations routed by jsGasFunCall take it from "callbackfunc" and reply through callbackJS,
 * which returns the request object with status and msg added. Work that touches views or dialogs
 * is posted to the UI thread, and the location flow keeps its state in haveDialog and the host
 * activity's handlerForLocation.
 */
package com.jaldebex.huiranyun.jsbrige;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.jaldebex.huiranyun.activity.OldMeterReadingPlanManagerActivity;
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
import com.just.agentweb.AgentWeb;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarSdkCallback;
import com.tencent.scanlib.model.ScanResult;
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
import java.util.List;
import java.util.Map;

public class SpecialJsBridge {
    /**
     * Set only by the four-argument constructor and null otherwise; openWebview loads in place
     * through it when present and starts a new activity when it is null.
     */
    AgentWeb.PreAgentWeb mPreAgentWeb;
    /**
     * Every reply to the page goes through this instance's JS access entrance, so each callback
     * path needs it.
     */
    AgentWeb mAgentWeb = null;
    Activity mContext = null;
    /**
     * Created in each constructor, then replaced by a fresh ProgressDialog on each upload; the
     * success and failure callbacks dismiss whichever instance the field holds at that moment.
     */
    ProgressDialog dialog;
    /**
     * Set to true when the user taps the settings button in the location alert; handlerForLocation
     * case 1 only re-checks permission and provider state while it is true, and resets it first.
     */
    boolean haveDialog = false;

    /**
     * Keeps the pre-built AgentWeb so that an "isNewWebView":0 request from MainActivity can load
     * the URL into the current page.
     */
    public SpecialJsBridge(AgentWeb.PreAgentWeb mPreAgentWeb, AgentWeb mAgentWeb, Activity mContext) {
        this.mPreAgentWeb = mPreAgentWeb;
        this.mAgentWeb = mAgentWeb;
        this.mContext = mContext;
        dialog =new ProgressDialog(mContext);
    }

    /**
     * Leaves mPreAgentWeb null, so openWebview always starts a new ShopWebActivity for hosts built
     * this way.
     */
    public SpecialJsBridge(AgentWeb mAgentWeb, Activity mContext) {
        this.mAgentWeb = mAgentWeb;
        this.mContext = mContext;
        dialog =new ProgressDialog(mContext);
    }

    /**
     * Replies with the current user from AppCons serialized by fastjson, and only when the request
     * has a "callback" key; without it nothing is sent back.
     */
    @JavascriptInterface
    public void jsgetuserinfo(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject.containsKey("callback")) {
            String callback = jsonObject.getString("callback");
            mAgentWeb.getJsAccessEntrace().quickCallJs(callback, JSON.toJSONString(AppCons.getUser()));
        }
    }

    @JavascriptInterface
    public void jstomypage() {

    }

    /**
     * Ignores its argument and opens the login screen on top of the current activity without
     * finishing it.
     */
    @JavascriptInterface
    public void jslogin(String params) {
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * Opens ShopWebActivity only when "url" is present and non-empty; "title" is passed as null
     * when absent, so the receiving screen chooses its own default.
     */
    @JavascriptInterface
    public void jsopenview(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject.containsKey("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
            Intent intent = new Intent(mContext, ShopWebActivity.class);
            String title = jsonObject.containsKey("title") ? jsonObject.getString("title") : null;
            intent.putExtra("title", title);
            intent.putExtra("url", jsonObject.getString("url"));
            mContext.startActivity(intent);
        }
    }


    /**
     * Lets the user pick one image, or take one with the camera, through the Album library, then
     * uploads it and sends the server's raw response to the "callback" function.
     */
    @JavascriptInterface
    public void jsopenphotoalbum(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String callback = jsonObject.getString("callback");
        Album.image(mContext) // Image selection.
                .singleChoice()
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        File file = new File(result.get(0).getPath());
                        Log.i("TAGLENGTH", file.length() + "  ");
                        // Files up to 1024 bytes are uploaded as they are; larger ones are decoded
                        // and recompressed off the UI thread first, so a 3 MB photo goes through
                        // the compression branch.
                        if (file.length() > 1024) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The current millisecond time is prefixed to the original
                                    // name, so picking the same photo twice gives two separate
                                    // files in the private files directory.
                                    File f1 = new File(mContext.getFilesDir()
                                            + File.separator + System.currentTimeMillis() + file.getName());
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    try {
                                        new PictureCompressUtil().compressAndGenImage(bitmap, f1.getAbsolutePath(), 1024);
                                        Log.i("TAGLENGTH", f1.length() + "  ");
                                        // The upload shows a ProgressDialog, so it is posted back
                                        // to the UI thread; if compression throws, the stack trace
                                        // is printed and no upload or callback happens.
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadFile(callback, f1);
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
     * AgentWeb.back() touches the WebView, which must be used from the UI thread, while JavaScript
     * interface methods run on another thread; hence the runOnUiThread.
     */
    @JavascriptInterface
    public void goback() {
        if (mContext instanceof Activity) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // back() returns false when the WebView has no earlier page, and in that case
                    // the whole activity is closed instead.
                    boolean isback = mAgentWeb.back();
                    if (!isback) {
                        mContext.finish();
                    }

                }
            });
        }
    }

    /**
     * Same flow as jsopenphotoalbum, except the image comes straight from the camera as a file
     * path rather than from an album selection.
     */
    @JavascriptInterface
    public void jsopencamer(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String callback = jsonObject.getString("callback");
        Album.camera(mContext)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        File file = new File(result);
                        Log.i("TAGLENGTH", file.length() + "  ");
                        // The 1024-byte threshold matches the album flow: larger captures are
                        // recompressed into the files directory on a worker thread before upload,
                        // smaller ones are sent directly.
                        if (file.length() > 1024) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File f1 = new File(mContext.getFilesDir()
                                            + File.separator + System.currentTimeMillis() + file.getName());
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    try {
                                        new PictureCompressUtil().compressAndGenImage(bitmap, f1.getAbsolutePath(), 1024);
                                        Log.i("TAGLENGTH", f1.length() + "  ");
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadFile(callback, f1);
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
     * Sends the image as a multipart field "img" with the logged-in user's token in the
     * Authorization header; on success the raw response string is passed unchanged to the JS
     * callback.
     */
    private void uploadFile(String callback, File f1) {
        // A new dialog is built for each upload instead of reusing the one from the constructor,
        // so show and dismiss always act on the dialog for this request.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("文件上传中...");
        dialog.show();
        new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/file-upload/img/post", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addFromParamsfile("img", f1)
                .postfile(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String res) {
                        dialog.dismiss();
                        // BaseParser2 reads the response body; only when its success flag is set
                        // does the page get a reply, and otherwise the user just sees a toast and
                        // the page gets nothing.
                        BaseParser2<String> parser = new BaseParser2<>(res);
                        if (parser.body.isSuccess()) {
                            mAgentWeb.getJsAccessEntrace().quickCallJs(callback, res);
                        } else {
                            ToastUtils.showLongSafe("图片上传失败");
                        }
                    }

                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String res) {
                        dialog.dismiss();
                        // On a transport failure the dialog is dismissed and a toast is shown; the
                        // JS callback is not called on this path.
                        ToastUtils.showLongSafe("图片上传失败");
                    }
                });
    }

    /**
     * Clears the "jaldebex" preferences but keeps rentId and rentName, then opens the login screen
     * without finishing the current activity.
     */
    @JavascriptInterface
    public void jslogout() {
        // Both values are read before clear() so they can be written back afterwards; reversing
        // the order would lose them.
        String rentId = SPUtils.getInstance("jaldebex").getString("rentId");
        String rentName = SPUtils.getInstance("jaldebex").getString("rentName");
        SPUtils.getInstance("jaldebex").clear();
        SPUtils.getInstance("jaldebex").put("rentId", rentId);
        SPUtils.getInstance("jaldebex").put("rentName", rentName);
        // Resets the shared no-permission counter so a new login starts from zero.
        FrameAppCons.Companion.setNo_permission_count(0);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }


    /**
     * Finishes the host activity; the WebView page goes with it.
     */
    @JavascriptInterface
    public void jscloseview() {
        mContext.finish();
    }


    /**
     * Shares a web link through the Umeng ShareAction; the JS "callback" is called only on
     * success, with the original request object echoed back as JSON.
     */
    @JavascriptInterface
    public void jsshare(String param) {
        if (TextUtils.isEmpty(param)) {
            ToastUtils.showShortSafe("分享失败");
            return;
        }
        JSONObject object = JSON.parseObject(param);
        if (!object.containsKey("shareTitle")) {
            ToastUtils.showShortSafe("分享标题不能为空");
        }
        if (!object.containsKey("shareContent")) {
            ToastUtils.showShortSafe("分享内容不能为空");
        }
        if (!object.containsKey("shareUrl")) {
            ToastUtils.showShortSafe("分享链接不能为空");
        }
        if (!object.containsKey("callback")) {
            ToastUtils.showShortSafe("callback不能为空");
        }
        if (!object.containsKey("shareType")) {
            ToastUtils.showShortSafe("分享类型不能为空");
        }
        String shareType = object.getString("shareType");
        // WEIXIN is the default, so a "shareType" of "1", an absent one or any value other than
        // "2" shares to WEIXIN; "2" selects WEIXIN_CIRCLE.
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        if ("1".equals(shareType)) {
            media = SHARE_MEDIA.WEIXIN;
        } else if ("2".equals(shareType)) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        String callback = object.getString("callback");
        // The app logo is the thumbnail unless the request supplies "sharePicUrl", in which case
        // the image is loaded from that value.
        UMImage image = new UMImage(mContext, R.drawable.logo);
        UMWeb web = new UMWeb(object.getString("shareUrl"));
        if (object.containsKey("sharePicUrl")) {
            image = new UMImage(mContext, object.getString("sharePicUrl"));
        }
        web.setTitle(object.getString("shareTitle"));//标题
        web.setThumb(image);  //缩略图
        web.setDescription(object.getString("shareContent"));//描述

        new ShareAction(mContext).setPlatform(media)
                .withText(object.getString("shareContent"))
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showLongSafe("分享成功");
                        // The callback receives the same object the page sent, so the page can
                        // match the reply by its own fields.
                        mAgentWeb.getJsAccessEntrace().quickCallJs(callback, JSON.toJSONString(object));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.showLongSafe("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.showLongSafe("用户取消分享");
                    }
                }).share();
    }

    /**
     * Starts a payment through PayUtils.startPay and replies to "callback" with a new object
     * holding code, msg and, for result 1, the PayResponse as data.
     */
    @JavascriptInterface
    public void jsorderpay(String param) {
        JSONObject object = JSON.parseObject(param);
        if (!object.containsKey("orderId")) {
            ToastUtils.showShortSafe("订单ID不能为空");
        }
        if (!object.containsKey("callback")) {
            ToastUtils.showShortSafe("callback不能为空");
        }
        if (!object.containsKey("payType")) {
            ToastUtils.showShortSafe("payType不能为空");
        }
        String orderId = object.getString("orderId");
        String callback = object.getString("callback");
        int payType = object.getInteger("payType");

        // The Handler is built inside runOnUiThread because new Handler() binds to the calling
        // thread's Looper; created here, PayUtils results are delivered on the main thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        JSONObject result = new JSONObject();
                        // Mapping of PayUtils message codes: 1 and 4 give code 0 "成功" (1 also
                        // carries data), 2 and 5 give code 2, 3 and 6 give code 1; any other value
                        // sends an empty object.
                        switch (msg.what) {
                            case 1:
                                PayResult.PayResponse response = (PayResult.PayResponse) msg.obj;
                                result.put("code", 0);
                                result.put("data", response);
                                result.put("msg", "成功");
                                break;
                            case 2:
                                result.put("code", 2);
                                result.put("msg", "支付失败");
                                break;
                            case 3:
                                result.put("code", 1);
                                result.put("msg", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                break;
                            case 4:
                                result.put("code", 0);
                                result.put("msg", "成功");
                                break;
                            case 5:
                                result.put("code", 2);
                                result.put("msg", "用户取消");
                                break;
                            case 6:
                                result.put("code", 1);
                                result.put("msg", "支付失败");
                                break;
                        }
                        mAgentWeb.getJsAccessEntrace().quickCallJs(callback,JSON.toJSONString(result));
                    }
                };
                PayUtils payUtils = new PayUtils(mContext, handler);
                payUtils.startPay(orderId, payType);
            }
        });
    }


    @JavascriptInterface
    public void jsgetlocation(String param) {
        ToastUtils.showShortSafe("jsgetlocation");

    }

    /**
     * Static and never assigned in this class, so any use of it depends on code elsewhere.
     */
    public static Handler handler;
    /**
     * Request code 0x111, which is 273, passed to startActivityForResult for the QR scanner
     * screen.
     */
    public static final int QRSCAN_REQ_CODE = 0x111;

    /**
     * Only works when the host is ShopWebActivity: it starts the scanner and installs a
     * resultHandler on that activity, and whatever that activity posts to it is sent to "callback"
     * as msg.obj.toString().
     */
    @JavascriptInterface
    public void jsqrscan(String param) {
        if (mContext instanceof ShopWebActivity) {
            ShopWebActivity context = (ShopWebActivity) mContext;

            mContext.startActivityForResult(new Intent(mContext, QRcodeScanerActivity.class),QRSCAN_REQ_CODE);
            // The handler is assigned right after the scanner starts; the result arrives
            // asynchronously later, so it is in place before any message can reach it.
            context.resultHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // The request JSON is parsed when the result arrives, not when the scan
                    // starts, so a request without "callback" is only detected then and gets no
                    // reply.
                    JSONObject jsonObject = JSON.parseObject(param);
                    if (jsonObject.containsKey("callback")) {
                        String callback = jsonObject.getString("callback");
                        mAgentWeb.getJsAccessEntrace().quickCallJs(callback, msg.obj.toString());
                    }
                    super.handleMessage(msg);
                }
            };
        }

    }

    /**
     * Returns the "callback" value, or "" when parsing fails or the key is absent or empty.
     */
    private String getCallBack(String param) {
        return getValueByKey(param, "callback");
    }

    /**
     * fastjson getInteger returns null for an absent key, and unboxing that null throws; the catch
     * turns both that and a non-numeric value into defaultValue.
     */
    private int getIntValue(JSONObject jsonObject, String key, int defaultValue) {
        int i = defaultValue;
        try {
            return jsonObject.getInteger(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Parses the string itself, so a malformed param, a missing key and an empty value all give ""
     * instead of throwing.
     */
    private String getValueByKey(String param, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                return jsonObject.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the nested object for key; when the key is missing or empty, or the value is not an
     * object and getJSONObject throws, a new empty JSONObject is returned.
     */
    private JSONObject getJSonObjectByKey(String param, String key) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                return jsonObject.getJSONObject(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Sends a user object whose six fields are all empty strings to the function named by
     * "callback"; with no callback the name passed is "".
     */
    private void nullUserToH5(String param) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "");
        map.put("nickname", "");
        map.put("userid", "");
        map.put("headimg", "");
        map.put("role", "");
        map.put("uat", "");
        String str = JSON.toJSONString(map);
        mAgentWeb.getJsAccessEntrace().quickCallJs(getCallBack(param), str);
    }

    /**
     * Single entry point for the "oper"-based API: the request object is handed whole to the
     * matching handler, which also uses it as the reply body.
     */
    @JavascriptInterface
    public void jsGasFunCall(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String str = jsonObject.getString("oper");
        // An "oper" that matches no case does nothing and the page gets no reply; a missing "oper"
        // gives a null String, and switching on null throws NullPointerException.
        switch (str) {
            case "userloginout":
                userLogout(jsonObject);
                break;
            case "opencamera":
                openCamera(jsonObject);
                break;
            case "defraywx":
                payOrder(jsonObject, 1);
                break;
            case "defrayal":
                payOrder(jsonObject, 2);
                break;
            case "getlocation":
                getLocation(jsonObject);
                break;
            case "qrscan":
                qrScan(jsonObject);
                break;
            case "openwebview":
                openWebview(jsonObject);
                break;
            case "popwebview":
                popWebview(jsonObject);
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
            case "openphotoalbum":
                openPhotoAlbum(jsonObject);
                break;
            case "getVersion":
                getVersion(jsonObject);
                break;
            case "openMeterReaddingTask":
                openMeterReaddingTask(jsonObject);
                break;
            case "getusertoken":
                getUserToken(jsonObject);
                break;

        }
    }

    /**
     * Opens the meter-reading plan screen on top of the current one; no reply is sent to the page.
     */
    private void openMeterReaddingTask(JSONObject jsonObject) {
        // 跳转任务页面
        mContext.startActivity(new Intent(mContext,OldMeterReadingPlanManagerActivity.class));
    }

    /**
     * Captures a photo and returns it as Base64 under "imagebase64"; files of 1024 bytes or less
     * are reported as "失败" instead.
     */
    public void openCamera(JSONObject jsonObject) {
        try {
            // The request and type 1 are stored on MainActivity before the permission check, so
            // they are already recorded when the method returns early to request permissions
            // (album uses 2, QR scan 3).
            MainActivity._instance.currentJson = jsonObject;
            MainActivity._instance.type = 1;
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> requestpermissions = new ArrayList<>();
            boolean haveall = true;
            // Collects only the permissions not yet granted; for example, if CAMERA is granted and
            // storage is not, only WRITE_EXTERNAL_STORAGE is requested with code 9999.
            for (int i = 0; i < permissions.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, permissions[i])) {
                    requestpermissions.add(permissions[i]);
                    haveall = false;
                }
            }
            if (!haveall) {
                // After asking for permissions the method returns without taking a photo and
                // without calling back; the capture does not start in this call.
                ActivityCompat.requestPermissions(mContext, permissions = requestpermissions.toArray(new String[requestpermissions.size()]), PERMISSION_REQUEST_CODE);
                return;
            }

            Album.camera(mContext)
                    .image()
                    .onResult(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {
                            try {

                                File file = new File(result);
                                // Base64 is built from the original file path with no
                                // recompression, so the string grows with the photo size.
                                if (file.length() > 1024) {
                                    callbackJS(jsonObject, "", "imagebase64", AppCons.imageToBase64(result));
                                } else {
                                    callbackJS(jsonObject, "失败", "", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Album counterpart of openCamera: needs only storage permission, records type 2, and returns
     * the first selected image as Base64 under "imagebase64".
     */
    public void openPhotoAlbum(JSONObject jsonObject) {
        MainActivity._instance.currentJson = jsonObject;
        MainActivity._instance.type = 2;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When storage permission is missing, the request is made with code 9999 and the picker is
        // not opened in this call.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(mContext, permissions, PERMISSION_REQUEST_CODE);
            return;
        }
        try {

            Album.image(mContext) // Image selection.
                    .singleChoice()
                    .camera(true)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                            try {
                                // An empty or null selection and a file of 1024 bytes or less both
                                // reply with "失败".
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*{
	"oper":"openwebview",
	"title":"页面标题",
	"need_cache":0,
	"url":"打开页面地址",
	"backbutton_show":0,
	"forbid_landscape":0,
	"callbackfunc":""
}*/
    private void openWebview(JSONObject jsonObject) {
        // Each boolean option is true only when its key exists and equals 1, so 0, absent or any
        // other number all mean false; for example "backbutton_show":1 with no "need_cache" gives
        // isShowBack true and needCache false.
        if (jsonObject.containsKey("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
            Intent intent = new Intent(mContext, ShopWebActivity.class);
            boolean isShowTitle = jsonObject.containsKey("navitionbar_show") && 1 == jsonObject.getInteger("navitionbar_show");
            boolean isShowBack = jsonObject.containsKey("backbutton_show") && 1 == jsonObject.getInteger("backbutton_show");
            boolean forbidLandscape = jsonObject.containsKey("forbid_landscape") && 1 == jsonObject.getInteger("forbid_landscape");
            boolean needCache = jsonObject.containsKey("need_cache") && 1 == jsonObject.getInteger("need_cache");
            String title = jsonObject.containsKey("title") ? jsonObject.getString("title") : null;
            intent.putExtra("isShowTitle", isShowTitle);
            intent.putExtra("isShowBack", isShowBack);
            intent.putExtra("forbidLandscape", forbidLandscape);
            intent.putExtra("needCache", needCache);
            intent.putExtra("title", title);
            intent.putExtra("url", jsonObject.getString("url"));
            intent.putExtra("isNewType", true);
            intent.putExtra("isHideLoadingView",jsonObject.containsKey("loadingview_hide") && 1 == jsonObject.getInteger("loadingview_hide"));
            // "isNewWebView":0 reuses the current screen: in MainActivity the URL is loaded into
            // the pre-built web view, and elsewhere the new screen replaces the current one by
            // finishing it; an absent or other value always opens a new screen.
            if (jsonObject.containsKey("isNewWebView") && jsonObject.getInteger("isNewWebView") == 0) {// 不新开窗口：尽量在当前页面中打开
                // The host is recognised by its local class name containing "MainActivity", not by
                // its type.
                if (mContext.getLocalClassName().contains("MainActivity")) {
                    if (null != mPreAgentWeb) {
                        mPreAgentWeb.go(jsonObject.getString("url"));
                    }else{
                        mContext.startActivity(intent);
                    }
                } else {
                    mContext.startActivity(intent);
                    mContext.finish();
                }
            } else {
                mContext.startActivity(intent);
            }
            // Success is reported once the intent is started or the URL handed over, not once the
            // page has loaded.
            callbackJS(jsonObject, "", "", "");
        } else {
            callbackJS(jsonObject, "失败", "", "");
        }
    }


    /*
    {
	"oper":"popwebview",
	"callbackfunc":""
    }
     */
    private void popWebview(JSONObject jsonObject) {
        // finish() only schedules the activity's destruction, so the callback on the next line can
        // still reach the page.
        mContext.finish();
        callbackJS(jsonObject, "", "", "");
    }

    /*
    {
	"oper":"filesave",
	"filename":"保存文件名称",
	"filedata":写入文件的内容,
	"callbackfunc":""
    }
     */
    private void saveFile(JSONObject jsonObject) {
        // Writes "filedata" as bytes in the platform default charset to a file under the files
        // directory, replacing any earlier content because append is false.
        try {
            File filename = resolveFilesDirFile(jsonObject.getString("filename"));
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(filename, false);
            // If "filedata" is absent, getString returns null and calling getBytes on it throws
            // NullPointerException, which the IOException handler does not catch.
            outputStream.write(jsonObject.getString("filedata").getBytes());
            outputStream.close();
            callbackJS(jsonObject, "", "", "");
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "失败", "", "");
        }
    }

    /*
    {
	"oper":"fileread",
	"filename":"读取文件的名称",
	"callbackfunc":""
    }
     */
    private void readFile(JSONObject jsonObject) {
        // Reads the whole file as a string and returns it under "filedata"; a missing file throws
        // FileNotFoundException, an IOException, and so replies "失败".
        try {
            File filename = resolveFilesDirFile(jsonObject.getString("filename"));
            FileInputStream fileInput = null;
            fileInput = new FileInputStream(filename);
            // available() is used as the file length, which for a local FileInputStream is the
            // bytes left to read, and a single read fills the buffer.
            byte[] buffer = new byte[fileInput.available()];
            int strLen = fileInput.read(buffer);
            String resultStr = new String(buffer, 0, strLen);
            fileInput.close();
            callbackJS(jsonObject, "", "filedata", "" + resultStr);
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "失败", "", "");
        }
    }

    /*
    {
	"oper":"fileremove",
	"filename":"需要删除的文件名称",
	"callbackfunc":""
}
     */
    private void removeFile(JSONObject jsonObject) {
        // Resolution errors reply "失败" and return before any delete is attempted.
        File file;
        try {
            file = resolveFilesDirFile(jsonObject.getString("filename"));
        } catch (IOException e) {
            e.printStackTrace();
            callbackJS(jsonObject, "失败", "", "");
            return;
        }
        // A name that resolves to a directory fails isFile() and gets the same "此文件不存在" reply as a
        // missing file.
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
     * Resolves a page-supplied name inside getFilesDir and canonicalizes it, following ".."
     * segments and symlinks, before checking where it lands.
     */
    private File resolveFilesDirFile(String name) throws IOException {
        File base = mContext.getFilesDir().getCanonicalFile();
        File file = new File(mContext.getFilesDir() + File.separator + name).getCanonicalFile();
        // The canonical path must start with the base path plus a separator: "notes/a.txt" passes,
        // while "../shared_prefs/x.xml" or "" (which resolves to the base itself) throw
        // IOException.
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Replies with the device location once permission and a location provider are available,
     * guiding the user to settings through openAlertDialog when they are not.
     */
    private void getLocation(JSONObject jsonObject) {
        // Polls every 10 ms until MainActivity's permission flag is cleared, so this call blocks
        // its thread for as long as another permission request is in progress.
        while (MainActivity.isObtainingPermission) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseActivity) mContext).handlerForLocation = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Case 1 acts only after the user has gone to settings from this bridge's
                        // alert; it re-checks permission and provider state and either shows the
                        // alert again or starts locating.
                        if (haveDialog) {// 从设置页返回后，重新检查权限和位置信息
                            haveDialog = false;
                            if (((BaseActivity) mContext).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                if (!isLocationServiceEnable(mContext)) {
                                    openAlertDialog(LOCATION_OPEN, jsonObject);
                                } else {// 启动获取定位信息服务
                                    new JSLocationListener(mContext, jsonObject).start();
                                }
                            }
                        }
                        break;
                    // Case 0 starts locating right away, with no further permission or provider
                    // check.
                    case 0:// 启动获取定位信息服务
                        new JSLocationListener(mContext, jsonObject).start();
                        break;
                    // Case -1 shows the permission alert, posted to the UI thread because the
                    // dialog must be built there.
                    case -1:// 提示
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAlertDialog(LOCATION_PERMISSION, jsonObject);
                            }
                        });
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // When checkPermission returns false nothing more happens here; any later step depends on
        // a message reaching handlerForLocation.
        if (((BaseActivity) mContext).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!isLocationServiceEnable(mContext)) {
                openAlertDialog(LOCATION_OPEN, jsonObject);
            } else {// 启动获取定位信息服务
                new JSLocationListener(mContext, jsonObject).start();
            }
        }
    }


    /**
     * Returns AppCons.h5Token under "token", with no check that a user is logged in.
     */
    private void getUserToken(JSONObject jsonObject) {
        callbackJS(jsonObject, "", "token", AppCons.h5Token);
    }

    /**
     * Like jslogout it keeps rentId and rentName across clearing preferences, and it also turns
     * off isH5Menu and finishes the current screen on the way to login.
     */
    private void userLogout(JSONObject jsonObject) {

        String rentId = SPUtils.getInstance("jaldebex").getString("rentId");
        String rentName = SPUtils.getInstance("jaldebex").getString("rentName");
        SPUtils.getInstance("jaldebex").clear();
        SPUtils.getInstance("jaldebex").put("rentId", rentId);
        SPUtils.getInstance("jaldebex").put("rentName", rentName);
        FrameAppCons.Companion.setNo_permission_count(0);
        AppCons.isH5Menu = false;
        ((BaseActivity)mContext).gotoActivityFinishSelf(LoginActivity.class);
        // The reply and WebView cache cleanup run after the login screen is requested, so the web
        // view is still reachable while the finished activity is being torn down.
        callbackJS(jsonObject, "", "", "");
        WebUtils.cleanWebViewCache(mAgentWeb.getWebCreator().getWebView(), mContext);
    }

    /**
     * Scans a QR code with QBarCodeKit and replies with its text under "qrresult"; permission
     * handling follows the same pattern as openCamera, using type 3.
     */
    public void qrScan(JSONObject jsonObject) {
        MainActivity._instance.currentJson = jsonObject;
        MainActivity._instance.type = 3;

        String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> requestpermissions = new ArrayList<>();
        boolean haveall = true;
        for (int i = 0; i < permissions.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, permissions[i])) {
                requestpermissions.add(permissions[i]);
                haveall = false;
            }
        }
        if (!haveall) {
            ActivityCompat.requestPermissions(mContext,
                    permissions = requestpermissions.toArray(new String[requestpermissions.size()]),
                    PERMISSION_REQUEST_CODE);
            return;
        }
        // Both outcomes reply through callbackJS: success with the scanned data, failure with "失败"
        // after logging the code and message.
        QBarCodeKit.getInstance().startDefaultQBarScan(mContext, new QBarSdkCallback() {
            @Override
            public void onIdentityResult(ScanResult scanResult) {
                Log.i("QBarCodeKit", "onIdentityResult: " + scanResult.getData());
                callbackJS(jsonObject, "", "qrresult", scanResult.getData());
            }

            @Override
            public void onFail(int i, String s) {
                Log.e("QBarCodeKit", "onIdentityResult fail code: " + i + " message: " + s);
                callbackJS(jsonObject, "失败", "", "");
            }
        });
    }

    /**
     * ordercontent 为 base64 编码的订单内容，callbackfunc 为回调函数
     *
     * @param type 1 微信支付 2 支付宝
     */
    private void payOrder(JSONObject jsonObject, int type) {
        // Same main-thread Handler setup as jsorderpay, but the reply is the request object itself
        // with result fields added.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Codes 1 to 3 set status and resultStatus (9000, 6004, 8000); 4 to 6 set
                        // status, payStatus, payErrText and orderKey; any other code sets all of
                        // them with "未知错误" and resultStatus 0.
                        switch (msg.what) {
                            case 1:
                                jsonObject.put("msg", "成功");
                                jsonObject.put("status", 1);
                                jsonObject.put("resultStatus", 9000);
                                break;
                            case 2:
                                jsonObject.put("msg", "支付失败");
                                jsonObject.put("status", 0);
                                jsonObject.put("resultStatus", 6004);
                                break;
                            case 3:
                                jsonObject.put("msg", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("status", 0);
                                jsonObject.put("resultStatus", 8000);
                                break;
                            case 4:
                                jsonObject.put("msg", "成功");
                                jsonObject.put("payErrText", "成功");
                                jsonObject.put("orderKey", "成功");
                                jsonObject.put("payStatus", msg.what);
                                jsonObject.put("status", 1);
                                break;
                            case 5:
                                jsonObject.put("msg", "支付失败");
                                jsonObject.put("payErrText", "用户取消");
                                jsonObject.put("orderKey", "用户取消");
                                jsonObject.put("payStatus", msg.what);
                                jsonObject.put("status", 0);
                                break;
                            case 6:
                                jsonObject.put("msg", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("payErrText", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("orderKey", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                                jsonObject.put("payStatus", msg.what);
                                jsonObject.put("status", 0);
                                break;
                            default:
                                jsonObject.put("msg", "支付失败");
                                jsonObject.put("payErrText", "未知错误");
                                jsonObject.put("orderKey", "未知错误");
                                jsonObject.put("payStatus", msg.what);
                                jsonObject.put("status", 0);
                                jsonObject.put("resultStatus", 0);
                                break;
                        }
                        // The reply is addressed to "callbackfunc" from the same object, so it
                        // carries the original request fields together with the result.
                        mAgentWeb.getJsAccessEntrace().quickCallJs(jsonObject.getString("callbackfunc"), jsonObject.toJSONString());
                    }
                };
                PayUtils payUtils = new PayUtils(mContext, handler);
                // "ordercontent" is Base64-decoded with flag 0, which is Base64.DEFAULT, and
                // turned into a string in the default charset before it reaches PayUtils with the
                // type passed by the jsGasFunCall dispatch.
                payUtils.pullUpToPay(new String(Base64.decode(jsonObject.getString("ordercontent"), 0)), type);
            }
        });
    }

    /**
     * Shared reply path for the "oper" API: it changes the request object in place and sends all
     * of it to the function named by "callbackfunc".
     */
    private void callbackJS(JSONObject jsonObject, String msg, String name, String data) {
        // An empty object means there is nothing to reply to; JSLocationListener clears its object
        // after one result, so later calls for that request stop here.
        if (jsonObject.isEmpty()) return;
        // An empty msg means success: for example, callbackJS(obj, "", "token", t) adds status 1,
        // msg "成功" and token t, while callbackJS(obj, "失败", "", "") adds status 0 and msg "失败".
        jsonObject.put("status", (msg.isEmpty() ? 1 : 0));
        jsonObject.put("msg", (msg.isEmpty() ? "成功" : msg));
        if (!name.isEmpty()) {
            jsonObject.put(name, data);
        }
        Log.e("回到啦", "------" + jsonObject.getString("callbackfunc") + " status=" + jsonObject.get("status"));
        mAgentWeb.getJsAccessEntrace().quickCallJs(jsonObject.getString("callbackfunc"), jsonObject.toJSONString());
    }

    /**
     * @param type 1 权限 2 没打开位置信息
     */
    void openAlertDialog(final int type, final JSONObject jsonObject) {
        // type 1 (LOCATION_PERMISSION) shows the permission title and steps; any other value, in
        // practice LOCATION_OPEN, shows the location-service version.
        String title = LOCATION_PERMISSION == type ? "没有定位权限" : "没有开启位置信息";
        String msg = LOCATION_PERMISSION == type ? "开启步骤：\n" + "1." + "点击“去开启”\n" + "2." + "点击“权限管理”\n" + "3." + "点击“定位”\n" + "4." + "选择“允许”\n" + "5." + "最后点击左上角的返回按钮，直至退出设置界面" : "开启步骤：\n" + "1." + "点击“去开启”\n" + "2." + "点击“开启位置服务”\n" + "3." + "点击左上角的返回按钮";

        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {// 对号button

                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 打开设置界面
                        // Set before opening settings so that handlerForLocation case 1 re-checks
                        // when the activity is told the user has come back.
                        haveDialog = true;
                        if (LOCATION_PERMISSION == type) {//权限
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            i.setData(Uri.fromParts("package", mContext.getPackageName(), null));

                            mContext.startActivity(i);
                        } else {//位置信息
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            mContext.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {// 取消button

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both "退出" and dismissing the dialog report "定位失败" to the page and then
                        // close the activity.
                        callbackJS(jsonObject, "定位失败", "", "");
                        mContext.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {// 监听Dialog取消事件
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callbackJS(jsonObject, "定位失败", "", "");
                        mContext.finish();
                    }
                })
                .show();
    }

    /**
     * 检测GPS、位置提供者是否可用
     */
    public boolean isLocationServiceEnable(Context context) {
        // Counts location as available when either the GPS or the network provider is enabled, so
        // GPS off with network on still returns true.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位方式
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位方式
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 百度定位监听，定位结果写入 jsonObject 后回调 H5
     */
    private class JSLocationListener extends BDAbstractLocationListener {
        /**
         * Created once per listener; a failed construction leaves it null, which start() reports
         * as a location failure.
         */
        private LocationClient locationClient;
        /**
         * The request object for this lookup; it receives the location fields and is cleared after
         * the first result.
         */
        private JSONObject jsonObject;

        JSLocationListener(Context context, JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            try {
                // Privacy consent is set before the Baidu LocationClient is built; any exception
                // from the constructor is shown in a toast and leaves the client null.
                LocationClient.setAgreePrivacy(true);
                locationClient = new LocationClient(context.getApplicationContext());
            } catch (Exception e) {
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            if (locationClient == null) {
                Toast.makeText(mContext, "locationClient is NULL!", Toast.LENGTH_LONG).show();
            } else {
                locationClient.registerLocationListener(this);
                LocationClientOption option = new LocationClientOption();
                // High-accuracy mode with GPS on, bd09ll coordinates and address lookup; the
                // address is required because onReceiveLocation only accepts results with a
                // non-null address string.
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll");
                option.setOpenGps(true);
                option.setIgnoreKillProcess(true);
                option.setIsNeedAddress(true);
                locationClient.setLocOption(option);
            }
        }

        /**
         * Starts the client, or shows a toast and replies "定位失败" when construction failed.
         */
        void start() {
            if (null != locationClient) {
                    locationClient.start();
            } else {
                Toast.makeText(mContext, "Location start failed! is null object", Toast.LENGTH_LONG).show();
                callbackJS(jsonObject, "定位失败", "", "");
            }
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped on the first result so that each listener gives at most one fix.
            locationClient.stop();
            if (!jsonObject.isEmpty()) {
                // A fix counts only when both coordinates pass EmptyUtils.isNotEmpty and an
                // address string is present; otherwise a new listener is started with a copy of
                // the request and locating begins again.
                if (EmptyUtils.isNotEmpty(location.getLongitude())
                        && EmptyUtils.isNotEmpty(location.getLatitude())
                        && null != location.getAddrStr()) {
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("longitude", location.getLongitude());
                    jsonObject.put("name", location.getAddrStr());
                    jsonObject.put("country", location.getCountry());
                    jsonObject.put("city", location.getCity());
                    // Province is sent as "locality", district as "subLocality", street as
                    // "thoroughfare" and street number as "subThoroughfare".
                    jsonObject.put("locality", location.getProvince());
                    jsonObject.put("subLocality", location.getDistrict());
                    jsonObject.put("thoroughfare", location.getStreet());
                    jsonObject.put("subThoroughfare", location.getStreetNumber());
                    callbackJS(jsonObject, "", "", "");
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new JSLocationListener(mContext, (JSONObject) jsonObject.clone()).start();
                        }
                    });
                }
                // Clearing the object after one result means any further callback to this listener
                // takes the empty branch and only shows a toast.
                jsonObject.clear();
            } else {
                Toast.makeText(mContext, "失败 empty...", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * The two type values openAlertDialog understands: 1 for missing permission, 2 for location
     * services being off.
     */
    private final static int LOCATION_PERMISSION = 1;//没有授权
    private final static int LOCATION_OPEN = 2;// 没有打开位置信息
    /**
     * Request code 9999 used by the camera, album and QR-scan permission requests.
     */
    int PERMISSION_REQUEST_CODE = 9999;
    int PERMISSION_REQUEST_CODE2 = 9988;

    /**
     * Reports a fixed subversion "1.1.0" and mainversion "11" written into this code, not values
     * read from the installed package.
     */
    public void getVersion(JSONObject object) {
        object.put("subversion", "1.1.0");
        object.put("mainversion", "11");
        callbackJS(object, "", "", "");
    }

}
