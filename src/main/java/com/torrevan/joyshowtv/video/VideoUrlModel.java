/*
 * Resolves a playable video address for a course and handles the VIP prompt and VIP service
 * screens. requestPlayUrl looks up the camera share entry for the course and hands it to
 * requestLiveOrRecordUrl. That method compares the current time with the course end time and asks
 * for either a live stream or a recorded clip cut to the course's start and end. The address
 * reaches the caller through RequestLogger.logInfo, and problems come back through logDebug or
 * logError. requestServiceUrl resolves a stored resource on the primary or secondary server.
 * checkVipVisibility sets a tip button from the VIP status, and loadVipServices opens the member
 * detail screen for the current class.
 */
package com.torrevan.joyshowtv.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.bean.myclass.PlayVedioInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.MemberCenterDetailActivity;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.ValueUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUrlModel {
    private Context context;
    /**
     * Set by requestPlayUrl and read by the follow-up requests in requestLiveOrRecordUrl. A later
     * requestPlayUrl call on the same instance replaces it, so replies still pending at that point
     * report to the newer caller.
     */
    private RequestLogger callback;
    /**
     * Holds the entry chosen by loadVipServices and is kept across calls; the search overwrites it
     * only when a class GUID matches.
     */
    private VipServiceDetailsInfo currentVipDetail;

    public VideoUrlModel(Context context) {
        this.context = context;
    }

    /**
     * useTeachingCamera chooses between the teaching and the class camera GUID. The same flag is
     * passed on, so the follow-up request names the same device. Errors are reported with the
     * literal tag "url" rather than the endpoint address.
     */
    public void requestPlayUrl(final CourseVideoInfo info, final boolean useTeachingCamera, final RequestLogger callerCallback) {
        callback = callerCallback;
        RequestParams params = new RequestParams();
        if (useTeachingCamera) {
            params.put("cameraGUID", info.getTeachingCameraGUID());
        } else {
            params.put("cameraGUID", info.getClassCameraGUID());
        }
        params.put("courseVideoGUID", info.getCourseVideoGUID());
        params.put("classGUID", info.getClassGUID());
        params.put("teacherGUID", info.getTeacherGUID());
        params.put("subjectName", info.getSubjectName());
        params.put("courseName", info.getCourseName());
        String url = ApiConstants.getBaseUrl() + "AppHomeCPStudent/classCameraPlayWithCourseInfo";
        Log.d("GetVideoURLModel", "playItem: url+params==" + url + params);
        HttpClient.request(null, url, params, new StringResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callerCallback.logError("url", request, e, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("GetVideoURLModel", "onResponse: playSelectItem()" + response);
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // "1" or an empty "data" array means no camera is configured; any
                            // other result is treated as carrying a "data" array.
                            if (object.getString("result").equals("1") || object.getJSONArray("data").length() == 0) {
                                callerCallback.logDebug("url", "摄像头未配置");
                            } else {
                                JSONArray jsonArray = object.getJSONArray("data");
                                Type listType = new TypeToken<List<PlayVedioInfo>>() {
                                }.getType();
                                // Gson binds the array through its text form, using the
                                // TypeToken's generic list type, since List<PlayVedioInfo>.class
                                // cannot be written in Java.
                                List<PlayVedioInfo> playVedioInfos = SessionStore.gson.fromJson(jsonArray.toString(), listType);
                                requestLiveOrRecordUrl(playVedioInfos, info, useTeachingCamera);

                            }
                        } catch (JSONException e) {
                            // A JSONException here is only printed, so the caller's callback gets
                            // no call for that reply.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Start and end times are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone and
     * kept in whole seconds; for example, 1,700,000,000,123 ms becomes 1,700,000,000. If either
     * parse fails, that value stays 0. An end time of 0 always takes the recording branch, because
     * the current time is never below 0.
     */
    private void requestLiveOrRecordUrl(List<PlayVedioInfo> playVedioInfos, final CourseVideoInfo info, final boolean useTeachingCamera) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long curTime = new Date(System.currentTimeMillis()).getTime();
        long startTime = 0;
        long endTime = 0;
        try {
            startTime = (format.parse(info.getStartTime()).getTime() / 1000);
            endTime = (format.parse(info.getEndTime()).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 课程未结束时请求直播地址，否则请求录像地址
        if (curTime < endTime * 1000) {
            RequestParams params = new RequestParams();
            // Only the first entry of the lookup result is used. The lookup reports an empty list
            // as no camera, so there is one.
            params.put("shareId", playVedioInfos.get(0).getShareId());
            params.put("uk", playVedioInfos.get(0).getUk());
            if (useTeachingCamera) {
                params.put("deviceGUID", info.getTeachingCameraGUID());

            } else {
                params.put("deviceGUID", info.getClassCameraGUID());
            }
            // Builds the address from the BASE_URL constant directly, where requestPlayUrl calls
            // getBaseUrl().
            String url = ApiConstants.BASE_URL + "APPDevice/getDeviceLiveUrlWithStatus";
            Logger.info("GetVideoURLModel", " 班级视频的Param+url=" + params + url);
            HttpClient.request(null, url, params, new StringResponseCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            callback.logError("url", request, e, e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("result");
                                String info2 = jsonObject.getString("info");
                                // "data" is read before result is checked, so a reply of any
                                // result that lacks a "data" key ends in JSONException and no
                                // callback.
                                JSONObject data = (JSONObject) jsonObject.get("data");
                                if (result.equals("1")) {
                                    callback.logDebug("url", "视频不存在");
                                } else {
                                    String liveUrl = (String) data.get("url");
                                    // Concatenating with an empty string turns a numeric or text
                                    // status into the same text, so 2 and "2" both match the
                                    // checks below.
                                    String onlineStatus = "" + data.get("onlineStatus");
                                    // Only status "2" with a non-empty url reaches logInfo.
                                    // Statuses "0" and "1" report offline or sleeping through
                                    // logDebug. Any other status, or a "2" with an empty url, ends
                                    // with no callback.
                                    if (onlineStatus.equals("2")) {
                                        if (!TextUtils.isEmpty(liveUrl)) {
                                            Log.d("GetVideoURLModel", "班级视频的直播地址== " + url);
                                            callback.logInfo("url", liveUrl);
                                        }

                                    } else if (onlineStatus.equals("0")) {
                                        callback.logDebug("url", "摄像头离线");
                                    } else if (onlineStatus.equals("1")) {
                                        callback.logDebug("url", "摄像头休眠中");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // A plain map with initial capacity 5 for its five entries. HashMap rounds that to 8
            // buckets with a resize threshold of 6, so filling it causes no resize.
            Map<String, String> par = new HashMap<>(5);
            par.put("shareId", playVedioInfos.get(0).getShareId());
            par.put("uk", playVedioInfos.get(0).getUk());
            if (useTeachingCamera) {
                par.put("deviceGUID", info.getTeachingCameraGUID());
            } else {
                par.put("deviceGUID", info.getClassCameraGUID());
            }
            // Times are sent as whole seconds in decimal text; for example, 1,700,000,000 becomes
            // "1700000000".
            par.put("startTime", startTime + "");
            par.put("endTime", endTime + "");
            String url = ApiConstants.BASE_URL + "APPDevice/joyClassRecordCourseUrlCuted";
            Logger.info("GetVideoURLModel", " 班级视频的Param+url= 录像" + par + url);
            HttpClient.request(null, url, par, new StringResponseCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            callback.logError("url", request, e, e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d("GetVideoURLModel", "onResponse: " + response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                if (jsonObject.getString("result").equals("1")) {
                                    callback.logDebug("url", "视频不存在");
                                } else {
                                    JSONObject data = ((JSONObject) jsonObject.get("data"));
                                    // This local url hides the outer url string and holds the clip
                                    // address from "data". An empty address ends with no callback.
                                    String url = (String) data.get("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        callback.logInfo("url", url);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * primaryOrSecondServer true picks SERVICE_URL_PRIMARY, and false picks SERVICE_URL_SECONDARY.
     * storageServerGUID and resourceUri are sent as given.
     */
    public void requestServiceUrl(final String storageServerGUID, String resourceUri, boolean primaryOrSecondServer, final RequestLogger callerCallback) {
        RequestParams params = new RequestParams();
        params.put("storageServerGUID", storageServerGUID);
        params.put("resourceUri", resourceUri);
        String serviceUrl;
        if (primaryOrSecondServer) {
            serviceUrl = ApiConstants.SERVICE_URL_PRIMARY;
        } else {
            serviceUrl = ApiConstants.SERVICE_URL_SECONDARY;
        }
        Logger.info("GetVideoURLModel", "getServiceURL: " + serviceUrl + params);
        HttpClient.request(null, serviceUrl, params, new StringResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Logger.info("GetVideoURLModel", "onError geturl " + e);
                        callerCallback.logError("url", request, e, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.info("GetVideoURLModel", "onResponse geturl  response==" + response);
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // optString returns an empty string when "data" is missing, so such a
                            // reply reports the playback-failure message through logDebug instead
                            // of throwing. Only a body that is not a JSON object reaches the
                            // catch.
                            String serviceURl = object.optString("data");
                            if (!TextUtils.isEmpty(serviceURl)) {
                                callerCallback.logInfo("url", serviceURl);
                            } else {
                                callerCallback.logDebug("url", "播放失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Changes vipTipView only when the current role type is not "1". In that case a
     * serviceAvailable of "0" hides the button; otherwise an isVip of "0" shows it and "1" hides
     * it, and any other value leaves it as it is. A transport error shows the net_fail toast and
     * leaves the button unchanged.
     */
    public void checkVipVisibility(Object tag, RequestParams params, final Button vipTipView) {
        Logger.debug("Test", "url===" + ApiConstants.VIP_STATUS_URL);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(tag,
                ApiConstants.VIP_STATUS_URL,
                params,
                new StringResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.show(MyApplication.getInstance(), R.string.net_fail);
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            // getString renders a nested object as its JSON text, so "data" parses
                            // the same here whether the reply nests it as an object or sends it as
                            // a JSON string.
                            String data = object.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String isVip = dataObject.getString("isVip");
                            String serviceAvailable = dataObject.getString("serviceAvailable");
                            Logger.debug("Test", "serviceAvailable===" + serviceAvailable);
                            Logger.debug("Test", "isVip===" + isVip);
                            Logger.debug("Test", "GlobalParams.getCurRoleInfo(MyApplicationLike.getContext()).getRoleType())===" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());

                            if (!"1".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType())) {
                                if ("0".equals(serviceAvailable)) {
                                    vipTipView.setVisibility(View.GONE);
                                } else {
                                    if ("0".equals(isVip)) {
                                        vipTipView.setVisibility(View.VISIBLE);
                                    } else if ("1".equals(isVip)) {
                                        vipTipView.setVisibility(View.GONE);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and the button keeps its current
                            // visibility.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Searches the service list in "data" for the first entry whose class GUID equals the current
     * role's classId. It opens MemberCenterDetailActivity with that entry as a Serializable extra
     * and "from" set to "memberCenter". When ValueUtils.isEmpty reports the list empty, a toast is
     * shown instead.
     */
    public void loadVipServices(Object tag, RequestParams params) {
        Logger.debug("Test", "param===" + params);
        Logger.debug("Test", "url===" + ApiConstants.VIP_DETAIL_URL);
        HttpClient.request(tag,
                ApiConstants.VIP_DETAIL_URL,
                params,
                new StringResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.show(MyApplication.getInstance(), R.string.net_fail);
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            String data = object.getString("data");
                            Type listType = new TypeToken<List<VipServiceDetailsInfo>>() {
                            }.getType();

                            List<VipServiceDetailsInfo> vipServiceDetailsInfo = SessionStore.gson.fromJson(data, listType);

                            Logger.debug("Test", "vipServiceDetailsInfo===" + vipServiceDetailsInfo.toString());
                            if (!ValueUtils.isEmpty(vipServiceDetailsInfo)) {
                                for (int i = 0; i < vipServiceDetailsInfo.size(); i++) {
                                    // classId is the receiver of equals, so an entry with a null
                                    // GUID simply does not match; the loop stops at the first
                                    // match.
                                    if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(vipServiceDetailsInfo.get(i).getClassGUID())) {
                                        currentVipDetail = vipServiceDetailsInfo.get(i);
                                        break;
                                    }
                                }

                                Intent intent = new Intent();
                                Logger.debug("Test", "curVipServiceDetailsInfo.getMaximize()==" + currentVipDetail.getMaximize());
                                intent.setClass(MyApplication.getInstance(), MemberCenterDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("vipServiceDetailsInfo", currentVipDetail);
                                Logger.debug("Test", "vipServiceDetailsInfo===" + currentVipDetail.toString());
                                intent.putExtras(bundle);
                                intent.putExtra("from", "memberCenter");
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent);
                            } else {
                                ToastUtils.show(MyApplication.getInstance(), "本班暂未开通线上缴费功能，请联系班主任开通会员");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
