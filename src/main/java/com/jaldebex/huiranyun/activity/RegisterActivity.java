/*
 * Registers an account with a phone number, an SMS code and a password. initData requests the
 * user-type dictionary and fills typeList and optionList. initView binds the input fields and the
 * two clickable text views. The code button checks the phone field, requests an SMS and, on
 * success, starts a countdown of about 60 seconds driven by mHandler and timeCount. The register
 * button validates the fields and posts them, closing the screen when the server reports success.
 * Both requests show the progress dialog and dismiss it inside their success callbacks.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.VerifyUtil;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private LinearLayout spinner;
    /**
     * code and getCode are bound to the same tv_code_regist view.
     */
    private TextView getCode, registBtn, code;
    private EditText phone, codeEt, pwd, pwdConfirm;
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();
    /**
     * Starts at "1" and is replaced by the id of the option picked in getConditionView.
     */
    private String userType = "1";
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code_regist:
                getCode();
                break;
            case R.id.tv_regist_btn:
                regist();
                break;
        }
    }

    /**
     * Opens a picker over optionList. A selection writes the chosen text into tv and takes the id
     * from typeList at the same index, so both lists have to stay aligned index for index. An
     * empty list makes a selection do nothing.
     */
    private void getConditionView(final TextView tv, final List<String> optionList) {
        KeyboardUtils.hideSoftInput(tv);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                tv.setText("" + optionList.get(options1));
                userType = typeList.get(options1).getId();
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    private void regist() {
        String phoneStr = phone.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        String pwdConfirmStr = pwdConfirm.getText().toString().trim();
        // The checks run in order, and the first failure shows its message and stops, so only one
        // problem is reported at a time.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showLongSafe("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongSafe("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            ToastUtils.showLongSafe("密码不能为空");
            return;
        }
        // The length is measured after trimming and must be 8 to 16. The regex lookaheads then
        // require at least one ASCII letter and one digit while allowing other characters, so
        // "abc12345" passes and "abcdefgh" fails.
        if (pwdStr.length() > 16 || pwdStr.length() < 8) {
            ToastUtils.showLong("密码长度为8到16位");
            return;
        }

        if (!VerifyUtil.regExpVerify(pwdStr, "^(?=.*[a-zA-Z])(?=.*[0-9]).*$")) {
            ToastUtils.showLong("密码由英文字母、数字两种组成");
            return;
        }

        // Both strings are compared after trimming, so surrounding spaces typed in either field
        // are ignored.
        if (!pwdStr.equals(pwdConfirmStr)) {
            ToastUtils.showLongSafe("两次输入的密码不一样");
            return;
        }
        showProgressDialogNew();
        // The dialog shown here is dismissed in register's callback.
        register(phoneStr, pwdStr, pwdConfirmStr, code);
    }

    private void register(String phoneStr, String pwdStr, String pwdConfirmStr, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneStr);
        params.put("password", pwdStr);
        params.put("passwordMatching", pwdConfirmStr);
        params.put("captchaNumber", code);
        NohttpRequest request = new NohttpRequest("http://api.example:3101/basic-service/register", RequestMethod.POST);
        request.post(params, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject response) {
                dismissProgressDialogNew();
                BaseParser parser = new BaseParser<>(response);
                if (parser.body.isSuccess()) {
                    // On success the screen closes first. The server message is shown in either
                    // case.
                    RegisterActivity.this.finish();
                }
                ToastUtils.showLongSafe(parser.body.getMessage());
            }
        });
    }

    /**
     * A what of 1 counts down: it decrements timeCount, shows it, and one second later sends 1
     * again while timeCount > 0, or 0 otherwise. A what of 0 resets the label, sets timeCount back
     * to 60 and re-enables the button. Starting from 60, the label runs from 59s to 0s, and one
     * second after showing 0s it resets.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timeCount--;
                getCode.setText(timeCount + "s");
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
    private int timeCount = 60;

    private void getCode() {
        if (EmptyUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showLongSafe("手机号不能为空");
            return;
        }
        // Any value other than 60 or 0 means a countdown is running. For example, at 42 the user
        // is told to wait 42s and no request is sent.
        if (timeCount != 0 && timeCount != 60) {
            ToastUtils.showLongSafe("请等待" + timeCount + "s");
            return;
        }
        // The button is disabled while the request is in flight, re-enabled in the callback, and
        // disabled again on success until the countdown resets it.
        getCode.setClickable(false);
        showProgressDialogNew();
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone.getText().toString());
        params.put("typeId", "1");
        NohttpRequest request = new NohttpRequest("http://api.example:3101/basic-service/sms/captcha", RequestMethod.POST);
        request.post(params, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject response) {
                getCode.setClickable(true);
                dismissProgressDialogNew();
                BaseParser parser = new BaseParser<>(response);
                if (parser.body.isSuccess()) {

                    ToastUtils.showLongSafe("短信已发送,请注意查收");
                    getCode.setClickable(false);
                    mHandler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(findView(R.id.regist_title), RegisterActivity.this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("注册").setTextColor(R.color.white);
        phone = (EditText) findView(R.id.et_phone_regist);
        code = (TextView) findView(R.id.tv_code_regist);
        codeEt = (EditText) findView(R.id.et_code_regist);
        getCode = (TextView) findView(R.id.tv_code_regist);
        bindClickListeners(getCode);
        registBtn = (TextView) findView(R.id.tv_regist_btn);
        bindClickListeners(registBtn);
        pwd = (EditText) findView(R.id.et_pwd_regist);
        pwdConfirm = (EditText) findView(R.id.et_confirm_regist);

    }

    @Override
    protected void initData() {
        getusertype();
    }

    private void getusertype() {
        NohttpRequest request = new NohttpRequest("http://api.example:3101/basic-service/datadict/normal/usertype", RequestMethod.POST);
        request.post(new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject response) {
                {
                    BaseParser parser = new BaseParser<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                    if (parser.body.isSuccess()) {
                        // typeList is replaced, but optionList is only appended to. The two lists
                        // stay aligned index for index only when this request completes once.
                        typeList = ((UserTypeResponseBean) parser.info).getResult();

                        if (typeList.size() > 0) {
                            for (int i = 0; i < typeList.size(); i++) {
                                optionList.add(typeList.get(i).getName());
                            }
                        }

                    } else {
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    }
                }

            }
        });
    }
}
