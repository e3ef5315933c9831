package com.jaldebex.huiranyun.entity;

/**
 * A shop product. Parsed with Gson, so the field names are the server's keys; imgurl is a path on
 * the product server and descs is HTML.
 */
public class Product {
    /**
     * There are no setters: Gson fills the fields directly, so renaming a field stops that key
     * from parsing.
     */
    private String productId;
    private String title;
    private String descs;
    private String imgurl;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescs() {
        return descs;
    }

    public String getImgurl() {
        return imgurl;
    }
}
