/*
 * Shows every field of one instruction record passed in from the list screen. initView reads the
 * InstructionsDetailBean from the "detail" extra and binds thirteen TextViews. initData then
 * copies one bean getter into each view, so the extra must be present: initData dereferences the
 * bean without a check.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.InstructionsDetailBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class InstructionsDetailActivity extends BaseActivity {

    private TitleViewContraller titleViewContraller;
    private InstructionsDetailBean mBean;
    private TextView mTvzlbh,mTvzlmc,mTveqno,mTvxylx,mTvgongneng,mTvzltime,mTvzxtime,mTvbacktime,mTvusetime,mTvzxtype;
    private TextView mTvsend,mTvback,mTvbackmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_detail);
    }

    @Override
    protected void initView() {
        // Sent by InstructionsMessageActivity when a row is tapped; it is null if the activity is
        // started without it.
        mBean = (InstructionsDetailBean) getIntent().getSerializableExtra("detail");

        titleViewContraller = new TitleViewContraller(F(R.id.instructionsdetail_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("指令详情").setLeftTvText("")
                .setTextColor(R.color.white);


        mTvzlbh = (TextView) F(R.id.tv_zlbh_d);
        mTvzlmc = (TextView) F(R.id.tv_zlmc_d);
        mTveqno = (TextView) F(R.id.tv_eqno_d);
        mTvxylx = (TextView) F(R.id.tv_xylx_d);
        mTvgongneng = (TextView) F(R.id.tv_gongneng_d);
        mTvzltime = (TextView) F(R.id.tv_zltime_d);
        mTvzxtime = (TextView) F(R.id.tv_zxtime_d);
        mTvbacktime = (TextView) F(R.id.tv_backtime_d);
        mTvusetime = (TextView) F(R.id.tv_usetime_d);
        mTvzxtype = (TextView) F(R.id.tv_zxtype_d);

        // These last three views hold the request sent, the response received and the response
        // info.
        mTvsend = (TextView) F(R.id.tv_send_d);
        mTvback= (TextView) F(R.id.tv_back_d);
        mTvbackmessage= (TextView) F(R.id.tv_backmessage_d);

    }

    @Override
    protected void initData() {

        // Values are shown exactly as the bean returns them, with no formatting.
        mTvzlbh.setText(mBean.getCmdNo());
        mTvzlmc.setText(mBean.getCmdName());
        mTveqno.setText(mBean.getEqNo());
        mTvxylx.setText(mBean.getProtocolType());
        mTvgongneng.setText(mBean.getFunctionId());
        mTvzltime.setText(mBean.getCmdTime());
        mTvzxtime.setText(mBean.getExecuteTime());
        mTvbacktime.setText(mBean.getReturnTime());
        mTvusetime.setText(mBean.getConsumeTime());
        mTvzxtype.setText(mBean.getStatus());
        mTvsend.setText(mBean.getReqMessage());
        mTvback.setText(mBean.getResMessage());
        mTvbackmessage.setText(mBean.getResInfo());
    }

    /**
     * Left empty: the screen only displays data.
     */
    @Override
    protected void processClick(View v) {

    }
}
