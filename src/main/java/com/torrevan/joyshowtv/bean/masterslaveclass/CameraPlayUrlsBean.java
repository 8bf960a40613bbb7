package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.io.Serializable;
import java.util.List;

/**
 * describe : 获取教室摄像头直播播放地址接口
 */
public class CameraPlayUrlsBean {

    /**
     * Not interpreted here; callers compare it as text.
     */
    private String result;
    private String info;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike its ClassesBean entries, not Serializable; it is static, so it can be built without a
     * CameraPlayUrlsBean instance.
     */
    public static class DataBean {
        /**
         * A single URL for the whole response, separate from the per-class RTMP URLs held in
         * classes.
         */
        private String url;
        /**
         * Stored and returned by reference without copying; null until set.
         */
        private List<ClassesBean> classes;

        public String getUrl() {
            return url;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }

        /**
         * Implements Serializable with no declared serialVersionUID, so the JVM computes one from
         * the fields, and adding or removing a field here breaks reads of entries serialized
         * earlier.
         */
        public static class ClassesBean implements Serializable{
            /**
             * Class camera group: this field, with the NetAddr, RtmpUrl, GUID and Port fields
             * below, describes one feed. The same five-part pattern repeats for the teaching
             * camera and the teaching-screen recording, so a new feed type needs five fields plus
             * their accessors.
             */
            private String classCameraStatus;
            private String classCameraSubDeviceManagerNetAddr;
            private String classCameraRtmpUrl;
            private String classGUID;
            private String shareId;
            private String schoolGUID;
            /**
             * Port held as text; code that opens a connection must parse it and handle null or
             * non-numeric values itself.
             */
            private String classCameraSubDeviceManagerPort;
            private String classCameraGUID;
            private String uk;
            private String schoolName;
            private String className;
            private String teachingCameraSubDeviceManagerNetAddr;
            private String teachingCameraStatus;
            private String teachingCameraRtmpUrl;
            private String teachingCameraGUID;
            private String teachingCameraSubDeviceManagerPort;
            /**
             * The teaching-screen group names its address and port fields
             * teachingScreenSubDeviceManager, without the RecordCamera part used by its GUID,
             * status and URL, so a search by prefix must cover both spellings.
             */
            private String teachingScreenRecordCameraGUID;
            private String teachingScreenRecordCameraStatus;
            private String teachingScreenRecordCameraRtmpUrl;
            private String teachingScreenSubDeviceManagerNetAddr;
            private String teachingScreenSubDeviceManagerPort;

            public String getTeachingScreenRecordCameraGUID() {
                return teachingScreenRecordCameraGUID;
            }

            public String getTeachingScreenRecordCameraStatus() {
                return teachingScreenRecordCameraStatus;
            }

            public String getTeachingScreenRecordCameraRtmpUrl() {
                return teachingScreenRecordCameraRtmpUrl;
            }

            public String getTeachingScreenSubDeviceManagerNetAddr() {
                return teachingScreenSubDeviceManagerNetAddr;
            }

            public String getTeachingScreenSubDeviceManagerPort() {
                return teachingScreenSubDeviceManagerPort;
            }

            public void setTeachingScreenRecordCameraGUID(String teachingScreenRecordCameraGUID) {
                this.teachingScreenRecordCameraGUID = teachingScreenRecordCameraGUID;
            }

            public void setTeachingScreenRecordCameraStatus(String teachingScreenRecordCameraStatus) {
                this.teachingScreenRecordCameraStatus = teachingScreenRecordCameraStatus;
            }

            public void setTeachingScreenRecordCameraRtmpUrl(String teachingScreenRecordCameraRtmpUrl) {
                this.teachingScreenRecordCameraRtmpUrl = teachingScreenRecordCameraRtmpUrl;
            }

            public void setTeachingScreenSubDeviceManagerNetAddr(String teachingScreenSubDeviceManagerNetAddr) {
                this.teachingScreenSubDeviceManagerNetAddr = teachingScreenSubDeviceManagerNetAddr;
            }

