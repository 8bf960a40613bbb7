/*
 * Holds a signed-in user's profile as strings and keeps SessionStore up to date with it. Thirteen
 * of the fifteen setters assign their value and then pass the whole object to
 * SessionStore.setLoginInfo, using the application instance. Each single-field change therefore
 * hands over all fields again. The password and passwordSetted setters only assign. isEmpty tells
 * callers whether an identity is present, and toString renders the object as JSON through
 * SessionStore's shared gson instance.
 */
package com.torrevan.joyshowtv.bean.login;

import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.util.StringUtils;

public class LoginInfo {
    /**
     * Every field starts as "" rather than null, so getters return "" until a setter supplies
     * something else.
     */
    private String cloudUserGUID = "";
    private String cloudUserPhoneNumber = "";
    private String cloudUserName = "";
    private String cloudUserNickName = "";
    private String gender = "";
    private String birthTime = "";
    private String email = "";
    private String headImage = "";
    private String vipServiceEndDay = "";
    private String vipServiceDuration = "";
    private String status = "";
    private String gotCoupon = "";
    private String newCloudUser = "";
    private String cloudUserPassword = "";
    private String passwordSetted = "";

    /**
     * Returns true when StringUtils.isEmpty accepts either the GUID or the phone number; name, VIP
     * and other fields play no part in the check.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(cloudUserGUID) || StringUtils.isEmpty(cloudUserPhoneNumber) || StringUtils.isEmpty(cloudUserPhoneNumber);
    }

    public String getCloudUserGUID() {
        return cloudUserGUID;
    }

    public void setCloudUserGUID(String cloudUserGUID) {
        this.cloudUserGUID = cloudUserGUID;
        // The call comes after the assignment, so SessionStore receives the object with the new
        // value already in place. It depends on MyApplication.getInstance() being available when
        // any of these setters runs. Setting several fields in a row passes the object once per
        // call, for example three times for GUID, phone and name.
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getCloudUserPhoneNumber() {
        return cloudUserPhoneNumber;
    }

    public void setCloudUserPhoneNumber(String cloudUserPhoneNumber) {
        this.cloudUserPhoneNumber = cloudUserPhoneNumber;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getCloudUserNickName() {
        return cloudUserNickName;
    }

    public void setCloudUserNickName(String cloudUserNickName) {
        this.cloudUserNickName = cloudUserNickName;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getVipServiceEndDay() {
        return vipServiceEndDay;
    }

    public void setVipServiceEndDay(String vipServiceEndDay) {
        this.vipServiceEndDay = vipServiceEndDay;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getVipServiceDuration() {
        return vipServiceDuration;
    }

    public void setVipServiceDuration(String vipServiceDuration) {
        this.vipServiceDuration = vipServiceDuration;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getGotCoupon() {
        return gotCoupon;
    }

    public void setGotCoupon(String gotCoupon) {
        this.gotCoupon = gotCoupon;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getNewCloudUser() {
        return newCloudUser;
    }

    public void setNewCloudUser(String newCloudUser) {
        this.newCloudUser = newCloudUser;
        SessionStore.setLoginInfo(MyApplication.getInstance(), this);
    }

    public String getCloudUserPassword() {
        return cloudUserPassword;
    }

    /**
     * Unlike the profile setters, this one does not call SessionStore, so the new value is not
     * handed over here; it is only passed along as part of the object when a later profile setter
     * runs.
     */
    public void setCloudUserPassword(String cloudUserPassword) {
        this.cloudUserPassword = cloudUserPassword;
    }

    public String getPasswordSetted() {
        return passwordSetted;
    }

    /**
     * Likewise assigns without passing the object to SessionStore.
     */
    public void setPasswordSetted(String passwordSetted) {
        this.passwordSetted = passwordSetted;
    }

    @Override
    public String toString() {
        // Delegates to the gson instance held by SessionStore, so the text is the object's JSON
        // form rather than a hand-built summary.
        return SessionStore.gson.toJson(this);
    }
}
