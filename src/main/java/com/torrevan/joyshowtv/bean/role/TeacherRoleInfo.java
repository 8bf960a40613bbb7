/*
 * Holds one teacher identity tied to a class: school, teacher and class GUIDs and names, a teacher
 * type, a status, the class's student count, service ids, and course and subject names.
 * UserRoleBean keeps a list of these as its teacher entries. Beside the stored data it carries a
 * public isSelect flag with two setters. toString serializes every field, including the public
 * ones, to JSON through SessionStore.gson.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班主任教师的身份
 */
@SuppressWarnings("SpellCheckingInspection")
public class TeacherRoleInfo implements Serializable {

    private String schoolGUID;
    private String teacherGUID;
    private String teacherType;
    private String classGUID;
    private String className;
    private String status;
    private String schoolName;
    private String userIndet;
    // "1" when the class takes part in the interaction (master/slave) lessons, and when it leads them
    private String isMasterOrSlaveClass;
    /**
     * Like isMasterOrSlaveClass, this is a string with a getter but no setter. Nothing in this
     * class assigns either one, so they stay null unless filled by code that writes fields
     * directly, such as Gson, which sets fields by reflection.
     */
    private String isMasterClass;
    /**
     * Public and primitive, so it starts at 0 and can be changed without the setter.
     */
    public int classStudentCount;
    /**
     * Starts false. setIsSelect and setSelect both write this same field, so either one has the
     * same effect.
     */
    public boolean isSelect;

    // 服务id的集合
    private ArrayList<String> serviceAIDs;

    /**
     * Unlike the lists in UserRoleBean, these start null, as does serviceAIDs. The getters return
     * null until a setter or deserializer fills them, so callers must check before iterating.
     */
    private ArrayList<String> courseNames;      // 教師課程名稱
    private ArrayList<String> subjectNames;     // 教師科目

    @Override
    public String toString() {
        // Gson writes non-transient fields whatever their access, so classStudentCount and
        // isSelect appear in this JSON.
        return SessionStore.gson.toJson(this);
    }

    public String getUserIndet() {
        return userIndet;
    }

    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    public String getTeacherGUID() {
        return teacherGUID;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getClassStudentCount() {
        return classStudentCount;
    }

    public void setClassStudentCount(int classStudentCount) {
        this.classStudentCount = classStudentCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this
     * object.
     */
    public ArrayList<String> getCourseNames() {
        return courseNames;
    }

    public void setCourseNames(ArrayList<String> courseNames) {
        this.courseNames = courseNames;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public ArrayList<String> getServiceAIDs() {
        return serviceAIDs;
    }

    public void setServiceAIDs(ArrayList<String> serviceAIDs) {
        this.serviceAIDs = serviceAIDs;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIsMasterOrSlaveClass() {
        return isMasterOrSlaveClass;
    }

    public String getIsMasterClass() {
        return isMasterClass;
    }
}
