/*
 * Models an outline response whose data is a list of entries, each entry describing one course
 * item with its video, camera, class, teacher and school identifiers and its time values. Callers
 * take the list from getData() and read each DataBean in turn. setData stores the list reference
 * without copying, so changes made through the caller's list and through the returned list are the
 * same changes. A null list and an empty list stay distinct, and every entry field is text.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

import java.util.List;

public class OnlineCourseOutLineBean {

    private String result;
    private String info;
    /**
     * Declared as the List interface, so any list implementation can be set, and the entries keep
     * whatever order the list passed in holds.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        // data is printed through the list's own toString, which for the standard lists renders
        // each DataBean's toString inside square brackets, or prints null when no list was set.
        return "OnlineCourseOutLineBean{" +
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

    /**
     * getData returns null when no list was ever set, so a caller must check for null before it
     * iterates.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Eighteen text fields with no behavior other than accessors and toString.
     */
    public static class DataBean {

        /**
         * purchased is text, not a boolean, so a check for a bought entry has to compare the
         * string itself, and the bean never maps it to true or false.
         */
        private String purchased;
        private String coursewareUri;
        private String storageServerID;
        private String courseVideoGUID;
        private String courseName;
        private String title;
        /**
         * startTime, endTime and timeInterval are stored separately, and timeInterval is not
         * computed from the other two, so it may disagree with them.
         */
        private String startTime;
        private String endTime;
        private String teachingCameraGUID;
        private String classCameraGUID;
        private String subjectName;
        private String teacherGUID;
        private String classGUID;
        private String className;
        private String schoolName;
        /**
         * foreverAID and forever are set independently, and the bean does not require one to be
         * present when the other is.
         */
        private String foreverAID;
        private String forever;
        private String timeInterval;

        @Override
        public String toString() {
            // All eighteen fields are printed in declaration order, each in single quotes.
            return "DataBean{" +
                    "purchased='" + purchased + '\'' +
                    ", coursewareUri='" + coursewareUri + '\'' +
                    ", storageServerID='" + storageServerID + '\'' +
                    ", courseVideoGUID='" + courseVideoGUID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", title='" + title + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", teachingCameraGUID='" + teachingCameraGUID + '\'' +
                    ", classCameraGUID='" + classCameraGUID + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", teacherGUID='" + teacherGUID + '\'' +
                    ", classGUID='" + classGUID + '\'' +
                    ", className='" + className + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", foreverAID='" + foreverAID + '\'' +
                    ", forever='" + forever + '\'' +
                    ", timeInterval='" + timeInterval + '\'' +
                    '}';
        }

        /**
         * From here on the accessors do not follow the declaration order, unlike toString above.
         */
        public String getStorageServerID() {
            return storageServerID;
        }

        public void setStorageServerID(String storageServerID) {
            this.storageServerID = storageServerID;
        }

        public String getForever() {
            return forever;
        }

        public void setForever(String forever) {
            this.forever = forever;
        }
        public String getPurchased() {
            return purchased;
        }

        public void setPurchased(String purchased) {
            this.purchased = purchased;
        }

        public String getCoursewareUri() {
            return coursewareUri;
        }

        public void setCoursewareUri(String coursewareUri) {
            this.coursewareUri = coursewareUri;
        }

        public String getCourseVideoGUID() {
            return courseVideoGUID;
        }

        public void setCourseVideoGUID(String courseVideoGUID) {
            this.courseVideoGUID = courseVideoGUID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getTeachingCameraGUID() {
            return teachingCameraGUID;
        }

        public void setTeachingCameraGUID(String teachingCameraGUID) {
            this.teachingCameraGUID = teachingCameraGUID;
        }

        public String getClassCameraGUID() {
            return classCameraGUID;
        }

        public void setClassCameraGUID(String classCameraGUID) {
            this.classCameraGUID = classCameraGUID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getTeacherGUID() {
            return teacherGUID;
        }

        public void setTeacherGUID(String teacherGUID) {
            this.teacherGUID = teacherGUID;
        }

        public String getClassGUID() {
            return classGUID;
        }

        public void setClassGUID(String classGUID) {
            this.classGUID = classGUID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getForeverAID() {
            return foreverAID;
        }

        public void setForeverAID(String foreverAID) {
            this.foreverAID = foreverAID;
        }

        /**
         * Returns timeInterval as it was set, or null if it never was.
         */
        public String getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }
    }
}
