// Stand-in for Umeng share (share-core + share-wx; not served by any registry), a share service that
// is not rebuilt: only the members this app calls.
package com.umeng.socialize.bean;

/**
 * Only two platforms here, while Umeng's enum also lists others such as QQ and SINA.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
