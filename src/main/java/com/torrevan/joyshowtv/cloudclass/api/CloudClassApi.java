/*
 * Wraps the cloud-class list requests and unpacks each JSON reply. Most callbacks read the same
 * envelope: a "result" code, an "info" message and a "data" payload. An error code sends info to
 * RequestLogger.logDebug. On success, data is turned into a typed list or map by the shared
 * SessionStore.gson and sent to logInfo, keyed by the request url. The methods differ in which
 * result code counts as an error: grade map, tags and course list treat anything but "0" as an
 * error, while carousel and the three course-type methods treat only "1" as one.
 */
package com.torrevan.joyshowtv.cloudclass.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ValueUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request wrappers for the cloud class screens. Each method posts through HttpClient with the
 * caller's loader object and reports back only through the given RequestLogger. The Context
 * parameters are never read here.
 */
public class CloudClassApi {
    /**
     * Log tag for the grade map, tags and course list calls; the other methods log under a literal
     * tag.
     */
    private String tag = this.getClass().getSimpleName();

    /**
     * Posts params to the grade map endpoint. Result "0" with non-empty data yields a Map<String,
     * String> to logger.logInfo. Any other result passes the server's info text to
     * logger.logDebug.
     */
    public void fetchGradeMap(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        // Captured as a final local so the anonymous callback can hand it to the logger, which
        // tells the listener which request answered.
        final String url = ApiConstants.GRADE_MAP_URL;
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, so a reply without
                    // result or info ends in the catch block and the logger hears nothing.
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    // Only "0" is success here; any other code, for example "1" or "2", goes to
                    // logDebug with the server text.
                    if (!result.equals("0")) {
                        logger.logDebug(url, info);
                    } else {
                        // getString gives a nested object or array back as its JSON text, which
                        // Gson parses a second time below.
                        String data = jsonObject.getString("data");
                        Logger.debug(tag, "data===" + data);

                        // A success with empty data makes no logger call at all, so callers must
                        // not wait on a reply in that case.
                        if (!ValueUtils.isEmpty(data)) {
                            // The anonymous TypeToken subclass keeps the full generic type at
                            // runtime, which Gson needs to build a Map<String, String>. For
                            // example, data {"1":"a","2":"b"} becomes a map with two entries.
                            Type mapType = new TypeToken<Map<String, String>>() {
                            }.getType();
                            Map<String, String> infoMap = SessionStore.gson.fromJson(data, mapType);
                            logger.logInfo(url, infoMap);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the logger is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Works like fetchGradeMap, but data is an object whose "tags" field holds a list of strings.
     */
    public void fetchTags(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.TAGS_URL;
        Logger.debug(tag, "param===" + params);
        Logger.debug(tag, "url===" + url);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if (!result.equals("0")) {
                        logger.logDebug(url, info);
                    } else {
                        String data = jsonObject.getString("data");
                        Logger.debug(tag, "data===" + data);
                        if (!ValueUtils.isEmpty(data)) {
                            // data is parsed again as an object so its "tags" array can be pulled
                            // out as JSON text. For example, {"tags":["x","y"]} gives a list of
                            // two strings.
                            JSONObject dataObj = new JSONObject(data);
                            String tagString = dataObj.getString("tags");
                            Type typeList = new TypeToken<List<String>>() {
                            }.getType();
                            List<String> tagList = SessionStore.gson.fromJson(tagString, typeList);
                            logger.logInfo(url, tagList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    public void fetchCourseList(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.COURSE_LIST_URL;
        Logger.debug(tag, "param===" + params);
        Logger.debug(tag, "url===" + url);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The raw reply is logged before parsing, so a reply that fails to parse still
                    // shows up in the log.
                    Logger.debug(tag, "response==" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if (!result.equals("0")) {
                        logger.logDebug(url, info);
                    } else {
                        String data = jsonObject.getString("data");
                        Logger.debug(tag, "data===" + data);
                        if (!ValueUtils.isEmpty(data)) {
                            Type typeList = new TypeToken<List<CourseDataInfo>>() {
                            }.getType();
                            // data must be a JSON array. Gson maps each element onto a
                            // CourseDataInfo by field name, and an empty array gives an empty
                            // list.
                            List<CourseDataInfo> courseList = SessionStore.gson.fromJson(data, typeList);
                            logger.logInfo(url, courseList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    public void fetchCarouselImages(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.CAROUSEL_IMAGES_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response=111==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    // Only "1" goes to logDebug. "0" and any other code, for example "2", fall
                    // through to parsing data as a success.
                    if ("1".equals(result)) {
                        logger.logDebug(url, info);
                    } else {
                        String data = jsonObject.getString("data");
                        // An empty data string skips delivery, just as in the methods above.
                        if (!ValueUtils.isEmpty(data)) {
                            Type typeList = new TypeToken<List<CarouselImageInfo>>() {
                            }.getType();
                            List<CarouselImageInfo> imageInfos = SessionStore.gson.fromJson(data, typeList);
                            logger.logInfo(url, imageInfos);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    public void fetchMasterCourseTypes(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.MASTER_COURSE_TYPES_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if ("1".equals(result)) {
                        logger.logDebug(url, info);
                    } else if (jsonObject.optJSONArray("data") != null) {
                        // data must be an array here (an empty one gives an empty list). A missing,
                        // null or other data delivers nothing.
                        String data = jsonObject.getString("data");
                        Type typeList = new TypeToken<List<CourseTypeInfo>>() {
                        }.getType();
                        List<CourseTypeInfo> typeInfos = SessionStore.gson.fromJson(data, typeList);
                        // Every parsed item gets the same fixed goods-type label. The label
                        // differs from the one set in fetchFineCourseTypes and
                        // fetchLiveCourseTypes, so items from the three lists can be told apart.
                        for (int i = 0; i < typeInfos.size(); i++) {
                            typeInfos.get(i).setGoodsType("名师课堂");
                        }
                        logger.logInfo(url, typeInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Unlike the first four methods, a network failure reaches logError along with the
                // failed request.
                logger.logError(url, request, e);
            }
        });
    }

    /**
     * Same flow as fetchMasterCourseTypes, with a different url and a different label.
     */
    public void fetchFineCourseTypes(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.FINE_COURSE_TYPES_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if ("1".equals(result)) {
                        logger.logDebug(url, info);
                    } else if (jsonObject.optJSONArray("data") != null) {
                        // optJSONArray returns null when data is missing, null or not an array, so
                        // this branch runs only for an array.
                        String data = jsonObject.getString("data");
                        Type typeList = new TypeToken<List<CourseTypeInfo>>() {
                        }.getType();
                        List<CourseTypeInfo> typeInfos = SessionStore.gson.fromJson(data, typeList);
                        for (int i = 0; i < typeInfos.size(); i++) {
                            // The fixed label for this list.
                            typeInfos.get(i).setGoodsType("精品优课");
                        }
                        logger.logInfo(url, typeInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }

    /**
     * Takes no caller parameters and sends an empty RequestParams.
     */
    public void fetchTimeStandard(Object loader, final RequestLogger logger) {
        final String url = ApiConstants.TIME_STANDARD_URL;
        Logger.debug("Test", "url===" + url);
        HttpClient.request(loader, url, new RequestParams(), new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Neither result nor info is checked: the reply is treated as success whenever
                    // data holds a "timestandard" value.
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    // A missing data object or "timestandard" key throws JSONException, so nothing
                    // is delivered.
                    String timeStandard = dataObject.getString("timestandard");
                    logger.logInfo(url, timeStandard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A failure goes to logDebug with the exception object, not to logError.
                logger.logDebug(url, e);
            }
        });
    }

    /**
     * Same flow as the other course-type methods, with the live-course url and label.
     */
    public void fetchLiveCourseTypes(Object loader, RequestParams params, Context context, final RequestLogger logger) {
        final String url = ApiConstants.LIVE_COURSE_TYPES_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if ("1".equals(result)) {
                        logger.logDebug(url, info);
                    } else if (jsonObject.optJSONArray("data") != null) {
                        String data = jsonObject.getString("data");
                        Type typeList = new TypeToken<List<CourseTypeInfo>>() {
                        }.getType();
                        List<CourseTypeInfo> typeInfos = SessionStore.gson.fromJson(data, typeList);
                        for (int i = 0; i < typeInfos.size(); i++) {
                            // The fixed label for this list.
                            typeInfos.get(i).setGoodsType("今日直播");
                        }
                        logger.logInfo(url, typeInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }
}
