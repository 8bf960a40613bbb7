/*
 * Holds one record of concise course data in plain mutable String fields, with a getter and setter
 * per field and a toString for logging. No field is parsed, checked or converted: times, interval,
 * flags and IDs stay exactly as text, so a null or malformed value passes through unchanged until
 * something reads it. An object made with the default constructor starts with every field null,
 * and no order of calls is required.
 */
package com.torrevan.joyshowtv.bean;

/**
 * 简要数据中的一条
 */
public class ConciseDataInfo {
    /**
     * These identifier fields are stored verbatim; the class never compares them or derives
     * anything from them.
     */
    private String classCameraGUID;
    private String foreverAID;
    private String teachingCameraGUID;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //间隔
    private String timeInterval;
    private String title;
    private String coursewareUri;
    //服务器地址ID
    private String storageServerID;
    //课程名称
    private String courseName;
    //老师的guid
    private String teacherGUID;
    //班级的guid
    private String classGUID;
    //科目名称
    private String subjectName;
    private String cloudUserName;
    //购买状态
    private String purchased;
    //是否是班主任
    private String isHeadTeacher;

    /**
     * Each getter returns the stored reference directly and each setter replaces it without
     * validation, so passing null simply clears the field.
     */
    public String getForeverAID() {
        return foreverAID;
    }

    public void setForeverAID(String foreverAID) {
        this.foreverAID = foreverAID;
    }

    public String getTeachingCameraGUID() {
        return teachingCameraGUID;
    }

    public void setTeachingCameraGUID(String teachingCameraGUID) {
        this.teachingCameraGUID = teachingCameraGUID;
    }

    public String getClassCameraGUID() {
        return classCameraGUID;
    }

    public void setClassCameraGUID(String classCameraGUID) {
        this.classCameraGUID = classCameraGUID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoursewareUri() {
        return coursewareUri;
    }

    public void setCoursewareUri(String coursewareUri) {
        this.coursewareUri = coursewareUri;
    }

    public String getStorageServerID() {
        return storageServerID;
    }

    public void setStorageServerID(String storageServerID) {
        this.storageServerID = storageServerID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherGUID() {
        return teacherGUID;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getPurchased() {
        return purchased;
    }

    public void setPurchased(String purchased) {
        this.purchased = purchased;
    }

    public String getIsHeadTeacher() {
        return isHeadTeacher;
    }

    public void setIsHeadTeacher(String isHeadTeacher) {
        this.isHeadTeacher = isHeadTeacher;
    }

    /**
     * Prints all sixteen fields, each wrapped in single quotes, starting with foreverAID rather
     * than in declaration order; an unset field appears as the text null, e.g. title='null'.
     */
    @Override
    public String toString() {
        return "ConciseDataInfo{" +
                "foreverAID='" + foreverAID + '\'' +
                ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                ", classCameraGUID='" + classCameraGUID + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", timeInterval='" + timeInterval + '\'' +
                ", title='" + title + '\'' +
                ", coursewareUri='" + coursewareUri + '\'' +
                ", storageServerID='" + storageServerID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", purchased='" + purchased + '\'' +
                ", isHeadTeacher='" + isHeadTeacher + '\'' +
                '}';
    }
}
