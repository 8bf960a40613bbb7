package com.torrevan.joyshowtv.bean.myclass;

/**
 * A camera's share, which the live and recording requests name by shareId and uk.
 */
public class PlayVedioInfo {
    private String shareId;
    private String uk;

    public String getShareId() {
        return shareId;
    }

    public String getUk() {
        return uk;
    }
}
