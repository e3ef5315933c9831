// Stand-in for Umeng share (share-core + share-wx; not served by any registry), a share service that
// is not rebuilt: only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/** A thumbnail: a drawable of the app or a picture's URL. */
public class UMImage {

    public final int drawable;
    public final String url;

    public UMImage(Context context, int drawable) {
        this.drawable = drawable;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.drawable = 0;
        this.url = url;
    }
}
