/*
 * Walks the user through binding a gas account number in two steps on one screen. The bind button
 * first sends the entered number to the lookup endpoint. On success, hideLayout swaps the input
 * panel for a confirmation panel that shows address and name, and sets the button's tag to 1. The
 * next press calls doBind, which posts the number with an alias and then closes the screen,
 * opening BindingManagementActivity first unless the screen was started with type 1. Any response
 * with status -2 and message 无权限 triggers getTokenReqeust, which logs in again with stored
 * credentials and reruns the step named by the button's tag.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * @Description 新绑定
 */

public class BindNumberActivity extends BaseActivity {
    /**
     * One button serves both steps; hideLayout changes its text and its tag.
     */
    private Button nextAndBind;
    private EditText bindEtUserCode;//绑定编号
    private LinearLayout bindEditLl;
    private EditText nickName;//别名
    private LinearLayout bindStep2Ll;
    private TextView bindTimes;
    private TextView showBindUserId;
    private TextView address;
    private TextView userName;
    //    获取用户列表入口是1
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_number_layout);

    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bind_bind_btn:
                // The tag selects the step: 0 means lookup, any other value means bind. parseInt
                // throws if the tag is absent or not numeric, so the button needs a numeric tag
                // before the first click.
                if (Integer.parseInt(v.getTag().toString()) == 0) {
                    // An empty account number stops here, before any request or progress dialog.
                    if (EmptyUtils.isEmpty(bindEtUserCode.getText().toString())) {
                        ToastUtils.showLongSafe("用户燃气编号不能为空");
                        return;
                    }
                    requestDetail(v);
                } else {
                    doBind();
                }
                break;
        }
    }

    //查询燃气用户基本信息
    private void requestDetail(View v) {
        showProgressDialogNew();
        // Lookup call; its only inputs are the token header and the typed account number.
        NohttpStringRequest request = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/normal/getgasuser", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", bindEtUserCode.getText().toString())
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        //info为GasUserBasicInfoBean
                        dismissProgressDialogNew();
                        // Parses with GasUserBasicInfoBean as the info type, so hideLayout can
                        // read the address and the user name from parese.info.
                        BaseParser2<BindUserInfoEntity.GasUserBasicInfoBean> parese = new BaseParser2<>(result, BindUserInfoEntity.GasUserBasicInfoBean.class);
                        // Status -2 together with message 无权限 is treated as an expired token. The
                        // code logs in again instead of showing a toast, and getTokenReqeust
                        // repeats this lookup once login succeeds.
                        if (parese.body.getStatus() == -2 && "无权限".equals(parese.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (parese.body.isSuccess()) {
                            hideLayout(v, parese.info);
                        } else {
                            ToastUtils.showLongSafe(parese.body.getMessage());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        // On failure the body is parsed only to read its message for the toast.
                        BaseParser2<BindUserInfoEntity> parese = new BaseParser2<>(result);
                        ToastUtils.showLongSafe(parese.body.getMessage());
                    }
                });

    }

    private void hideLayout(View v, BindUserInfoEntity.GasUserBasicInfoBean info) {
        // Tag 1 sends the next click of the same button to doBind, and also tells getTokenReqeust
        // which step to repeat.
        v.setTag(1);
        nextAndBind.setText("确认绑定");
        bindEditLl.setVisibility(View.GONE);
        bindStep2Ll.setVisibility(View.VISIBLE);
        // Shows the number as typed, not a value taken from the response.
        showBindUserId.setText(bindEtUserCode.getText().toString());
        address.setText("地址: " + info.getGasUserAddress());
        userName.setText("用户名称: " + info.getGasUserName());
    }

    /**
     * Second step: requires a non-empty alias, then posts number and alias. The account number is
     * read again from bindEtUserCode, which is hidden but still holds the text that was looked up.
     */
    private void doBind() {
        if (EmptyUtils.isEmpty(nickName.getText().toString())) {
            ToastUtils.showLongSafe("别名不能为空");
            return;
        }
        showProgressDialogNew();
        NohttpStringRequest registRequest = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/normal/user/addgasuser", RequestMethod.POST);
        registRequest.addStringParam("gasUserNumber", bindEtUserCode.getText().toString())
                .addStringParam("gasUserNumberName", nickName.getText().toString())
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        BaseParser2<BindUserInfoEntity> parese = new BaseParser2<>(result);
                        if (parese.body.getStatus() == -2 && "无权限".equals(parese.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (parese.body.isSuccess()) {
                            // type 1 is what BindingManagementActivity passes, so that list is
                            // already underneath and finishing returns to it. For any other value
                            // the list is opened first, then this screen closes.
                            if (type == 1) {
                                finish();
                            } else {
                                gotoActivity(BindingManagementActivity.class);
                                finish();
                            }
                        }
                        // Runs after either branch, so the server message is toasted on success as
                        // well as on failure.
                        ToastUtils.showLongSafe(parese.body.getMessage());
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                    }
                });
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is absent, which selects the open-the-list path after a
        // successful bind.
        type = getIntent().getIntExtra("type", 0);
        titleViewContraller = new TitleViewContraller(F(R.id.bind_title),
                BindNumberActivity.this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("绑定向导")
                .setTextColor(R.color.white);

        nextAndBind = (Button) F(R.id.bind_bind_btn);
        C(nextAndBind);
        bindEtUserCode = (EditText) F(R.id.bind_et_user_code);
        bindEditLl = (LinearLayout) F(R.id.bind_edit_ll);
        // Forces the step-one state at startup: the input panel is visible and the confirmation
        // panel is gone.
        bindEditLl.setVisibility(View.VISIBLE);
        nickName = (EditText) F(R.id.nick_name);
        bindStep2Ll = (LinearLayout) F(R.id.bind_step2_ll);
        bindStep2Ll.setVisibility(View.GONE);
        showBindUserId = (TextView) F(R.id.bind_tv_user_code);
        address = (TextView) F(R.id.address);
        userName = (TextView) F(R.id.user_name);
    }

    /**
     * Logs in again with the phone number and password kept in the "jaldebex" preferences. The
     * attempt counter lives in FrameAppCons and is shared with other screens. Once it exceeds 5,
     * this method returns without a request, which stops the repeated -2 relogin loop.
     */
    public void getTokenReqeust() {
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        NohttpStringRequest request2 = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/login", RequestMethod.POST);
        request2.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<UserEntity> parese = new BaseParser2<>(result, UserEntity.class);
                        if (parese.body.isSuccess()) {
                            UserEntity userEntity = parese.info;
                            userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            // Saves the refreshed user as JSON under "user", with the phone number
                            // added because it is set on the entity before saving.
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                            // Repeats the step the user was on, reading the button's tag the same
                            // way processClick does.
                            if (Integer.parseInt(F(R.id.bind_bind_btn).getTag().toString()) == 0) {
                                requestDetail(F(R.id.bind_bind_btn));
                            } else {
                                doBind();
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    // A failed login is ignored here; the caller's callback has already dismissed
                    // the progress dialog.
                    @Override
                    public void callBack(String result) {
                    }

                });
    }

    @Override
    protected void initData() {
    }

}
