/*
 * Carries a batch response whose data is a list of DevicesBean, one per device, each giving its
 * GUID, online status, RTMP and HLS live URLs, a thumbnail URL and a sub device manager address
 * and port. All values are plain Strings stored without checks and left null until set. No type
 * here implements Serializable.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.util.List;

public class GetDeviceLiveUrlWithStatusForBatchBean {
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

    public static class DataBean {
        /**
         * Returned by reference, so callers that sort or filter the list in place change this
         * bean; null when never set.
         */
        private List<DevicesBean> devices;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        /**
         * Has no class or school fields, unlike the other beans in this package, so deviceGUID is
         * the only identifier an entry has.
         */
        public static class DevicesBean {
            private String deviceGUID;
            /**
             * Status kept as text, so comparisons against it must be string comparisons; null
             * means it was never set.
             */
            private String onlineStatus;
            private String rtmpLiveUrl;
            private String hlsLiveUrl;
            private String thumbnailUrl;
            private String subDeviceManagerNetAddr;
            /**
             * Port as text; parse it before use and handle null.
             */
            private String subDeviceManagerPort;

            public String getDeviceGUID() {
                return deviceGUID;
            }

            public String getOnlineStatus() {
                return onlineStatus;
            }

            public String getRtmpLiveUrl() {
                return rtmpLiveUrl;
            }

            public String getHlsLiveUrl() {
                return hlsLiveUrl;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getSubDeviceManagerNetAddr() {
                return subDeviceManagerNetAddr;
            }

            public String getSubDeviceManagerPort() {
                return subDeviceManagerPort;
            }

            public void setSubDeviceManagerNetAddr(String subDeviceManagerNetAddr) {
                this.subDeviceManagerNetAddr = subDeviceManagerNetAddr;
            }

            public void setSubDeviceManagerPort(String subDeviceManagerPort) {
                this.subDeviceManagerPort = subDeviceManagerPort;
            }

            public void setDeviceGUID(String deviceGUID) {
                this.deviceGUID = deviceGUID;
            }

            public void setOnlineStatus(String onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            public void setRtmpLiveUrl(String rtmpLiveUrl) {
                this.rtmpLiveUrl = rtmpLiveUrl;
            }

            public void setHlsLiveUrl(String hlsLiveUrl) {
                this.hlsLiveUrl = hlsLiveUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }
        }
    }
}
