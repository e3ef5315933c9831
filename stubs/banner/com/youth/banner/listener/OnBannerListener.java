// Stand-in for youth Banner 1.4.10 (com.youth.banner, not served by any registry): the members this app calls.
package com.youth.banner.listener;

/** Tap on a banner page; position is the 0-based index into the images given. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
