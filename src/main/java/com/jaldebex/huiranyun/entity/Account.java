/*
 * Holds five string values with plain getters and setters and supports Java serialization. The
 * accessor names use an upper-case underscore form that differs from the camel-case field names,
 * so property names seen through the accessors are not the field names.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class Account implements Serializable {
    /**
     * A fixed version id keeps earlier serialized instances readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    private String yqdzId;
    private String yqdzYqzh;
    private String yqdzSm;
    private String yqdzLxr;
    private String yqdzLxrsj;

    public String getYQDZ_ID() {
        return yqdzId;
    }

    public void setYQDZ_ID(String YQDZ_ID) {
        this.yqdzId = YQDZ_ID;
    }

    public String getYQDZ_YQZH() {
        return yqdzYqzh;
    }

    public void setYQDZ_YQZH(String YQDZ_YQZH) {
        this.yqdzYqzh = YQDZ_YQZH;
    }

    public String getYQDZ_SM() {
        return yqdzSm;
    }

    public void setYQDZ_SM(String YQDZ_SM) {
        this.yqdzSm = YQDZ_SM;
    }

    public String getYQDZ_LXR() {
        return yqdzLxr;
    }

    public void setYQDZ_LXR(String YQDZ_LXR) {
        this.yqdzLxr = YQDZ_LXR;
    }

    public String getYQDZ_LXR_SJ() {
        return yqdzLxrsj;
    }

    public void setYQDZ_LXR_SJ(String YQDZ_LXR_SJ) {
        this.yqdzLxrsj = YQDZ_LXR_SJ;
    }
}
