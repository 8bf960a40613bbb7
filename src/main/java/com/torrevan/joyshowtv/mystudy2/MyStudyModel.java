/*
 * Loads a user's favorites and purchases from the server and passes filtered lists to a
 * RequestLogger. Each fetch method starts an HttpClient request whose callback first dismisses the
 * shared LoadingDialog, then parses a JSON envelope of result, info and data. On result "0" the
 * data is deserialized with the shared Gson, unwanted entries are removed, and the list goes to
 * listener.logInfo. A non-zero result sends info to logDebug, while network errors and any
 * exception during parsing or filtering go to logError. Both methods use the listener given to the
 * constructor.
 */
package com.torrevan.joyshowtv.mystudy2;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtList;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;

import org.json.JSONObject;

public class MyStudyModel {
    /**
     * Used only as the Logger tag.
     */
    private String tag = MyStudyModel.class.getSimpleName();
    private RequestLogger listener;

    public MyStudyModel(RequestLogger listener) {
        this.listener = listener;
    }

    /**
     * whoRequest and params are forwarded to HttpClient.request unchanged.
     */
    public void fetchFavorites(RequestParams params, Object whoRequest) {
        final String url = ApiConstants.URL_GET_FAVORITES;
        HttpClient.request(whoRequest, url, params, new StringResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is dismissed on both the error and the response path, so it closes
                // whatever the outcome.
                LoadingDialog.getInstance().dismiss();
                listener.logError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(tag, "getFavorites," + response);
                LoadingDialog.getInstance().dismiss();
                try {
                    // A missing key, an info value that is not a String (the cast fails), or data
                    // that is not a list of favorites throws here and falls to the catch.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = (String) jsonObject.get("info");
                    String data = jsonObject.getString("data");
                    Logger.debug(tag, "data===" + data);

                    if (result.equals("0")) {// 成功

                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<MyFavoriteItem> type, so Gson builds MyFavoriteItem elements
                        // instead of plain maps.
                        Type collectionType = new TypeToken<ArrayList<MyFavoriteItem>>() {
                        }.getType();
                        ArrayList<MyFavoriteItem> myFavoriteList = SessionStore.gson.fromJson(data, collectionType);
                        // drop items whose collectOrigin is "3"
                        Iterator<MyFavoriteItem> i=myFavoriteList.iterator();
                        while(i.hasNext())
                        {
                            MyFavoriteItem item=i.next();
                            // Calling equals on the literal means a null collectOrigin does not
                            // throw, and such an item is kept.
                            if(("3").equals(item.collectOrigin))
                            {
                                i.remove();
                            }
                        }
                        listener.logInfo(url, myFavoriteList);

                    } else {// 失败
                        listener.logDebug(url, info);
                    }
                } catch (Exception e) {
                    // The failure is printed and then reported with a null Request, since no
                    // request object is available once a response has arrived.
                    e.printStackTrace();
                    listener.logError(url, null, e);
                }


            }
        });
    }
    /**
     * Follows the same flow as fetchFavorites, except that data is an object whose coursePurchased
     * list is filtered.
     */
    public void fetchBoughts(RequestParams params, Object whoRequest) {
        final String url = ApiConstants.URL_GET_BOUGHTS;
        HttpClient.request(whoRequest, url, params, new StringResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.getInstance().dismiss();
                listener.logError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(tag, "getBoughts," + response);
                LoadingDialog.getInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = (String) jsonObject.get("info");
                    String data = jsonObject.getString("data");
                    Logger.debug(tag, "data===" + data);

                    if (result.equals("0")) {// 成功
                        // If coursePurchased is absent, the list is null and iterating it throws,
                        // so the catch reports to logError instead of logInfo.
                        MyBoughtList myBoughtList = SessionStore.gson.fromJson(data, MyBoughtList.class);
                        ArrayList<MyBoughtItem> myBoughtCourseList = myBoughtList.coursePurchased;
                        // drop purchased exam papers ("真题")
                        Iterator<MyBoughtItem> i=myBoughtCourseList.iterator();
                        while(i.hasNext())
                        {
                            MyBoughtItem item=i.next();
                            // An item is dropped only when goodsType equals this escaped literal
                            // exactly; a null goodsType is kept.
                            if(("\u771f\u9898").equals(item.goodsType))
                            {
                                i.remove();
                            }
                        }
                        // The list passed on is the same coursePurchased list held by
                        // myBoughtList, already pruned in place.
                        listener.logInfo(url, myBoughtCourseList);

                    } else {// 失败
                        listener.logDebug(url, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.logError(url, null, e);
                }

            }
        });
    }
}
