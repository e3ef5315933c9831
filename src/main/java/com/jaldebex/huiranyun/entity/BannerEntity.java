package com.jaldebex.huiranyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pictures of a home page: each with the picture to show and the link a tap opens. result
 * starts empty, so a response without it reads as no pictures.
 */
public class BannerEntity extends BaseEntity {
    /**
     * Starts empty, not null, so callers can iterate without a null check when the response omits
     * result.
     */
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Passing null replaces the empty default, and callers then see null.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String pictureLink;
        private String clickLink;

        public String getPictureLink() {
            return pictureLink;
        }

        public void setPictureLink(String pictureLink) {
            this.pictureLink = pictureLink;
        }

        public String getClickLink() {
            return clickLink;
        }

        public void setClickLink(String clickLink) {
            this.clickLink = clickLink;
        }
    }
}
