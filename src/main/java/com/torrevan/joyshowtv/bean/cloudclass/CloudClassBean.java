/*
 * Holds one cloud-class course entry as twenty-one String fields, with getter and setter pairs and
 * a toString dump, and no other logic. It does not implement Serializable, so ObjectOutputStream
 * rejects it with NotSerializableException. Every field is null until its setter runs, and setters
 * store the value as given without validation.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

/**
 * 云课堂课程列表实体
 *
 */

public class CloudClassBean {
    /**
     * purchased is text rather than a boolean, so it may be null and any test on it compares
     * strings.
     */
    private String  purchased;               //已购买的有效课程
    private String  courseVideoGUID;
    private String  courseName;              //课程名称
    private String  title;
    /**
     * startTime and endTime are stored unparsed, so nothing here checks their format or that one
     * precedes the other.
     */
    private String  startTime;               //开始时间
    private String  endTime;                 //结束时间
    /**
     * The two camera identifiers are independent fields; this class requires neither to be set.
     */
    private String  teachingCameraGUID;      //主讲机位唯一标示
    private String  classCameraGUID;         //黑板机位唯一标示
    private String  subjectName;             //科目名称
    private String  teacherGUID;             //主讲老师唯一标示
    private String  classGUID;               //班级唯一标示
    private String  className;               //班级名称
    private String  schoolName;              //学校名称
    /**
     * foreverAID, forever and timeInterval are separate strings, and no code here keeps them
     * consistent with one another; forever, like purchased, is a text flag rather than a boolean.
     */
    private String  foreverAID;              //永久持有权限主键
    private String  forever;                 //是否永久有效
    private String  timeInterval;            //有效区间
    /**
     * coursewareUri and fileUri are plain strings, not URI objects, so setting them checks no
     * syntax; storageServerID is likewise raw text.
     */
    private String  coursewareUri;
    private String  storageServerID;
    private String  fileUri;
    /**
     * contentSource and orderIdent are free-form text stored exactly as the setter receives it.
     */
    private String  contentSource;
    private String  orderIdent;

    /**
     * Prints all twenty-one fields in declaration order, each quoted, so an unset field appears
     * as, for example, schoolName='null'.
     */
    @Override
    public String toString() {
        return "CloudClassBean{" +
                "purchased='" + purchased + '\'' +
                ", courseVideoGUID='" + courseVideoGUID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", title='" + title + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                ", classCameraGUID='" + classCameraGUID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", className='" + className + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", foreverAID='" + foreverAID + '\'' +
                ", forever='" + forever + '\'' +
                ", timeInterval='" + timeInterval + '\'' +
                ", coursewareUri='" + coursewareUri + '\'' +
                ", storageServerID='" + storageServerID + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", contentSource='" + contentSource + '\'' +
                ", orderIdent='" + orderIdent + '\'' +
                '}';
    }

    /**
     * Each getter returns the stored String reference directly; String is immutable, so a caller
     * cannot change this object through a returned value.
     */
    public String getPurchased() {
        return purchased;
    }

    public void setPurchased(String purchased) {
        this.purchased = purchased;
    }

    public String getCourseVideoGUID() {
        return courseVideoGUID;
    }

    public void setCourseVideoGUID(String courseVideoGUID) {
        this.courseVideoGUID = courseVideoGUID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getForeverAID() {
        return foreverAID;
    }

    public void setForeverAID(String foreverAID) {
        this.foreverAID = foreverAID;
    }

    public String getForever() {
        return forever;
    }

    public void setForever(String forever) {
        this.forever = forever;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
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

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public String getOrderIdent() {
        return orderIdent;
    }

    public void setOrderIdent(String orderIdent) {
        this.orderIdent = orderIdent;
    }
}
