/*
 * Holds one course entry as a flat set of text properties plus one boolean flag, with a getter and
 * a setter for each field and a toString that prints every field. All values, including the price,
 * the counts and the times, are kept as Strings exactly as they were set, so any parsing or
 * formatting is left to whoever reads them. Nothing is validated or derived: each setter
 * overwrites one field and each getter returns it unchanged. The isLoadMore flag sits beside the
 * text fields and is the only field given an explicit starting value.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

/**
 * Instances are mutable and have no locking, so an object that is shared between threads and
 * changed after it is filled needs coordination from outside.
 */
public class CourseTypeInfo {

    /**
     * Every String field starts as null until its setter runs, because no constructor or
     * initializer fills them.
     */
    private String serviceAID;
    private String courseImage;
    private String title;
    private String classGUID;
    private String cloudUserName;
    /**
     * boughtCount is text, not a number, so a reader must parse a value such as "12" itself, and a
     * value that is not numeric fails in that parse, not in this class.
     */
    private String boughtCount;
    /**
     * The four AccessAuth fields are independent strings, and the class never relates them or
     * checks them against one another.
     */
    private String teacherTeachingAccessAuth;
    private String teacherClassAccessAuth;
    private String headTeachingAccessAuth;
    private String headClassAccessAuth;
    /**
     * maximize is stored and returned exactly as given, and the class attaches no meaning to its
     * value.
     */
    private String maximize;
    private String courseName;
    private String subjectName;
    /**
     * price stays text, so a value such as "9.90" keeps its exact digits, and converting it to a
     * number is left to the caller.
     */
    private String price;
    /**
     * No order is enforced between startTime and endTime, so an endTime earlier than startTime is
     * accepted as it is.
     */
    private String startTime;
    private String endTime;
    private String courseVideoAID;
    private String examImage;
    private String recommendAID;
    private String schoolGUID;
    private String teacherGUID;
    private String advertisingImage;
    private String accessInetAddr;
    /**
     * createTime and updateTime are plain strings that are set independently, so nothing here
     * refreshes updateTime when another field changes.
     */
    private String createTime;
    private String updateTime;
    private String schoolName;
    private String schoolLocation;
    private String provcity;
    private String goodsType;
    /**
     * The field is set to false, the value a boolean field gets anyway, so a new instance reports
     * false until setLoadMore is called.
     */
    private boolean isLoadMore = false;

    /**
     * The getter keeps the field's name while the setter is setLoadMore, so under the JavaBeans
     * naming rules both accessors describe one property named loadMore.
     */
    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getMaximize() {
        return maximize;
    }
    public void setMaximize(String maximize) {
        this.maximize = maximize;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public String getRecommendAID() {
        return recommendAID;
    }

    public void setRecommendAID(String recommendAID) {
        this.recommendAID = recommendAID;
    }

    public String getTeacherGUID() {
        return teacherGUID;
    }

    public void setTeacherGUID(String teacherGUID) {
        this.teacherGUID = teacherGUID;
    }

    public String getAdvertisingImage() {
        return advertisingImage;
    }

    public void setAdvertisingImage(String advertisingImage) {
        this.advertisingImage = advertisingImage;
    }

    public String getAccessInetAddr() {
        return accessInetAddr;
    }

    public void setAccessInetAddr(String accessInetAddr) {
        this.accessInetAddr = accessInetAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolLocation() {
        return schoolLocation;
    }

    public void setSchoolLocation(String schoolLocation) {
        this.schoolLocation = schoolLocation;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    /**
     * From here on the accessors do not follow the field order, while toString below follows the
     * declaration order.
     */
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

    public String getClassGUID() {
        return classGUID;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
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

    public String getTeacherTeachingAccessAuth() {
        return teacherTeachingAccessAuth;
    }

    public void setTeacherTeachingAccessAuth(String teacherTeachingAccessAuth) {
        this.teacherTeachingAccessAuth = teacherTeachingAccessAuth;
    }

    public String getHeadClassAccessAuth() {
        return headClassAccessAuth;
    }

    public void setHeadClassAccessAuth(String headClassAccessAuth) {
        this.headClassAccessAuth = headClassAccessAuth;
    }

    /**
     * The getter returns the price text untouched, so a null or empty value reaches callers as it
     * is.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getCourseVideoAID() {
        return courseVideoAID;
    }

    public void setCourseVideoAID(String courseVideoAID) {
        this.courseVideoAID = courseVideoAID;
    }

    public String getExamImage() {
        return examImage;
    }

    public void setExamImage(String examImage) {
        this.examImage = examImage;
    }

    @Override
    public String toString() {
        // The text is built by plain concatenation, so a null field prints as the word null inside
        // quotes, for example title='null'. Each String field is wrapped in single quotes, while
        // isLoadMore is printed bare as true or false. Fields appear in declaration order, so a
        // new field shows up in this text only if it is also added here.
        return "CourseTypeInfo{" +
                "serviceAID='" + serviceAID + '\'' +
                ", courseImage='" + courseImage + '\'' +
                ", title='" + title + '\'' +
                ", classGUID='" + classGUID + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", boughtCount='" + boughtCount + '\'' +
                ", teacherTeachingAccessAuth='" + teacherTeachingAccessAuth + '\'' +
                ", teacherClassAccessAuth='" + teacherClassAccessAuth + '\'' +
                ", headTeachingAccessAuth='" + headTeachingAccessAuth + '\'' +
                ", headClassAccessAuth='" + headClassAccessAuth + '\'' +
                ", maximize='" + maximize + '\'' +
                ", courseName='" + courseName + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", price='" + price + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", courseVideoAID='" + courseVideoAID + '\'' +
                ", examImage='" + examImage + '\'' +
                ", recommendAID='" + recommendAID + '\'' +
                ", schoolGUID='" + schoolGUID + '\'' +
                ", teacherGUID='" + teacherGUID + '\'' +
                ", advertisingImage='" + advertisingImage + '\'' +
                ", accessInetAddr='" + accessInetAddr + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolLocation='" + schoolLocation + '\'' +
                ", provcity='" + provcity + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", isLoadMore=" + isLoadMore +
                '}';
    }
}
