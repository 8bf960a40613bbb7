/*
 * Holds one student identity: the student's GUID, name and head image, the class and school the
 * student belongs to, and status and userIndet strings. Like the other role beans it is a
 * Serializable holder with plain getters and setters and no validation, so unset fields are null.
 * UserRoleBean keeps a list of these as its student entries, and toString gives JSON built by
 * SessionStore.gson.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.io.Serializable;

/**
 * 學生的身份信息
 */
@SuppressWarnings("SpellCheckingInspection")
public class StudentRoleInfo implements Serializable {

    private String className;
    private String classGUID;
    /**
     * A free-form string; no value is checked or interpreted in this class.
     */
    private String status;
    private String userIndet;
    private String studentHeadImage;
    private String studentGUID;
    private String studentName;
    private String schoolGUID; //孩子所在学校的guid
    private String schoolName; //孩子所在學校名稱

    @Override
    public String toString() {
        // toString returns JSON from SessionStore.gson, so field names become the output
        // keys. Renaming one changes that text.
        return SessionStore.gson.toJson(this);
    }

    public String getUserIndet() {
        return userIndet;
    }

    /**
     * Setters store the passed reference unchanged, without null or format checks.
     */
    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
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

    public String getStudentGUID() {
        return studentGUID;
    }

    public void setStudentGUID(String studentGUID) {
        this.studentGUID = studentGUID;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHeadImage() {
        return studentHeadImage;
    }

    public void setStudentHeadImage(String studentHeadImage) {
        this.studentHeadImage = studentHeadImage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
