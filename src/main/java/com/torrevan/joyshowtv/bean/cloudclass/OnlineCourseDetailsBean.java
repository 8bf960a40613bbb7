/*
 * Models a course-details response with a result and info string and one data object, whose
 * DataBean nests a service-information block and a goods-details block beside two rating values.
 * The service block is wide, carrying class, school and teacher identifiers, course and subject
 * names, purchase and service day ranges, a duration and a share rule. Data goes in through
 * setters at each level and comes out through getters chained as getData().getServiceInfo(), and
 * any unset link returns null. All values stay Strings, and each toString prints its own level and
 * hands nested objects to their own toString.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

/**
 * The outer object only holds three references, and setData stores the object it is given without
 * copying, so the DataBean passed in is the same instance that getData later returns.
 */
public class OnlineCourseDetailsBean {

    private String result;
    private String info;
    private DataBean data;

    @Override
    public String toString() {
        // Because concatenation goes through String.valueOf, an unset data prints as data=null and
        // does not throw.
        return "OnlineCourseDetailsBean{" +
                "result='" + result + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds two nested blocks plus two rating strings. Unlike the DataBean in FineTalkDetailsBean,
     * it has no vote count and no course-show number.
     */
    public static class DataBean {

        private ServiceInfoBean serviceInfo;
        private GoodsDetailsBean goodsDetails;
        /**
         * rateCount and avgRate are stored separately as text, and neither is worked out from the
         * other.
         */
        private String rateCount;
        private String avgRate;

        @Override
        public String toString() {
            // Fields are printed in the order serviceInfo, goodsDetails, avgRate, rateCount. A
            // null nested block prints as null and does not throw.
            return "DataBean{" +
                    "serviceInfo=" + serviceInfo +
                    ", goodsDetails=" + goodsDetails +
                    ", avgRate=" + avgRate +
                    ", rateCount='" + rateCount +  '\'' +
                    '}';
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfoBean serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        public GoodsDetailsBean getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(GoodsDetailsBean goodsDetails) {
            this.goodsDetails = goodsDetails;
        }

        public String getAvgRate() {
            return avgRate;
        }

        public void setAvgRate(String avgRate) {
            this.avgRate = avgRate;
        }
        public String getRateCount() {
            return rateCount;
        }

        public void setRateCount(String rateCount) {
            this.rateCount = rateCount;
        }

        /**
         * Seventeen text fields that are never linked to one another, so classGUID, schoolGUID and
         * teacherGUID can hold values that do not belong together and the bean still keeps them.
         */
        public static class ServiceInfoBean {

            private String title;
            private String price;
            private String maximize;
            /**
             * serviceDuration is kept apart from serviceStartDay and serviceEndDay, and nothing
             * here derives one from the others or checks that they agree.
             */
            private String serviceDuration;
            private String classGUID;
            private String schoolGUID;
            /**
             * shareRule is kept as raw text, and the bean does not read or apply it.
             */
            private String shareRule;
            private String teacherGUID;
            /**
             * The bought window and the service window are two independent pairs of day strings,
             * and the bean neither compares them nor orders them.
             */
            private String boughtStartDay;
            private String boughtEndDay;
            private String courseName;
            private String subjectName;
            private String serviceStartDay;
            private String serviceEndDay;
            private String boughtCount;
            private String episodes;
            private String courseImage;

            @Override
            public String toString() {
                // This method prints schoolGUID and shareRule before classGUID, which is not the
                // declaration order, so anyone matching on this text must follow the order written
                // here.
                return "ServiceInfoBean{" +
                        "title='" + title + '\'' +
                        ", price='" + price + '\'' +
                        ", maximize='" + maximize + '\'' +
                        ", serviceDuration='" + serviceDuration + '\'' +
                        ", schoolGUID='" + schoolGUID + '\'' +
                        ", shareRule='" + shareRule + '\'' +
                        ", classGUID='" + classGUID + '\'' +
                        ", teacherGUID='" + teacherGUID + '\'' +
                        ", boughtStartDay='" + boughtStartDay + '\'' +
                        ", boughtEndDay='" + boughtEndDay + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", subjectName='" + subjectName + '\'' +
                        ", serviceStartDay='" + serviceStartDay + '\'' +
                        ", serviceEndDay='" + serviceEndDay + '\'' +
                        ", boughtCount='" + boughtCount + '\'' +
                        ", episodes='" + episodes + '\'' +
                        ", courseImage='" + courseImage + '\'' +
                        '}';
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

            /**
             * maximize is returned exactly as it was set, and this class attaches no meaning to
             * it.
             */
            public String getMaximize() {
                return maximize;
            }

            public void setMaximize(String maximize) {
                this.maximize = maximize;
            }

            public String getServiceDuration() {
                return serviceDuration;
            }

            public void setServiceDuration(String serviceDuration) {
                this.serviceDuration = serviceDuration;
            }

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

            public String getShareRule() {
                return shareRule;
            }

            public void setShareRule(String shareRule) {
                this.shareRule = shareRule;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public void setTeacherGUID(String teacherGUID) {
                this.teacherGUID = teacherGUID;
            }

            public String getBoughtStartDay() {
                return boughtStartDay;
            }

            public void setBoughtStartDay(String boughtStartDay) {
                this.boughtStartDay = boughtStartDay;
            }

            public String getBoughtEndDay() {
                return boughtEndDay;
            }

            public void setBoughtEndDay(String boughtEndDay) {
                this.boughtEndDay = boughtEndDay;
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
        }

        /**
         * Has the same five fields as the goods block in FineTalkDetailsBean but is a separate
         * type, so an instance of one cannot be used where the other is expected unless it is
         * copied field by field.
         */
        public static class GoodsDetailsBean {

            private String scopeOfGrade;
            private String teachingMaterials;
            private String scopeOfArea;
            private String details;
            private String scopeOfGradeStr;

            @Override
            public String toString() {
                // The five fields are printed quoted and in declaration order, with any unset one
                // shown as 'null'.
                return "GoodsDetailsBean{" +
                        "scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", teachingMaterials='" + teachingMaterials + '\'' +
                        ", scopeOfArea='" + scopeOfArea + '\'' +
                        ", details='" + details + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
            }

            public String getScopeOfGrade() {
                return scopeOfGrade;
            }

            public void setScopeOfGrade(String scopeOfGrade) {
                this.scopeOfGrade = scopeOfGrade;
            }

            public String getTeachingMaterials() {
                return teachingMaterials;
            }

            public void setTeachingMaterials(String teachingMaterials) {
                this.teachingMaterials = teachingMaterials;
            }

            public String getScopeOfArea() {
                return scopeOfArea;
            }

            public void setScopeOfArea(String scopeOfArea) {
                this.scopeOfArea = scopeOfArea;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getScopeOfGradeStr() {
                return scopeOfGradeStr;
            }

            /**
             * Setting scopeOfGradeStr leaves scopeOfGrade unchanged, so a caller that keeps the
             * two in step has to set both.
             */
            public void setScopeOfGradeStr(String scopeOfGradeStr) {
                this.scopeOfGradeStr = scopeOfGradeStr;
            }
        }
    }
}
