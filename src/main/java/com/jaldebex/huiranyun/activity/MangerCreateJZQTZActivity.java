/*
 * Collects the fields of a new concentrator ledger record from a form, checks the required ones
 * and posts them in one request, then shows a popup that offers to continue. On creation it
 * fetches the server's current time into the install-date field, and each change to the gas user
 * number fetches that user's install address into the location field. Three option rows fill the
 * shared optionList/dictList from named dictionaries and open a picker that writes the chosen name
 * as the row's text and the entry's id as its tag. initParam later reads those tags into mBean.
 * After a successful post, the popup's buttons either finish the activity or clear both the form
 * and the bean for another entry.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CreateTZRequestEntity;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.GetAddressResponseEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 集中器建表Activity
 */
public class MangerCreateJZQTZActivity extends BaseActivity implements TextWatcher {
    /**
     * Request body reused across submissions: initParam sets every field before each post, and
     * cleanAllParam clears it when the user continues.
     */
    private CreateTZRequestEntity mBean = new CreateTZRequestEntity();

    private OptionsPickerView pvOptions;
    /**
     * optionList holds the names the picker displays and dictList the matching entries, index for
     * index; the picker listener relies on this to map a selected position back to an entry id.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> dictList = new ArrayList<>();
    private EditText gasUserNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createtz_jzq_layout);
        // The install date arrives asynchronously; if the request fails, the field keeps its
        // layout text, and initParam submits whatever it shows at that moment.
        getSetupTime();
    }

    /**
     * 弹出框控件
     */
    public View popView;
    /**
     * Built on the first popShow and kept afterwards; later calls only show the existing window
     * again.
     */
    public PopupWindow popWindow;

