/*
 * Base class for the app's platform fragments. onCreate stores the host activity as a Context and
 * as a BaseActivity, and also keeps the child fragment manager. Subclasses then supply a view with
 * setLayout or setRootView, and onCreateView hands that view to the framework. Hide and show
 * changes go to the onHidden and onShown hooks. onDestroy closes the shared loading dialog and
 * cancels this fragment's HTTP requests.
 */
package com.torrevan.joyshowtv.ui.fragment.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.util.Logger;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    protected Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(tag, "onCreate" + toString());
        context = getActivity();
        // The cast needs a BaseActivity host; any other activity makes onCreate fail with a
        // ClassCastException.
        activity = (BaseActivity) getActivity();
        childFragmentManager = getChildFragmentManager();
    }

    /**
     * onCreateView returns this unchanged, so set it before the framework calls onCreateView,
     * usually in a subclass onCreate after super.onCreate. If it stays null, the fragment has no
     * view.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Logger.info(tag, "onCreateView" + toString());
        return rootView;
    }


    public void setLayout(int layoutId) {
        // Needs the context stored in onCreate, so call it only after super.onCreate.
        setRootView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            onHidden();
        else
            onShown();
    }

    protected void onShown() {
        Logger.info(tag, "onMyShow" + toString());
    }

    protected void onHidden() {
        Logger.info(tag, "onMyHide" + toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LoadingDialog.getInstance().isShowing(getActivity())) {
            LoadingDialog.getInstance().dismiss();
        }
        // Passes the fragment itself to the shared HttpClient, the same owner that subclasses pass
        // first in their API calls.
        HttpClient.getInstance().cancel(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(tag, "onDetach" + toString());
        try {
            // Sets the platform Fragment's private mChildFragmentManager field to null by
            // reflection; a missing or inaccessible field is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected BaseActivity activity;


    public FocusHandler getFocusHandler() {
        // Needs onCreate to have run first, since that is where activity is assigned.
        return activity.getFocusHandler();
    }

    protected FragmentManager childFragmentManager;
}
