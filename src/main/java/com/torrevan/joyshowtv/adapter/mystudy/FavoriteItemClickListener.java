package com.torrevan.joyshowtv.adapter.mystudy;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.ToastUtils;

/**
 * Opens a favourite's course details, with its collect origin as the course type. A locked card
 * (expired, withdrawn or emptied) only says that the course is over.
 */
class FavoriteItemClickListener implements View.OnClickListener {
    private final MyStudyRowsAdapter adapter;
    private final MyStudyRowsAdapter.ItemViewHolder holder;
    private final MyFavoriteItem item;

    FavoriteItemClickListener(MyStudyRowsAdapter adapter, MyStudyRowsAdapter.ItemViewHolder holder, MyFavoriteItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (holder.lockIcon.getVisibility() == View.VISIBLE) {
            ToastUtils.show(adapter.context, adapter.context.getString(R.string.course_overdue));
            return;
        }
        Intent intent = new Intent(adapter.context, CourseDetailsActivity.class);
        intent.putExtra("serviceAID", item.serviceAID);
        intent.putExtra("courseType", item.collectOrigin);
        intent.putExtra("teacherGUID", item.content.teacherGUID);
        adapter.context.startActivity(intent);
    }
}
