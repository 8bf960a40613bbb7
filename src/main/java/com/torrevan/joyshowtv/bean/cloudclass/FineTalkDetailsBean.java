/*
 * Models a response made of a result string, an info string and one nested data object, whose
 * DataBean holds a service summary, a goods-details block and several rating and count values. The
 * nested types are static classes, so each can be created without an outer instance, and the three
 * levels are linked only by the references set on them. Callers reach inner values by walking
 * getData(), then getServiceInfo() or getGoodsDetails(). Any link left unset is null, so each step
 * needs a null check. Every value is text, and each level's toString prints the next level through
 * its own toString.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

public class FineTalkDetailsBean {

    /**
     * result and info are plain strings, and the class does not treat result as success or
     * failure.
     */
    private String result;
    private String info;
    /**
     * data is a single object here, not a list, and getData() returns null when it has never been
     * set.
     */
    private DataBean data;

    @Override
    public String toString() {
        // Concatenation calls data.toString() when data is set, so the printed text nests the
        // DataBean and the beans inside it, while an unset data prints as data=null.
        return "FineTalkDetailsBean{" +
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
     * Being a static nested class, it can be created on its own without a FineTalkDetailsBean, for
     * example when test data is built.
     */
    public static class DataBean {

        private ServiceInfoBean serviceInfo;
        private GoodsDetailsBean goodsDetails;
        /**
         * rateCount, avgRate and voteCount are text, so an average such as "4.5" is neither
         * rounded nor checked against the count, and any arithmetic on these values needs parsing
         * first.
         */
        private String rateCount;
        private String avgRate;
        /**
         * courseShowGameNo is held as text like the other values, so a value such as "007" keeps
         * its leading zeros exactly as it was set.
         */
        private String courseShowGameNo;
        private String voteCount;

        @Override
        public String toString() {
            // This method prints avgRate before rateCount although rateCount is declared first, so
            // the printed order is set by this method, not by the field list.
            return "DataBean{" +
                    "serviceInfo=" + serviceInfo +
                    ", goodsDetails=" + goodsDetails +
                    ", avgRate=" + avgRate +
                    ", rateCount='" + rateCount +
                    ", voteCount='" + voteCount +
                    ", courseShowGameNo='" + courseShowGameNo + '\'' +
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

        public String getCourseShowGameNo() {
            return courseShowGameNo;
        }

        public void setCourseShowGameNo(String courseShowGameNo) {
            this.courseShowGameNo = courseShowGameNo;
        }

        public String getVoteCount() {
            return voteCount;
        }

        public void setVoteCount(String voteCount) {
            this.voteCount = voteCount;
        }

        /**
         * The start and end day values are never compared, so an end day earlier than the start
         * day is kept as it was given.
         */
        public static class ServiceInfoBean {

            private String title;
            private String price;
            private String serviceStartDay;
            private String serviceEndDay;
            private String boughtCount;
            /**
             * episodes is a string, so a count of parts has to be parsed before it can be used in
             * arithmetic or compared as a number.
             */
            private String episodes;
            private String courseImage;

            @Override
            public String toString() {
                // All seven fields are printed in declaration order, each quoted, with an unset
                // field shown as 'null'.
                return "ServiceInfoBean{" +
                        "title='" + title + '\'' +
                        ", price='" + price + '\'' +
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
         * scopeOfGrade and scopeOfGradeStr are separate fields that are set independently, so
         * changing one does not update the other.
         */
        public static class GoodsDetailsBean {

            private String scopeOfGrade;
            private String teachingMaterials;
            private String scopeOfArea;
            private String details;
            private String scopeOfGradeStr;

            @Override
            public String toString() {
                // This method prints all five fields in declaration order and in single quotes,
                // and it reads no other object, so it cannot fail on null values.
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

            public void setScopeOfGradeStr(String scopeOfGradeStr) {
                this.scopeOfGradeStr = scopeOfGradeStr;
            }
        }
    }
}
