/*
 * Holds one parent identity: the parent's GUID, one linked child's name, GUID and head image, and
 * that child's class and school, plus relation, status and userIndet strings. It is a Serializable
 * bean with plain getters and setters and no checks, so every field stays null until set.
 * UserRoleBean keeps a list of these as its parent entries, and toString renders the object as
 * JSON through the shared SessionStore.gson.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.io.Serializable;

/**
 * 家長的身份
 */
@SuppressWarnings("SpellCheckingInspection")
public class ParentRoleInfo implements Serializable {

    private String className;  // 班級名稱
    private String relation;    // 家長與孩子的關係

    /**
     * Kept as a free-form string; nothing in this class restricts or interprets its values.
     */
    private String status;
    private String classGUID;  // 班級guid
    /**
     * Each entry holds exactly one student, so a parent linked to several children needs one
     * ParentRoleInfo per child.
     */
    private String studentGUID; //學生guid
    private String studentName; // 孩子名稱
    private String studentHeadImage; // 孩子頭像
    /**
     * Stored and returned as given; no code here reads it.
     */
    private String userIndet;
    private String parentGUID;   // 家長guid
    private String schoolGUID; //孩子所在學校的guid
    private String schoolName; //孩子所在學校名稱

    @Override
    public String toString() {
        // The output is JSON built by SessionStore.gson from these field names, so renaming
        // a field changes the keys in logged text.
        return SessionStore.gson.toJson(this);
    }

    public String getClassName() {
        return className;
    }

    /**
     * Setters keep the passed reference as is, with no null, empty or format check.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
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

    public String getUserIndet() {
        return userIndet;
    }

    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    public String getParentGUID() {
        return parentGUID;
    }

    public void setParentGUID(String parentGUID) {
        this.parentGUID = parentGUID;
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
}
