/*
 * Holds a user's profile, gas usage figures, token and login details, and can save itself to local
 * storage as JSON through saveToSP. Most setters return this, so calls can be chained, for example
 * new UserEntity().setUserId(id).setToken(t).saveToSP(). A few getters replace an empty value with
 * - for display.
 */
package com.jaldebex.huiranyun.entity;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;

/**
 * 用户实体类
 */
public class UserEntity extends BaseEntity {
    /**
     * Most String fields start as null; only the getters with a - fallback hide that.
     */
    private String userId;
    private String userName;
    private String phoneNumber;
    private String area;
    private String companyType;
    private TypeEntity userType;

    public String getCompanyType() {
        return companyType;
    }

    /**
     * Returns void, unlike most setters here, so in a chain it can only be the last call;
     * setUserType is the same.
     */
    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    /**
     * Returns - when EmptyUtils reports the value empty. The other gas usage getters return the
     * raw value, which is null until set.
     */
    public String getLastMonthGasUse() {
        if (EmptyUtils.isEmpty(lastMonthGasUse))
            return "-";
        return lastMonthGasUse;
    }

    public UserEntity setLastMonthGasUse(String lastMonthGasUse) {
        this.lastMonthGasUse = lastMonthGasUse;
        return this;
    }

    private String lastMonthGasUse;

    public TypeEntity getUserType() {
        return userType;
    }

    public void setUserType(TypeEntity userType) {
        this.userType = userType;
    }

    public String getCurrentMonthGasUse() {
        return currentMonthGasUse;
    }

    public UserEntity setCurrentMonthGasUse(String currentMonthGasUse) {
        this.currentMonthGasUse = currentMonthGasUse;
        return this;
    }

    private String currentMonthGasUse;

    public String getAverageDayGasUse() {
        return averageDayGasUse;
    }

    public UserEntity setAverageDayGasUse(String averageDayGasUse) {
        this.averageDayGasUse = averageDayGasUse;
        return this;
    }

    private String averageDayGasUse;

    public String getYestodayGasUse() {
        return yestodayGasUse;
    }

    public UserEntity setYestodayGasUse(String yestodayGasUse) {
        this.yestodayGasUse = yestodayGasUse;
        return this;
    }

    private String yestodayGasUse;

    public String getUserId() {
        return userId;
    }

    /**
     * Uses the same - placeholder as getLastMonthGasUse, while getUserId has none and returns null
     * until set.
     */
    public String getArea() {
        if (EmptyUtils.isEmpty(area))
            return "-";
        return area;
    }

    /**
     * The chaining setters return this same instance rather than a copy, so a chain edits one
     * object.
     */
    public UserEntity setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserEntity setArea(String area) {
        this.area = area;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public UserEntity setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserEntity setToken(String token) {
        this.token = token;
        return this;
    }

    private String token;

    /**
     * The field defaults to false until setIsNewUser is called.
     */
    public boolean isIsNewUser() {
        return isNewUser;
    }

    public UserEntity setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
        return this;
    }

    private boolean isNewUser;

    public String getLoginType() {
        return loginType;
    }

    public UserEntity setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    private String loginType;

    private String userRealName;

    /**
     * userRealName falls back to -, while getUserName returns its raw value.
     */
    public String getUserRealName() {
        if (EmptyUtils.isEmpty(userRealName))
            return "-";
        return userRealName;
    }

    public UserEntity setUserRealName(String userRealName) {
        this.userRealName = userRealName;
        return this;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public UserEntity setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    private String userEmail;

    public String getUserAddress() {
        return userAddress;
    }

    public UserEntity setUserAddress(String userAddress) {
        this.userAddress = userAddress;
        return this;
    }

    private String userAddress;



    public String getUserCardNumber() {
        return userCardNumber;
    }

    public UserEntity setUserCardNumber(String userCardNumber) {
        this.userCardNumber = userCardNumber;
        return this;
    }

    private String userCardNumber;

    public String getUserName() {
        return userName;
    }

    public UserEntity setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Serializes this whole object, token included, to JSON under key "user" in the "jaldebex" store,
     * replacing any earlier value.
     */
    public void saveToSP() {
        // fastjson reads values through the getters, so getArea, getUserRealName and
        // getLastMonthGasUse are called here. A user with an empty area is therefore stored with
        // area -, not with an empty value.
        SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(this));
    }
}
