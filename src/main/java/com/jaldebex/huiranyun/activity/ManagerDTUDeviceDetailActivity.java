/*
 * Shows a read-only detail screen for one DTU device record that arrives in the launching Intent
 * under "dtuInfo". initView loads that record, sets the title bar, and shows the edit and
 * group-management entries only when the matching AppCons flags allow them. initData copies each
 * field of the record into its own TextView, putting a placeholder in place of empty values. The
 * edit entry hands the whole record to MangerEditDTUTZActivity. The group-management entry sends
 * only the record's id, its equipment number and a fixed type to ManagerZWGLActivity.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class ManagerDTUDeviceDetailActivity extends BaseActivity {

    /**
     * Starts as an empty entity, then getDataFromIntent replaces it with whatever the Intent
     * carries under "dtuInfo"; initData and both click targets read this field.
     */
    private ManagerDTUEntity infoEntitiy = new ManagerDTUEntity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_dtu_device_detail_layout);
    }

    @Override
    protected void processClick(View v) {
        // Dispatches on the clicked view's id.
        switch(v.getId()){
            case R.id.right_container:
                Intent intent = new Intent(ManagerDTUDeviceDetailActivity.this,MangerEditDTUTZActivity.class);
                // The editor receives the whole entity under the key "bean".
                intent.putExtra("bean",infoEntitiy);
                startActivity(intent);
                break;
            case R.id.tv_zuwangguanli:
                Intent intent1 = new Intent(ManagerDTUDeviceDetailActivity.this,ManagerZWGLActivity.class);
                intent1.putExtra("id",infoEntitiy.getId());
                // The literal "1" goes out as the type extra, together with the record id and its
                // equipment number as "dtuNo".
                intent1.putExtra("type","1");
                intent1.putExtra("dtuNo",infoEntitiy.getEqId());
                startActivity(intent1);
                break;
        }
    }

    private void getDataFromIntent(){
        // The key "dtuInfo" must match the one the launching screen used, or the lookup finds
        // nothing.
        infoEntitiy = (ManagerDTUEntity) getIntent().getSerializableExtra("dtuInfo");
    }


    @Override
    protected void initView() {
        getDataFromIntent();

        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtu_device_detail_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("设备详情").setLeftTvText("").setTextColor(R.color.white);
        // The right title text and its click are set only under this flag, so without it the
        // right_container case is not wired here.
        if(AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ){
            titleViewContraller.setRightTvText("编辑台账").setRightClick(this);
        }

        // The group-management view is made visible only under this flag, but it is still passed
        // to C below either way.
        if(AppCons.IS_ALLOW_DTUTZ_ZW){
            F(R.id.tv_zuwangguanli).setVisibility(View.VISIBLE);
        }
        C(F(R.id.tv_zuwangguanli));
    }


    /**
     * Reads infoEntitiy, which is filled in initView, and sends every field through inflateNull.
     */
    @Override
    protected void initData() {
        ((TextView)F(R.id.id)).setText(inflateNull(infoEntitiy.getId()));
        ((TextView)F(R.id.eq_id)).setText(inflateNull(infoEntitiy.getEqId()));
        ((TextView)F(R.id.create_time)).setText(inflateNull(infoEntitiy.getCreateTime()));
        ((TextView)F(R.id.creater)).setText(inflateNull(infoEntitiy.getCreater()));
        ((TextView)F(R.id.factory_name)).setText(inflateNull(infoEntitiy.getFactoryName()));
        ((TextView)F(R.id.type)).setText(inflateNull(infoEntitiy.getType()));
        ((TextView)F(R.id.install_state)).setText(inflateNull(infoEntitiy.getInstallState()));
        ((TextView)F(R.id.description)).setText(inflateNull(infoEntitiy.getDescription()));
        ((TextView)F(R.id.install_address)).setText(inflateNull(infoEntitiy.getInstallAddress()));
        ((TextView)F(R.id.install_location)).setText(inflateNull(infoEntitiy.getInstallLocation()));
        ((TextView)F(R.id.install_date)).setText(inflateNull(infoEntitiy.getInstallDate()));
        ((TextView)F(R.id.master_station)).setText(inflateNull(infoEntitiy.getMasterStation()));
        ((TextView)F(R.id.power)).setText(inflateNull(infoEntitiy.getPower()));
        ((TextView)F(R.id.rated_power)).setText(inflateNull(infoEntitiy.getRatedPower()));
        ((TextView)F(R.id.size)).setText(inflateNull(infoEntitiy.getSize()));
        ((TextView)F(R.id.work_env)).setText(inflateNull(infoEntitiy.getWorkEnv()));
        ((TextView)F(R.id.upload_mode)).setText(inflateNull(infoEntitiy.getUploadMode()));
        ((TextView)F(R.id.download_mode)).setText(inflateNull(infoEntitiy.getDownloadMode()));
        ((TextView)F(R.id.storage_capacity)).setText(inflateNull(infoEntitiy.getStorageCapacity()));
        ((TextView)F(R.id.load_capacity)).setText(inflateNull(infoEntitiy.getLoadCapacity()));
        ((TextView)F(R.id.remark)).setText(inflateNull(infoEntitiy.getRemark()));
        ((TextView)F(R.id.meter_plan)).setText(inflateNull(infoEntitiy.getMeterplan()));

    }

    /**
     * Returns "暂无" when EmptyUtils.isEmpty accepts str, and str unchanged otherwise; for example,
     * an empty remark shows 暂无 instead of a blank line.
     */
    private String inflateNull(String str){
        if(EmptyUtils.isEmpty(str)){
            return "暂无";
        }
        return str;
    }
}
