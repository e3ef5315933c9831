/*
 * Runs the login screen: it first fetches the tenant list, picks the last-used tenant or the first
 * one, and points the application's root paths at that tenant before any other request is built
 * from them. A stored rsToken then triggers an automatic login. Otherwise the user logs in with
 * username and password or with phone and SMS code. checkParame fills userId and password, and
 * checkUserIsInNewSystem asks which systems the user may enter. It then calls loginRequestNew
 * directly for one system, shows a chooser through the handler for several, or falls back to
 * loginRequest for none. Each successful path saves the user to preferences, clears the
 * meter-reading plan table and opens MainActivity.
 */
package com.jaldebex.huiranyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.MyPreferences;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.TenantEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.parser.BaseParser;
import com.jaldebex.huiranyun.view.dialog.ListDialog;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity {
    TextView loginBtn, zhBtn, getCodeBtn, messageBtn, forgetPwdBtn, tv_yinsizhengce;
    EditText phone, pwd, phoneET, codeET;
    LinearLayout userLL, phoneLL;
    //登录方式 1.用户名密码登录 2.手机号登录
    int type = 1;
    /**
     * Both fields are filled only by checkParame when the login button passes validation; the
     * login requests read them, not the edit texts.
     */
    private String password = "", userId = "";
    private String code = "";
    private String phoneNumber = "";
    private int tenantId = 3;
    /**
     * Index checked in the system-chooser dialog; it is reset to 0 each time the dialog opens and
     * updated on every radio tap.
     */
    private int indexOfSelectedSystem = -1;
    /**
     * Seconds left on the SMS resend countdown; 60 means idle, and getCode refuses to send while
     * the value is strictly between 0 and 60.
     */
    private int timeCount = 60;
    /**
     * Drives the SMS countdown: what 1 ticks once and schedules the next tick a second later, any
     * other what restores the button. Trace from 2: the tick shows "1s", one second later it shows
     * "0s", and one second after that the runnable sees 0 and sends 0, which shows the resend
     * text, resets to 60 and re-enables the button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timeCount--;
                getCodeBtn.setText(timeCount + "s");
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (timeCount > 0) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }, 1000);
            } else {
                getCodeBtn.setText("重新获取");
                timeCount = 60;
                getCodeBtn.setClickable(true);
            }
        }
    };
    //租户数据
    public String zuId = "";
    /**
     * Tenants parsed in getRentUser; showZHList lists their labels in this same order, so a dialog
     * position indexes straight into this list.
     */
    public List<TenantEntity> dataList = new ArrayList<>();

    /**
     * Compares the main looper's thread id with the current thread id to tell whether the caller
     * runs on the UI thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here only after the privacy agreement has been accepted; otherwise the
        // layout id is passed to the application's permissions dialog instead.
        if (MyPreferences.getInstance(LoginActivity.this).hasAgreePrivacyAgreement()) {
            // Pre-fills the username and password boxes from the values the old login path stores
            // after a successful login.
            setContentView(R.layout.login_layout);
            ((EditText) findViewById(R.id.phone)).setText(SPUtils.getInstance("jaldebex").
                    getString("phoneNumber", ""));
            ((EditText) findViewById(R.id.password)).setText(SPUtils.getInstance("jaldebex").
                    getString("password", ""));
            SPUtils.getInstance("jaldebex").getString("sysId", "");
            zuId = SPUtils.getInstance("jaldebex").getString("sysId", "zuId");
            String previc = SPUtils.getInstance("jaldebex").getString("H5RsToken", "");
            // Auto-login needs both a stored rsToken and a non-empty rootPath, because the request
            // URL is built on rootPath; getRentUser repeats this same check after it has set
            // rootPath from the tenant list.
            if (TextUtils.isEmpty(previc) || TextUtils.isEmpty(MyApplication.instance.rootPath)) {
                return;
            }
            autoLoginNew(previc);
        } else {
            MyApplication.instance.popupPermissionsDialog(LoginActivity.this, R.layout.login_layout);

        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.forget_btn:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.zh:
                showZHList();
                break;
            case R.id.tv_yinsizhengce:
                Uri uri = Uri.parse("http://portal.example:7101/pristate/app/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.get_Code_btn:
                getCode();
                break;
            case R.id.login_btn:
                //登录逻辑
                if (checkParame()) {
                    checkUserIsInNewSystem();
                }
                break;
            case R.id.message_btn:
                // 1用户名密码登录 2.短信验证码登录
                //判断登录方式
                if (type == 1) {
                    messageBtn.setText("用户名密码登录");
                    type = 2;
                    userLL.setVisibility(View.GONE);
                    phoneLL.setVisibility(View.VISIBLE);
                    forgetPwdBtn.setVisibility(View.GONE);
                } else {
                    messageBtn.setText("短信登录");
                    type = 1;
                    userLL.setVisibility(View.VISIBLE);
                    phoneLL.setVisibility(View.GONE);
                    forgetPwdBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the phone box and the current tenant. The button is made
     * unclickable for the request, re-enabled when any response arrives, and disabled again on
     * success while the countdown runs.
     */
    private void getCode() {
        if (EmptyUtils.isEmpty(phoneET.getText().toString())) {
            ToastUtils.showLongSafe("用户名不能为空");
            return;
        }
        // Blocks resends mid-countdown: values 59 through 1 are rejected with the remaining
        // seconds, while 60 (idle) and 0 (the last second before reset) pass.
        if (this.timeCount != 0 && this.timeCount != 60) {
            ToastUtils.showLongSafe("请等待" + timeCount + "s");
            return;
        }
        getCodeBtn.setClickable(false);
        showProgressDialogNew();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", phoneET.getText().toString());
        map.put("tenantId", zuId);
        NohttpRequest request = new NohttpRequest(MyApplication.instance.rootPath
                + AppCons.GET_MSGCODE,
                RequestMethod.POST);
        request.addSecurityKey();
        request.post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                getCodeBtn.setClickable(true);
                dismissProgressDialogNew();
                try {
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtils.showLongSafe("短信已发送,请注意查收!");
                        getCodeBtn.setClickable(false);
                        // Starts the countdown; the handler then keeps rescheduling itself until
                        // timeCount reaches 0.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showLong(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongSafe("短信验证码获取异常!");
                } finally {
                    dismissProgressDialogNew();
                }
            }
        });
    }

    /**
     * Shows the tenant labels in a list dialog. Picking one sets zuId and re-points rootPath, the
     * meter-reading root path and the meter-reading base URL at that tenant's rootPath, so later
     * requests go to the new tenant.
     */
    public void showZHList() {
        List<String> list = new ArrayList<>();
        for (TenantEntity tenantEntity : this.dataList) {
            list.add(tenantEntity.label);
        }
        ListDialog dialog = new ListDialog(this, list, new ListDialog.SelectItemListener() {
            @Override
            public void selectItem(int position) {
                zhBtn.setText(dataList.get(position).label);
                zuId = dataList.get(position).value;
                MyApplication.instance.rootPath = dataList.get(position).rootPath;
                MyApplication.instance.rootPathCHAO = dataList.get(position).rootPath + "/hzhrdevice-base-service";
                AppCons.METERREADING_BASE_URL = dataList.get(position).rootPath + "/hzhrdevice-base-service";
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 判断是否有新系统 如果有使用新系统  没有使用老系统
     */
    private void checkUserIsInNewSystem() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tenantId", String.valueOf(zuId));
        map.put("appCode", "2");//appcode 传2 返回有权限的系统
        map.put("userName", userId);//H5的用户名
        map.put("version", "2");
        showProgressDialogNew();
        NohttpRequest request = new NohttpRequest(MyApplication.instance.rootPath
                + AppCons.H5_USER_API__GET_ACCESS_SYS,
                RequestMethod.POST);
        request.addSecurityKey();
        request.post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                dismissProgressDialogNew();
                // A null response stops here, so the JSON reads below only see a real object.
                if (jsonObject == null) {
                    ToastUtils.showLongSafe("获取系统失败");
                    return;
                }
                BaseParser<UserEntity> baseObject = new BaseParser<>(jsonObject, UserEntity.class);
                try {
                    // Both the top-level code and the parsed body must report success before the
                    // system list is read; a failed response shows the server's msg.
                    if (jsonObject.getInt("code") == 0 && baseObject.body.isSuccess()) {
                        JSONArray sysArray = jsonObject.getJSONObject("data").getJSONArray("sys");
                        if (sysArray != null && sysArray.length() > 0) {
                            if (1 == sysArray.length()) {
                                sysId = sysArray.getJSONObject(0).getInt("id");
                                loginRequestNew();
                            } else {
                                String[] sysNmes = new String[sysArray.length()];
                                //sysName, sysId
                                ArrayList<Integer> sysIds = new ArrayList<>();
                                for (int i = 0; i < sysArray.length(); i++) {
                                    sysIds.add(i, sysArray.getJSONObject(i).getInt("id"));
                                    sysNmes[i] = sysArray.getJSONObject(i).getString("name");
                                }
                                // The names, ids and raw array travel in a Bundle so the handler
                                // can rebuild the chooser; ids and names share the same index.
                                Message msg = new Message();
                                msg.what = 2;
                                Bundle data = new Bundle();
                                data.putStringArray("sysNames", sysNmes);
                                data.putString("sys", sysArray.toString());
                                data.putIntegerArrayList("sysIds", sysIds);
                                msg.setData(data);

                                handler.sendMessage(msg);
                            }
                        } else {
                            //无新系统 走老登录
                            loginRequest();
                        }

                    } else {
                        ToastUtils.showLongSafe(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //新登录
    private void loginRequestNew() {
        showProgressDialogNew();
        HashMap<String, String> map = new HashMap<>();
        map.put("tenantId", String.valueOf(zuId));
        map.put("appCode", "2");
        map.put("version", "2");
        if (type == 1) {
            map.put("userName", userId);
            map.put("password", password);
            map.put("sysId", String.valueOf(sysId));
        } else {
            map.put("userName", phoneET.getText().toString().trim());
            map.put("sendType", "1");
            map.put("sendCode", codeET.getText().toString().trim());
        }

        NohttpRequest request = new NohttpRequest(MyApplication.instance.rootPath
                + AppCons.H5_LOGIN_API__LOGIN, RequestMethod.POST);
        request.addSecurityKey();
        request.post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                dismissProgressDialogNew();
                BaseParser<UserEntity> baseObject = new BaseParser<>(jsonObject, UserEntity.class);

                try {
                    Log.e("新登录地址", "--" + MyApplication.instance.rootPath + AppCons.H5_LOGIN_API__LOGIN);
                    if (jsonObject != null && jsonObject.getInt("code") == 0) {
                        UserEntity userEntity = baseObject.info;
                        //用户名
                        userEntity.setPhoneNumber(userId);
                        AppCons.isH5Menu = true;
                        SPUtils.getInstance("jaldebex").put("phoneNumber", userId);
                        //租户ID
                        SPUtils.getInstance("jaldebex").put("rentId", zuId);
                        //租户名称
                        SPUtils.getInstance("jaldebex").put("rentName", zhBtn.getText().toString());
                        //系统ID 选择器选择
                        SPUtils.getInstance("jaldebex").put("sysId", String.valueOf(sysId));
                        //租户ID
                        SPUtils.getInstance("jaldebex").put("zuId", String.valueOf(zuId));

                        // Token reading is wrapped separately so a response without data or token
                        // still saves the user and continues to the main screen; the saved rsToken
                        // is what onCreate and getRentUser use for auto-login.
                        try {
                            JSONObject data = jsonObject.getJSONObject("data");
                            AppCons.h5Token = data.getString("token");
                            userEntity.setToken(AppCons.h5Token);
                            SPUtils.getInstance("jaldebex").put("H5RsToken", data.getString("rsToken"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));

                        // Clears locally stored meter-reading plans before entering the main
                        // screen, so data kept from an earlier session is not shown to this login.
                        GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao().deleteAll();
                        gotoActivityFinishSelf(MainActivity.class);
                    } else {
                        Log.e("地址", "--" + MyApplication.instance.rootPath + AppCons.H5_LOGIN_API__LOGIN);
                        if (jsonObject != null) {
                            ToastUtils.showLongSafe(jsonObject.getString("msg"));
                        } else {
                            ToastUtils.showLongSafe("失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 自动登陆
     */
    private boolean autoLoginNew(String tx) {
        if (tx.isEmpty()) {
            return false;
        }
        showProgressDialogNew();
        HashMap<String, String> map = new HashMap<>();
        map.put("rsToken", tx);
        try {
            NohttpRequest request = new NohttpRequest(MyApplication.instance.rootPath
                    + AppCons.H5_LOGIN_API__AUTO_LOGIN,
                    RequestMethod.POST);
            request.addSecurityKey();
            request.post(map, new NohttpRequest.SuccessCallBack() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    dismissProgressDialogNew();
                    try {
                        // A null response makes getInt throw; the outer catch turns that into the
                        // server-error toast instead of a crash.
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject datajson = jsonObject.getJSONObject("data");
                            // The new token is written into the in-memory user, copied to
                            // AppCons.h5Token, and the user is saved again so the stored copy
                            // carries the fresh token.
                            AppCons.getUser().setToken(datajson.getString("token"));
                            AppCons.h5Token = datajson.getString("token");


                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(AppCons.getUser().setToken(AppCons.h5Token)));
                            AppCons.isH5Menu = true;
                            gotoActivityFinishSelf(MainActivity.class);
                            ToastUtils.showLongSafe("登录成功!");
                        } else {
                            ToastUtils.showLongSafe("登录失败:" + jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLongSafe("登录失败:服务器错误!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongSafe("登录成功!");
        }
        return true;
    }

    //老登录
    private void loginRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNumber", userId);
        map.put("password", password);

        showProgressDialogNew();
        NohttpRequest request = new NohttpRequest("http://portal.example:3101/basic-service/login", RequestMethod.POST);
        request.post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Log.e("老登录地址", "-----");
                BaseParser<UserEntity> baseObject = new BaseParser<>(jsonObject, UserEntity.class);
                // The progress dialog is dismissed only on failure; on success the activity
                // finishes via gotoActivityFinishSelf.
                if (baseObject.body.isSuccess()) {
                    UserEntity userEntity = baseObject.info;

                    userEntity.setPhoneNumber(userId);
                    if ("1".equals(userEntity.getLoginType())) {
                        AppCons.isManager = "1";
                    } else if ("2".equals(userEntity.getLoginType())) {
                        AppCons.isManager = "2";
                    } else {
                        AppCons.isManager = "3";
                    }
                    AppCons.isH5Menu = false;
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                    // Phone and password stored here are the values onCreate puts back into the
                    // two boxes on the next start.
                    SPUtils.getInstance("jaldebex").put("autoLogin", "true");
                    SPUtils.getInstance("jaldebex").put("phoneNumber", userId);
                    SPUtils.getInstance("jaldebex").put("password", password);
                    GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao().deleteAll();
                    gotoActivityFinishSelf(MainActivity.class);
                } else {
                    dismissProgressDialogNew();
                    ToastUtils.showLongSafe(baseObject.body.getMessage());
                }
            }
        });

    }

    /**
     * Returns false with a toast when no tenant is selected or when the current mode's two fields
     * contain an empty one. On success it sets userId from the mode's own account field and
     * password from the password box, which stays unused in SMS mode.
     */
    private boolean checkParame() {
        if (TextUtils.isEmpty(zuId.trim())) {
            ToastUtils.showLongSafe("请选择租户");
            return false;
        }
        if (type == 1) {
            if (EmptyUtils.isEmpty(phone.getText().toString())
                    || EmptyUtils.isEmpty(pwd.getText().toString())) {
                ToastUtils.showLongSafe("用户名或密码不能为空");
                return false;
            }
        } else {
            if (EmptyUtils.isEmpty(phoneET.getText().toString()) ||
                    EmptyUtils.isEmpty(codeET.getText().toString())) {
                ToastUtils.showLongSafe("账户或验证码不能为空");
                return false;
            }
        }
        userId = phone.getText().toString();
        if (type == 1) {
            userId = phone.getText().toString();
        } else {
            userId = phoneET.getText().toString();
        }
        password = pwd.getText().toString();
        return true;
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.login_title_layout),
                this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("登录").setLeftIconSrc(0).setTextColor(R.color.white);
        pwd = (EditText) F(R.id.password);
        phone = (EditText) F(R.id.phone);
        loginBtn = (TextView) F(R.id.login_btn);
        codeET = (EditText) F(R.id.et_code_regist);
        phoneET = (EditText) F(R.id.et_phone_number);
        forgetPwdBtn = (TextView) F(R.id.forget_btn);
        messageBtn = (TextView) F(R.id.message_btn);
        getCodeBtn = (TextView) F(R.id.get_Code_btn);
        tv_yinsizhengce = (TextView) F(R.id.tv_yinsizhengce);
        zhBtn = (TextView) F(R.id.zh);
        userLL = (LinearLayout) F(R.id.user_login_ll);
        phoneLL = (LinearLayout) F(R.id.phone_login_ll);
        C(loginBtn);
        C(zhBtn);
        C(getCodeBtn);
        C(messageBtn);
        C(forgetPwdBtn);
        C(tv_yinsizhengce);
        C(F(R.id.register_btn));
    }

    @Override
    protected void initData() {
        getRentUser();
    }

    /**
     * Stays -1 until a system id comes from the access-system response or from the chooser dialog;
     * loginRequestNew sends it only in password mode.
     */
    int sysId = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                // Message 1 runs the old login; message 2 is posted by checkUserIsInNewSystem when
                // more than one system is available.
                case 1://老登录
                    loginRequest();
                    break;
                case 2://选择新系统
                    // Builds a single-choice dialog from the Bundle. "Done" logs into the selected
                    // system; "Cancel" closes it and leaves the user on the login screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexOfSelectedSystem = 0;
                            try {
                                String[] sysName = msg.getData().getStringArray("sysNames");
                                ArrayList<Integer> sysIds = msg.getData().getIntegerArrayList("sysIds");
                                JSONArray sysArray = new JSONArray(msg.getData().getString("sys"));
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("请选择要进入的系统")
                                        .setSingleChoiceItems(sysName, indexOfSelectedSystem, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                indexOfSelectedSystem = which;
                                            }
                                        })
                                        .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Accepts only an index in [0, length); with three
                                                // systems and the third row tapped, which is 2 and
                                                // sysIds.get(2) becomes sysId before
                                                // loginRequestNew.
                                                if (!(indexOfSelectedSystem < 0) && !(sysArray.length() <= indexOfSelectedSystem)) {
                                                    sysId = sysIds.get(indexOfSelectedSystem);
                                                    loginRequestNew();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Fetches tenants from the fixed H5 base URL, because rootPath is not known until a tenant is
     * chosen. A stored rentId that matches a tenant's value reselects that tenant and keeps the
     * selector enabled; otherwise the first tenant is used and the selector is disabled when it is
     * the only one. Auto-login is attempted afterwards whatever the response code was.
     */
    private void getRentUser() {
        HashMap<String, String> map = new HashMap<>();
        showProgressDialogNew();

        Log.e("租户数据", "---------" + AppCons.H5_BASE_URL
                + AppCons.GET_TENANTLIST);
        NohttpRequest request = new NohttpRequest(AppCons.H5_BASE_URL
                + AppCons.GET_TENANTLIST,
                RequestMethod.POST);
        request.addSecurityKey();
        request.post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 0) {
                        String js = jsonObject.getJSONArray("data").toString();
                        Log.e("租户数据", "---------" + js);
                        // dataList is then replaced by the freshly parsed list, so showZHList
                        // always reflects the latest response.
                        dataList.clear();
                        List<TenantEntity> list = new Gson().fromJson(js, new TypeToken<List<TenantEntity>>() {
                        }.getType());
                        dataList = list;
                        Log.e("租户数据", "---------" + new Gson().toJson(dataList));
                        boolean isRec = false;
                        String rentId = SPUtils.getInstance("jaldebex").getString("rentId");
                        if (!TextUtils.isEmpty(rentId)) {
                            //获取最后一次租户 循环对比
                            for (TenantEntity data : dataList) {
                                // A stored tenant that matches keeps the button enabled even if it
                                // is the only tenant, unlike the first-tenant branches below.
                                if (data.value.equals(rentId)) {

                                    zhBtn.setEnabled(true);
                                    zhBtn.setClickable(true);
                                    isRec = true;
                                    zuId = data.value;
                                    zhBtn.setText(data.label);
                                    //设置超环接口地址
                                    MyApplication.instance.rootPath = data.rootPath;
                                    MyApplication.instance.rootPathCHAO = data.rootPath + "/hzhrdevice-base-service";
                                    AppCons.METERREADING_BASE_URL = data.rootPath + "/hzhrdevice-base-service";
                                    break;
                                }
                            }
                            if (!isRec) {
                                // No stored tenant matched, so the first entry becomes the default
                                // and its rootPath is applied; an empty list leaves zuId and the
                                // paths unchanged and only shows a toast.
                                if (list.size() > 0) {
                                    zuId = list.get(0).value;
                                    zhBtn.setText(list.get(0).label);
                                    //设置超环接口地址
                                    MyApplication.instance.rootPath = list.get(0).rootPath;
                                    MyApplication.instance.rootPathCHAO = list.get(0).rootPath + "/hzhrdevice-base-service";
                                    AppCons.METERREADING_BASE_URL = list.get(0).rootPath + "/hzhrdevice-base-service";
                                    if (list.size() == 1) {
                                        zhBtn.setEnabled(false);
                                        zhBtn.setClickable(false);
                                    } else {
                                        zhBtn.setEnabled(true);
                                        zhBtn.setClickable(true);
                                    }
                                } else {
                                    ToastUtils.showLong("租户数据为空!");
                                }
                            }
                        } else {
                            if (list.size() > 0) {
                                zuId = list.get(0).value;
                                zhBtn.setText(list.get(0).label);
                                //设置超环接口地址
                                MyApplication.instance.rootPath = list.get(0).rootPath;
                                MyApplication.instance.rootPathCHAO = list.get(0).rootPath + "/hzhrdevice-base-service";
                                AppCons.METERREADING_BASE_URL = list.get(0).rootPath + "/hzhrdevice-base-service";
                                if (list.size() == 1) {
                                    zhBtn.setEnabled(false);
                                    zhBtn.setClickable(false);
                                } else {
                                    zhBtn.setEnabled(true);
                                    zhBtn.setClickable(true);
                                }
                            } else {
                                ToastUtils.showLong("租户数据为空!");
                            }
                        }
                    } else {
                        ToastUtils.showLong("租户数据获取失败!");
                    }
                    // Runs only after the tenant selection above, so a stored rsToken now meets a
                    // rootPath set for the chosen tenant.
                    String previc = SPUtils.getInstance("jaldebex").getString("H5RsToken", "");
                    if (TextUtils.isEmpty(previc) || TextUtils.isEmpty(MyApplication.instance.rootPath)) {
                        return;
                    }
                    autoLoginNew(previc);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("租户数据获取异常!");
                } finally {
                    // Dismisses the progress dialog on every path, including the early return for
                    // auto-login and any parse exception.
                    dismissProgressDialogNew();
                }
            }
        });
    }

}
