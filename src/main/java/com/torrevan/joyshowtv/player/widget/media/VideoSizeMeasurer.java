/*
 * Computes the pixel size a video view should take, from the video's size, sample aspect ratio,
 * rotation and an aspect mode. The owning view sets these properties, passes its measure specs to
 * doMeasure, then reads the result through getMeasuredWidth and getMeasuredHeight, which keep
 * their values until the next doMeasure. For 90 or 270 degree rotation the width and height specs
 * are swapped first, so the sizing is worked out in the video's unrotated orientation.
 */
package com.torrevan.joyshowtv.player.widget.media;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {

    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private int sarNum;
    private int sarDen;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * 区域显示模式
     */
    private int aspectMode = 0; // default to fit

    private WeakReference<View> viewRef;

    public VideoSizeMeasurer(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int num, int den) {
        this.sarNum = num;
        this.sarDen = den;
    }

    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // These fallbacks from getDefaultSize are kept when the video size is still zero or
        // unknown.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // mode 3: stretch to the given specs
        if (aspectMode == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                width = widthSpecSize;
                height = heightSpecSize;

                // This is the shape of the available area, for example 1920x1080 gives 1.778.
                float handleRatio = (float) width / height;

                float videoRatio;
                switch (aspectMode) {
                    case 4: // 16:9
                        videoRatio = 16f / 9f;
                        // The spec sizes were swapped for rotated video, so the forced ratio is
                        // inverted to match them.
                        if (videoRotation == 90 || videoRotation == 270) {
                            videoRatio = 1f / videoRatio;
                        }
                        break;
                    case 5: // 4:3
                        videoRatio = 4.0f / 3f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            videoRatio = 1f / videoRatio;
                        }
                        break;
                    default:
                        // The sample aspect ratio widens or narrows the pixel ratio, for example
                        // 720x576 is 1.25, and with SAR 16:15 it becomes 1.333.
                        videoRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            videoRatio = videoRatio * sarNum / sarDen;
                        }
                        break;
                }

                // True when the video is relatively wider than the area.
                boolean widthBiggerThanHeight = videoRatio > handleRatio;
                switch (aspectMode) {
                    case 0: // fit
                    case 4:
                    case 5:
                        // Fit keeps the whole picture visible: in a 1920x1080 area a 1.333 video
                        // is narrower than 1.778, so width becomes 1080 * 1.333 = 1440 and height
                        // stays 1080.
                        if (widthBiggerThanHeight) {
                            height = (int) (width / videoRatio);
                        } else {
                            width = (int) (height * videoRatio);
                        }
                        break;
                    case 1: // crop
                        // Crop fills the area and lets one side overflow: in the same area the
                        // 1.333 video keeps width 1920 and gets height 1920 / 1.333 = 1440.
                        if (widthBiggerThanHeight) {
                            width = (int) (height * videoRatio);
                        } else {
                            height = (int) (width / videoRatio);
                        }
                        break;
                    default:
                        // For example, a 640x360 video in a 1920x1080 area has the same ratio, so
                        // it takes the else branch: height becomes min(360, 1080) = 360 and width
                        // 640.
                        if (widthBiggerThanHeight) {
                            width = Math.min(videoWidth, width);
                            height = (int) (width / videoRatio);
                        } else {
                            height = Math.min(videoHeight, height);
                            width = (int) (height * videoRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;

                // Comparing cross products with integers shrinks one side so that it keeps the
                // video's ratio, without using the SAR: for 1920x1080 and a 640x480 video, 691200
                // < 921600, so width becomes 640 * 1080 / 480 = 1440.
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // Height follows the video's ratio from the exact width, then is clamped by an
                // AT_MOST bound, and that clamp can break the ratio.
                height = videoHeight * width / videoWidth;
                if(heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // Neither side is exact: the size starts at the video's natural size and shrinks
                // to fit any AT_MOST bound, height first, then width, keeping the ratio each time.
                width = videoWidth;
                height = videoHeight;

                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = videoWidth * height / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = videoHeight * width / videoWidth;
                }
            }
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setAspectMode(int mode) {
        aspectMode = mode;
    }
}
