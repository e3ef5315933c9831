/*
 * Describes an available app version: number, name, update notes, download link and update flags.
 * Its getters turn empty or unparseable data into fallback values.
 */
package com.jaldebex.huiranyun.entity;

import android.text.TextUtils;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

public class VersionBean extends BaseEntity {
    private String versionNo = "";
    private String versionName= "";
    private String versionUpdateContent = "";
    private String versionLink = "";

    public String getForced() {
        return getUpdateType();
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    /**
     * 是否强制更新标识 0-不强制；1-强制
     */
    private  String forced = "0";

    /**
     * Checks the raw versionNo and versionLink strings, so a version number such as abc counts as
     * present here even though getVersionNo returns 0 for it.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(versionNo) || TextUtils.isEmpty(versionLink);
    }

    /**
     * Parses versionNo as an int: 12 gives 12, while an empty value or text such as 1.2 gives 0
     * through the catch.
     */
    public int getVersionNo() {
        try {
            if (TextUtils.isEmpty(versionNo))
                return 0;
            return Integer.parseInt(versionNo);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        // Writes an empty string back into versionName before returning it, so later reads pass
        // the check.
        if (EmptyUtils.isEmpty(versionName)){
            versionName="";
            return versionName;
        }
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUpdateContent() {
        if (EmptyUtils.isEmpty(versionUpdateContent))
            return "";
        return versionUpdateContent;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }

    public String getVersionLink() {
        return versionLink;
    }

    public void setVersionLink(String versionLink) {
        this.versionLink = versionLink;
    }
    public String getUpdateType() {
        // Like getVersionName, this stores an empty string back when the value is empty; the field
        // itself starts as 0.
        if (EmptyUtils.isEmpty(updateType)){
            updateType="";
            return updateType;
        }
        return updateType;
    }
    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
    private String updateType="0";
}
