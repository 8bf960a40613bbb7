/*
 * Launches the course details screen for one course card. The card's item is captured when the
 * listener is made.
 */
package com.torrevan.joyshowtv.adapter.membercourse;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;

/**
 * Opens the course details of a card: courseType "2" for 课堂精讲, "1" for every other goods type.
 */
class SelectedCourseClickListener implements View.OnClickListener {
    private final SelectedCourseAdapter adapter;
    /**
     * The item is captured at bind time, so a later click opens this item even if the adapter's
     * list changes.
     */
    private final MyBoughtItem item;

    SelectedCourseClickListener(SelectedCourseAdapter adapter, MyBoughtItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CourseDetailsActivity.class);
        intent.putExtra("serviceAID", item.serviceAID);
        // Any goodsType other than this exact string, null included, gives "1", so courseType is
        // never left unset.
        intent.putExtra("courseType", "课堂精讲".equals(item.goodsType) ? "2" : "1");
        intent.putExtra("teacherGUID", item.teacherGUID);
        adapter.context.startActivity(intent);
    }
}
