/*
 * Holds a response made of a result string, an info string and a data object, where the data
 * groups one CameraInfoBean with a list of CamerasBean and a list of ClassesBean. Every type is a
 * mutable holder with plain getters and setters and no checks, so any field stays null until it is
 * set. CamerasBean and ClassesBean both carry a classGUID, but nothing here joins them, so callers
 * that need a camera's class must match the strings themselves. All four types implement
 * Serializable without a declared serialVersionUID, so the JVM derives one from each class's
 * shape, and adding or renaming fields breaks reading instances serialized before the change.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.io.Serializable;
import java.util.List;

public class CameraPlayInfo implements Serializable{
    /**
     * Null until setData is called, so callers reaching into getData() must check for null first.
     */
    private DataBean data;
    private String info;
    private String result;

    public DataBean getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public String getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * It must stay Serializable because the outer class holds it in a field, and default
     * serialization throws NotSerializableException on a non-null field whose type is not
     * Serializable.
     */
    public static class DataBean implements Serializable {
        private CameraInfoBean cameraInfo;
        private List<CamerasBean> cameras;
        private List<ClassesBean> classes;

        public CameraInfoBean getCameraInfo() {
            return cameraInfo;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this bean; null
         * if never set.
         */
        public List<CamerasBean> getCameras() {
            return cameras;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setCameraInfo(CameraInfoBean cameraInfo) {
            this.cameraInfo = cameraInfo;
        }

        public void setCameras(List<CamerasBean> cameras) {
            this.cameras = cameras;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }

        /**
         * One camera entry; classGUID is the only field it shares with a ClassesBean entry.
         */
        public static class CamerasBean implements Serializable {
            private String cameraGUID;
            private String cameraType;
            private String classGUID;

            public String getCameraGUID() {
                return cameraGUID;
            }

            public String getCameraType() {
                return cameraType;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public void setCameraGUID(String cameraGUID) {
                this.cameraGUID = cameraGUID;
            }

            public void setCameraType(String cameraType) {
                this.cameraType = cameraType;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }
        }

        public static class ClassesBean implements Serializable {
            private String classGUID;
            private String className;
            private String schoolGUID;
            private String schoolName;

            public String getClassGUID() {
                return classGUID;
            }

            public String getClassName() {
                return className;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }
        }

        public static class CameraInfoBean implements Serializable {
            private String shareId;
            private String uk;
            private String userType;

            public String getShareId() {
                return shareId;
            }

            public String getUk() {
                return uk;
            }

            public String getUserType() {
                return userType;
            }

            public void setShareId(String shareId) {
                this.shareId = shareId;
            }

            public void setUk(String uk) {
                this.uk = uk;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }
        }
    }
}
