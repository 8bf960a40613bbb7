/*
 * Describes one VIP service offer for a class together with what has been bought: the service,
 * school and class identity, the service window, normal and VIP prices for 1, 3, 6 and 12 month
 * terms, the bought window, and which live or history courses are open. Every value sits in a
 * String field with a plain getter and setter, so prices, dates and flags are never parsed or
 * checked here. Implementing Serializable lets a whole instance be written with Java object
 * serialization, and every field is a String, which is itself serializable.
 */
package com.torrevan.joyshowtv.bean;

import java.io.Serializable;

public class VipServiceDetailsInfo implements Serializable {
    private String serviceAID; //服务AID
    private String schoolGUID; //学校GUID
    private String classGUID; //班级GUID
    private String className; //班级名称
    private String serviceDetails; //服务详情
    /**
     * The service window (serviceStartDay, serviceEndDay) and the bought window (boughtStartDay,
     * boughtEndDay) are separate pairs; no method ties them together, so setting one pair leaves
     * the other untouched and nothing checks that a start precedes its end.
     */
    private String serviceStartDay; //服务开始时间
    private String serviceEndDay; //服务结束时间
    /**
     * Prices are text, not numbers, so any arithmetic, such as comparing the 12-month price with
     * twelve times the 1-month price, needs the reader to parse them; this class accepts any
     * string, including null or non-numeric text.
     */
    private String price1mon; //普通1个月购买价格
    private String price3mon; //普通3个月购买价格
    private String price6mon; //普通6个月购买价格
    private String price12mon; //普通12个月购买价格
    /**
     * Each VIP price pairs with the normal price of the same term, but the two sets are stored
     * independently with no rule that one is lower.
     */
    private String vipPrice1mon; //VIP 1个月购买价格
    private String vipPrice3mon; //VIP 3个月购买价格
    private String vipPrice6mon; //VIP 6个月购买价格
    private String vipPrice12mon; //VIP 12个月购买价格
    /**
     * isVip is a String, not a boolean, and the class does not define which texts count as true.
     */
    private String isVip; //是否Vip
    private String boughtStartDay; //VIP 购买的服务的开始时间
    private String boughtEndDay; //VIP 购买的服务的结束时间
    /**
     * The four enable fields are independent String switches covering live versus history and
     * teacher versus class courses; any combination can be stored.
     */
    private String buyLiveTeachingCourseEnable; //是否开通了观看老师的直播课程
    private String buyHistTeachingCourseEnable; //是否开通了观看老师的历史课程
    private String buyLiveClassCourseEnable; //是否开通了观看班级的直播课程
    private String buyHistClassCourseEnable; //是否开通了观看班级的历史课程
    /**
     * recordAuthDays is kept as text; nothing here turns it into a day count.
     */
    private String recordAuthDays; //开通服务记录权限有效期
    private String maximize; //最大化配置
    /**
     * Each getter returns the stored reference and each setter overwrites it without validation,
     * so null is accepted everywhere.
     */
    public String getServiceAID() {
        return serviceAID;
    }

