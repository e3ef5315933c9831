/*
 * Holds one pressure monitor record for display: identity, location, ownership, and device and
 * install details. Most text getters swap an empty value for a placeholder, so screens can show
 * fields directly: names and numbers fall back to 暂无, and longitude and latitude fall back to 0.0.
 * The status text is not stored independently but rebuilt from isvalid each time it is read. Both
 * the class and its nested UserCompany implement Serializable, so an instance can go through Java
 * serialization.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

public class PressureMonitorEntity implements Serializable {
    /**
     * These fields start as empty strings, while the later private fields start as null. The
     * placeholder getters cover either case only as far as EmptyUtils.isEmpty treats it as empty.
     */
    String id = "";
    String address = "";
    String createtime = "";
    String statue = "";

    String longitude = "";
    String latitude = "";

    public String getUserName() {
        if (EmptyUtils.isEmpty(userName))
            return "暂无";
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;
    /**
     * Returns 0.0 rather than an empty value, so an unset coordinate still comes back as a numeric
     * string; getLatitude works the same way.
     */
    public String getLongitude() {
        if (EmptyUtils.isEmpty(longitude))
            return "0.0";
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        if (EmptyUtils.isEmpty(latitude))
            return "0.0";
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getStatue recognises the texts 1, 0 and -1 in this field.
     */
    String isvalid = "";

    public String getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }

    public void setUserCompany_gascompanyId(UserCompany userCompany_gascompanyId) {
        this.userCompany_gascompanyId = userCompany_gascompanyId;
    }

    UserCompany userCompany_gascompanyId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatue() {
        // Maps isvalid to display text and writes the result into statue: 1 gives 启用, 0 gives 停用,
        // and -1, null or any other value gives 全部. Because of this, a value passed to setStatue
        // is replaced on the next read.
        if ("-1".equals(isvalid))
            statue = "全部";
        else if ("1".equals(isvalid))
            statue = "启用";
        else if ("0".equals(isvalid))
            statue = "停用";
        else
            statue = "全部";
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    private String sectionName;

    public String getSectionName() {
        if (EmptyUtils.isEmpty(sectionName))
            return "暂无";
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getManagementName() {
        if (EmptyUtils.isEmpty(managementName))
            return "暂无";
        return managementName;
    }

    public void setManagementName(String managementName) {
        this.managementName = managementName;
    }

    private String managementName;

    public String getCoordinate() {
        if (EmptyUtils.isEmpty(coordinate))
            return "暂无";
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    private String coordinate;

    public String getDeviceNo() {
        if (EmptyUtils.isEmpty(deviceNo))
            return "暂无";
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    private String deviceNo;

    public String getInstallTime() {
        if (EmptyUtils.isEmpty(installTime))
            return "暂无";
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    private String installTime;

    /**
     * 安装地址
     */
    public String getInstallAddress() {
        if (EmptyUtils.isEmpty(installAddress))
            return "暂无";
        return installAddress;
    }

    /**
     * 安装地址
     */
    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    private String installAddress;

    /**
     * This is an inner, non-static class, so each instance holds a reference to an enclosing
     * PressureMonitorEntity and needs one to be constructed. Serializing a UserCompany also
     * serializes that enclosing entity.
     */
    public class UserCompany implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

    }
}
