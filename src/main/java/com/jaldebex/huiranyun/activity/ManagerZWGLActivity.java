/*
 * Shows the meters attached to one concentrator or DTU in two tabs, one for meters already in its
 * network and one for meters outside it, with search filters, paging and row selection. initData
 * picks the list and network-change endpoints from the intent's type, then loads page 1.
 * mainRequest posts the shared request bean and fills the adapter. Tab switches, searches,
 * pull-to-refresh and network changes all reload page 1 through it. Item clicks collect meter ids
 * in selectMeterList, and zwcwRequest posts that list to add meters to the network or remove them.
 * Both requests use mAdapter, so initView must run before either.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.ZWGLAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.ZWGLZWCWRequestEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerZWGLActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ZWGLAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<BIAOJUEntity> mDatalist = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    private View footer;
    private boolean hasAddFooter = false;
    /**
     * Set from the intent; sent as the concentrator id or DTU id depending on type.
     */
    private String id = "";//设备id
    private String dtuNo = "";
    /**
     * Reused for every list request: the search filters and page number set here persist between
     * calls.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    private ZWGLZWCWRequestEntity zwcwBean = new ZWGLZWCWRequestEntity();
    private TextView caiwangTv, yzwTv, wzwTv;
    private EditText userNuberEt, userNameEt, deviceNumberEt, gasUseAddressEt;
    /**
     * One-based page number of the next page to request; it is advanced only after a page loads
     * and more rows remain.
     */
    private int begin = 1;
    /**
     * Only used to decide whether more pages remain; it is never written into the request.
     */
    private int pagesize = 10;
    private int total = 0;
    /**
     * Ids of the meters the user has ticked; they are sent as the meter list of the network-change
     * request.
     */
    private List<String> selectMeterList = new ArrayList<>();
    /**
     * "0" selects the concentrator endpoints and "1" the DTU endpoints in initData.
     */
    private String type = "0";
    private String requestMethod = "/app/meterReadingApp/getMeterInfo";
    /**
     * Stays empty unless type is "0" or "1".
     */
    private String zwcwMethod = "";
    /**
     * The active tab; it starts on the already-networked tab and decides the network status
     * filter, the button label and the operation type sent.
     */
    private int nowFocus = R.id.zwgl_yzw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwgl_layout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.zwgl_cw_tv://拆网or组网
                zwcwRequest();
                break;
            case R.id.zwgl_clear_tv://清空查询条件
                clearFunction();
                break;
            case R.id.zwgl_sort_tv://查询
                sort();
                break;
            case R.id.zwgl_wzw://离网表
            case R.id.zwgl_yzw://已组网
                // The second argument is always the other tab, so its colours get reset.
                changeTab(v.getId(), v.getId() == R.id.zwgl_wzw ? R.id.zwgl_yzw : R.id.zwgl_wzw);
                break;
        }
    }

    private void clearFunction() {
        userNameEt.setText("");
        userNuberEt.setText("");
        gasUseAddressEt.setText("");
        deviceNumberEt.setText("");
        // Only the search fields and filters are blanked; the list keeps its current rows until
        // the next query.
        clear();
    }

    /**
     * Selection is dropped on every switch. Rows are cleared only when the tab really changes, but
     * page 1 is always reloaded, so tapping the active tab acts as a refresh.
     */
    private void changeTab(int onId, int offId) {
        selectMeterList.clear();
        removeFooter();
        if (nowFocus != onId) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        nowFocus = onId;
        // The action button's label follows the tab: on the networked tab it removes meters, on
        // the other it adds them.
        setTextValue(R.id.zwgl_cw_tv, onId == R.id.zwgl_yzw ? "拆网" : "组网");
        ((TextView) F(onId)).setBackgroundColor(getResources().getColor(R.color.app_theme));
        ((TextView) F(onId)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) F(offId)).setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) F(offId)).setTextColor(getResources().getColor(R.color.black));
        mainRequest(1);
    }

    /**
     * Rewrites the text of the header created in initView. Any exception is printed and swallowed,
     * so a count update never breaks response handling.
     */
    private void updateTotleCount(int count) {
        try {
            Spanned htmlStr = Html.fromHtml("共计<font color='#1fc0f2'>" + count + "</font>条");
            ((TextView) mAdapter.getHeaderLayout().getChildAt(0)).setText(htmlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_zwgl_title), this);
        titleViewContraller.setCenterTvText("组网管理");
        mAdapter = new ZWGLAdapter(mDatalist);
        mRecyclerView = (RecyclerView) F(R.id.zwgl_rc);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        TextView tvHeader = new TextView(ManagerZWGLActivity.this);
        tvHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvHeader.setTextSize(14);
        tvHeader.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        tvHeader.setTextColor(getResources().getColor(R.color.black));
        Spanned spanned = Html.fromHtml("共计<font color='#1fc0f2'>" + 0 + "</font>条");
        tvHeader.setText(spanned);
        // Being a header, this view shifts every row's adapter position by one.
        mAdapter.addHeaderView(tvHeader);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(itemClickListener);
        mRefreshLayout = (SwipeRefreshLayout) F(R.id.zwgl_swp);
        mRefreshLayout.setOnRefreshListener(this);
        caiwangTv = (TextView) F(R.id.zwgl_cw_tv);
        yzwTv = (TextView) F(R.id.zwgl_yzw);
        wzwTv = (TextView) F(R.id.zwgl_wzw);
        userNuberEt = (EditText) F(R.id.zwgl_user_number_et);
        userNameEt = (EditText) F(R.id.zwgl_user_name_et);
        deviceNumberEt = (EditText) F(R.id.zwgl_device_number_et);
        gasUseAddressEt = (EditText) F(R.id.zwgl_gas_use_address_et);
        C(caiwangTv);
        C(F(R.id.zwgl_clear_tv));
        C(F(R.id.zwgl_sort_tv));
        C(yzwTv);
        C(wzwTv);
    }

    /**
     * The footer is inflated once and reused. hasAddFooter stops a second copy being added, and it
     * is fixed at 65dp tall.
     */
    private void addFooter() {
        if (footer == null) {
            footer = LayoutInflater.from(mContext).inflate(R.layout.zwgl_rc_footer_layout, null);
        }
        if (hasAddFooter) return;
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(65)));
        mAdapter.addFooterView(footer);
        hasAddFooter = true;
    }

    private void removeFooter() {
        // Every footer is removed, so hasAddFooter can safely be reset.
        mAdapter.removeAllFooterView();
        hasAddFooter = false;
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        dtuNo = getIntent().getStringExtra("dtuNo");
        // Any other type leaves the default list path and an empty network-change path.
        if ("0".equals(type)) {
            requestMethod = "/app/meterReadingApp/getMeterInfo";
            zwcwMethod = "/cqgasiot-hrtbasic-service/manager/equipment/ccr-networks/post";
            zwcwBean.setCcrId(id);
            bean.getSearchForm().setConcentratorId(id);
        } else if ("1".equals(type)) {
            requestMethod = "/cqgasiot-hrtbasic-service/manager/equipment/getdtumeter";
            zwcwMethod = "/cqgasiot-hrtbasic-service/manager/equipment/dtu-networks/post";
            bean.getSearchForm().setDtuNo(dtuNo);
            zwcwBean.setDtuId(id);
        }
        mainRequest(1);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once; the progress dialog shown by mainRequest marks the load
        // instead.
        mRefreshLayout.setRefreshing(false);
        mainRequest(1);
    }

    /**
     * operation 1 restarts at page 1 and replaces the rows; any other value fetches page begin and
     * appends it.
     */
    private void mainRequest(int operation) {
        showProgressDialogNew();
        if (operation == 1) {
            begin = 1;
            // page 1 replaces every row, unselected, so no id stays selected from the old rows
            selectMeterList.clear();
            bean.getPagination().setPage(begin);
        } else {
            bean.getPagination().setPage(begin);
        }
        // The networked tab filters by status "1" and this DTU. The other tab uses status "2" with
        // no DTU, so meters not tied to this DTU are listed.
        if (nowFocus == R.id.zwgl_yzw) {//已组网
            bean.getSearchForm().setNetworkStatus("1");
            bean.getSearchForm().setDtuNo(dtuNo);
        } else {
            bean.getSearchForm().setNetworkStatus("2");
            bean.getSearchForm().setDtuNo("");
        }
        // The meter-reading path goes to the meter-reading base URL; every other path is prefixed
        // with the fixed API host.
        String url = "/app/meterReadingApp/getMeterInfo".equals(requestMethod) ? AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterInfo" : "http://iot-api.example:3101" + requestMethod;
        new NohttpStringRequestNew(url, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String successString) {
                dismissProgressDialogNew();
                mRefreshLayout.setRefreshing(false);
                BaseParser2<BIAOJUResponse> baseParser2 = new BaseParser2<BIAOJUResponse>(successString, BIAOJUResponse.class);
                if (baseParser2.body.isSuccess()) {
                    if (baseParser2.info.getDataList() != null && baseParser2.info.getDataList().size() != 0) {
                        mDatalist = baseParser2.info.getDataList();
                        total = baseParser2.info.getTotal();
                        if (operation == 1) {
                            mAdapter.setNewData(mDatalist);
                        } else {
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(mDatalist);
                        }
                        // Example: with total 25, page 1 gives 10 < 25 so begin becomes 2, page 2
                        // gives 20 < 25 so begin becomes 3, and page 3 gives 30, which is not
                        // below 25, so load-more is ended.
                        if (begin * pagesize < total) {
                            begin++;
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // An empty list and a failed response both reset total to 0 and show the
                        // empty view.
                        mDatalist.clear();
                        mAdapter.setNewData(mDatalist);
                        mAdapter.loadMoreEnd(true);
                        mAdapter.setEmptyView(R.layout.item_empty);
                        total = 0;
                    }
                } else {
                    mDatalist.clear();
                    mAdapter.setNewData(mDatalist);
                    mAdapter.loadMoreEnd(true);
                    mAdapter.setEmptyView(R.layout.item_empty);
                    total = 0;
                }
                // Example: a total of 5 adds the footer, while 4 or fewer removes it.
                if (total > 4) {
                    addFooter();
                } else {
                    removeFooter();
                }
                updateTotleCount(total);
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String faileCode) {
                dismissProgressDialogNew();
                mRefreshLayout.setRefreshing(false);
                // Failure shows a count of 0 in the header but leaves the total field unchanged.
                mAdapter.loadMoreFail();
                updateTotleCount(0);
                ToastUtils.showLongSafe(faileCode);
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position excludes the header, so it indexes the data list directly.
            BIAOJUEntity b = mAdapter.getData().get(position);
            b.setSelected(!b.isSelected());
            // Clicking a row a second time removes its id, keeping ids in the list unique.
            if (selectMeterList.contains(b.getId())) {
                selectMeterList.remove(b.getId());
            } else {
                selectMeterList.add(b.getId());
            }
            // the header view occupies adapter position 0
            mAdapter.notifyItemChanged(position + 1);
        }
    };

    private void zwcwRequest() {
        showProgressDialogNew();
        // The DTU id is set to id for both types; for type "0" the concentrator id set in initData
        // stays on the bean as well.
        zwcwBean.setDtuId(id);
        zwcwBean.setMeterIds(selectMeterList);
        // "2" is sent from the networked tab and "1" from the other tab.
        zwcwBean.setOptType(nowFocus == R.id.zwgl_yzw ? "2" : "1");
        new NohttpStringRequestNew("http://iot-api.example:3101" + zwcwMethod, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(zwcwBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String successString) {
                        dismissProgressDialogNew();
                        BaseParser2<Object> baseParser2 = new BaseParser2<Object>(successString);
                        if (baseParser2.body.isSuccess()) {
                            // After a successful change the old selection no longer matches the
                            // reloaded rows, so it is dropped before page 1 is requested.
                            selectMeterList.clear();
                            mainRequest(1);
                        } else {
                            if (baseParser2.body != null)
                                ToastUtils.showLongSafe(baseParser2.body.getMessage());
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String faileCode) {
                        dismissProgressDialogNew();
                        ToastUtils.showLongSafe(faileCode);
                    }
                });
    }


    /**
     * Filters are read from the four fields only when this runs; typing alone does not change the
     * query.
     */
    private void sort() {
        bean.getSearchForm().setGasUserNumber(getTextValue(R.id.zwgl_user_number_et));
        bean.getSearchForm().setUserName(getTextValue(R.id.zwgl_user_name_et));
        bean.getSearchForm().setAddress(getTextValue(R.id.zwgl_gas_use_address_et));
        bean.getSearchForm().setMeterNo(getTextValue(R.id.zwgl_device_number_et));
        mainRequest(1);
    }

    private void clear() {
        bean.getSearchForm().setGasUserNumber("");
        bean.getSearchForm().setUserName("");
        bean.getSearchForm().setAddress("");
        bean.getSearchForm().setMeterNo("");
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled around the call so that a swipe cannot reset the page at the
        // same moment the next page is being requested.
        mRefreshLayout.setEnabled(false);
        mainRequest(2);
        mRefreshLayout.setEnabled(true);
    }
}
