/*
 * Fetches course detail data and sends collect and cancel-collect requests. Most replies are
 * parsed by SessionStore.gson straight into a bean that carries its own result and info. For the
 * outline and details calls, a request parameter read before sending picks which bean class to
 * use. Collect and cancel-collect use a map-based callback and show a shared LoadingDialog for as
 * long as the request runs. Every parse or runtime error inside a response handler is reported
 * through logError with a null request, and network failures pass their Request along.
 */
package com.torrevan.joyshowtv.cloudclass.api;

import android.util.Log;

import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.JsonResponseCallback;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.Logger;

import java.util.Map;

import okhttp3.Request;

public class CourseDetailsModel {
    /**
     * Fixed log tag used by Logger and Log calls in this class.
     */
    private String tag = "CourseDetailsModel";

    /**
     * Loads the course outline. The serviceType its callers send picks the bean: "2" gives
     * CourseFineTalkBeanOutLineBean and "1" gives OnlineCourseOutLineBean. Any other value,
     * including a missing one, reports nothing at all.
     */
    public void loadCourseOutline(Object loader, RequestParams params, final RequestLogger logger) {
        // Read as a final String before sending, so the callback branches on the value that was
        // present when the request was built.
        final String goodsSource = params.get("serviceType");
        final String url = ApiConstants.COURSE_OUTLINE_URL;
        // Logs params followed by the url in one string.
        Logger.info(tag, "getData url+params==" + params + url);
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(tag, "onResponse: " + response);
                try {
                    if ("2".equals(goodsSource)) {
                        // The whole reply is mapped onto the bean, and the result code and message
                        // are then read from the bean, not from a JSONObject.
                        CourseFineTalkBeanOutLineBean entity = SessionStore.gson.fromJson(response, CourseFineTalkBeanOutLineBean.class);
                        Logger.info(tag, entity.toString());
                        if ("0".equals(entity.getResult())) {
                            logger.logInfo(url, entity);
                        } else {
                            logger.logDebug(url, entity.getInfo());
                        }
                    } else if ("1".equals(goodsSource)) {
                        OnlineCourseOutLineBean outLineBean = SessionStore.gson.fromJson(response, OnlineCourseOutLineBean.class);
                        Logger.info(tag, outLineBean.toString());
                        if ("0".equals(outLineBean.getResult())) {
                            logger.logInfo(url, outLineBean);
                        } else {
                            logger.logDebug(url, outLineBean.getInfo());
                        }
                    }
                } catch (Exception e) {
                    // The catch takes any Exception, such as a Gson syntax error or a null bean
                    // from an empty body. These go to logError with a null request, since no
                    // Request exists in this callback.
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }

    /**
     * Same dispatch as loadCourseOutline, keyed on "goodsSource": "2" gives FineTalkDetailsBean
     * and "1" gives OnlineCourseDetailsBean. Any other value, or none, reports nothing.
     */
    public void loadFineTalkDetails(Object loader, RequestParams params, final RequestLogger logger) {
        final String goodsSource = params.get("goodsSource");
        final String url = ApiConstants.COURSE_DETAILS_URL;
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if ("2".equals(goodsSource)) {
                        FineTalkDetailsBean detailsBean = SessionStore.gson.fromJson(response, FineTalkDetailsBean.class);
                        Logger.info(tag, detailsBean.toString());
                        if ("0".equals(detailsBean.getResult())) {
                            logger.logInfo(url, detailsBean);
                        } else {
                            logger.logDebug(url, detailsBean.getInfo());
                        }
                    } else if ("1".equals(goodsSource)) {
                        OnlineCourseDetailsBean courseDetailsBean = SessionStore.gson.fromJson(response, OnlineCourseDetailsBean.class);
                        Logger.info(tag, courseDetailsBean.toString());
                        if ("0".equals(courseDetailsBean.getResult())) {
                            logger.logInfo(url, courseDetailsBean);
                        } else {
                            logger.logDebug(url, courseDetailsBean.getInfo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }

    public void loadTeacherIntroduction(Object loader, RequestParams params, final RequestLogger logger) {
        final String url = ApiConstants.TEACHER_INTRODUCTION_URL;
        HttpClient.request(loader, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // There is a single bean type and no dispatch; a "0" result delivers the whole
                    // bean.
                    TeacherIntroductionInfo detailsBean = SessionStore.gson.fromJson(response, TeacherIntroductionInfo.class);
                    Logger.info(tag, detailsBean.toString());
                    if ("0".equals(detailsBean.getResult())) {
                        logger.logInfo(url, detailsBean);
                    } else {
                        logger.logDebug(url, detailsBean.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }

    public void collectCourse(Object loader, RequestParams params, final RequestLogger logger) {
        // The dialog is shown on the current activity before the request starts, and both
        // callbacks dismiss it.
        LoadingDialog.getInstance().show(ActivityStack.currentActivity());
        final String url = ApiConstants.COLLECT_COURSE_URL;
        HttpClient.request(loader, url, params, new JsonResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // Dismissed before the try block so the dialog also closes when parsing throws.
                LoadingDialog.getInstance().dismiss();
                try {
                    // String.valueOf turns a missing key into the text "null". A reply without
                    // result therefore fails the "0" check and goes to logDebug.
                    String msg = String.valueOf(map.get("info"));
                    String result = String.valueOf(map.get("result"));
                    if ("0".equals(result)) {
                        // collectAID is read only on success: a refusal may come without a data
                        // object, and its message goes to logDebug.
                        String collectAID = String.valueOf(((Map<String, Object>) map.get("data")).get("collectAID"));
                        // Delivers the collect id and the server message together. If data lacks
                        // collectAID, the id is the text "null"; if data is absent, the cast
                        // throws and the error goes to logError.
                        logger.logInfo(url, collectAID, msg);
                    } else {
                        logger.logDebug(url, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LoadingDialog.getInstance().dismiss();
                logger.logError(url, request, e);
            }
        });
    }

    /**
     * Same dialog handling as collectCourse; success delivers only the server message.
     */
    public void cancelCollectCourse(Object loader, RequestParams params, final RequestLogger logger) {
        LoadingDialog.getInstance().show(ActivityStack.currentActivity());
        final String url = ApiConstants.CANCEL_COLLECT_COURSE_URL;
        HttpClient.request(loader, url, params, new JsonResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // Dismissed first, so parse errors below do not leave the dialog open.
                LoadingDialog.getInstance().dismiss();
                try {
                    String msg = String.valueOf(map.get("info"));
                    String result = String.valueOf(map.get("result"));
                    if ("0".equals(result)) {
                        logger.logInfo(url, msg);
                    } else {
                        logger.logDebug(url, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LoadingDialog.getInstance().dismiss();
                logger.logError(url, request, e);
            }
        });
    }

    /**
     * 获取混合服务状态
     */
    public void loadMixedServiceStatus(Object loader, RequestParams params, final RequestLogger logger) {
        final String url = ApiConstants.MIXED_SERVICE_STATUS_URL;
        Logger.info(tag, "mixedServiceStatus: " + url + params);
        HttpClient.request(loader, url, params, new JsonResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                try {
                    String info = String.valueOf(map.get("info"));
                    String result = String.valueOf(map.get("result"));
                    // The cast runs before result is checked, so data that is not an object throws
                    // and reaches logError even for an error code. On success, a missing data
                    // field delivers null.
                    Map<String, Object> data = (Map<String, Object>) map.get("data");
                    if ("0".equals(result)) {
                        logger.logInfo(url, data);
                    } else {
                        logger.logDebug(url, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.logError(url, null, e);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }
}
