/*
 * Holds one course list entry as twenty-four String fields, with getter and setter pairs and a
 * toString dump, and no other logic. Its fields include all nineteen fields of
 * CarouselImageInfo.ServiceInfo under the same names, plus four access-auth fields and
 * updateMicroTime. The two classes are not linked by inheritance, so a field added to one does not
 * appear in the other. It does not implement Serializable, and every field is null until set.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

/**
 * 课程列表实体
 *
 */

public class CourseDataInfo {
    private String serviceAID;
    private String courseImage;
    private String title;
    /**
     * price, boughtCount, episodes and examCount are text, so any numeric use needs parsing by the
     * caller, and this class accepts null or non-numeric text for them.
     */
    private String price;
    private String cloudUserName;
    private String boughtCount;
    private String episodes;
    private String goodsType;
    private String classGUID;
    /**
     * serviceStartDay, serviceEndDay and serviceRange are independent strings; nothing here
     * derives one from the others or checks that they agree.
     */
    private String serviceStartDay;
    private String serviceEndDay;
    private String serviceRange;
    /**
     * Each of the four access-auth fields has its own setter with no shared check, so setting one
     * never changes the others.
     */
    private String teacherTeachingAccessAuth;
    private String teacherClassAccessAuth;
    private String headTeachingAccessAuth;
    private String headClassAccessAuth;
    private String examImage;
    private String examCount;
    private String teacherGUID ;
    private String courseName ;
    private String schoolGUID ;
    private String subjectName ;
    /**
     * updateMicroTime is held as a String, so comparing two values without parsing them compares
     * text: "999" sorts after "1000".
     */
    private String updateMicroTime;
    /**
     * maximize is raw text like the other fields, and its setter takes any value, including null.
     */
    private String maximize;

    public String getMaximize() {
        return maximize;
    }

    public void setMaximize(String maximize) {
        this.maximize = maximize;
    }

    public String getUpdateMicroTime() {
        return updateMicroTime;
    }

    public void setUpdateMicroTime(String updateMicroTime) {
        this.updateMicroTime = updateMicroTime;
    }

    /**
     * Lists all twenty-four fields in declaration order, each quoted, so an unset title prints as
     * title='null'. The output begins with DataBean{ rather than the class name, so log lines from
     * this class carry that prefix.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "serviceAID='" + serviceAID + '\'' +
                ", courseImage='" + courseImage + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", boughtCount='" + boughtCount + '\'' +
                ", episodes='" + episodes + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", serviceStartDay='" + serviceStartDay + '\'' +
                ", serviceEndDay='" + serviceEndDay + '\'' +
                ", serviceRange='" + serviceRange + '\'' +
                ", teacherTeachingAccessAuth='" + teacherTeachingAccessAuth + '\'' +
                ", teacherClassAccessAuth='" + teacherClassAccessAuth + '\'' +
                ", headTeachingAccessAuth='" + headTeachingAccessAuth + '\'' +
                ", headClassAccessAuth='" + headClassAccessAuth + '\'' +
                ", examImage='" + examImage + '\'' +
                ", examCount='" + examCount + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", courseName='" + courseName + '\'' +
                ", schoolGUID='" + schoolGUID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", updateMicroTime='" + updateMicroTime + '\'' +
                ", maximize='" + maximize + '\'' +
                '}';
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

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getServiceAID() {
        return serviceAID;
    }

    public void setServiceAID(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getBoughtCount() {
        return boughtCount;
    }

    public void setBoughtCount(String boughtCount) {
        this.boughtCount = boughtCount;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getClassGUID() {
        return classGUID;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public String getServiceStartDay() {
        return serviceStartDay;
    }

    public void setServiceStartDay(String serviceStartDay) {
        this.serviceStartDay = serviceStartDay;
    }

    public String getServiceEndDay() {
        return serviceEndDay;
    }

    public void setServiceEndDay(String serviceEndDay) {
        this.serviceEndDay = serviceEndDay;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    public void setServiceRange(String serviceRange) {
        this.serviceRange = serviceRange;
    }

    /**
     * Each access-auth getter returns exactly what its setter last stored, or null if it was never
     * set; no default value is substituted.
     */
    public String getTeacherTeachingAccessAuth() {
        return teacherTeachingAccessAuth;
    }

    public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
        this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
    }

    public String getTeacherClassAccessAuth() {
        return teacherClassAccessAuth;
    }

    public void setTeacherClassAccessAuth(String teacherClassAccessAuth) {
        this.teacherClassAccessAuth = teacherClassAccessAuth;
    }

    public String getHeadTeachingAccessAuth() {
        return headTeachingAccessAuth;
    }

    public void setHeadTeachingAccessAuth(String headTeachingAccessAuth) {
        this.headTeachingAccessAuth = headTeachingAccessAuth;
    }

    public String getHeadClassAccessAuth() {
        return headClassAccessAuth;
    }

    public void setHeadClassAccessAuth(String headClassAccessAuth) {
        this.headClassAccessAuth = headClassAccessAuth;
    }

    public String getExamImage() {
        return examImage;
    }

    public void setExamImage(String examImage) {
        this.examImage = examImage;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }
}
