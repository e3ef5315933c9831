/*
 * Shows the manufacturer-management tab: a title bar, two image carousels filled from the same
 * picture service, two entry rows that open other screens, and a pull-to-refresh wrapper. initView
 * wires the views and listeners first. After that, initData and each swipe refresh call
 * bannerRequest, which sends two POST requests that differ only in their type parameter. The type
 * "1" reply fills imgEntity2 and the top carousel banner1, and the type "2" reply fills imgEntity1
 * and the lower carousel banner2. Each carousel's click handler reads back the entity that its own
 * request stored, and every reply, success or failure, stops the refresh spinner.
 */
package com.jaldebex.huiranyun.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.activity.InstructionsToMonitorActivity;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesActivity;
import com.jaldebex.huiranyun.activity.X5WebActivity;
import com.jaldebex.huiranyun.adapter.MyImageLoader;
import com.jaldebex.huiranyun.entity.BannerEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ManufacturersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public TitleViewContraller titleViewContraller;
    private Banner banner1, banner2;
    private LinearLayout mllWatch, mllimp;
    /**
     * These hold the last non-empty picture lists received: imgEntity1 comes from type "2" and
     * backs banner2, imgEntity2 comes from type "1" and backs banner1. A later empty or failed
     * reply leaves the previous value in place.
     */
    private BannerEntity imgEntity1, imgEntity2;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initView(View view) {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        // The title bar keeps only its centred text, because the left-side text, icon and click
        // handler are cleared.
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃云")
                .setLeftTvText("").setLeftIconSrc(0).setLeftClick(null).setTextColor(R.color.white);

        /**
         * 厂商管理
         */
        //轮播图上
        banner1 = (Banner) F(R.id.manager_banner);
        banner1.setImageLoader(new MyImageLoader());
        // The position indexes the list stored in imgEntity2, which is the same list whose picture
        // links were loaded into banner1, so position and entry stay aligned. An entry with an
        // empty click link does nothing; otherwise the link opens in X5WebActivity under the "url"
        // extra.
        banner1.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {


                if (imgEntity2.getResult().size() > 0) {
                    if (EmptyUtils.isNotEmpty(imgEntity2.getResult().get(position).getClickLink())) {
                        Intent intent = new Intent(getActivity(), X5WebActivity.class);
                        intent.putExtra("url", imgEntity2.getResult().get(position).getClickLink());
                        startActivity(intent);
                    }
                }


            }
        });


        /**
         * 厂商管理
         */
        //轮播图下
        banner2 = (Banner) F(R.id.manufacturers_adv_banner);
        banner2.setImageLoader(new MyImageLoader());
        // Works like the top handler but reads imgEntity1, whose picture links were loaded into
        // banner2.
        banner2.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {


                if (imgEntity1.getResult().size() > 0) {
                    if (EmptyUtils.isNotEmpty(imgEntity1.getResult().get(position).getClickLink())) {
                        Intent intent = new Intent(getActivity(), X5WebActivity.class);
                        intent.putExtra("url", imgEntity1.getResult().get(position).getClickLink());
                        startActivity(intent);
                    }
                }


            }
        });


        mllWatch = (LinearLayout) F(R.id.watch_manufacturers_ll);
        mllimp = (LinearLayout) F(R.id.implement_ll);
        swipeRefreshLayout = (SwipeRefreshLayout) F(R.id.manufacturers_swipe);

        // The fragment is its own refresh listener, so a swipe reruns bannerRequest through
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        // processClick dispatches on the ids of these two rows.
        C(mllWatch);
        C(mllimp);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.manufacturers_fragment_layout;
    }

    @Override
    protected void initData() {

        bannerRequest();

    }

    @Override
    protected void processClick(View view) {
        // Routes the two entry rows by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.watch_manufacturers_ll:
                gotoActivity(InstructionsToMonitorActivity.class);
                break;
            case R.id.implement_ll:
                gotoActivity(ManagerImplementArchivesActivity.class);
                break;
        }

    }

    @Override
    public void onRefresh() {
       bannerRequest();

    }

    /**
     * Both carousel requests are sent at once and complete independently, in either order. Each
     * one resets the spinner by itself, so the spinner can stop before the second carousel has
     * updated.
     */
    private void bannerRequest() {

        new NohttpStringRequest("http://portal.example:3101/iot-basic-service/picture/getpicture", RequestMethod.POST)
                .addStringParam("type", "2")
                .post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<BannerEntity> parser = new BaseParser2<>(result, BannerEntity.class);
                // A carousel is replaced only when the reply reports success and carries at least
                // one picture. For example, a successful reply with three results builds a
                // three-item link list and restarts banner2 with those three images.
                if (parser.body.isSuccess()) {
                    if (parser.info.getResult().size() > 0) {
                        imgEntity1 = parser.info;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < imgEntity1.getResult().size(); i++) {
                            list.add(imgEntity1.getResult().get(i).getPictureLink());

                        }
                        banner2.setImages(list);
                        banner2.start();

                    }
                }
                // This runs for every parsed reply, including an unsuccessful or empty one, so the
                // spinner does not stay on after a response.
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        new NohttpStringRequest("http://portal.example:3101/iot-basic-service/picture/getpicture", RequestMethod.POST)
                .addStringParam("type", "1")
                .post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<BannerEntity> parser = new BaseParser2<>(result, BannerEntity.class);
                if (parser.body.isSuccess()) {
                    // Follows the same rule as the type "2" branch, but it fills imgEntity2 and
                    // restarts banner1.
                    if (parser.info.getResult().size() > 0) {
                        imgEntity2 = parser.info;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < imgEntity2.getResult().size(); i++) {
                            list.add(imgEntity2.getResult().get(i).getPictureLink());

                        }
                        banner1.setImages(list);
                        banner1.start();

                    }
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
}
