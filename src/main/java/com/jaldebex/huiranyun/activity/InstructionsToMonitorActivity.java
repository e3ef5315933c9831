package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.InstrucionsAdapter;
import com.jaldebex.huiranyun.entity.InstrucionsBean;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控管理: one coloured tile a device type (the addDeviceTypeDict dictionary), each opening the
 * instruction query of that type.
 */
public class InstructionsToMonitorActivity extends BaseActivity {

    private static final String[] COLORS = {"#2FB9F5", "#4CAF50", "#FF9800", "#9C27B0", "#E91E63", "#3F51B5"};

    private List<TypeEntity> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_to_monitor);
    }

    @Override
    protected void initView() {
        new TitleViewContraller(F(R.id.instructions_monitor_title), this).setBackgroundColor(R.color.app_theme)
                .setCenterTvText("指令监控").setLeftTvText("").setTextColor(R.color.white);

        typeList = AppCons.getDictByName("addDeviceTypeDict");
        if (typeList.isEmpty()) {
            getAddDeviceDict();
        } else {
            showTiles();
        }
    }

    /** The device-type dictionary, as the manager's home loads it; then the tiles. */
    private void getAddDeviceDict() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadictNew/dtuType", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("addDeviceTypeDict", JSON.toJSONString(parser.info.getResult()));
                    typeList = AppCons.getDictByName("addDeviceTypeDict");
                    showTiles();
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    private void showTiles() {
        List<InstrucionsBean> list = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            InstrucionsBean bean = new InstrucionsBean();
            bean.setName(typeList.get(i).getName());
            bean.setColor(COLORS[i % COLORS.length]);
            list.add(bean);
        }
        InstrucionsAdapter adapter = new InstrucionsAdapter(R.layout.item_instructions_monitor, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InstructionsToMonitorActivity.this, InstructionQueryActivity.class);
                intent.putExtra("type", typeList.get(position).getId());
                startActivity(intent);
            }
        });
        RecyclerView rc = (RecyclerView) F(R.id.instructions_monitor_rc);
        rc.setLayoutManager(new GridLayoutManager(this, 3));
        rc.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
    }
}
