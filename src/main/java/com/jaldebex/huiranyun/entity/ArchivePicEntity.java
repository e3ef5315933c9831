/*
 * Pairs an image URL with a flag for whether a picture exists; the constructor sets both, and
 * setters may change either later.
 */
package com.jaldebex.huiranyun.entity;

public class ArchivePicEntity {

    public ArchivePicEntity(String url, boolean hasPic) {
        this.url = url;
        this.hasPic = hasPic;
    }

    private String url;
    private boolean hasPic;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }
}
