// Stand-in for Umeng share (share-core + share-wx; not served by any registry), a share service that
// is not rebuilt: only the members this app calls.
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb {

    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
