/*
 * Backs a list widget with a list of classes owned by the caller. getCount and getItem read the
 * list directly, getItemId is the row's position, and getView fills one text row per class.
 */
package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;

import java.util.List;

/**
 * The classes of an interaction group in the change-classroom dialog, one row each with its school
 * and class name; row n is class n of the list.
 */
public class ClassListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held by reference and never copied, so changes the caller makes show once the
     * adapter is told its data changed.
     */
    private final List<CameraPlayUrlsBean.DataBean.ClassesBean> classes;

    public ClassListAdapter(Context context, List<CameraPlayUrlsBean.DataBean.ClassesBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CameraPlayUrlsBean.DataBean.ClassesBean getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise the dropdown layout is inflated, and its
        // root must be a TextView for this cast to hold.
        TextView textView = (TextView) (convertView != null ? convertView
                : View.inflate(context, R.layout.item_spinner_dropdown, null));
        CameraPlayUrlsBean.DataBean.ClassesBean bean = classes.get(position);
        // The two names are joined with no separator, so school "A" and class "B" show as "AB".
        textView.setText(bean.getSchoolName() + bean.getClassName());
        return textView;
    }
}
