/*
 * Turns a click in the subject grid into an intent for CourseDetailsActivity. The course is read
 * at the clicked position from the fragment's courseList, and its service id, course type and
 * teacher id are passed as extras.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.adapter.cloudclass.SubjectAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;

/**
 * Opens the details of a course in the subject grid: courseType "2" for 课堂精讲, "1" otherwise.
 */
class CourseItemClickListener implements SubjectAdapter.OnItemClickListener {
    private final CloudClassFragment fragment;

    CourseItemClickListener(CloudClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes courseList, so the grid's rows must follow that list's order.
        CourseDataInfo course = fragment.courseList.get(position);
        Intent intent = new Intent(fragment.context, CourseDetailsActivity.class);
        intent.putExtra("serviceAID", course.getServiceAID());
        // Only an exact goodsType of 课堂精讲 gives "2". Null or any other value gives "1", because
        // equals is called on the literal.
        intent.putExtra("courseType", "课堂精讲".equals(course.getGoodsType()) ? "2" : "1");
        intent.putExtra("teacherGUID", course.getTeacherGUID());
        fragment.startActivity(intent);
    }
}
