/*
 * A product list screen that posts a query for the first 30 products of the selected user type,
 * shows the parsed results in a RecyclerView, and opens a tapped product in WebActivity. The two
 * tabs set mType, and each tab click, pull-to-refresh or resume calls getData, which replaces the
 * adapter's data. Tapping a row writes the product path into the shared AppCons.TARGET_URL before
 * starting the activity, and passes the phone entered in et_phone only if it looks like a mobile
 * number.
 */
package com.jaldebex.huiranyun.fragment;

import android.content.Intent;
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
import com.jaldebex.huiranyun.activity.WebActivity;
import com.jaldebex.huiranyun.adapter.ProductNewAdapter;
import com.jaldebex.huiranyun.entity.Product;
import com.obvalin.pangpan.frame.base.BaseFragment;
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

public class ProductFragment extends BaseFragment{
	private EditText mEtphone;
	private TextView mTvgr,mTvsy;
	private RecyclerView product_list;
	private RelativeLayout product_loading;
	private ImageView backbtn;
	private SwipeRefreshLayout refresh_layout;
	private ProductNewAdapter mAdapter;
	private ArrayList<Product> mlist = new ArrayList<>();
	private ArrayList<Product> mlist2 = new ArrayList<>();
	/**
	 * Holds the userType sent by getData; initView calls switchitem(true), so the first request
	 * sends "2", not this initial "1".
	 */
	private String mType = "1";
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView(View view) {
		mEtphone = (EditText) F(R.id.et_phone);
		mTvgr = (TextView) F(R.id.tv_gr);
		mTvsy = (TextView) F(R.id.tv_sy);
		C(mTvgr);
		C(mTvsy);
		switchitem(true);
		product_list = (RecyclerView) F(R.id.product_list);
		product_loading = (RelativeLayout) F(R.id.product_loading);
		backbtn = (ImageView) F(R.id.back);
		refresh_layout = (SwipeRefreshLayout) F(R.id.refresh_layout);
		mAdapter = new ProductNewAdapter(R.layout.item_product, mlist);
		product_list.setAdapter(mAdapter);
		product_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		product_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Example: productId "42" gives TARGET_URL "/product/show/42", which WebActivity
				// reads from the static field rather than from the intent.
				Product product=(Product)mAdapter.getItem(position);
				if(product!=null&&!TextUtils.isEmpty(product.getProductId())){
					AppCons.TARGET_URL="/product/show/"+product.getProductId();
					Intent intent=new Intent(getActivity(), WebActivity.class);
					intent.putExtra("type",0);
					// The number counts as a phone only if it is 11 characters long and starts
					// with "1". Otherwise a toast says the input is not a phone number, but the
					// page still opens without the "phone" extra.
					if(!TextUtils.isEmpty(mEtphone.getText().toString())&&mEtphone.getText().toString().startsWith("1")&&mEtphone.getText().toString().length()==11){
						intent.putExtra("phone",mEtphone.getText().toString());
					}else{
						ToastUtils.showLong("输入的不是手机号！");
					}
					startActivity(intent);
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
	 * true selects tv_gr and sends userType "2"; false selects tv_sy and sends "1". The selected
	 * tab is made unclickable, so tapping the active tab again does not trigger another request.
	 */
	private void switchitem(boolean isgr){
		mTvgr.setSelected(isgr);
		mTvsy.setSelected(!isgr);
		mTvgr.setClickable(!isgr);
		mTvsy.setClickable(isgr);
		if(isgr){
			mType="2";
			mTvgr.setTextColor(getResources().getColor(R.color.white));
			mTvsy.setTextColor(getResources().getColor(R.color.gray_text));
		}else{
			mType="1";
			mTvgr.setTextColor(getResources().getColor(R.color.gray_text));
			mTvsy.setTextColor(getResources().getColor(R.color.white));
		}
	}
	@Override
	protected void processClick(View v) {
		switch (v.getId()){
			case R.id.tv_gr:
				switchitem(true);
				getData();
				break;
			case R.id.tv_sy:
				switchitem(false);
				getData();
				break;
			default:
                break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// These views are looked up in the host activity's layout, so that activity must contain
		// title, back, close and user_ll.
		settitleString("产品列表");
		getActivity().findViewById(R.id.back).setVisibility(View.GONE);
		getActivity().findViewById(R.id.close).setVisibility(View.GONE);
		getActivity().findViewById(R.id.user_ll).setVisibility(View.GONE);
		getData();
	}

	private void getData() {
		product_loading.setVisibility(View.VISIBLE);
		// Only the first page is requested (pageNo 1, pageSize 30), so no more than 30 products
		// are ever shown.
		RequestParams params = new RequestParams(AppCons.PRODUCT_SERVER + "/gas/api/product/query.html");
		JSONObject json = new JSONObject();
		try {
			json.put("pageSize", 30);
			json.put("pageNo", 1);
			json.put("userType",mType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.setAsJsonContent(true);
		params.setBodyContent(json.toString());
		params.addHeader("Content-Type","application/json");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				LogUtil.i(s);
				System.out.println(s);
				product_loading.setVisibility(View.GONE);
				try {
					JSONObject json = new JSONObject(s);
					if (json.has("flag") && json.getBoolean("flag")) {
						Gson gson = new Gson();
						if (json.has("data")) {
							// A missing "page" or "pageResults" key throws JSONException, which
							// the catch below handles by hiding the loading view.
							JSONArray array = json.getJSONObject("data").getJSONObject("page").getJSONArray("pageResults");
							Type listType=new TypeToken<ArrayList<Product>>(){}.getType(); 
							// Gson builds a new list and mlist now points to it, so the adapter's
							// earlier list is no longer the one held by the fragment.
							mlist=gson.fromJson(array.toString(), listType);
							mAdapter.setNewData(mlist);
						} else {
							// mlist2 is never filled, so a successful response without "data"
							// clears the list and shows item_empty.
							mAdapter.setNewData(mlist2);
							mAdapter.setEmptyView(R.layout.item_empty);
						}
					} else {
						product_loading.setVisibility(View.INVISIBLE);
						Toast.makeText(getActivity(), "产品列表查询失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					product_loading.setVisibility(View.INVISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				product_loading.setVisibility(View.GONE);
				LogUtil.e(throwable.getMessage());
				// The fragment may already be detached when the request fails, so the toast is
				// shown only while an activity is still attached.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				product_loading.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel, so the pull-to-refresh spinner always
				// stops.
				refresh_layout.setRefreshing(false);
			}
		});
	}

	protected void settitleString(String titlestr) {
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(titlestr);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.product;
	}

	private void initLayout() {
	}

}
