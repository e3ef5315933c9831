/*
 * Decides where to go after the splash screen. If the "autoLogin" preference is "true", it logs in
 * again with the stored phone number and password. On success it saves the user as JSON, sets the
 * role code and opens MainActivity; if the server refuses the login or the request fails, it shows
 * a message and opens LoginActivity. Without auto-login it opens LoginActivity after one second.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;

public class SplashActivity extends BaseActivity {
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        startAnimation();
    }

    private void startAnimation(){
        // The flag is stored as a string, and comparing from the literal side means a missing
        // value counts as false instead of throwing.
        if("true".equals(SPUtils.getInstance("jaldebex").getString("autoLogin"))){
            NohttpStringRequest userLoginRequest = new NohttpStringRequest("http://server.example:3101/iot-basic-service/login", RequestMethod.POST);
            userLoginRequest.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
            userLoginRequest.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
            userLoginRequest.post(new NohttpStringRequest.SuccessCallBack() {
                @Override
                public void callBack(String result) {
                    BaseParser2<UserEntity> parser = new BaseParser2<>(result, UserEntity.class);
                    if (parser.body.isSuccess()) {
                        UserEntity user = (UserEntity) parser.info;
                        // The phone number is copied from preferences into the user, because the
                        // one sent in the request is the one that is saved.
                        user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));

                        // Maps loginType to the global role: "1" stays "1", "2" stays "2", and any
                        // other value, including null, becomes "3".
                        if ("1".equals(user.getLoginType())) {
                            AppCons.isManager = "1";
                        } else if ("2".equals(user.getLoginType())) {
                            AppCons.isManager = "2";
                        } else {
                            AppCons.isManager = "3";
                        }

                        // Overwrites any previously saved user under the "user" key with the new
                        // login result.
                        SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                        gotoActivityFinishSelf(MainActivity.class);
                    } else {
                        // The server's message is only shown if it is non-empty, but the screen
                        // switches to login in either case.
                        if (EmptyUtils.isNotEmpty(parser.body.getMessage()))
                            ToastUtils.showLongSafe(parser.body.getMessage());
                        gotoActivityFinishSelf(LoginActivity.class);
                    }
                }
            }, new NohttpStringRequest.FaileCallBack() {
                @Override
                public void callBack(String result) {
                    ToastUtils.showLongSafe("自动登录失败...");

                    gotoActivityFinishSelf(LoginActivity.class);
                }
            });

        }else{
            // The handler is created on first use, on the thread that called startAnimation.
            if (handler == null) {
                handler = new Handler();
            }

            // Waits 1000 ms before opening the login screen and closing the splash.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoActivityFinishSelf(LoginActivity.class);
                }
            }, 1000);
        }
    }

    @Override
    protected void initView() {
        img = (ImageView) F(R.id.splash_img);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    Handler handler;
}
