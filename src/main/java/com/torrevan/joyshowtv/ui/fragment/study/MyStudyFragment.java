/*
 * Shows a vertical list of two sections, favorites and bought items, for the role held in
 * SessionStore, and reloads both whenever the fragment is created or shown again. Each load builds
 * request parameters from the role's user and class ids and hands them to MyStudyModel, with this
 * fragment as the RequestLogger. Results come back through logInfo, keyed by the API method name,
 * which refills the matching list in place and tells the adapter to redraw.
 */
package com.torrevan.joyshowtv.ui.fragment.study;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.shelf.SectionAdapter;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.mystudy2.MyStudyModel;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

import okhttp3.Request;

public class MyStudyFragment extends BaseFragment implements RequestLogger {
    // Widgets
    private RecyclerView recyclerView;
    private SectionAdapter adapter;

    // Data
    private MyStudyModel presenter = new MyStudyModel(this);
    private ArrayList<MyFavoriteItem> favorites = new ArrayList<>();
    private ArrayList<MyBoughtItem> boughtItems = new ArrayList<>();
    private ArrayList<MyBoughtItem> studiedItems = new ArrayList<>();
    /**
     * Each CategoryItem wraps one of the lists above by reference, so those lists must be cleared
     * and refilled, never reassigned, or their sections would keep the old list objects.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_my_study);

        initRecyclerView();
        initCategories();
        // initRecyclerView runs before initCategories, so the adapter is built around the
        // categories list before its two sections are added to it.
        loadData();
    }

    /**
     * One section of the list: a title and the item list it displays; items is a raw ArrayList so
     * the same type can hold either favorites or bought items.
     */
    public class CategoryItem {
        public String title;
        public ArrayList items;

        CategoryItem(String title, ArrayList items) {
            this.title = title;
            this.items = items;
        }
    }

    private void initCategories() {
        // Insertion order sets section order: favorites first, then bought items.
        categories.add(new CategoryItem(getResources().getString(R.string.my_favorite), favorites));
        categories.add(new CategoryItem(getResources().getString(R.string.my_study), boughtItems));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.rv_my_study);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SectionAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // The other version's list shares this layout and stays empty here: it takes no focus.
        findView(R.id.recycler_view).setFocusable(false);
    }

    private void loadData() {
        loadBought();
        loadFavorites();
    }

    private void loadBought() {
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(context);
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("classGUID", roleInfo.getClassId());
        // The response arrives later through logInfo under ApiConstants.GET_MY_BOUGHT.
        presenter.fetchBoughts(params, this);
    }

    private void loadFavorites() {
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(context);
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("collectAID", "0");
        // A page size of 100000 asks for the favorites in one request, with no paging.
        params.put("pageSize", "100000");

        presenter.fetchFavorites(params, this);
    }

    @Override
    public void logDebug(String method, Object... args) {

    }

    @Override
    public void logInfo(String method, Object... args) {
        // The method name selects which list to refill; args[0] is expected to hold that method's
        // result list.
        if (ApiConstants.GET_MY_FAVORITES.equals(method)) {
            ArrayList<MyFavoriteItem> myFavorites = (ArrayList<MyFavoriteItem>)args[0];
            favorites.clear();
            favorites.addAll(myFavorites);
        }
        else if (ApiConstants.GET_MY_BOUGHT.equals(method)) {
            ArrayList<MyBoughtItem> myBoughts = (ArrayList<MyBoughtItem>)args[0];
            boughtItems.clear();
            boughtItems.addAll(myBoughts);
        }
        // Runs for any method name, including ones neither branch handles.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void logError(String method, Request request, Exception e, Object... args) {

    }

    @Override
    protected void onShown() {
        super.onShown();

        // Each time the fragment is shown both requests are sent again and their results replace
        // the lists' contents.
        loadData();
    }
}
