/*
 * Handles a click on a bought-course card in the study rows. It checks the card's lock icon first,
 * then launches the course details screen with the item's service ID, course type and teacher
 * GUID.
 */
package com.torrevan.joyshowtv.adapter.mystudy;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.ToastUtils;

/**
 * Opens a bought course's details: courseType "2" for 课堂精讲, "1" for 在线课堂. A locked card
 * (expired or withdrawn) only says that the course is over.
 */
class BoughtItemClickListener implements View.OnClickListener {
    private final MyStudyRowsAdapter adapter;
    private final MyStudyRowsAdapter.ItemViewHolder holder;
    private final MyBoughtItem item;

    BoughtItemClickListener(MyStudyRowsAdapter adapter, MyStudyRowsAdapter.ItemViewHolder holder, MyBoughtItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The lock icon's visibility, set when the card is bound, is the only test of whether the
        // course is over; the item itself is not checked here.
        if (holder.lockIcon.getVisibility() == View.VISIBLE) {
            ToastUtils.show(adapter.context, adapter.context.getString(R.string.course_overdue));
            return;
        }
        Intent intent = new Intent(adapter.context, CourseDetailsActivity.class);
        intent.putExtra("serviceAID", item.serviceAID);
        // A goodsType that matches neither string leaves courseType unset, while the
        // selected-course card falls back to "1".
        if ("课堂精讲".equals(item.goodsType)) {
            intent.putExtra("courseType", "2");
        } else if ("在线课堂".equals(item.goodsType)) {
            intent.putExtra("courseType", "1");
        }
        intent.putExtra("teacherGUID", item.teacherGUID);
        adapter.context.startActivity(intent);
    }
}
