/*
 * Holds one purchased item's fields as public strings and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, starting with goodsType and ending with publishStatus, because a Parcel stores
 * values by position, not by name. CREATOR is the entry point Android uses to rebuild an instance
 * through that constructor.
 */
package com.torrevan.joyshowtv.bean.mystudy;

import android.os.Parcel;
import android.os.Parcelable;

public class MyBoughtItem implements Parcelable {
    public String teacherGUID;
    public String serviceAID;
    public String title;
    public String cloudUserName;
    /**
     * 科目名
     */
    public String subjectName;
    public String serviceStartDay;
    public String serviceEndDay;
    public String examImage;
    public String courseImage;
    public String examCount;
    public String episodes;
    public String classGUID;
    public String courseName;
    public String boughtStartDay;
    public String boughtEndDay;
    public String serviceDuration;
    public String price;
    public String maximize;
    public String publishStatus;
    public String goodsType;


    @Override
    public int describeContents() {
        // 0 signals that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // goodsType is written first although it is declared last, and the reading constructor
        // mirrors this. A new field must be added at the same position in both methods; otherwise
        // every later field reads its neighbour's value.
        dest.writeString(this.goodsType);
        dest.writeString(this.teacherGUID);
        dest.writeString(this.serviceAID);
        dest.writeString(this.title);
        dest.writeString(this.cloudUserName);
        dest.writeString(this.subjectName);
        dest.writeString(this.serviceStartDay);
        dest.writeString(this.serviceEndDay);
        dest.writeString(this.examImage);
        dest.writeString(this.courseImage);
        dest.writeString(this.examCount);
        dest.writeString(this.episodes);
        dest.writeString(this.classGUID);
        dest.writeString(this.courseName);
        dest.writeString(this.boughtStartDay);
        dest.writeString(this.boughtEndDay);
        dest.writeString(this.serviceDuration);
        dest.writeString(this.price);
        dest.writeString(this.maximize);
        dest.writeString(this.publishStatus);
    }

    /**
     * Leaves every field null, for code that fills the public fields directly.
     */
    public MyBoughtItem() {
    }

    protected MyBoughtItem(Parcel in) {
        // Reads in exactly writeToParcel's order; a null written with writeString comes back as
        // null, so unset fields survive the round trip.
        this.goodsType = in.readString();
        this.teacherGUID = in.readString();
        this.serviceAID = in.readString();
        this.title = in.readString();
        this.cloudUserName = in.readString();
        this.subjectName = in.readString();
        this.serviceStartDay = in.readString();
        this.serviceEndDay = in.readString();
        this.examImage = in.readString();
        this.courseImage = in.readString();
        this.examCount = in.readString();
        this.episodes = in.readString();
        this.classGUID = in.readString();
        this.courseName = in.readString();
        this.boughtStartDay = in.readString();
        this.boughtEndDay = in.readString();
        this.serviceDuration = in.readString();
        this.price = in.readString();
        this.maximize = in.readString();
        this.publishStatus = in.readString();
    }

    public static final Creator<MyBoughtItem> CREATOR = new Creator<MyBoughtItem>() {
        @Override
        public MyBoughtItem createFromParcel(Parcel source) {
            return new MyBoughtItem(source);
        }

        @Override
        public MyBoughtItem[] newArray(int size) {
            // Only allocates; the elements stay null until filled.
            return new MyBoughtItem[size];
        }
    };
}
