/*
 * Models the teacher introduction response as read-only nested classes. The top level carries the
 * result code, a message and a DataBean, which groups the teacher's identity, the résumé and two
 * course lists. Every field is private with getters only, so instances are filled by reflection
 * from JSON, and toString writes them back with the shared Gson.
 */
package com.torrevan.joyshowtv.bean.cloudclass;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.util.List;

/**
 * A teacher's introduction: who the teacher is, the résumé, and the teacher's online courses and
 * fine talks. result "0" means success.
 */
public class TeacherIntroductionInfo {
    /**
     * Compare result with equals against "0"; any other value is a failure, and its text is in
     * info.
     */
    private String result;
    private String info;
    private DataBean data;

    @Override
    public String toString() {
        // This reuses SessionStore's Gson, so the output follows that instance's settings; null
        // fields are left out unless it was built to keep them.
        return SessionStore.gson.toJson(this);
    }

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TeacherInfoBean teacherInfo;
        private ResumeBean resume;
        /**
         * Either list is null when the JSON lacks it, because these fields have no initializer;
         * check before iterating.
         */
        private List<OnlineCoursesBean> onlineCourses;
        private List<FineTalksBean> fineTalks;

        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        public ResumeBean getResume() {
            return resume;
        }

        public List<OnlineCoursesBean> getOnlineCourses() {
            return onlineCourses;
        }

        public List<FineTalksBean> getFineTalks() {
            return fineTalks;
        }

        /**
         * The teacher's name and avatar URL.
         */
        public static class TeacherInfoBean {
            private String cloudUserName;
            private String headImage;

            public String getCloudUserName() {
                return cloudUserName;
            }

            public String getHeadImage() {
                return headImage;
            }
        }

        /**
         * School, taught grades and a description, each possibly empty.
         */
        public static class ResumeBean {
            private String schoolName;
            private String gradeName;
            /**
             * Any of these three can be an empty string, so show a fallback rather than testing
             * only for null.
             */
            private String description;

            public String getSchoolName() {
                return schoolName;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * An online course (在线课堂); maximize "1" means its price is for the whole course, not per month.
         */
        public static class OnlineCoursesBean {
            /**
             * serviceAID and teacherGUID together are what the course details screen takes to open
             * this course.
             */
            private String serviceAID;
            private String teacherGUID;
            private String title;
            private String courseImage;
            private String price;
            /**
             * maximize is kept as text, so compare with equals("1") rather than parsing it. For
             * example, maximize "1" with price "300" means 300 for the whole course.
             */
            private String maximize;

            public String getServiceAID() {
                return serviceAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTitle() {
                return title;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getPrice() {
                return price;
            }

            public String getMaximize() {
                return maximize;
            }
        }

        /**
         * A fine talk (课堂精讲) with a one-off price.
         */
        public static class FineTalksBean {
            private String serviceAID;
            private String teacherGUID;
            private String title;
            private String courseImage;
            /**
             * The price is kept as text, and there is no maximize flag to qualify it as there is
             * for online courses.
             */
            private String price;

            public String getServiceAID() {
                return serviceAID;
            }

            public String getTeacherGUID() {
                return teacherGUID;
            }

            public String getTitle() {
                return title;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
