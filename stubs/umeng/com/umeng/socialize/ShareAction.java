// Stand-in for Umeng share (share-core + share-wx; not served by any registry), a share service that
// is not rebuilt: only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands a share to the stand-in share service, which keeps every share it receives ({@link #SHARED})
 * and reports it shared; a share without a platform or page is an error.
 */
public class ShareAction {

    /** The shares the stand-in service has received, oldest first. */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<ShareAction>());

    private final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                }
                // onCancel is never called here, while Umeng calls it when the user backs out of a
                // share.
                if (platform == null || web == null || web.url == null) {
                    if (listener != null) {
                        listener.onError(platform, new IllegalArgumentException("nothing to share"));
                    }
                    return;
                }
                SHARED.add(ShareAction.this);
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }
}
