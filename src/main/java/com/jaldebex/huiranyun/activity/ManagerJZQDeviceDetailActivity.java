/*
 * Shows a read-only detail screen for one concentrator ledger record passed in through the
 * launching Intent under the key "JZQInfoEntitiy". onCreate reads the record, initView sets up the
 * title bar and the optional edit and networking actions according to AppCons flags, and initData
 * copies each field of the record into its TextView with a placeholder for empty values. Clicks on
 * the title's right area, the associate-meter row and the networking row pass the same record, or
 * its id, on to an edit, meter-search or networking screen.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/**
 * 集中器台账-集中器详情
 */
public class ManagerJZQDeviceDetailActivity extends BaseActivity {

    /**
     * The default instance is replaced in getDataFromIntent; getSerializableExtra returns null
     * when no extra with that key exists, so after onCreate this field can be null.
     */
    private JZQInfoEntitiy infoEntitiy = new JZQInfoEntitiy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is read before setContentView, so it is already assigned when the layout is
        // installed and initData later reads it to fill the views.
        getDataFromIntent();
        setContentView(R.layout.manager_jzq_device_detail_layout);
    }

    /**
     * 1.获取Intent数据
     */
    private void getDataFromIntent()
    {
        // A cast of null yields null without throwing, so a missing extra simply leaves
        // infoEntitiy null.
        infoEntitiy = (JZQInfoEntitiy)getIntent().getSerializableExtra("JZQInfoEntitiy");
    }

    @Override
    protected void processClick(View view)
    {
        // right_container only receives clicks when initView registered the title's right click,
        // which happens only when AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ is set.
        switch (view.getId())
        {
            case R.id.right_container:
                Intent intent = new Intent(this,MangerEditJZQTZActivity.class);
                // The edit screen gets the record under the key "bean", while the meter search
                // below uses "JZQInfoEntitiy"; each key has to match what its target screen reads.
                intent.putExtra("bean",infoEntitiy);
                startActivity(intent);
                break;
            case R.id.tv_guanlianbj:
                Intent intent1 = new Intent(this,ManagerBJSearchActivity.class);
                intent1.putExtra("JZQInfoEntitiy",infoEntitiy);
                // The intent is started only when a record was received, so with a missing extra
                // this row does nothing.
                if(infoEntitiy != null)
                startActivity(intent1);
                break;
            case R.id.tv_zuwangguanli:
                Intent intent2 = new Intent(this,ManagerZWGLActivity.class);
                // The networking screen receives only the record id plus a type flag passed as the
                // String "0", not as an int.
                intent2.putExtra("id",infoEntitiy.getId());
                intent2.putExtra("type","0");
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void initView() {
        // Both listeners are bound unconditionally; the networking row is made visible further
        // down only when AppCons.IS_ALLOW_JZQTZ_ZW is set.
        bindClickListeners(findView(R.id.tv_guanlianbj));
        bindClickListeners(findView(R.id.tv_zuwangguanli));
        titleViewContraller = new TitleViewContraller(this.findView(R.id.manager_jzq_device_detail_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("设备详情").setLeftTvText("").setTextColor(R.color.white);
        // Without this flag no right text or click handler is set, so the edit branch of
        // processClick cannot be reached from the title bar.
        if (AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ){
            titleViewContraller.setRightTvText("编辑台账").setRightClick(this);
        }
        if (AppCons.IS_ALLOW_JZQTZ_ZW){
            findView(R.id.tv_zuwangguanli).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        // Each TextView id pairs with one getter of the record; the lookups and the setText calls
        // below follow the same order.
        TextView tv_id = (TextView) findView(R.id.id);
        TextView eq_id = (TextView) findView(R.id.eq_id);
        TextView create_time = (TextView) findView(R.id.create_time);
        TextView creater = (TextView) findView(R.id.creater);
        TextView factory_name = (TextView) findView(R.id.factory_name);
        TextView type = (TextView) findView(R.id.type);
        TextView install_state = (TextView) findView(R.id.install_state);
        TextView description = (TextView) findView(R.id.description);
        TextView install_address = (TextView) findView(R.id.install_address);
        TextView install_location = (TextView) findView(R.id.install_location);
        TextView install_date = (TextView) findView(R.id.install_date);
        TextView mobile_operator = (TextView) findView(R.id.mobile_operator);
        TextView ipaddress = (TextView) findView(R.id.local_static_ip);
        TextView port = (TextView) findView(R.id.local_port);
        TextView master_station = (TextView) findView(R.id.master_station);
        TextView protocol_category = (TextView) findView(R.id.protocol_category);
        TextView power = (TextView) findView(R.id.power);
        TextView rated_power = (TextView) findView(R.id.rated_power);
        TextView size = (TextView) findView(R.id.size);
        TextView work_env = (TextView) findView(R.id.work_env);
        TextView communicate_mode = (TextView) findView(R.id.communicate_mode);
        TextView collect_mode = (TextView) findView(R.id.collect_mode);
        TextView communicate_rule = (TextView) findView(R.id.communicate_rule);
        TextView networking_mode = (TextView) findView(R.id.networking_mode);
        TextView upload_mode = (TextView) findView(R.id.upload_mode);
        TextView download_mode = (TextView) findView(R.id.download_mode);
        TextView storage_capacity = (TextView) findView(R.id.storage_capacity);
        TextView load_capacity = (TextView) findView(R.id.load_capacity);
        TextView remark = (TextView) findView(R.id.remark);
        TextView sim_id = (TextView) findView(R.id.sim_id);
        TextView meter_plan = (TextView) findView(R.id.meter_plan);

        // Every value goes through inflateNull, so a field that EmptyUtils judges empty shows "暂无"
        // instead of a blank row, e.g. a record whose getSimId() is "" displays "暂无" in sim_id.
        tv_id.setText(inflateNull(infoEntitiy.getId()));
        eq_id.setText(inflateNull(infoEntitiy.getEqId()));
        create_time.setText(inflateNull(infoEntitiy.getCreateTime()));
        creater.setText(inflateNull(infoEntitiy.getCreater()));
        factory_name.setText(inflateNull(infoEntitiy.getFactoryName()));
        type.setText(inflateNull(infoEntitiy.getType()));
        install_state.setText(inflateNull(infoEntitiy.getInstallState()));
        description.setText(inflateNull(infoEntitiy.getDescription()));
        install_address.setText(inflateNull(infoEntitiy.getInstallAddress()));
        install_location.setText(inflateNull(infoEntitiy.getInstallLocation()));
        install_date.setText(inflateNull(infoEntitiy.getInstallDate()));
        mobile_operator.setText(inflateNull(infoEntitiy.getMobileOperator()));
        ipaddress.setText(inflateNull(infoEntitiy.getLocalStaticIP()));
        port.setText(inflateNull(infoEntitiy.getLocalPort()));
        master_station.setText(inflateNull(infoEntitiy.getMasterStation()));
        protocol_category.setText(inflateNull(infoEntitiy.getProtocolCategory()));
        power.setText(inflateNull(infoEntitiy.getPower()));
        rated_power.setText(inflateNull(infoEntitiy.getRatedPower()));
        size.setText(inflateNull(infoEntitiy.getSize()));
        work_env.setText(inflateNull(infoEntitiy.getWorkEnv()));
        communicate_mode.setText(inflateNull(infoEntitiy.getCommunicateMode()));
        collect_mode.setText(inflateNull(infoEntitiy.getCollectMode()));
        communicate_rule.setText(inflateNull(infoEntitiy.getCommunicateRule()));
        networking_mode.setText(inflateNull(infoEntitiy.getNetworkingMode()));
        upload_mode.setText(inflateNull(infoEntitiy.getUploadMode()));
        download_mode.setText(inflateNull(infoEntitiy.getDownloadMode()));
        storage_capacity.setText(inflateNull(infoEntitiy.getStorageCapacity()));
        load_capacity.setText(inflateNull(infoEntitiy.getLoadCapacity()));
        remark.setText(inflateNull(infoEntitiy.getRemark()));
        sim_id.setText(inflateNull(infoEntitiy.getSimId()));
        meter_plan.setText(inflateNull(infoEntitiy.getMeterPlan()));

    }

    /**
     * Returns the value unchanged unless EmptyUtils.isEmpty reports it empty, in which case the
     * placeholder "暂无" is returned; "A01" stays "A01" while "" becomes "暂无".
     */
    private String inflateNull(String s)
    {
        if(EmptyUtils.isEmpty(s))
            return "暂无";
        return s;
    }
}
