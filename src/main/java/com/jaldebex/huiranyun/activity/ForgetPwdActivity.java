/*
 * Runs a password reset in two stages on one screen. initData loads user types for the picker and
 * the tenant list, and the first tenant is preselected into zuId. The user enters a username and
 * requests an SMS code; getCode posts it, and on success mHandler runs a countdown in timeCount.
 * Tapping next validates the inputs and checks the code with valideSendCode. On success the phone
 * panel is swapped for the password panel and the button becomes "确认" (confirm). The next tap runs
 * regist, which validates the password, and register posts the new password. The screen closes
 * when the server returns code 0.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.TenantEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser;
import com.jaldebex.huiranyun.view.dialog.ListDialog;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.VerifyUtil;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    private LinearLayout spinner;
    private OptionsPickerView pvOptions;
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();
    private EditText phone;
    private TextView code;
    private EditText codeEt;
    private TextView getCode;
    private TextView registBtn;
    private TextView zhBtn;
    private EditText pwd;
    private EditText pwdConfirm;
    /**
     * Sent as nothing in the requests shown; the picker overwrites it with the id of the chosen
     * type.
     */
    private String userType="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void processClick(View view) {
        // Only views registered with C in initView reach this switch; the numeric case is the same
        // id that initView binds to getCode.
        switch (view.getId()) {
            case 2131231175:
                getCode();
                break;
            // One button serves both stages, and its label decides which one runs. valideSendCode
            // changes the label away from "下一步" (next step) on success, so later taps go to
            // regist.
            case R.id.tv_next:
                if (nextTV.getText().toString().equals("下一步")){
                // zuId stays empty until the tenant list loads with at least one entry, or the
                // user picks a tenant.
                if (EmptyUtils.isEmpty(zuId)){
                    ToastUtils.showLongSafe("请选择租户");
                    break;
                }
                if (EmptyUtils.isEmpty(phone.getText().toString())||EmptyUtils.isEmpty(codeEt.getText().toString())){
                    ToastUtils.showLongSafe("账户或验证码不能为空");
                    break;
                }

                    valideSendCode();
                }else {
                    regist();
                }
                break;
            case R.id.tv_back:

                finish();
                break;
            case R.id.zh:
                showZHList();
                break;
            case R.id.tv_regist_btn:
                regist();
                break;
        }

    }

    //-----------------选择-----------------
    private void getConditionView(TextView tv, List<String> optionList) {
        KeyboardUtils.hideSoftInput(tv);
        // The selected index options1 is used in both optionList and typeList, so it relies on
        // getusertype filling them in the same order.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against a pick when no user types have loaded.
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                tv.setText("" + optionList.get(options1));
                userType=typeList.get(options1).getId();
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }


    private TextView nextTV;
    private TextView backTV;
    LinearLayout userLL;
    LinearLayout phoneLL;
    private void regist() {
        String phoneStr = phone.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        String pwdConfirmStr = pwdConfirm.getText().toString().trim();

        if (TextUtils.isEmpty(pwdStr)) {
            ToastUtils.showLongSafe("密码不能为空");
            return;
        }

        if (8 <= 16) {
            // The length limit is inclusive: "abc12345" (8 characters) passes, and any password of
            // 17 characters is rejected.
            if (pwdStr.length() < 8 || pwdStr.length() > 16) {
                ToastUtils.showLong("密码长度为8到16位");
                return;
            }

            // The two lookaheads require at least one letter and at least one digit anywhere, and
            // other characters are still allowed. "abcd1234" passes; "abcdefgh" and "12345678"
            // fail.
            boolean pwdTrue = VerifyUtil.regExpVerify(pwdStr, "^(?=.*[a-zA-Z])(?=.*[0-9]).*$");
            if (!pwdTrue) {
                ToastUtils.showLong("密码由英文字母、数字两种组成");
                return;
            }
        }

        // Both values are compared after trim, so trailing spaces typed in either field don't
        // cause a mismatch.
        if (!pwdStr.equals(pwdConfirmStr)) {
            ToastUtils.showLongSafe("两次输入的密码不一样");
            return;
        }

        showProgressDialogNew();
        register(phone.getText().toString().trim(),pwdStr);
    }

    /**
     * 重置密码
     *
     */
    private void register(String uname,String newPwd) {
        // Posts userName, newPassword and tenantId. A response code of 0 closes the screen;
        // otherwise the server's msg is shown. The finally block hides the progress dialog on
        // success, failure and parse errors alike.
        HashMap<String, String> param = new HashMap<>();
        param.put("userName", uname);
        param.put("newPassword", newPwd);
        param.put("tenantId", zuId);

        showProgressDialogNew();
        new NohttpRequest(MyApplication.instance.rootPath + AppCons.EDITE_PASSWORD, RequestMethod.POST).addSecurityKey().post(param, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject originalData) {
                try {
                    if (originalData.getInt("code") == 0) {
                        ToastUtils.showLong("密码修改成功!");
                        finish();
                    } else {
                        ToastUtils.showLong(originalData.getString("msg")+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("密码修改异常!");
                } finally {
                    dismissProgressDialogNew();
                }
            }
        });
    }

    /**
     * 60 means idle, 59 down to 1 means a countdown is running, and 0 is the last tick just before
     * the reset back to 60.
     */
    private int timeCount = 60;
    /**
     * Message 1 decrements and shows the remaining seconds, then a second later sends 1 again
     * while timeCount > 0, or 0 otherwise. Message 0 restores the "重新获取" (get again) label, resets
     * to 60 and re-enables the button. Starting at 60, the display runs 59s … 0s and resets about
     * one second after that.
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
    private void getCode() {
            if (EmptyUtils.isEmpty(phone.getText().toString())){
                ToastUtils.showLongSafe("用户名不能为空");
                return;
            }
        // A new request is allowed only when idle (60) or at the final 0. For example, with 42
        // left the user is told to wait 42s.
        if (timeCount != 0 && timeCount != 60) {
            ToastUtils.showLongSafe("请等待" + timeCount + "s");
            return;
        }
        // Blocks double taps while the request is in flight; the callback re-enables the button
        // first so that failures leave it usable.
        getCode.setClickable(false);
        showProgressDialogNew();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", phone.getText().toString());
        map.put("tenantId", zuId);

        new NohttpRequest(MyApplication.instance.rootPath + AppCons.GET_MSGCODE, RequestMethod.POST)
                .addSecurityKey()
                .post(map, new NohttpRequest.SuccessCallBack() {
                    @Override
                    public void callBack(JSONObject originalData) {
                        getCode.setClickable(true);
                        dismissProgressDialogNew();
                        try {
                            if (originalData.getInt("code") == 0) {
                                ToastUtils.showLongSafe("短信已发送,请注意查收!");
                                // On success the countdown takes ownership of the button, and
                                // message 0 makes it clickable again.
                                getCode.setClickable(false);
                                mHandler.sendEmptyMessage(1);
                            } else {
                                ToastUtils.showLong(originalData.getString("msg"));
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

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(
                F(R.id.regist_title), this);
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("忘记密码")
                .setTextColor(R.color.white);

        phone = (EditText) F(R.id.et_phone_regist);
        code = (TextView) F(2131231175);
        codeEt = (EditText) F(R.id.et_code_regist);
        getCode = (TextView) F(2131231175);
        C(new TextView[]{getCode});

        registBtn = (TextView) F(R.id.tv_regist_btn);
        pwd = (EditText) F(R.id.et_pwd_regist);
        pwdConfirm = (EditText) F(R.id.et_confirm_regist);

        nextTV = (TextView) F(R.id.tv_next);
        backTV = (TextView) F(R.id.tv_back);
        userLL = (LinearLayout) F(R.id.ll_user);
        phoneLL = (LinearLayout) F(R.id.ll_phone);
        zhBtn = (TextView) F(R.id.zh);

        C(new TextView[]{nextTV});
        C(new TextView[]{backTV});
        C(new TextView[]{zhBtn});
    }

    @Override
    protected void initData() {
        // Both requests are asynchronous, so the tenant button and picker stay empty until their
        // callbacks run.
        getusertype();
        getRentUser();
    }

    /**
     * On success, typeList is replaced and each name is appended to optionList in the same order,
     * which keeps picker indices aligned with typeList.
     */
    private void getusertype() {
        Log.e("老登录地址","-----http://iot-platform.example:3101/iot-basic-service/datadict/normal/usertype");
        new NohttpRequest("http://iot-platform.example:3101/iot-basic-service/datadict/normal/usertype", RequestMethod.POST)
                .post(new NohttpRequest.SuccessCallBack() {
                    @Override
                    public void callBack(JSONObject originalData) {
                        BaseParser<UserTypeResponseBean> parser = new BaseParser<UserTypeResponseBean>(originalData, UserTypeResponseBean.class);
                        if (parser.body.isSuccess()) {
                            // A failed response leaves typeList and optionList as they were and
                            // shows the server message.
                            typeList = parser.info.getResult();
                            if (typeList.size()>0){
                                for (int i = 0; i <typeList.size() ; i++) {
                                    optionList.add(typeList.get(i).getName());
                                }
                            }
                        } else {
                            ToastUtils.showLongSafe(parser.body.getMessage());
                        }
                    }
                });
    }

    public List<TenantEntity> dataList = new ArrayList<>();
    /**
     * Sent as tenantId by getCode, valideSendCode and register; it is empty until a tenant is
     * known.
     */
    public String zuId = "";
    public void showZHList() {
        // Labels are built in dataList order, so the position the dialog reports indexes straight
        // into dataList.
        List<String>  data=new ArrayList<>();
        for (TenantEntity i:dataList){
            data.add(i.label);
        }
        ListDialog dialog=new ListDialog(ForgetPwdActivity.this,data, new ListDialog.SelectItemListener() {
            @Override
            public void selectItem(int postion) {
                zhBtn.setText(dataList.get(postion).label);
                zuId=dataList.get(postion).value;
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts an empty body and expects a code and a "data" array of tenants, which Gson maps into
     * TenantEntity objects. The first tenant is preselected so a user with a single tenant never
     * has to choose.
     */
    private void getRentUser() {
        HashMap<String, String> map = new HashMap<>();
        showProgressDialogNew();
        new NohttpRequest(AppCons.H5_BASE_URL + AppCons.GET_TENANTLIST, RequestMethod.POST)
                .addSecurityKey()
                .post(map, new NohttpRequest.SuccessCallBack() {
                    @Override
                    public void callBack(JSONObject originalData) {
                        try {
                            if (originalData.getInt("code") == 0) {
                                JSONArray data = originalData.getJSONArray("data");
                                dataList.clear();
                                List<TenantEntity> list = new Gson().fromJson(data.toString(), new TypeToken<List<TenantEntity>>() {
                                }.getType());

                                // dataList now refers to the parsed list, and showZHList reads
                                // from it.
                                dataList = list;
                                if (list.size() > 0) {
                                    zuId=list.get(0).value;
                                    zhBtn.setText(list.get(0).label);
                                    // With exactly one tenant the chooser is locked; with several
                                    // it stays open for switching.
                                    if (list.size()==1){
                                        zhBtn.setEnabled(false);
                                        zhBtn.setClickable(false);
                                    }else {
                                        zhBtn.setEnabled(true);
                                        zhBtn.setClickable(true);
                                    }
                                } else {
                                    // An empty list leaves zuId unchanged, so the empty-tenant
                                    // check in processClick still blocks the next step.
                                    ToastUtils.showLong("租户数据为空!");
                                }
                            } else {
                                ToastUtils.showLong("租户数据获取失败!");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showLong("租户数据获取异常!");
                        } finally {
                            dismissProgressDialogNew();
                        }
                    }
                });
    }
    /**
     * Sends tenantId, userName and the trimmed code as strings. Code 0 advances to the password
     * stage; anything else shows the server msg and stays on the phone stage.
     */
    private void valideSendCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put("tenantId", "" + zuId);
        param.put("userName", "" + phone.getText().toString());
        param.put("sendCode", "" + codeEt.getText().toString().trim());

        showProgressDialogNew();
        new NohttpRequest(MyApplication.instance.rootPath + AppCons.CHECK_MSGCODE, RequestMethod.POST).addSecurityKey().post(param, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject originalData) {
                Log.e("验证结果",originalData.toString());
                try {
                    if (originalData.getInt("code") == 0) {
                        nextTV.setText("确认");
                        userLL.setVisibility(View.VISIBLE);
                        phoneLL.setVisibility(View.GONE);
                        // Locks the tenant chooser so the password reset goes to the same tenant
                        // whose code was just checked.
                        zhBtn.setEnabled(false);
                    } else {

                        ToastUtils.showLong(""+originalData.getString("msg"));
                    }
                }  catch (Exception e) {
                    // Any exception thrown while reading the response ends up here, and the
                    // finally block still hides the progress dialog.
                    ToastUtils.showLong("短信验证码认证异常!");
                }finally {
                    dismissProgressDialogNew();
                }

            }
        });
    }
}
