/*
 * Shows two titled lists, favorite videos and bought videos, in one vertical RecyclerView driven
 * by MyStudyAdapter. onCreate sets the layout, builds the adapter over the sections list, adds one
 * Section per list, then requests both lists, and every myShow requests them again. Each request
 * goes through MyStudyModel with this fragment as its RequestLogger. Replies land in logInfo,
 * which refills favoriteItems or boughtItems in place and redraws the adapter. Both requests read
 * the current role from SessionStore, so a role must be stored before the fragment loads.
 */
package com.torrevan.joyshowtv.view.fragment.mystudy;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.mystudy.MyStudyAdapter;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.mystudy2.MyStudyModel;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;

import java.util.ArrayList;

import okhttp3.Request;

public class MyStudyFragment extends BaseFragment implements RequestLogger {
    private RecyclerView recyclerView;
    private MyStudyAdapter adapter;
    private MyStudyModel loader = new MyStudyModel(this);
    private ArrayList<MyFavoriteItem> favoriteItems = new ArrayList<>();
    private ArrayList<MyBoughtItem> boughtItems = new ArrayList<>();
    private ArrayList<MyBoughtItem> boughtItemsBackup = new ArrayList<>();
    private ArrayList<Section> sections = new ArrayList<>();

    /**
     * Pairs a heading with a raw list. The list is the fragment's own favoriteItems or boughtItems
     * object, so refilling those lists changes what each section holds.
     */
    public class Section {
        public String title;
        public ArrayList items;

        Section(String title, ArrayList items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * Index 0 of sections is the favorites list and index 1 is the bought list.
     */
    private void initSections() {
        sections.add(new Section(getResources().getString(R.string.my_study_favorite_video), favoriteItems));
        sections.add(new Section(getResources().getString(R.string.my_study_bought_video), boughtItems));
    }

    @Override
    public void logDebug(String key, Object... args) {

    }

    @Override
    public void logError(String key, Request request, Exception e, Object... args) {

    }

    /**
     * Reads args[0] as the new contents for the matching key. Clear followed by addAll keeps the
     * same list objects the Sections hold, instead of swapping in new ones. The adapter is redrawn
     * for every key, including keys that match neither list.
     */
    @Override
    public void logInfo(String key, Object... args) {
        if (ApiConstants.MY_FAVORITE_LIST.equals(key)) {
            ArrayList list = (ArrayList) args[0];
            favoriteItems.clear();
            favoriteItems.addAll(list);
        } else if (ApiConstants.MY_BOUGHT_LIST.equals(key)) {
            ArrayList list = (ArrayList) args[0];
            boughtItems.clear();
            boughtItems.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void myShow() {
        super.myShow();
        refreshData();
    }

    /**
     * Calls getUserGUID on the role without a null check, so a current role must exist. The
     * request carries the user id and the class id.
     */
    private void requestBoughtItems() {
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("classGUID", roleInfo.getClassId());
        loader.fetchBoughts(params, this);
    }

    private void refreshData() {
        requestBoughtItems();
        requestFavoriteItems();
    }

    /**
     * Sends the user id with collectAID fixed at "0".
     */
    private void requestFavoriteItems() {
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("collectAID", "0");
        // 页大小足够大，一次取回全部数据
        params.put("pageSize", "100000");
        loader.fetchFavorites(params, this);
    }

    /**
     * The content layout must already be set, because findViewById reads from it. The RecyclerView
     * itself is made non-focusable, leaving focus to its item views.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layout_manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout_manager);
        adapter = new MyStudyAdapter(this, sections);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // The other version's list shares this layout and stays empty here: it takes no focus.
        findViewById(R.id.rv_my_study).setFocusable(false);
    }

    /**
     * The adapter must exist before refreshData, since logInfo calls notifyDataSetChanged on it.
     * initSections then fills the sections list the adapter was given.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_my_study);
        initRecyclerView();
        initSections();
        refreshData();
    }
}
