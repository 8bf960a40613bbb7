/*
 * Holds a course name with no setter, so only reflection, such as a JSON parser, can fill it.
 */
package com.torrevan.joyshowtv.bean;

/**
 * 简要课程列表中的一门课
 */
public class ConciseCourseInfo {
    private String courseName;

    public String getCourseName() {
        return courseName;
    }
}
