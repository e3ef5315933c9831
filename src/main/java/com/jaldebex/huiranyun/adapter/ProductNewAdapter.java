package com.jaldebex.huiranyun.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductNewAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public ProductNewAdapter(int layoutResId, List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        // The description is parsed as HTML, so its markup is rendered as formatting.
        helper.setText(R.id.product_title, item.getTitle())
              .setText(R.id.product_desc, Html.fromHtml(item.getDescs()));
        // Builds the image address from the product server plus the item path, and loads it
        // through Picasso into the row view.
        Picasso.with(mContext).load(AppCons.PRODUCT_SERVER + "/gas" + item.getImgurl()).into((ImageView) helper.getView(R.id.product_img1));
    }
}
