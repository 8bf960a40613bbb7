/*
 * Records one favourite: identifiers and timestamps as strings, plus the favourited item's details
 * in the nested ContentBean.
 */
package com.torrevan.joyshowtv.bean.mystudy;

import java.io.Serializable;

public class MyFavoriteItem implements Serializable {

    public String collectAID;
    public String cloudUserGUID;
    public String collectOrigin;
    public String serviceAID;
    public String accessInetAddr;
    public String updateTime;
    public String createTime;
    public ContentBean content;

    /**
     * Must also be Serializable, because serializing the outer object serializes content too and
     * would otherwise throw NotSerializableException.
     */
    public static class ContentBean implements Serializable {

        public String serviceAID;
        public String price;
        public String maximize;
        public String title;
        public String cloudUserName;
        public String goodsType;
        public String teacherGUID;
        public String examImage;
        public String examCount;
        public String publishStatus;
        public String courseImage;
        public String boughtCount;
        public String serviceEndDay;
    }
}