    public void setServiceAID(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getServiceDetails() {
        return serviceDetails;
    }

    public void setServiceDetails(String serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    public String getServiceEndDay() {
        return serviceEndDay;
    }

    public void setServiceEndDay(String serviceEndDay) {
        this.serviceEndDay = serviceEndDay;
    }

    public String getPrice1mon() {
        return price1mon;
    }

    public void setPrice1mon(String price1mon) {
        this.price1mon = price1mon;
    }

    public String getPrice3mon() {
        return price3mon;
    }

    public void setPrice3mon(String price3mon) {
        this.price3mon = price3mon;
    }

    public String getPrice6mon() {
        return price6mon;
    }

    public void setPrice6mon(String price6mon) {
        this.price6mon = price6mon;
    }

    public String getPrice12mon() {
        return price12mon;
    }

    public void setPrice12mon(String price12mon) {
        this.price12mon = price12mon;
    }

    public String getVipPrice1mon() {
        return vipPrice1mon;
    }

    public void setVipPrice1mon(String vipPrice1mon) {
        this.vipPrice1mon = vipPrice1mon;
    }

    public String getVipPrice3mon() {
        return vipPrice3mon;
    }

    public void setVipPrice3mon(String vipPrice3mon) {
        this.vipPrice3mon = vipPrice3mon;
    }

    public String getVipPrice6mon() {
        return vipPrice6mon;
    }

    public void setVipPrice6mon(String vipPrice6mon) {
        this.vipPrice6mon = vipPrice6mon;
    }

    public String getVipPrice12mon() {
        return vipPrice12mon;
    }

    public void setVipPrice12mon(String vipPrice12mon) {
        this.vipPrice12mon = vipPrice12mon;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }


    public String getServiceStartDay() {
        return serviceStartDay;
    }

    public void setServiceStartDay(String serviceStartDay) {
        this.serviceStartDay = serviceStartDay;
    }

    public String getBoughtStartDay() {
        return boughtStartDay;
    }

    public void setBoughtStartDay(String boughtStartDay) {
        this.boughtStartDay = boughtStartDay;
    }

    public String getBuyLiveTeachingCourseEnable() {
        return buyLiveTeachingCourseEnable;
    }

    public void setBuyLiveTeachingCourseEnable(String buyLiveTeachingCourseEnable) {
        this.buyLiveTeachingCourseEnable = buyLiveTeachingCourseEnable;
    }

    public String getBuyHistTeachingCourseEnable() {
        return buyHistTeachingCourseEnable;
    }

    public void setBuyHistTeachingCourseEnable(String buyHistTeachingCourseEnable) {
        this.buyHistTeachingCourseEnable = buyHistTeachingCourseEnable;
    }

    public String getBuyLiveClassCourseEnable() {
        return buyLiveClassCourseEnable;
    }

    public void setBuyLiveClassCourseEnable(String buyLiveClassCourseEnable) {
        this.buyLiveClassCourseEnable = buyLiveClassCourseEnable;
    }

    public String getBuyHistClassCourseEnable() {
        return buyHistClassCourseEnable;
    }

    public void setBuyHistClassCourseEnable(String buyHistClassCourseEnable) {
        this.buyHistClassCourseEnable = buyHistClassCourseEnable;
    }

    public String getRecordAuthDays() {
        return recordAuthDays;
    }

    public void setRecordAuthDays(String recordAuthDays) {
        this.recordAuthDays = recordAuthDays;
    }

    public String getBoughtEndDay() {
        return boughtEndDay;
    }

    public void setBoughtEndDay(String boughtEndDay) {
        this.boughtEndDay = boughtEndDay;
    }

    public String getMaximize() {
        return maximize;
    }

    public void setMaximize(String maximize) {
        this.maximize = maximize;
    }

    /**
     * Lists all 24 fields in declaration order, each single-quoted; unset fields print as null,
     * e.g. isVip='null'.
     */
    @Override
    public String toString() {
        return "VipServiceDetailsInfo{" +
                "serviceAID='" + serviceAID + '\'' +
                ", schoolGUID='" + schoolGUID + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", className='" + className + '\'' +
                ", serviceDetails='" + serviceDetails + '\'' +
                ", serviceStartDay='" + serviceStartDay + '\'' +
                ", serviceEndDay='" + serviceEndDay + '\'' +
                ", price1mon='" + price1mon + '\'' +
                ", price3mon='" + price3mon + '\'' +
                ", price6mon='" + price6mon + '\'' +
                ", price12mon='" + price12mon + '\'' +
                ", vipPrice1mon='" + vipPrice1mon + '\'' +
                ", vipPrice3mon='" + vipPrice3mon + '\'' +
                ", vipPrice6mon='" + vipPrice6mon + '\'' +
                ", vipPrice12mon='" + vipPrice12mon + '\'' +
                ", isVip='" + isVip + '\'' +
                ", boughtStartDay='" + boughtStartDay + '\'' +
                ", boughtEndDay='" + boughtEndDay + '\'' +
                ", buyLiveTeachingCourseEnable='" + buyLiveTeachingCourseEnable + '\'' +
                ", buyHistTeachingCourseEnable='" + buyHistTeachingCourseEnable + '\'' +
                ", buyLiveClassCourseEnable='" + buyLiveClassCourseEnable + '\'' +
                ", buyHistClassCourseEnable='" + buyHistClassCourseEnable + '\'' +
                ", recordAuthDays='" + recordAuthDays + '\'' +
                ", maximize='" + maximize + '\'' +
                '}';
    }
}
