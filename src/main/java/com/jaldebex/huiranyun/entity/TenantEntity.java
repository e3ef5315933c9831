package com.jaldebex.huiranyun.entity;

public class TenantEntity {
    public String label;
    public String value;
    /**
     * A default rootPath that applies to every instance unless it is set.
     */
    public String rootPath = "www.baidu.com";
}