            public void setTeachingScreenSubDeviceManagerPort(String teachingScreenSubDeviceManagerPort) {
                this.teachingScreenSubDeviceManagerPort = teachingScreenSubDeviceManagerPort;
            }

            public String getClassCameraStatus() {
                return classCameraStatus;
            }

            public String getClassCameraSubDeviceManagerNetAddr() {
                return classCameraSubDeviceManagerNetAddr;
            }

            /**
             * Returns the stored text as is, with no check that it is a valid RTMP URL.
             */
            public String getClassCameraRtmpUrl() {
                return classCameraRtmpUrl;
            }

            public String getClassGUID() {
                return classGUID;
            }

            public String getShareId() {
                return shareId;
            }

            public String getSchoolGUID() {
                return schoolGUID;
            }

            public String getClassCameraSubDeviceManagerPort() {
                return classCameraSubDeviceManagerPort;
            }

            public String getClassCameraGUID() {
                return classCameraGUID;
            }

            public String getUk() {
                return uk;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getClassName() {
                return className;
            }

            public String getTeachingCameraSubDeviceManagerNetAddr() {
                return teachingCameraSubDeviceManagerNetAddr;
            }

            public String getTeachingCameraStatus() {
                return teachingCameraStatus;
            }

            public String getTeachingCameraRtmpUrl() {
                return teachingCameraRtmpUrl;
            }

            public String getTeachingCameraGUID() {
                return teachingCameraGUID;
            }

            public String getTeachingCameraSubDeviceManagerPort() {
                return teachingCameraSubDeviceManagerPort;
            }

            /**
             * Setters keep the reference given, including null, and do no validation; status is
             * stored as whatever text the caller passes.
             */
            public void setClassCameraStatus(String classCameraStatus) {
                this.classCameraStatus = classCameraStatus;
            }

            public void setClassCameraSubDeviceManagerNetAddr(String classCameraSubDeviceManagerNetAddr) {
                this.classCameraSubDeviceManagerNetAddr = classCameraSubDeviceManagerNetAddr;
            }

            public void setClassCameraRtmpUrl(String classCameraRtmpUrl) {
                this.classCameraRtmpUrl = classCameraRtmpUrl;
            }

            public void setClassGUID(String classGUID) {
                this.classGUID = classGUID;
            }

            public void setShareId(String shareId) {
                this.shareId = shareId;
            }

            public void setSchoolGUID(String schoolGUID) {
                this.schoolGUID = schoolGUID;
            }

            public void setClassCameraSubDeviceManagerPort(String classCameraSubDeviceManagerPort) {
                this.classCameraSubDeviceManagerPort = classCameraSubDeviceManagerPort;
            }

            public void setClassCameraGUID(String classCameraGUID) {
                this.classCameraGUID = classCameraGUID;
            }

            public void setUk(String uk) {
                this.uk = uk;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setTeachingCameraSubDeviceManagerNetAddr(String teachingCameraSubDeviceManagerNetAddr) {
                this.teachingCameraSubDeviceManagerNetAddr = teachingCameraSubDeviceManagerNetAddr;
            }

            public void setTeachingCameraStatus(String teachingCameraStatus) {
                this.teachingCameraStatus = teachingCameraStatus;
            }

            public void setTeachingCameraRtmpUrl(String teachingCameraRtmpUrl) {
                this.teachingCameraRtmpUrl = teachingCameraRtmpUrl;
            }

            public void setTeachingCameraGUID(String teachingCameraGUID) {
                this.teachingCameraGUID = teachingCameraGUID;
            }

            public void setTeachingCameraSubDeviceManagerPort(String teachingCameraSubDeviceManagerPort) {
                this.teachingCameraSubDeviceManagerPort = teachingCameraSubDeviceManagerPort;
            }
        }
    }
}
