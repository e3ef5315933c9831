/*
 * Drives the personal-account screen: an action grid, two image carousels filled from the picture
 * service, and a horizontal list of the gas-user accounts bound to the signed-in user. initView
 * wires the views and starts in the unbound layout. initData loads both banners once, and each
 * onResume or pull-to-refresh reloads the bound accounts through mainRequest, which rebuilds the
 * account list and shows the first entry's details. Long-pressing an account opens a rename popup
 * whose confirm button posts the new alias and then reloads. Any request answered with status -2
 * and "无权限" triggers a re-login from stored credentials, capped by a shared counter, followed by
 * another reload.
 */
package com.jaldebex.huiranyun.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.activity.BindNumberActivity;
import com.jaldebex.huiranyun.activity.GasAnalysisActivity;
import com.jaldebex.huiranyun.activity.MyAlarmDeviceListAcivity;
import com.jaldebex.huiranyun.activity.X5WebActivity;
import com.jaldebex.huiranyun.adapter.BaBaAdapter;
import com.jaldebex.huiranyun.adapter.MyImageLoader;
import com.jaldebex.huiranyun.adapter.TagAdapter;
import com.jaldebex.huiranyun.entity.BannerEntity;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetGasUserRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BindUserListResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.base.BaseFrameActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.BorderTextView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class IndividualFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public TitleViewContraller titleViewContraller;
    private RecyclerView mRecycleview;
    /**
     * Entries for the action grid, rebuilt by setBaBaList; BaBaAdapter is created over this same
     * list instance.
     */
    private List<ImageTextEntity> babaList = new ArrayList<>();
    BaBaAdapter mAdapter;
    /**
     * Icon ids are read by index alongside babaStrArr, so only the first babaStrArr.length icons
     * (two here) are ever shown.
     */
    private int[] picArrRes = new int[]{R.drawable.shebei2, R.drawable.caiji, R.drawable.repair, R.drawable.alarm_device
            , R.drawable.alarm_device};
    /**
     * Labels double as item identifiers: itemClick matches a clicked entry by comparing its name
     * to these strings.
     */
    private String[] babaStrArr = new String[]{"气量分析", "报警器"};
    private Banner banner1;
    private Banner banner2;
    private RecyclerView individualRecycle;
    private TagAdapter adapter;
    private LinearLayout individualNoPersonLl;
    private LinearLayout individualHasAddLl;
    private LinearLayout individualAddPersonLl;
    private TextView userNumber;
    private TextView address;
    public PopupWindow modifyPop;
    public View popView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout gasUseAnalysis;
    /**
     * Set by the long-click handler just before the rename popup opens and sent as the account key
     * by modifyGasUserName.
     */
    public String currentGasUserNumber = "";
    /**
     * The tag currently drawn as selected; null means "not known yet", in which case tagClick
     * falls back to the tag at position 0.
     */
    private BorderTextView currentTagView;
    private LinearLayout servicePoint;
    private LinearLayout troubleReport;
    /**
     * Accounts from the last successful lookup with a positive total; setDetail indexes into it.
     */
    private List<BindUserInfoEntity> datalist;
    /**
     * Stays false until mainRequest reports at least one bound account, so the first layout always
     * shows the "no person" state.
     */
    private boolean isBind = false;

    /**
     * Runs before any data arrives: it configures the title bar, banners, refresh spinner and
     * grid, then routes the listed clicks to processClick.
     */
    @Override
    protected void initView(View rootView) {
        titleViewContraller = new TitleViewContraller(findView(R.id.main_title_layout), this.getActivity());
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃云")
                .setLeftTvText("")
                .setLeftIconSrc(0)
                .setLeftClick(null)
                .setTextColor(R.color.white);

        banner1 = findView(R.id.individual_banner);
        //设置图片加载器
        banner1.setImageLoader(new MyImageLoader());
        // Tapping a banner1 slide opens its clickLink in X5WebActivity; banner1 is fed by the type
        // 1 pictures stored in imgEntity2, so the slide position indexes that result list.
        banner1.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                if (imgEntity2.getResult().size() > 0 && EmptyUtils.isNotEmpty(imgEntity2.getResult().get(position).getClickLink())) {
                    Intent intent = new Intent(getActivity(), X5WebActivity.class);
                    intent.putExtra("url", imgEntity2.getResult().get(position).getClickLink());
                    startActivity(intent);
                }

            }
        });

        banner2 = findView(R.id.individual_banner2);
        banner2.setImageLoader(new MyImageLoader());

        gasUseAnalysis = findView(R.id.gas_use_analysis);
        individualRecycle = findView(R.id.individual_recycle);
        individualAddPersonLl = findView(R.id.individual_add_person_ll);
        individualHasAddLl = findView(R.id.individual_has_add_ll);
        individualNoPersonLl = findView(R.id.individual_no_person_ll);
        userNumber = findView(R.id.individual_person_code);
        address = findView(R.id.individual_person_address);

        swipeRefreshLayout = findView(R.id.individual_swipe);
        // The fragment itself handles pull-to-refresh via onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));


        mRecycleview = findView(R.id.individual_fragment_rc);


        initRc();


        bindClickListener(individualNoPersonLl);
        bindClickListener(gasUseAnalysis);
        bindClickListener(individualAddPersonLl);
        bindClickListener(findView(R.id.individual_pay));

        // With isBind still false here, this hides the account list and shows the "add" prompt
        // until mainRequest answers.
        isBindView();
    }

    /**
     * Dispatches grid taps by label rather than position, so reordering babaStrArr keeps the
     * actions correct.
     */
    private BaseQuickAdapter.OnItemClickListener itemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            if (babaStrArr[0].equals(babaList.get(position).name)) {

                // Gas analysis needs a bound account; otherwise the user gets a toast asking them
                // to bind one first.
                if (isBind) {
                    gotoActivity(GasAnalysisActivity.class);
                } else {
                    ToastUtils.showLongSafe("请先绑定用户");
                }

            } else if (babaStrArr[1].equals(babaList.get(position).name)) {
                gotoActivity(MyAlarmDeviceListAcivity.class);
            }

        }
    };

    private void initRc() {
        mAdapter = new BaBaAdapter(babaList);

        mRecycleview.setAdapter(mAdapter);
        // Three columns, so the current two entries occupy one partly filled row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        mAdapter.setOnItemClickListener(itemClick);
        mRecycleview.setLayoutManager(manager);

        setBaBaList();

    }

    /**
     * Pairs picArrRes[i] with babaStrArr[i] for each label, for example i = 1 gives the
     * alarm_device icon with "报警器", and hands the refreshed list back to the adapter.
     */
    public void setBaBaList() {
        babaList.clear();
        for (int i = 0; i < babaStrArr.length; i++) {
            babaList.add(new ImageTextEntity(picArrRes[i], babaStrArr[i], ""));
        }

        mAdapter.setNewData(babaList);
    }

    /**
     * Banners load once per view creation here, while the account list reloads on every resume.
     */
    @Override
    protected void initData() {

        bannerRequest();


    }

    @Override
    protected int getLayoutID() {
        return R.layout.individual_fragment_layout;

    }

    public BannerEntity imgEntity1, imgEntity2;//imgEntity1 用于 banner2, imgEntity2 用于 banner1

    /**
     * Reloading on each resume picks up accounts bound in BindNumberActivity after returning from
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();

        mainRequest();
    }

    /**
     * Sends two independent POSTs to the same endpoint, one per picture type; each fills its own
     * banner, and either may finish first.
     */
    private void bannerRequest() {


        /**type 2 的图片, 显示在 banner2*/
        NohttpStringRequest nohttpString2 = new NohttpStringRequest("http://api.example:3101/basic-service/picture/getpicture", RequestMethod.POST);
        nohttpString2.addStringParam("type", "2");

        nohttpString2.post(new NohttpStringRequest.SuccessCallBack() {
                               @Override
                               public void callBack(String result) {


                                   BaseParser2 baseParser = new BaseParser2(result, BannerEntity.class);
                                   if (baseParser.body.isSuccess()) {
                                       // An empty result leaves imgEntity1 and banner2 untouched,
                                       // so a banner only starts once there is at least one
                                       // picture.
                                       if (((BannerEntity) baseParser.info).getResult().size() > 0) {
                                           imgEntity1 = (BannerEntity) baseParser.info;
                                           List images = new ArrayList();

                                           for (int i = 0; i < imgEntity1.getResult().size(); i++) {
                                               images.add(imgEntity1.getResult().get(i).getPictureLink());

                                           }

                                           banner2.setImages(images);
                                           banner2.start();
                                       }

                                   }
                               }
                           }

                , new NohttpStringRequest.FaileCallBack() {
                    // A failed banner request is ignored; that banner simply stays empty.
                    @Override
                    public void callBack(String result) {

                    }
                });


        /**type 1 的图片, 显示在 banner1*/
        NohttpStringRequest nohttpString1 = new NohttpStringRequest("http://api.example:3101/basic-service/picture/getpicture", RequestMethod.POST);
        nohttpString1.addStringParam("type", "1");

        nohttpString1.post(new NohttpStringRequest.SuccessCallBack() {
                               @Override
                               public void callBack(String result) {


                                   BaseParser2 baseParser = new BaseParser2(result, BannerEntity.class);
                                   if (baseParser.body.isSuccess()) {
                                       if (((BannerEntity) baseParser.info).getResult().size() > 0) {
                                           imgEntity2 = (BannerEntity) baseParser.info;
                                           List images = new ArrayList();

                                           for (int i = 0; i < imgEntity2.getResult().size(); i++) {
                                               images.add(imgEntity2.getResult().get(i).getPictureLink());

                                           }

                                           banner1.setImages(images);
                                           banner1.start();
                                       }

                                   }
                               }
                           }

                , new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {

                    }
                });

    }

    /**
     * 获取已绑定的燃气用户
     */
    private void mainRequest() {
        ((BaseFrameActivity) getActivity()).showProgressDialogNew();

        // Shows a blocking progress dialog first; every path through the callbacks below dismisses
        // it.
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest("http://api.example:3101/basic-service/normal/user/getgasuser", RequestMethod.POST);

        // The stored login token authorizes the lookup; an expired one comes back as status -2,
        // handled below.
        nohttpStringRequest.addHeader("Authorization", AppCons.getUser().getToken());
        GetGasUserRequestBean bean = new GetGasUserRequestBean();

        nohttpStringRequest.post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        // The spinner and dialog are cleared before parsing so they stop whether
                        // the response is a success, an error or a permission failure.
                        swipeRefreshLayout.setRefreshing(false);
                        ((BaseFrameActivity) getActivity()).dismissProgressDialogNew();

                        BaseParser2<BindUserListResponse> parser = new BaseParser2<BindUserListResponse>(result,
                                BindUserListResponse.class);
                        // Status -2 with message "无权限" is treated as an expired session: re-login
                        // and skip updating the screen, since getTokenReqeust calls mainRequest
                        // again on success.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (parser.body.isSuccess()) {
                            // A total of zero or less only clears isBind; datalist keeps its
                            // previous contents, which are then hidden by isBindView.
                            if (parser.info.getTotal() <= 0) {
                                isBind = false;
                            } else {
                                datalist = parser.info.getDataList();
                                isBind = true;
                            }
                            // initRecycleView builds a new adapter with new item views, so the old
                            // selected-tag reference is dropped here.
                            currentTagView = null;
                            initRecycleView();

                        }


                    }
                }
                , new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        // The failure callback can arrive after the fragment is detached, when
                        // getActivity() returns null and the views and dialog can no longer be
                        // touched.
                        if (getActivity() == null) return;

                        currentTagView = null;
                        swipeRefreshLayout.setRefreshing(false);
                        ((BaseFrameActivity) getActivity()).dismissProgressDialogNew();
                        BaseParser2 parser = new BaseParser2(result);

                        ToastUtils.showLongSafe(parser.body.getMessage());


                    }
                });

    }


    /**
     * Swaps between the bound layout (details, account list, add button) and the unbound prompt
     * according to isBind.
     */
    private void isBindView() {
        if (isBind) {
            individualHasAddLl.setVisibility(View.VISIBLE);
            individualNoPersonLl.setVisibility(View.GONE);
            individualRecycle.setVisibility(View.VISIBLE);
            individualAddPersonLl.setVisibility(View.VISIBLE);
        } else {

            individualNoPersonLl.setVisibility(View.VISIBLE);
            individualHasAddLl.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the add button and list reserving their space while
            // hidden.
            individualAddPersonLl.setVisibility(View.INVISIBLE);
            individualRecycle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds the horizontal account list from scratch on every successful lookup, then
     * preselects the first account by filling in its details.
     */
    private void initRecycleView() {
        isBindView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Tags get both a click listener to select and a long-click listener to rename.
        adapter = new TagAdapter(R.layout.tag_item_layout, datalist);
        adapter.setOnItemClickListener(tagClick);
        adapter.setOnItemLongClickListener(tagLongClick);
        individualRecycle.setLayoutManager(manager);
        individualRecycle.setAdapter(adapter);
        //默认选中第一个
        if (datalist != null && datalist.size() > 0) {
            setDetail(0);
        }
    }

    /**
     * Moves the highlight from the previous tag to the tapped one and shows the tapped account's
     * details.
     */
    private BaseQuickAdapter.OnItemClickListener tagClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (currentTagView != null) {
                currentTagView.blur();
            } else {
                // After a reload nothing is remembered as selected, but the first tag was
                // preselected by initRecycleView, so its text view is looked up and blurred; it
                // may be null if that item is not currently laid out.
                currentTagView = (BorderTextView) adapter.getViewByPosition(individualRecycle, 0, R.id.text);
                if (currentTagView != null) {
                    currentTagView.blur();
                }
            }
            // The clicked item view is assumed to be a BorderTextView, since focus and blur are
            // called on it directly.
            currentTagView = (BorderTextView) view;
            currentTagView.focus();
            setDetail(position);

        }
    };
    private BaseQuickAdapter.OnItemLongClickListener tagLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The account number is read from the adapter's item at the pressed position, not from
            // datalist, so it matches what the tag shows.
            currentGasUserNumber = ((BindUserInfoEntity) adapter.getItem(position)).getGasUserBasicInfo().getGasUserNumber();
            popModifyWindow();
            return false;
        }
    };

    /**
     * 显示所选标签的详情
     */
    private void setDetail(int position) {
        // Expects a valid index into datalist; callers pass 0 only after checking the list is
        // non-empty, or an adapter position.
        userNumber.setText(datalist.get(position).getGasUserBasicInfo().getGasUserNumber());
        address.setText(datalist.get(position).getGasUserBasicInfo().getGasUserAddress());
    }

    private void popModifyWindow() {
        // The popup and its view are created once and reused; confirm and cancel go through
        // processClick like the other buttons.
        if (modifyPop == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.modify_pop_layout, null);
            // Full-screen and focusable so the name field can receive keyboard input, with
            // ADJUST_RESIZE keeping it visible above the keyboard.
            modifyPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            modifyPop.setFocusable(true);
            EditText newName = (EditText) popView.findViewById(R.id.new_name);
            newName.setFocusable(true);
            newName.requestFocus();
            modifyPop.setOutsideTouchable(false);
            modifyPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            bindClickListener(popView.findViewById(R.id.confirm));
            bindClickListener(popView.findViewById(R.id.cancel));
        }
        // Guards against opening the popup twice when long presses repeat while it is still
        // showing.
        if (!modifyPop.isShowing()) {
            modifyPop.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void processClick(View rootView) {
        // Both the empty-state prompt and the add button lead to the same binding screen;
        // individual_pay only shows a notice string.
        switch (rootView.getId()) {

            case R.id.individual_no_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            case R.id.individual_add_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            case R.id.confirm:
                modifyGasUserName();
                break;
            case R.id.cancel:
                popDismiss();
                break;
            case R.id.individual_pay:
                ToastUtils.showLongSafe(getResources().getString(R.string.progressing_tips));
                break;

        }

    }

    /**
     * Validates the alias, posts it for the account chosen by the last long press, and reloads the
     * list on success.
     */
    private void modifyGasUserName() {
        String modifyName = ((EditText) popView.findViewById(R.id.new_name)).getText().toString();

        if (EmptyUtils.isEmpty(modifyName)) {
            ToastUtils.showLongSafe("别名不能为空");
            return;
        } else {
            // Aliases are limited to 5 chars as counted by String.length(): "我的家" (3) passes, a
            // 6-character name is rejected with a toast.
            if (modifyName.length() > 5) {
                ToastUtils.showLongSafe("别名最多5个字");
                return;
            }
        }
        // The same token header as mainRequest; a permission failure here also goes through
        // getTokenReqeust.
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest("http://api.example:3101/basic-service/normal/user/setgasuser", RequestMethod.POST);
        nohttpStringRequest.addHeader("Authorization", AppCons.getUser().getToken());
        nohttpStringRequest.addStringParam("gasUserNumber", currentGasUserNumber);
        nohttpStringRequest.addStringParam("gasUserNumberName", modifyName);

        nohttpStringRequest.post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        // The popup closes on any server response, before the result is examined.
                        popDismiss();

                        BaseParser2 parser = new BaseParser2(result);
                        // On a permission failure the rename is not retried; the re-login only
                        // reloads the account list.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (!parser.body.isSuccess()) {
                            ToastUtils.showLongSafe(parser.body.getMessage());
                        } else {
                            // A successful rename reloads the accounts so the tag shows the new
                            // alias.
                            mainRequest();
                        }

                    }
                }
                , new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        popDismiss();
                    }
                });

        ((EditText) popView.findViewById(R.id.new_name)).setText("");

    }

    /**
     * Closing only when open, so cancel, success and failure paths can all call it without checks.
     */
    private void popDismiss() {
        if (modifyPop != null && modifyPop.isShowing()) {
            modifyPop.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the selection reference before reloading, as mainRequest will rebuild the tags.
        currentTagView = null;
        mainRequest();
    }

    /**
     * Re-authenticates with the phone number and password saved in the "jaldebex" preferences,
     * then repeats mainRequest.
     */
    public void getTokenReqeust() {
        // The attempt counter lives in FrameAppCons, so it is shared app-wide rather than per
        // fragment; once it passes 5, further re-login attempts are skipped.
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        //手机号密码登录
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest("http://api.example:3101/basic-service/login",
                RequestMethod.POST);
        nohttpStringRequest.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        nohttpStringRequest.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));


        nohttpStringRequest.post(new NohttpStringRequest.SuccessCallBack() {
                                     @Override
                                     public void callBack(String result) {
                                         BaseParser2<UserEntity> parser = new BaseParser2<UserEntity>(result, UserEntity.class);
                                         if (parser.body.isSuccess()) {
                                             UserEntity userEntity=parser.info;
                                             // The stored phone number is copied onto the user
                                             // entity before it is saved as JSON under "user".
                                             userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                                             SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                                             // Reloads the accounts after the new session is
                                             // stored; if the lookup fails again, it returns here
                                             // until the counter limit stops it.
                                             mainRequest();
                                         }
                                     }
                                 }
                , new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {

                    }
                });
    }

}
