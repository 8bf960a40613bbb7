/*
 * Carries one course video's details as plain strings plus a public int image id, with a getter
 * and setter for each string field and a toString that lists them for logging. Implementing
 * Serializable lets a whole instance pass through Java serialization. Setters store whatever they
 * receive, including null, and nothing here parses the time, flag or count strings, so callers
 * interpret them. The earlier fields default to "" while the five later string fields default to
 * null, which decides what getters return before a value is set.
 */
package com.torrevan.joyshowtv.bean.myclass;

import java.io.Serializable;

public class CourseVideoInfo implements Serializable {

    /**
     * Defaults of "" mean the getters for these fields return a non-null value unless a setter was
     * given null.
     */
    private String classGUID = "";
    private String schoolGUID = "";
    private String teacherGUID = "";
    private String courseName = "";
    private String subjectName = "";
    private String startTime = "";
    private String endTime = "";
    private String classCameraGUID = "";
    private String teachingCameraGUID = "";
    private String cloudUserName = "";
    private String className = "";
    private String courseVideoGUID = "";
    private String courseImage = "";
    private String schoolName = "";
    /**
     * Kept as raw text; nothing in this class converts it to a boolean or checks its contents.
     */
    private String  applied = "";
    /**
     * Public, with no accessor; it defaults to 0 and is left out of toString, so two objects
     * differing only here print identically.
     */
    public int defaltImageID;
    /**
     * Like applied and shareable, the playable fields are stored as strings exactly as set, and
     * this class never tests their values.
     */
    private String playablePodium = "";
    private String playableClassroom = "";
    private String collectAID = "";
    private String updateTime = "";
    private String gradeIndex = "";
    private String episodes = "";
    private String shareable = "";

    /**
     * From here on the string fields have no initializer, so getShowRenewalNotice,
     * getIsOpenCourse, getPublished, getPlayableAt and getFreeTimeInterval return null until set;
     * callers comparing them should check for null first.
     */
    private String showRenewalNotice;//是否展现续费通知的字段。
    private String isOpenCourse;//是否是开放课。
    private String published;
    private String playableAt;

    private String freeTimeInterval;

    @Override
    public String toString() {
        // Builds the text field by field in declaration order, skipping defaltImageID, with each
        // value wrapped in single quotes. String concatenation turns null into the word null, so
        // an unset published prints published='null', the same as a field that holds the text
        // "null".
        return "CourseVideoInfo{" +
                "classGUID='" + classGUID + '\'' +
                ", schoolGUID='" + schoolGUID + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", classCameraGUID='" + classCameraGUID + '\'' +
                ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", className='" + className + '\'' +
                ", courseVideoGUID='" + courseVideoGUID + '\'' +
                ", courseImage='" + courseImage + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", applied='" + applied + '\'' +
                ", playablePodium='" + playablePodium + '\'' +
                ", playableClassroom='" + playableClassroom + '\'' +
                ", collectAID='" + collectAID + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", gradeIndex='" + gradeIndex + '\'' +
                ", episodes='" + episodes + '\'' +
                ", shareable='" + shareable + '\'' +
                ", showRenewalNotice='" + showRenewalNotice + '\'' +
                ", isOpenCourse='" + isOpenCourse + '\'' +
                ", published='" + published + '\'' +
                ", playableAt='" + playableAt + '\'' +
                ", freeTimeInterval='" + freeTimeInterval + '\'' +
                '}';
    }

    public String getFreeTimeInterval() {
        return freeTimeInterval;
    }

    /**
     * Stored as given; the interval's format is not parsed or validated here.
     */
    public void setFreeTimeInterval(String freeTimeInterval) {
        this.freeTimeInterval = freeTimeInterval;
    }

    public String getPlayableAt() {
        return playableAt;
    }

    /**
     * Stored as given; playableAt is only passed back by the getter and printed by toString.
     */
    public void setPlayableAt(String playableAt) {
        this.playableAt = playableAt;
    }

    public String getClassGUID() {
        return classGUID;
    }

    /**
     * Assigns the reference without checks; passing null replaces the "" default, and the getter
     * then returns null.
     */
    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public String getTeacherGUID() {
        return teacherGUID;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public String getClassCameraGUID() {
        return classCameraGUID;
    }

    public void setClassCameraGUID(String classCameraGUID) {
        this.classCameraGUID = classCameraGUID;
    }

    public String getTeachingCameraGUID() {
        return teachingCameraGUID;
    }

    public void setTeachingCameraGUID(String teachingCameraGUID) {
        this.teachingCameraGUID = teachingCameraGUID;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseVideoGUID() {
        return courseVideoGUID;
    }

    public void setCourseVideoGUID(String courseVideoGUID) {
        this.courseVideoGUID = courseVideoGUID;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getApplied() {
        return applied;
    }

    public void setApplied(String applied) {
        this.applied = applied;
    }

    public String getPlayablePodium() {
        return playablePodium;
    }

    public void setPlayablePodium(String playablePodium) {
        this.playablePodium = playablePodium;
    }

    public String getPlayableClassroom() {
        return playableClassroom;
    }

    public void setPlayableClassroom(String playableClassroom) {
        this.playableClassroom = playableClassroom;
    }

    public String getCollectAID() {
        return collectAID;
    }

    public void setCollectAID(String collectAID) {
        this.collectAID = collectAID;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getGradeIndex() {
        return gradeIndex;
    }

    public void setGradeIndex(String gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getShareable() {
        return shareable;
    }

    public void setShareable(String shareable) {
        this.shareable = shareable;
    }

    public String getShowRenewalNotice() {
        return showRenewalNotice;
    }

    public void setShowRenewalNotice(String showRenewalNotice) {
        this.showRenewalNotice = showRenewalNotice;
    }

    public String getIsOpenCourse() {
        return isOpenCourse;
    }

    public void setIsOpenCourse(String isOpenCourse) {
        this.isOpenCourse = isOpenCourse;
    }

    /**
     * Written on single lines but behaves like the other accessor pairs; published starts as null.
     */
    public String getPublished() { return published; }

    public void setPublished(String published) { this.published = published; }
}
