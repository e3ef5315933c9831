/*
 * Shows a list of products fetched from a paged JSON query and opens a web page for the product
 * that is tapped. initView binds the views and wires the two tab text views, the adapter, item
 * clicks and pull-to-refresh. onResume sets up the header and calls getData, which posts a
 * first-page request whose userType comes from mType as set by switchitem. The response callback
 * replaces the adapter data and hides the loading overlay, and onFinished stops the refresh
 * spinner. When the ismanager extra is true, a phone field is shown and must hold an 11-character
 * value starting with "1" before a product page opens.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.ProductNewAdapter;
import com.jaldebex.huiranyun.entity.Product;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductActivity extends BaseActivity {

    private TextView mTvgr,mTvsy;
    private EditText mEtphone;

    private RecyclerView product_list;
    private ProductNewAdapter mAdapter;
    private RelativeLayout product_loading;
    /**
     * List currently given to the adapter; each successful query replaces this reference with a
     * newly parsed list.
     */
    private ArrayList<Product> mlist = new ArrayList<>();
    /**
     * Stays empty; it is passed to the adapter when a successful response has no data section, so
     * the empty view appears.
     */
    private ArrayList<Product> mlist2 = new ArrayList<>();
    /**
     * User type sent with every query. switchitem sets it to "2" for the tv_gr tab and to "1" for
     * tv_sy, and initView selects tv_gr, so this initial value is overwritten there.
     */
    private String mType = "1";
    /**
     * Read from the launching intent in initView; it controls whether the phone field is shown and
     * which type extra the web page receives.
     */
    private boolean ismanager = false;

    private SwipeRefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
    }

    @Override
    protected void onResume() {
        super.onResume();
        settitleString("产品列表");
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        bindClickListeners(findView(R.id.back));
        findViewById(R.id.close).setVisibility(View.GONE);
        findViewById(R.id.user_ll).setVisibility(View.GONE);
        // The list reloads on every resume, including when returning from the product page, and
        // this uses views that initView has already bound.
        getData();
    }

    private ImageView backbtn;
    @Override
    protected void processClick(View v) {
        // A tab is unclickable while it is selected (see switchitem), so only a switch to the
        // other tab changes mType and refetches.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_gr:
                switchitem(true);
                getData();
                break;
            case R.id.tv_sy:
                switchitem(false);
                getData();
                break;
        }
    }

    @Override
    protected void initView() {
        ismanager  = getIntent().getBooleanExtra("ismanager",false);
        mTvgr = (TextView) findView(R.id.tv_gr);
        mTvsy = (TextView) findView(R.id.tv_sy);
        bindClickListeners(mTvgr);
        bindClickListeners(mTvsy);
        // Selecting tv_gr here also sets mType to "2" before the first request.
        switchitem(true);
        mEtphone = (EditText) findView(R.id.et_phone);
        if(ismanager){
            mEtphone.setVisibility(View.VISIBLE);
        }else{
            mEtphone.setVisibility(View.GONE);
        }
        product_list = (RecyclerView) findView(R.id.product_list);
        product_loading = (RelativeLayout) findView(R.id.product_loading);
        backbtn = (ImageView) findView(R.id.back);
        refresh_layout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        mAdapter = new ProductNewAdapter(R.layout.item_product, mlist);
        product_list.setAdapter(mAdapter);
        product_list.setLayoutManager(new LinearLayoutManager(ProductActivity.this));
        product_list.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Product target = (Product) mAdapter.getItem(position);
                if (target != null && !TextUtils.isEmpty(target.getProductId())) {
                    // The product path goes through the static AppCons.TARGET_URL rather than an
                    // intent extra, so it is set before the intent is built.
                    AppCons.TARGET_URL = "/product/show/" + target.getProductId();
                    Intent i = new Intent(ProductActivity.this, WebActivity.class);
                    if (ismanager){
                        i.putExtra("type",0);
                        // The value must be non-empty, start with "1" and be exactly 11 characters
                        // long; digits are not checked. For example, "1" plus ten digits passes,
                        // ten digits fail, and "1abcdefghij" also passes. On failure, no page
                        // opens.
                        if (TextUtils.isEmpty(mEtphone.getText().toString())||!mEtphone.getText().toString().startsWith("1")||mEtphone.getText().toString().length()!=11){
                            ToastUtils.showLong("输入的不是手机号！");
                            return;
                        }else{
                            i.putExtra("phone",mEtphone.getText().toString());
                        }

                    }else{
                        i.putExtra("type",1);
                    }
                    startActivity(i);
                }

            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        refresh_layout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
    }

    /**
     * The selected tab gets white text and becomes unclickable, and the other tab turns gray and
     * becomes clickable. For example, switchitem(false) selects tv_sy and sets mType to "1".
     */
    private void switchitem(boolean isgr){
        mTvgr.setSelected(isgr);
        mTvsy.setSelected(!isgr);
        mTvgr.setClickable(!isgr);
        mTvsy.setClickable(isgr);
        if (isgr){
            mType = "2";
            mTvgr.setTextColor(getResources().getColor(R.color.white));
            mTvsy.setTextColor(getResources().getColor(R.color.gray_text));
        }else{
            mType = "1";
            mTvgr.setTextColor(getResources().getColor(R.color.gray_text));
            mTvsy.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Posts the JSON body {pageSize: 30, pageNo: 1, userType: mType}, so only the first 30 results
     * are ever requested; no later page is fetched.
     */
    private void getData() {
        product_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(AppCons.PRODUCT_SERVER + "/gas/api/product/query.html");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageSize",Integer.valueOf(30));
            jsonObject.put("pageNo",Integer.valueOf(1));
            jsonObject.put("userType",mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setAsJsonContent(true);
        params.setBodyContent(jsonObject.toString());
        params.addHeader("Content-Type","application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                System.out.println(result);
                product_loading.setVisibility(View.GONE);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A missing "flag" is treated like false: the list is left unchanged and a
                    // failure toast is shown.
                    if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                        Gson gson = new Gson();
                        if (jsonObject.has("data")){
                            // Expects results at data.page.pageResults. If page or pageResults is
                            // missing, a JSONException jumps to the catch block below, and the
                            // adapter keeps its previous items.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("page");
                            JSONArray jsonArray = jsonObject2.getJSONArray("pageResults");
                            Type type = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            // Gson maps each array element onto Product through the TypeToken,
                            // which keeps the ArrayList<Product> element type for deserialization.
                            mlist = gson.fromJson(jsonArray.toString(), type);
                            mAdapter.setNewData(mlist);
                        }else{

                            mAdapter.setNewData(mlist2);
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }

                    } else {
                        product_loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(ProductActivity.this, "产品列表查询失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    // Malformed JSON also ends here, quietly: the overlay is hidden and the list
                    // is not touched.
                    product_loading.setVisibility(View.INVISIBLE);
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error hides the overlay and shows the exception message in a
                // toast. The existing list stays as it was.
                product_loading.setVisibility(View.GONE);
                LogUtil.e(ex.getMessage());
                Toast.makeText(ProductActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                product_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    protected void settitleString(String str) {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(str);
    }
}
