package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.VersionBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.androidframe.utils.UpdateAppUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * The hub after login: the home page of the user's type and the other tabs of the bottom bar.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity _instance;
    /** True while this screen asks for runtime permissions; the JS bridges wait for it. */
    public static volatile boolean isObtainingPermission;
    /** The JS call to repeat once its permissions are granted, and its kind (1 camera, 2 album, 3 scan). */
    public JSONObject currentJson;
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), this);
        titleViewContraller.setCenterTvText(getString(R.string.app_name)).setLeftIconSrc(0);
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    /** A newer version than this one is offered for download; forced when the server says so. */
    private void checkVersion() {
        new NohttpStringRequest(AppCons.GET_VERSION, RequestMethod.POST).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<VersionBean> parser = new BaseParser2<>(result, VersionBean.class);
                VersionBean version = parser.info;
                if (parser.body.isSuccess() && version != null && !version.isEmpty() && !isFinishing()) {
                    new UpdateAppUtils(MainActivity.this).checkUpdate(version.getVersionNo(),
                            "1".equals(version.getForced()) ? version.getVersionNo() : 0, version.getVersionLink(),
                            "发现新版本 " + version.getVersionName(), version.getVersionUpdateContent(), false);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
            }
        });
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }
}
