/*
 * Groups the course videos of one date. The constructors set the list alone or together with its
 * date string, and the no-argument constructor leaves both null.
 */
package com.torrevan.joyshowtv.bean.myclass;

import java.util.List;

public class VideoListofOneDay {

    private String date;

    public String getDate() {
        return date;
    }

    public VideoListofOneDay(List<CourseVideoInfo> singleList,String date) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getSingleList.
        this.singleList = singleList;
        this.date=date;
    }



    public VideoListofOneDay() {
    }

    @Override
    public String toString() {
        // Prints only singleList; date is omitted.
        return "VideoListofOneDay{" +
                "singleList=" + singleList +
                '}';
    }

    /**
     * Leaves date null.
     */
    public VideoListofOneDay(List<CourseVideoInfo> singleList) {
        this.singleList = singleList;
    }

    private List<CourseVideoInfo> singleList;

    public List<CourseVideoInfo> getSingleList() {
        return singleList;
    }

    public void setSingleList(List<CourseVideoInfo> singleList) {
        this.singleList = singleList;
    }

}
