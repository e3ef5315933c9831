/*
 * Fills the About screen with contact and company details and the installed app version. When
 * AppCons reports its base info as empty, the details are fetched from the server; otherwise the
 * values already held in AppCons are shown. Fetched values only update the views and are not
 * written back to AppCons.
 */
package com.jaldebex.huiranyun.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BaseInfoEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

public class AboutActivity extends BaseActivity {

    private TextView mTvContact,mTvEmail,mTvPhone,mTvaddr,mTvWorktime,mTvCompanyname,mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("关于")
                .setTextColor(R.color.white);

        mTvContact = (TextView) F(R.id.tv_contact);
        mTvEmail = (TextView) F(R.id.tv_contactemail);
        mTvPhone = (TextView) F(R.id.tv_contactnum);
        mTvaddr = (TextView) F(R.id.tv_addr);
        mTvWorktime = (TextView) F(R.id.tv_worktime);
        mTvCompanyname = (TextView) F(R.id.tv_companyname);
        mTvVersion = (TextView) F(R.id.version_tv);

        // Each view in the else branch takes a static AppCons value as it is, empty or not.
        if(AppCons.baseinfoisempty()){
            getBaseInfo();
        }else{
            mTvContact.setText(AppCons.CONTACT_CONTACT);
            mTvEmail.setText(AppCons.CONTACT_EMAIL);
            mTvPhone.setText(AppCons.CONTACT_PHONE);
            mTvaddr.setText(AppCons.CONTACT_ADDR);
            mTvWorktime.setText(AppCons.CONTACT_WORKTIME);
            mTvCompanyname.setText(AppCons.CONTACT_COMPANYNAME);
        }

        // If the package lookup fails, versionName stays empty and the label reads just "V".
        // Otherwise a versionName of "1.2" shows as "V1.2".
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvVersion.setText("V"+versionName);
    }

    /**
     * Posts with no parameters and no auth header. On a successful reply each view is updated only
     * when its field is non-empty, so blank fields keep the layout's text. A failed request or an
     * unsuccessful reply changes nothing.
     */
    private void getBaseInfo() {
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/getbasicinfo", RequestMethod.POST).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BaseInfoEntity> parser = new BaseParser2(response,BaseInfoEntity.class);
                if (parser.body.isSuccess()) {
                    BaseInfoEntity infoEntity = parser.info;
                    if (!TextUtils.isEmpty(infoEntity.getCompanyAddress())) {
                        mTvaddr.setText(infoEntity.getCompanyAddress());
                    }
                    if(!TextUtils.isEmpty(infoEntity.getCompanyName())){
                        mTvCompanyname.setText(infoEntity.getCompanyName());
                    }
                    if(!TextUtils.isEmpty(infoEntity.getLinkman())){
                        mTvContact.setText(infoEntity.getLinkman());
                    }
                    if(!TextUtils.isEmpty(infoEntity.getLinkmanEmail())){
                        mTvEmail.setText(infoEntity.getLinkmanEmail());
                    }
                    if(!TextUtils.isEmpty(infoEntity.getLinkmanPhone())){
                        mTvPhone.setText(infoEntity.getLinkmanPhone());
                    }
                    if(!TextUtils.isEmpty(infoEntity.getServiceTime())){
                        mTvWorktime.setText(infoEntity.getServiceTime());
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String exception) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
