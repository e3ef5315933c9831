/*
 * Fills a classic ListView row for each product with an image, a title and an HTML description.
 * Rows are reused through a holder kept in the view's tag, and the context and item list come from
 * the base list adapter.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.Product;
import com.jaldebex.huiranyun.utils.xUtilsImageUtils;

public class ProductAdapter extends BaseListAdapter<Product> {

	public ProductAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated, its views are
		// looked up once, and the holder is stored in the tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product, parent,false);
			viewHolder.product_img = (ImageView) convertView
					.findViewById(R.id.product_img1);
			viewHolder.product_title = (TextView) convertView
					.findViewById(R.id.product_title);
			viewHolder.product_desc = (TextView) convertView
					.findViewById(R.id.product_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Product p = getItems().get(position);
		// The address is the product server, then "/gas", then the item path, so an image path of
		// "/a.png" gives the server followed by "/gas/a.png".
		xUtilsImageUtils.display(viewHolder.product_img, AppCons.PRODUCT_SERVER + "/gas" + p.getImgurl());
		viewHolder.product_title.setText(p.getTitle());
		// The description is parsed as HTML so that its markup shows as styled text rather than
		// raw tags.
		viewHolder.product_desc.setText(Html.fromHtml(p.getDescs()));
		return convertView;
	}

	class ViewHolder {
		ImageView product_img;
		TextView product_title;
		TextView product_desc;
	}

}
