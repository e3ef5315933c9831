package com.jaldebex.huiranyun.utils;

import android.widget.ImageView;

import org.xutils.x;

/**
 * Image loading through xUtils (needs x.Ext.init(application) to have run).
 */
public class xUtilsImageUtils {

    public static void display(ImageView imageView, String url) {
        // The view and url go to xUtils unchanged, and nothing is checked here.
        x.image().bind(imageView, url);
    }
}
