/*
 * Lists the gas accounts bound to the logged-in user in a paged, pull-to-refresh list, and lets
 * each row be renamed or unbound. getList(1) reloads from page 1 on resume, on refresh and after
 * each successful rename or delete. getList(2) appends the page held in begin when the adapter
 * asks for more. Tapping a row's edit or delete control stores that row's account number in
 * currentGasUserNumber, then opens a popup whose confirm button acts on the stored number.
 * Responses with status -2 and 无权限 go to getTokenReqeust, which logs in again and reloads page 1.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.BindingManagementAdapter;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;
import com.jaldebex.huiranyun.entity.GasBindRequestBean;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.responseobj.BindUserListResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class BindingManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The last page received; it is replaced on every successful getList and is still unset when
     * the adapter is created.
     */
    private List<BindUserInfoEntity> mlist;
    /**
     * Never filled; it is used to clear the adapter when a reload returns no rows.
     */
    private List<BindUserInfoEntity> mlist2 = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BindingManagementAdapter mAdapter;
    /**
     * begin is the next page to request, starting at 1. pagesize is used only to decide whether
     * more pages remain, since the request itself sets just the page number. total is the row
     * count the server reports.
     */
    private int begin = 1, pagesize = 10, total = 0;
    public PopupWindow modifyPop;
    public View popView;
    public PopupWindow confirmPop;
    public View confirmPopView;
    /**
     * Account number of the row last tapped, read by modifyGasUserName and by the delete confirm
     * button.
     */
    public String currentGasUserNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_management);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                popDismiss();
                break;
            case R.id.confirm:
                modifyGasUserName();
                break;
            case R.id.delete_cancel:
                if (confirmPop != null && confirmPop.isShowing()) {
                    confirmPop.dismiss();
                }
                break;
            case R.id.delete_confirm:
                if (confirmPop != null && confirmPop.isShowing()) {
                    confirmPop.dismiss();
                }
                // Deletes the account stored when the row's delete control was tapped.
                deleteUser(currentGasUserNumber);
                break;
            case R.id.tv_bindnew_bindmanage:
                Intent intent = new Intent(this, BindNumberActivity.class);
                // type 1 makes BindNumberActivity just finish after binding; onResume here then
                // reloads page 1, so the new binding appears.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks the alias before any request: it must be non-empty and at most 5 characters, so a
     * 6-character name is rejected. It then posts the rename for currentGasUserNumber.
     */
    private void modifyGasUserName() {
        EditText name = (EditText) popView.findViewById(R.id.new_name);
        String newName = name.getText().toString();
        if (EmptyUtils.isEmpty(newName)) {
            ToastUtils.showLongSafe("别名不能为空");
            return;
        } else if (newName.length() > 5) {
            ToastUtils.showLongSafe("别名最多5个字");
            return;
        }
        NohttpStringRequest registRequest = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/normal/user/setgasuser", RequestMethod.POST);
        registRequest.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", currentGasUserNumber)
                .addStringParam("gasUserNumberName", newName)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        // The popup closes on every response, before the status is checked.
                        popDismiss();
                        BaseParser2<BindUserInfoEntity> parese = new BaseParser2<>(result);
                        if (parese.body.getStatus() == -2 && "无权限".equals(parese.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (!parese.body.isSuccess()) {
                            ToastUtils.showLongSafe(parese.body.getMessage());
                        } else {
                            // Reloads from page 1 so the renamed row shows its new alias.
                            getList(1);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        popDismiss();
                    }
                });
        ((EditText) popView.findViewById(R.id.new_name)).setText("");
    }

    //关闭修改弹窗
    private void popDismiss() {
        if (modifyPop != null && modifyPop.isShowing()) {
            modifyPop.dismiss();
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title),
                this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("绑定管理")
                .setTextColor(R.color.white);
        mSwipeRefreshLayout = (SwipeRefreshLayout) F(R.id.sw_main_bindmanage);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = (RecyclerView) F(R.id.rv_main_bindmanage);
        // mlist has not been loaded yet at this point; rows reach the adapter later through
        // setNewData or addData.
        mAdapter = new BindingManagementAdapter(R.layout.item_bindmanage, mlist);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The account number is captured before branching, so whichever popup opens acts
                // on the tapped row.
                currentGasUserNumber = ((BindUserInfoEntity) adapter.getData().get(position)).getGasUserCostomInfo().getGasUserNumber();
                switch (view.getId()) {
                    case R.id.tv_edit_bindmanager:
                        popModifyWindow();
                        break;
                    case R.id.tv_delete_bindmanage:
                        confirmPop();
                        break;
                }
            }
        });
        C(F(R.id.tv_bindnew_bindmanage));
    }

    //删除提示弹窗
    private void confirmPop() {
        // The popup and its view are built only on first use and then reused; later calls just
        // show the popup if it is hidden.
        if (confirmPop == null) {
            confirmPopView = LayoutInflater.from(this).inflate(R.layout.confrim_delete_pop_layout, null);
            confirmPop = new PopupWindow(confirmPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            confirmPop.setOutsideTouchable(false);
            C(confirmPopView.findViewById(R.id.delete_confirm));
            C(confirmPopView.findViewById(R.id.delete_cancel));
        }
        if (!confirmPop.isShowing()) {
            confirmPop.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    //修改别名弹窗
    private void popModifyWindow() {
        if (modifyPop == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.modify_pop_layout, null);
            modifyPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Making the popup focusable lets its EditText take keyboard input, and ADJUST_RESIZE
            // resizes the window for the soft keyboard.
            modifyPop.setFocusable(true);
            EditText editText = (EditText) popView.findViewById(R.id.new_name);
            editText.setFocusable(true);
            editText.requestFocus();
            modifyPop.setOutsideTouchable(false);
            modifyPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(R.id.confirm));
            C(popView.findViewById(R.id.cancel));
        }
        if (!modifyPop.isShowing()) {
            modifyPop.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Unbinds one account number, then refreshes the list on success.
     */
    private void deleteUser(String gasUserNumber) {
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/normal/user/delgasuser", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", gasUserNumber)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        BaseParser2<BindUserInfoEntity> parese = new BaseParser2<>(result);
                        if (parese.body.getStatus() == -2 && "无权限".equals(parese.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (parese.body.isSuccess()) {
                            // A successful delete reloads from page 1. On failure, a fixed retry
                            // message is shown instead of the server's message.
                            ToastUtils.showLong("删除成功");
                            getList(1);
                        } else {
                            ToastUtils.showLong("请稍后再试");
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from BindNumberActivity after a new
        // binding.
        getList(1);
    }

    /**
     * mode 1 resets begin to 1 and replaces the adapter data. Any other mode requests page begin
     * and appends the result. Both modes show the same progress dialog.
     */
    private void getList(final int mode) {
        GasBindRequestBean bean = new GasBindRequestBean();
        // Both branches send begin as the page; the only difference is that mode 1 resets begin
        // first.
        if (mode == 1) {
            begin = 1;
            bean.getPagination().setPage(begin);
        } else {
            bean.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/normal/user/getgasuser", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(bean,
                new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseParser2<BindUserListResponse> parese = new BaseParser2<>(result, BindUserListResponse.class);
                        if (parese.body.getStatus() == -2 && "无权限".equals(parese.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        // Rows are shown only when the call succeeded and the list is non-null and
                        // non-empty; every other case goes to the else branch.
                        if (parese.body.isSuccess() && parese.info.getDataList() != null && parese.info.getDataList().size() != 0) {
                            mlist = parese.info.getDataList();
                            total = parese.info.getTotal();
                            if (mode == 1) {
                                mAdapter.setNewData(mlist);
                            } else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }
                            // Example with total 23: after page 1, 1*10 < 23 so begin becomes 2;
                            // after page 2, 20 < 23 so begin becomes 3; after page 3, 30 >= 23 so
                            // load-more ends.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                // Passing true to loadMoreEnd hides the end-of-list footer.
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // On a reload with no rows, the list is cleared with the empty mlist2.
                            // On an empty later page, the existing rows stay and only load-more
                            // ends. The empty view is set in both cases.
                            if (mode == 1) {
                                mAdapter.setNewData(mlist2);
                            }
                            mAdapter.loadMoreEnd();
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Marks the pending page as failed so the adapter can offer a retry for
                        // it.
                        mAdapter.loadMoreFail();
                        dismissProgressDialogNew();
                        BaseParser2<BindUserInfoEntity> parese = new BaseParser2<>(result);
                        ToastUtils.showLongSafe(parese.body.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while getList(2) is issued, and switched back on as soon
        // as that call returns.
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Same relogin as in BindNumberActivity, sharing the FrameAppCons attempt counter. On success
     * it reloads page 1 rather than repeating the rename or delete that received 无权限.
     */
    public void getTokenReqeust() {
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        NohttpStringRequest request2 = new NohttpStringRequest("http://gas-iot.example:3101/iot-basic-service/login", RequestMethod.POST);
        request2.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<UserEntity> parese = new BaseParser2<>(result, UserEntity.class);
                        if (parese.body.isSuccess()) {
                            UserEntity userEntity = parese.info;
                            userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                            getList(1);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                    }

                });
    }
}
