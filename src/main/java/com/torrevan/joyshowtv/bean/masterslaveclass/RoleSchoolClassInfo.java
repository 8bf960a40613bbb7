/*
 * Serializable holder for a school GUID and name together with a class GUID and name, with a
 * toString listing all four.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
 * change breaks reading instances serialized earlier.
 */
public class RoleSchoolClassInfo implements Serializable {
    private String schoolGUID;
    private String schoolName;
    private String className;
    private String classGUID;

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    /**
     * Unset fields print as the text null.
     */
    @Override
    public String toString() {
        return "RoleSchoolClassInfo{" +
                "schoolGUID='" + schoolGUID + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", className='" + className + '\'' +
                ", classGUID='" + classGUID + '\'' +
                '}';
    }
}
