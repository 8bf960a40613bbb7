/*
 * Holds one carousel image record as plain String fields, plus a nested ServiceInfo that describes
 * the linked course service. There is no logic beyond getters, setters and toString. Both the
 * outer class and ServiceInfo implement Serializable, so a record and its ServiceInfo can pass
 * through Java object serialization together. No serialVersionUID is declared, so Java derives one
 * from the class structure, and changing the fields makes earlier serialized instances unreadable.
 * Setters store what they are given without checks, and every field stays null until it is set.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

import java.io.Serializable;

/**
 * 轮播图片信息
 *
 */

public class CarouselImageInfo implements Serializable {
    private String  imageAID;//图片主键
    private String  imageTitle;
    /**
     * imageIndex is stored as a String, so any numeric ordering needs parsing first; compared as
     * text, "10" sorts before "9".
     */
    private String  imageIndex;
    private String  imageUrl;
    private String  pageUrl;
    /**
     * imageJumpType, serviceType and gameType are free-form strings, and nothing in this class
     * restricts their values.
     */
    private String  imageJumpType;
    private String  serviceAID;
    private String  serviceType;
    /**
     * accessInetAddr is kept as plain text, not an InetAddress, so setting it triggers no address
     * lookup or format check.
     */
    private String  accessInetAddr;
    private String  createTime;     //创建时间
    private String  updateTime;     //更新时间
    /**
     * valid is text rather than a boolean, so it can be null or any string, and any test on it has
     * to compare strings.
     */
    private String  valid;          //是否有效
    /**
     * setServiceInfo assigns the reference without copying it, so later changes made through the
     * same ServiceInfo object show up here too. Its serviceAID is a separate field from the outer
     * serviceAID, and setting one leaves the other unchanged.
     */
    private ServiceInfo serviceInfo;
    private String gameType;

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getImageAID() {
        return imageAID;
    }

    public void setImageAID(String imageAID) {
        this.imageAID = imageAID;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(String imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getImageJumpType() {
        return imageJumpType;
    }

    public void setImageJumpType(String imageJumpType) {
        this.imageJumpType = imageJumpType;
    }

    public String getServiceAID() {
        return serviceAID;
    }

    public void setServiceAID(String serviceAID) {
        this.serviceAID = serviceAID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Prints all fourteen fields in declaration order, quoting each String, so an unset field
     * appears as imageAID='null'. serviceInfo is unquoted and expanded through
     * ServiceInfo.toString, or printed as serviceInfo=null when unset.
     */
    @Override
    public String toString() {
        return "CarouselImageInfo{" +
                "imageAID='" + imageAID + '\'' +
                ", imageTitle='" + imageTitle + '\'' +
                ", imageIndex='" + imageIndex + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", imageJumpType='" + imageJumpType + '\'' +
                ", serviceAID='" + serviceAID + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", accessInetAddr='" + accessInetAddr + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", valid='" + valid + '\'' +
                ", serviceInfo=" + serviceInfo +
                ", gameType='" + gameType + '\'' +
                '}';
    }

    /**
     * Describes the course service behind a carousel image, using the same all-String getter and
     * setter layout. It must stay Serializable because the outer class holds it in a field;
     * otherwise serializing a CarouselImageInfo whose serviceInfo is set would throw
     * NotSerializableException.
     */
    public static class ServiceInfo implements Serializable {
        private String  classGUID;
        private String  schoolGUID;
        private String  courseName;
        private String  subjectName;
        /**
         * maximize, examCount, boughtCount, episodes and price are Strings, so arithmetic or
         * numeric comparison needs parsing by the caller, and this class accepts null or any text
         * for them.
         */
        private String  maximize;
        /**
         * serviceStartDay and serviceEndDay are unparsed text, so nothing here checks their format
         * or that the start comes before the end.
         */
        private String  serviceStartDay;
        private String  serviceEndDay;
        private String  serviceRange;
        private String  examCount;
        private String  examImage;
        /**
         * This serviceAID can differ from CarouselImageInfo's own serviceAID, because the two
         * setters are independent.
         */
        private String  serviceAID;
        private String  teacherGUID;
        private String  title;
        private String  cloudUserName;
        private String  goodsType;
        private String  episodes;
        private String  boughtCount;
        private String  price;
        private String  courseImage;

        public String getClassGUID() {
            return classGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public String getSchoolGUID() {
            return schoolGUID;
        }

        public void setSchoolGUID(String schoolGUID) {
            this.schoolGUID = schoolGUID;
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

        public String getMaximize() {
            return maximize;
        }

        public void setMaximize(String maximize) {
            this.maximize = maximize;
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

        public String getServiceStartDay() {
            return serviceStartDay;
        }

        public void setServiceStartDay(String serviceStartDay) {
            this.serviceStartDay = serviceStartDay;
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

        public String getServiceAID() {
            return serviceAID;
        }

        public void setServiceAID(String serviceAID) {
            this.serviceAID = serviceAID;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCloudUserName() {
            return cloudUserName;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getEpisodes() {
            return episodes;
        }

        public void setEpisodes(String episodes) {
            this.episodes = episodes;
        }

        public String getBoughtCount() {
            return boughtCount;
        }

        public void setBoughtCount(String boughtCount) {
            this.boughtCount = boughtCount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        /**
         * Lists all nineteen fields, in an order different from their declarations, starting with
         * serviceAID, teacherGUID and courseImage. Each value is quoted, so a null prints as
         * title='null'.
         */
        @Override
        public String toString() {
            return "ServiceInfo{" +
                    "serviceAID='" + serviceAID + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", courseImage='" + courseImage + '\'' +
                    ", title='" + title + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", schoolGUID='" + schoolGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", maximize='" + maximize + '\'' +
                    ", serviceStartDay='" + serviceStartDay + '\'' +
                    ", serviceEndDay='" + serviceEndDay + '\'' +
                    ", serviceRange='" + serviceRange + '\'' +
                    ", examCount='" + examCount + '\'' +
                    ", examImage='" + examImage + '\'' +
                    ", price='" + price + '\'' +
                    ", cloudUserName='" + cloudUserName + '\'' +
                    ", boughtCount='" + boughtCount + '\'' +
                    ", episodes='" + episodes + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    '}';
        }
    }
}
