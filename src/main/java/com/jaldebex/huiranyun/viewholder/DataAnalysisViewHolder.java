/*
 * Holds an image and a label for one row and fills them from an ImageTextEntity. initView must run
 * before bindData so that both views exist when Picasso and setText use them.
 */
package com.jaldebex.huiranyun.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.squareup.picasso.Picasso;

/**
 * Description：数据分析界面的数据显示holder
 */

public class DataAnalysisViewHolder{
    private ImageView img;
    private TextView tv;

    public void initView(View view) {
        img = (ImageView) view.findViewById(R.id.device_img);
        tv = (TextView) view.findViewById(R.id.device_name);
    }

    public void bindData(ImageTextEntity it, Context context, boolean isShowCount) {
        // Default drawable, kept when isShowCount is false and the id matches none of the cases.
        int res = R.drawable.ritime;
        if (isShowCount) {
            // imgPath is used directly as a drawable resource id.
            res = it.imgPath;
        } else {
            // Ids "1" to "4" each pick a fixed drawable; a null id makes this string switch throw.
            switch (it.id) {
                case "1":
                    res = R.drawable.ritime;
                    break;
                case "2":
                    res = R.drawable.zhoutime;
                    break;
                case "3":
                    res = R.drawable.yuetime;
                    break;
                case "4":
                    res = R.drawable.niantime;
                    break;
            }
        }
        Picasso.with(context).load(res).into(img);
        tv.setText(it.name);
    }
}
