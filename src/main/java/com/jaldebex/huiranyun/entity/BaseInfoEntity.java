/*
 * Holds the operator's contact details as plain text. Each field is a String that stays null until
 * its setter is called. No setter checks, trims or converts what it is given, so an empty or badly
 * formed value passes straight through to the getters.
 */
package com.jaldebex.huiranyun.entity;

/**
 * The operating company's contact details shown on the about page.
 */
public class BaseInfoEntity extends BaseEntity {
    private String companyAddress;
    private String companyName;
    private String linkman;
    private String linkmanEmail;
    /**
     * Phone and email are kept as plain text and are not checked against any format.
     */
    private String linkmanPhone;
    /**
     * serviceTime is free text. Opening hours are not parsed, so any wording is kept as it is.
     */
    private String serviceTime;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkmanEmail() {
        return linkmanEmail;
    }

    public void setLinkmanEmail(String linkmanEmail) {
        this.linkmanEmail = linkmanEmail;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
