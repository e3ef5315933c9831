/*
 * Password-change screen. It validates input locally, then posts the old and new passwords and the
 * SMS code with the stored user token. getCode asks for an SMS captcha and starts a 60-second
 * countdown through mHandler; timeCount is shared by the click guard and the countdown. When the
 * server answers with status -2 and the no-permission message, getTokenReqeust logs in again with
 * the phone and password kept in preferences, then retries modifyPwd; a shared counter limits
 * these relogins. On success all activities are finished and the login screen opens.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.ActivityManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.VerifyUtil;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {



    TextView getCode;
    TextView registBtn;
    TextView code;
    EditText phone;
    EditText oldPwd;
    EditText newPwd;
    EditText newPwd2;
    EditText codeEt;

    /**
     * 60 means idle and 0 means a countdown has just ended; any value in between means a countdown
     * is running, and getCode refuses new requests then.
     */
    private int timeCount = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_layout);
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.tv_code:
                getCode();

                break;
            case R.id.tv_regist_btn:
                doModify();

                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns. For example,
     * "abc12345" passes both the length check and the pattern, while "12345678" fails the
     * letter-and-digit pattern.
     */
    private void doModify() {
        // Despite its name, this holds the phone field; it is only checked for emptiness, while
        // the SMS code in code is what goes to modifyPwd.
        String captchaNumber = phone.getText().toString().trim();
        String code = codeEt.getText().toString().trim();

        String oldPassword = oldPwd.getText().toString().trim();
        String password = newPwd.getText().toString().trim();
        String passwordMatching = newPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(captchaNumber)) {
            ToastUtils.showLongSafe("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongSafe("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showLongSafe("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongSafe("新密码不能为空");
            return;
        }
        if (!password.equals(passwordMatching)) {
            ToastUtils.showLongSafe("两次输入密码不一致");
            return;
        }
        // The length limit is 8 to 16 characters inclusive, checked only after the two new
        // passwords match.
        if (password.length() > 16 || password.length()

                < 8) {
            ToastUtils.showLong("密码长度为8到16位");
            return;
        }
        //数字与英文验证
        String regex = "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";
        // The two lookaheads require at least one letter and one digit anywhere in the password;
        // other characters are not rejected.
        if (!VerifyUtil.regExpVerify(password, regex)) {
            ToastUtils.showLong("密码由英文字母、数字两种组成");
            return;
        }

        // The dialog is dismissed in both the success and failure callbacks of modifyPwd.
        showProgressDialogNew();
        modifyPwd(oldPassword, password, passwordMatching, code);
    }

    /**
     * The captchaNumber parameter receives the SMS code, not the phone number.
     */
    private void modifyPwd(String oldPassword, String password, String passwordMatching, String captchaNumber) {
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/normal/user/setpassword", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("oldPassword", oldPassword)
                .addStringParam("password", password)
                .addStringParam("passwordMatching", passwordMatching)
                .addStringParam("captchaNumber", captchaNumber)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        com.jaldebex.huiranyun.parser.BaseParser2<String> stringBaseParser2 = new com.jaldebex.huiranyun.parser.BaseParser2<String>(result);

                        //登录状态失效  /key 失效
                        if (stringBaseParser2.body.getStatus() == -2 && "无权限".equals(stringBaseParser2.body.getMessage())) {
                            // Status -2 with the "无权限" message is treated as an expired token: the
                            // screen logs in again and retries instead of showing the message.
                            getTokenReqeust();
                            return;
                        }

                        // After a successful change, every activity is finished and the login
                        // screen opens; the server message is shown as a toast in both outcomes.
                        if (stringBaseParser2.body.isSuccess()) {
                            ActivityManager.getInstance().finishAllActivity();
                            gotoActivity(LoginActivity.class);
                        }
                        ToastUtils.showLongSafe(stringBaseParser2.body.getMessage());
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        // Failures are parsed the same way, and only the server message is shown.
                        com.jaldebex.huiranyun.parser.BaseParser2<String> stringBaseParser2 = new com.jaldebex.huiranyun.parser.BaseParser2<String>(result);
                        ToastUtils.showLongSafe(stringBaseParser2.body.getMessage());
                    }
                });
    }

    private void getCode() {
        if (EmptyUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showLongSafe("手机号不能为空");
            return;
        }

        // For example, timeCount 42 shows "请等待42s", while 60 or 0 lets the request go ahead.
        if (this.timeCount != 0 && this.timeCount != 60) {
            ToastUtils.showLongSafe("请等待" + timeCount + "s");
            return;
        }
        // The button stays disabled until the success callback re-enables it.
        getCode.setClickable(false);
        showProgressDialogNew();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone.getText().toString());
        map.put("typeId", "2");
        new NohttpRequest("http://api.example:3101/cqgasiot-hrtbasic-service/sms/captcha", RequestMethod.POST).post(map, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject result) {
                getCode.setClickable(true);

                dismissProgressDialogNew();
                BaseParser<UserEntity> userBaseParser = new BaseParser<UserEntity>(result);
                if (userBaseParser.body.isSuccess()) {
                    ToastUtils.showLongSafe("短信已发送,请注意查收");
                    // Starts the countdown; the first message turns 60 into 59.
                    mHandler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showLongSafe(userBaseParser.body.getMessage());
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Message 1 decrements and shows the seconds left, then one second later sends 1
     * again while timeCount > 0, or 0 once it reaches zero. From 60 this runs 60 ticks down to
     * "0s". Message 0 restores the label, resets timeCount to 60 and re-enables the button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timeCount--;
                getCode.setText(timeCount+"s");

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
                getCode.setText("重新获取");
                timeCount = 60;
                getCode.setClickable(true);

            }
        }
    };

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.regist_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("修改密码")
                .setTextColor(R.color.white);
        phone = (EditText) F(R.id.et_phone_regist);
        // code and getCode both point to the same tv_code view.
        code = (TextView) F(R.id.tv_code);
        codeEt = (EditText) F(R.id.et_code_regist);
        getCode = (TextView) F(R.id.tv_code);
        C(getCode);
        registBtn = (TextView) F(R.id.tv_regist_btn);
        C(registBtn);
        // The old password is read from et_pwd_regist and the new one from et_confirm_regist;
        // et_confirm2_regist holds the repeat.
        oldPwd = (EditText) F(R.id.et_pwd_regist);
        newPwd = (EditText) F(R.id.et_confirm_regist);
        F(R.id.ll_queren).setVisibility(View.VISIBLE);
        newPwd2 = (EditText) F(R.id.et_confirm2_regist);
    }


    @Override
    protected void initData() {

    }


    /**
     * Increments the shared no-permission count before each attempt; past 5 it returns without a
     * request, which stops repeated -2 answers from looping.
     */
    public void getTokenReqeust() {

        int no_permission_count = FrameAppCons.Companion.getNo_permission_count() + 1;
        FrameAppCons.Companion.setNo_permission_count(no_permission_count);

        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        com.jaldebex.huiranyun.parser.BaseParser2<UserEntity> userEntityBaseParser2 = new com.jaldebex.huiranyun.parser.BaseParser2<UserEntity>(result, UserEntity.class);
                        // On success, the user JSON is saved with the phone number added, and the
                        // change is retried with the fields' current values.
                        if (userEntityBaseParser2.body.isSuccess()) {
                            UserEntity userEntity = userEntityBaseParser2.info;
                            userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));

                            modifyPwd(oldPwd.getText().toString().trim(), newPwd.getText().toString().trim(), newPwd2.getText().toString().trim(), codeEt.getText().toString().trim());

                        }


                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    // A failed relogin is ignored; the progress dialog was already dismissed by
                    // the first callback.
                    @Override
                    public void callBack(String result) {
                    }
                });


    }
}
