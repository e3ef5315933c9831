/*
 * Banner image loader that stretches each image to fill its ImageView and loads the path's string
 * form with Glide, caching on disk.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class MyImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null path changes only the scale type. Load exceptions are printed, not rethrown.
        if (path!=null){
            try {
                Glide.with(context).load(path.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
