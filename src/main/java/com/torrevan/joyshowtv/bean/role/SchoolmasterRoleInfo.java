/*
 * Holds a schoolmaster role as five private text fields with getters only. The fields are filled
 * by reflection, and toString writes them back as JSON.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.io.Serializable;

/**
 * 校长的身份
 */
@SuppressWarnings("SpellCheckingInspection")
public class SchoolmasterRoleInfo implements Serializable {
    private String schoolGUID;
    private String schoolName;
    private String headMasterCloudUserGUID;
    private String status;
    private String userIndet;

    @Override
    public String toString() {
        // The class is Serializable as well as printable as JSON, and every field is a String, so
        // Java serialization needs nothing more.
        return SessionStore.gson.toJson(this);
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getHeadMasterCloudUserGUID() {
        return headMasterCloudUserGUID;
    }

    public String getStatus() {
        return status;
    }

    public String getUserIndet() {
        return userIndet;
    }
}
