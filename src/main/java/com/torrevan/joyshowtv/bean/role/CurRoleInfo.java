/*
 * Holds the user's current role as a mutable bean that can travel through Java serialization and
 * also through JSON. Setters fill it field by field, isEmpty looks only at the role type, and
 * toString gives the JSON form. Every field is a String or an ArrayList, both serializable, so the
 * whole object can go into an Intent or Bundle.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The role the user acts in now, copied by RoleSwitcher from one of the user's roles. Role types:
 * "1" schoolmaster, "2" teacher, "3" student, "4" parent, "5" default user. Text fields start as ""
 * and the lists as null.
 */
@SuppressWarnings("SpellCheckingInspection")
public class CurRoleInfo implements Serializable {
    /**
     * roleType alone decides isEmpty; setting it back to "" makes the whole role read as not
     * chosen, whatever the other fields hold.
     */
    private String roleType = "";
    private String roleName = "";
    private String classId = "";
    private String className = "";
    private String schoolId = "";
    private String schoolName = "";
    private String userGUID = "";
    private String headImageUrl = "";
    private String status = "";
    private String studentId = "";
    private String studentName = "";
    private String relation = "";
    private String teacherType = "";
    /**
     * The lists are stored by reference: a setter keeps the caller's ArrayList and a getter hands
     * the same one back, so a change made through either side shows in this role.
     */
    private ArrayList<String> courseNames;
    private ArrayList<String> subjectNames;
    private ArrayList<String> serviceAIDs;
    /**
     * These flags are kept as text, with "" as the unset value; this class does not define which
     * non-empty values mean yes.
     */
    private String isMasterClass = "";
    private String isMasterOrSlaveClass = "";

    /**
     * True while no role has been chosen.
     */
    public boolean isEmpty() {
        // Only roleType is checked, so a role with a class or school but no type still counts as
        // empty.
        return StringUtils.isEmpty(roleType);
    }

    @Override
    public String toString() {
        // SessionStore stores this JSON and reads it back with Gson.
        return SessionStore.gson.toJson(this);
    }

    /**
     * Compare the result with the type codes as strings, such as "2" for a teacher; an unset role
     * gives "".
     */
    public String getRoleType() {
        return roleType;
    }

    /**
     * The value is not checked, so any string, including one outside "1" to "5", is kept.
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public void setUserGUID(String userGUID) {
        this.userGUID = userGUID;
    }

    /**
     * headImageUrl, studentId, subjectNames and serviceAIDs have setters but no getters in this
     * class; their values leave it through toString's JSON or through Java serialization.
     */
    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public ArrayList<String> getCourseNames() {
        return courseNames;
    }

    public void setCourseNames(ArrayList<String> courseNames) {
        this.courseNames = courseNames;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setServiceAIDs(ArrayList<String> serviceAIDs) {
        this.serviceAIDs = serviceAIDs;
    }

    public String getIsMasterClass() {
        return isMasterClass;
    }

    public String getIsMasterOrSlaveClass() {
        return isMasterOrSlaveClass;
    }

    public void setIsMasterClass(String isMasterClass) {
        this.isMasterClass = isMasterClass;
    }

    public void setIsMasterOrSlaveClass(String isMasterOrSlaveClass) {
        this.isMasterOrSlaveClass = isMasterOrSlaveClass;
    }
}
