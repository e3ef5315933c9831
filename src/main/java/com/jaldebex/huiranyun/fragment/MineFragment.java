/*
 * Builds the personal-centre tab: a title bar, the user's phone number, and a set of rows whose
 * visibility follows permission ids from BABAUtils. showUi reruns on every resume and whenever the
 * fragment is shown again, so row visibility tracks the current id list. processClick dispatches
 * row taps by view id. Some rows open native screens, and the shop rows open ShopWebActivity with
 * an address and a title. The exit and delete entries both log the user out, keeping two saved
 * preference values.
 */
package com.jaldebex.huiranyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.activity.AboutActivity;
import com.jaldebex.huiranyun.activity.BindingManagementActivity;
import com.jaldebex.huiranyun.activity.BindingPhoneActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.ModifyPwdActivity;
import com.jaldebex.huiranyun.activity.ShopWebActivity;
import com.jaldebex.huiranyun.activity.SystemMessageActivity;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.List;

public class MineFragment extends BaseFragment {

    public TitleViewContraller titleViewContraller;
    private TextView userPhone;

    @Override
    protected void initView(View view) {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃云")
                .setLeftTvText("").setLeftIconSrc(0).setLeftClick(null).setTextColor(R.color.white);

        // Each of the twelve ids registered here and below has its own case in processClick.
        C(F(R.id.ll_bind_minefragment));
        C(F(R.id.ll_modifypwd_minefragment));
        C(F(R.id.ll_about_minefragment));
        C(F(R.id.tv_delete_minefragment));
        C(F(R.id.tv_exit_minefragment));
        C(F(R.id.ll_bind_phone));
        C(F(R.id.message_ll));

        C(F(R.id.myorder_ll));
        C(F(R.id.mygood_ll));
        C(F(R.id.job_ll));
        C(F(R.id.service_ll));
        C(F(R.id.royalty_ll));

        userPhone = (TextView) F(R.id.textView);
    }

    @Override
    protected void initData() {
        // The phone number is read from AppCons' current user once, when data is initialised, and
        // is not refreshed on resume.
        userPhone.setText(AppCons.getUser().getPhoneNumber());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so visibility is refreshed here
        // when the fragment becomes visible again.
        if (!isHidden()) {
            showUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUi();
        getUserInfo();
    }

    private void showUi() {
        // The ids listed under the WD level decide which rows appear. Each row is VISIBLE when its
        // id is in the list and GONE otherwise, so an empty list hides every row set here. For
        // example, a list holding "201" and "209" shows only the order and message rows.
        List<String> baBaIds = BABAUtils.getInstance().getNextLevelBaBaId(BABAUtils.WD);
        F(R.id.myorder_ll).setVisibility(baBaIds.contains("201") ? View.VISIBLE : View.GONE);
        F(R.id.mygood_ll).setVisibility(baBaIds.contains("202") ? View.VISIBLE : View.GONE);
        F(R.id.service_ll).setVisibility(baBaIds.contains("203") ? View.VISIBLE : View.GONE);
        F(R.id.job_ll).setVisibility(baBaIds.contains("204") ? View.VISIBLE : View.GONE);
        F(R.id.royalty_ll).setVisibility(baBaIds.contains("205") ? View.VISIBLE : View.GONE);
        F(R.id.ll_bind_minefragment).setVisibility(baBaIds.contains("206") ? View.VISIBLE : View.GONE);
        F(R.id.ll_modifypwd_minefragment).setVisibility(baBaIds.contains("207") ? View.VISIBLE : View.GONE);
        F(R.id.ll_bind_phone).setVisibility(baBaIds.contains("208") ? View.VISIBLE : View.GONE);
        F(R.id.message_ll).setVisibility(baBaIds.contains("209") ? View.VISIBLE : View.GONE);
        F(R.id.ll_about_minefragment).setVisibility(baBaIds.contains("210") ? View.VISIBLE : View.GONE);
        F(R.id.ll_delete_minefragment).setVisibility(baBaIds.contains("210") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bind_minefragment:
                gotoActivity(BindingManagementActivity.class);
                break;
            case R.id.ll_bind_phone:
                gotoActivity(BindingPhoneActivity.class);
                break;
            case R.id.ll_modifypwd_minefragment:
                gotoActivity(ModifyPwdActivity.class);
                break;
            case R.id.ll_about_minefragment:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            // Exit and delete share one path. rentId and rentName are read before clear() wipes
            // the "jaldebex" preferences and are then written back, so these two values survive
            // logout. The no-permission counter is reset to 0, and LoginActivity replaces this
            // screen.
            case R.id.tv_exit_minefragment:
            case R.id.tv_delete_minefragment:
                String userPhone = SPUtils.getInstance("jaldebex").getString("rentId");
                String userpwd = SPUtils.getInstance("jaldebex").getString("rentName");
                SPUtils.getInstance("jaldebex").clear();
                SPUtils.getInstance("jaldebex").put("rentId", userPhone);
                SPUtils.getInstance("jaldebex").put("rentName", userpwd);
                FrameAppCons.Companion.setNo_permission_count(0);
                gotoActivityFinishSelf(LoginActivity.class);
                break;
            case R.id.message_ll:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            // All five shop rows open ShopWebActivity, passing the page address as "url" and the
            // bar title as "title".
            case R.id.myorder_ll://我的订单
                Intent order = new Intent(getActivity(), ShopWebActivity.class);
                order.putExtra("url", "http://portal.example:8080/shop/my/order");
                order.putExtra("title", "我的订单");
                startActivity(order);
                break;
            case R.id.mygood_ll://我的产品
                Intent good = new Intent(getActivity(), ShopWebActivity.class);
                good.putExtra("url", "http://portal.example:8080/shop/my/product");
                good.putExtra("title", "我的产品");
                startActivity(good);
                break;
            case R.id.job_ll://我的工单
                Intent job = new Intent(getActivity(), ShopWebActivity.class);
                job.putExtra("url", "http://portal.example:8080/shop/my/work-order");
                job.putExtra("title", "我的工单");
                startActivity(job);
                break;
            case R.id.service_ll://售后
                Intent service = new Intent(getActivity(), ShopWebActivity.class);
                service.putExtra("url", "http://portal.example:8080/shop/my/customer-service");
                service.putExtra("title", "退换/售后");
                startActivity(service);
                break;
            case R.id.royalty_ll://我的佣金
                Intent royalty = new Intent(getActivity(), ShopWebActivity.class);
                royalty.putExtra("url", "http://portal.example:8080/shop/my/commission");
                royalty.putExtra("title", "我的佣金");
                startActivity(royalty);
                break;
        }
    }


    public void getUserInfo() {

    }



    public class UserRoles {
        public int id;
        public String name;
        public String remark;
    }
}
