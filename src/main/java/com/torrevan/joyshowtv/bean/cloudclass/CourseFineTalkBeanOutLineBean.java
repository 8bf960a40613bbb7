package com.torrevan.joyshowtv.bean.cloudclass;

import com.torrevan.joyshowtv.engine.SessionStore;

import java.util.List;

/**
 * Outline of a fine-talk course (课堂精讲): like OnlineCourseOutLineBean, data is a list of
 * lessons. result "0" means success.
 */
public class CourseFineTalkBeanOutLineBean {
    private String result;
    private String info;
    private List<DataBean> data;

    @Override
    public String toString() {
        return SessionStore.gson.toJson(this);
    }

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One lesson. contentSource tells whether it plays the courseware video (coursewareUri on the
     * storage server storageServerID) or a file (fileUri).
     */
    public static class DataBean {
        private String title;
        private String startTime;
        private String endTime;
        private String contentSource;
        private String coursewareUri;
        private String fileUri;
        private String storageServerID;

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getContentSource() {
            return contentSource;
        }

        public String getCoursewareUri() {
            return coursewareUri;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getStorageServerID() {
            return storageServerID;
        }
    }
}
