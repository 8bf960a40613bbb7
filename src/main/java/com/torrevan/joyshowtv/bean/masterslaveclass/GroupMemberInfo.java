/*
 * Holds one group member's class and school identifiers and names as plain Strings, with a
 * toString that prints all five fields for logging.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

public class GroupMemberInfo {

    /**
     * Set and returned as given; this class does not parse it or check it against any other field.
     */
    private String relationAID;
    private String className;
    private String schoolGUID;
    private String schoolName;
    private String classGUID;

    public String getClassGUID() {
        return classGUID;
    }

    public String getClassName() {
        return className;
    }

    public String getRelationAID() {
        return relationAID;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setRelationAID(String relationAID) {
        this.relationAID = relationAID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * String concatenation prints unset fields as the text null, so a log line showing
     * className='null' means the field was null, not that it held that word.
     */
    @Override
    public String toString() {
        return "GroupMemberInfo{" +
                "relationAID='" + relationAID + '\'' +
                ", className='" + className + '\'' +
                ", schoolGUID='" + schoolGUID + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", classGUID='" + classGUID + '\'' +
                '}';
    }
}