    @Override
    protected void processClick(View v) {
        // Shared loop index for the three dictionary cases below.
        int count = 0;
        switch (v.getId()) {
            case R.id.back_tv:
                popDismiss();
                finish();
                break;
            // Both this case and the confirm case close the popup and reset the form for a new
            // record, while back_tv closes the popup and then the activity.
            case R.id.keep_create_tv://继续创建
                popDismiss();
                cleanAllParam();
                break;
            case R.id.create_tz_address_confirm_tv://确认
                popDismiss();
                cleanAllParam();
                break;
            case R.id.create_tz_address_cancel_tv://取消
                popDismiss();
                break;
            case R.id.tv_create_tz:
                initParam();
                break;
            case R.id.ll_jzq_type:
                optionList.clear();
                // The list is cleared and refilled on each tap, so the picker shows only the
                // dictionary belonging to the tapped row.
                dictList = (List<TypeEntity>) AppCons.getDictByName("jzqxhDict");
                for (count = 0; count < dictList.size(); count++) {
                    optionList.add(dictList.get(count).getName());
                }
                getConditionView((TextView) F(R.id.tv_jzq_type), optionList, dictList);
                break;
            case R.id.ll_yys:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("operatorManagerDict");
                for (count = 0; count < dictList.size(); count++) {
                    optionList.add(dictList.get(count).getName());
                }
                getConditionView((TextView) F(R.id.tv_yys), optionList, dictList);
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (count = 0; count < dictList.size(); count++) {
                    optionList.add(dictList.get(count).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList, dictList);
                break;
        }
    }

    /**
     * 上传成功后清空所有参数
     */
    private void cleanAllParam() {
        // Picker rows go back to the "请选择" placeholder, and their tags are emptied, so checkParam
        // treats them as unselected again.
        mBean.clear();
        setTextValue(R.id.et_gas_user_number, "");
        setTextValue(R.id.et_jzq_description, "");
        setTextValue(R.id.et_beizhu, "");
        setTextValue(R.id.tv_setup_location, "");
        setTextValue(R.id.et_sim_id, "");
        setTextValue(R.id.et_eqid, "");
        setTextValue(R.id.tv_jzq_type, "请选择");
        setTextValue(R.id.tv_install_state_id, "请选择");
        setTextValue(R.id.tv_yys, "请选择");

        // Tags are cleared separately because the selected ids live in the tags, not in the
        // visible text.
        setTextTagValue(R.id.tv_jzq_type, "");
        setTextTagValue(R.id.tv_install_state_id, "");
        setTextTagValue(R.id.tv_yys, "");
    }

    /**
     * 上传数据
     */
    private void initParam() {
        // checkParam returns true when a required value is missing, so this early return blocks
        // the request.
        if (checkParam()) {
            ToastUtils.showLong("集中器类型、安装状态、设备号为必填字段，请检查是否完善！");
            return;
        }
        mBean.setGasUserNumber(getTextValue(R.id.et_gas_user_number));
        // Picker rows contribute the selected entry's id from the tag; an unselected row gives an
        // empty string through tagIsNull.
        mBean.setCcrTypeId(tagIsNull(F(R.id.tv_jzq_type).getTag()).toString());
        mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());
        mBean.setDescription(getTextValue(R.id.et_jzq_description));
        mBean.setRemark(getTextValue(R.id.et_beizhu));
        mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
        mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()).toString());
        mBean.setSimId(getTextValue(R.id.et_sim_id));
        mBean.setEqId(getTextValue(R.id.et_eqid));
        // The date is read from the text that getSetupTime filled in.
        mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
        createJZQTZreqeust();
    }

    /**
     * 检查规则
     *
     * @return 必填项有缺失时为 true
     */
    private boolean checkParam() {
        // The required fields are the type tag, the install-state tag and the device id text;
        // operator, SIM, location and notes may be empty. For example, with type and state picked
        // but et_eqid blank, the method returns true.
        if (TextUtils.isEmpty(tagIsNull(F(R.id.tv_jzq_type).getTag()).toString())
                || TextUtils.isEmpty(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString())
                || TextUtils.isEmpty(getTextValue(R.id.et_eqid))

                ) {
            return true;
        }
        return false;
    }

    /**
     * Turns a view tag into a string, mapping anything EmptyUtils reports as empty, such as an
     * unset tag, to "" so callers can call toString and isEmpty without a null check.
     */
    private String tagIsNull(Object info) {
        if (EmptyUtils.isEmpty(info)) {
            return "";
        }
        return info.toString();
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.tv_Title), this);
        titleViewContraller.setCenterTvText("创建集中器台账");
        gasUserNumberEt = (EditText) F(R.id.et_gas_user_number);
        // Registering the activity as the watcher makes every edit of this field call
        // getSetupAddress through onTextChanged.
        gasUserNumberEt.addTextChangedListener(this);
        C(F(R.id.tv_create_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_jzq_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }

    @Override
    protected void initData() {
    }

    /**
     * 创建台账弹出框
     *
     * @param status 0继续创建台账、1检测燃气选择
     */
    private void popShow(int status) {
        int layout = R.layout.create_tz_address_pop_layout;
        TextView description;
        boolean continueCreate;
        // A status of 0 selects the continue-creating layout; any other value keeps the address
        // confirm/cancel layout.
        if (0 == status) {
            continueCreate = true;
        } else {
            continueCreate = false;
        }
        if (continueCreate) {
            layout = R.layout.create_tz_pop_layout;
        }

        // The window is inflated and wired only when it does not exist yet, so the layout and
        // buttons chosen on the first call remain for later calls whatever status is passed.
        if (null == popWindow) {
            popView = LayoutInflater.from(mContext).inflate(layout, null);
            description = ((TextView) popView.findViewById(R.id.tz_pop_description));
            description.setText("您已完成集中器台账创建,是否继续创建台账？");
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup is full-screen and focusable with outside touches off, so it keeps input
            // until one of its buttons calls popDismiss.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (continueCreate) {
                C(popView.findViewById(R.id.back_tv));
                C(popView.findViewById(R.id.keep_create_tv));
            } else {
                C(popView.findViewById(R.id.create_tz_address_cancel_tv));
                C(popView.findViewById(R.id.create_tz_address_confirm_tv));
            }
        }
        if (!popWindow.isShowing()) {
            // 显示窗口
            popWindow.showAtLocation((View) F(R.id.main_container_ll), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * 消除弹出框
     */
    private void popDismiss() {
        // Does nothing when the popup was never created or is already hidden.
        if ((null != popWindow) && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }


    /**
     * 集中器建表请求
     */
    private void createJZQTZreqeust() {
        // Both callbacks dismiss this dialog.
        showProgressDialogNew();
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/iot-basic-service/manager/equipment/ccrs/post", RequestMethod.POST);
        // The current user's token is sent as the Authorization header.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String string) {
                dismissProgressDialogNew();
                BaseParser2 parser = new BaseParser2<Object>(string);
                // On success, the continue popup (status 0) appears; otherwise the server's
                // message is toasted. The failure callback only hides the progress dialog and
                // shows no message.
                if (parser.body.isSuccess()) {
                    popShow(0);
                } else {
                    if (null != parser.body) {
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String string) {
                dismissProgressDialogNew();

            }
        });
    }

    private void getConditionView(TextView textView, List<String> optionList, List<?> list) {
        KeyboardUtils.hideSoftInput(this);
        // A new picker is built on each tap. On selection it shows optionList.get(i) as the row's
        // text and stores the id of list.get(i), cast to Entity, as its tag; picking index 2, for
        // example, uses entry 2 from both lists.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                // An empty dictionary leaves the row unchanged.
                if (null != optionList && optionList.size() != 0) {
                    textView.setText(optionList.get(options) + "");
                    textView.setTag(((Entity) list.get(options)).getId());
                }
            }
        }).build();
        // The picker is given only the names; the selected index is what links back to the
        // entries.
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * 获取当前系统时间
     */
    private void getSetupTime() {
        // This request carries no Authorization header.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/iot-basic-service/server/current-time", RequestMethod.POST);
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String string) {

                BaseParser2 parser = new BaseParser2<Object>(string);
                if (parser.body.isSuccess()) {
                    // The response is parsed again as raw JSON to read currentTime as a long,
                    // which is then formatted as yyyy-MM-dd for display and later submission.
                    JSONObject jsonObject = JSON.parseObject(string);
                    setTextValue(R.id.setup_time_tv, UsefulMethodUtils.INSTANCE.getDateToStringByFormat(jsonObject.getLongValue("currentTime"),"yyyy-MM-dd"));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String string) {
                ToastUtils.showLongSafe(string);
            }
        });
    }

    /**
     * 获取安装地址
     *
     * @param gasUserNumber 燃气编号
     */
    public void getSetupAddress(String gasUserNumber) {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/iot-basic-service/manager/gas-users/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        // The gas user number is sent as a string parameter, together with the user's token.
        request.addStringParam("gasUserNumber", gasUserNumber);
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String string) {
                BaseParser2<GetAddressResponseEntity> parser = new BaseParser2<GetAddressResponseEntity>(string, GetAddressResponseEntity.class);
                // A rejected lookup clears the location, so an address from an earlier number does
                // not stay on screen.
                if (parser.body.isSuccess()) {
                    setTextValue(R.id.tv_setup_location, ((GetAddressResponseEntity) parser.info).getAddress());
                } else {
                    setTextValue(R.id.tv_setup_location, "");
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String string) {
                ToastUtils.showLongSafe(string);
            }
        });
    }

    /**
     * Not used; only onTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each change sends one lookup with the field's whole current text, including partial
        // numbers typed along the way.
        getSetupAddress(s.toString());

    }

    /**
     * Not used; the lookup runs in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
