/*
 * Drives a RecyclerView with exactly three rows: a membership tip, a column of filter groups
 * backed by SelectWayAdapter, and a four-column course grid backed by SelectedCourseAdapter or an
 * empty view. getItemViewType returns the position, so each row has its own holder class.
 * Membership flag and status, filter groups, courses and area come from the constructor and
 * updateData and are read when rows bind. The course row's holder and grid adapter are kept in
 * fields so updateData can refresh the grid in place, which needs row 2 to have been bound first.
 */
package com.torrevan.joyshowtv.adapter.membercourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.fragment.membercourse.MemberCourseFragment;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MemberCourseAdapter extends RecyclerView.Adapter {
    private List<MemberCourseFragment.FilterGroup> selectGroups;
    private Context context;
    private ArrayList<MyBoughtItem> courses;
    private SelectRowAdapter.RowSelectListener rowSelectListener;
    /**
     * With these defaults, the tip shows the not-yet-member text until updateData supplies other
     * values.
     */
    private String membershipFlag = "0";
    private String membershipStatus = "";
    /**
     * Set on each bind of row 2 and read by the in-place path of updateData; null until row 2
     * first binds.
     */
    private CourseListHolder courseListHolder;
    /**
     * Rebuilt on every bind of row 2, but only the first one built is ever added to the grid.
     */
    private GridItemDecoration itemDecoration;
    private String area;
    /**
     * Never reset, so it counts row-2 binds over the adapter's whole life.
     */
    private int courseBindCount = 0;
    /**
     * Created on a non-empty bind of row 2, or by updateData when none exists yet; later in-place
     * updates reuse it through setCourses.
     */
    private SelectedCourseAdapter selectedCourseAdapter;
    private BaseActivity activity;

    public MemberCourseAdapter(Context context, List<MemberCourseFragment.FilterGroup> selectGroups,
                               ArrayList<MyBoughtItem> courses, SelectRowAdapter.RowSelectListener rowSelectListener, BaseActivity activity) {
        // The lists are stored as given, not copied.
        this.context = context;
        this.selectGroups = selectGroups;
        this.courses = courses;
        this.rowSelectListener = rowSelectListener;
        this.activity = activity;
    }

    /**
     * The value of refreshMode decides the refresh. "0" rebinds all three rows. "1" updates only the
     * course grid in place. Any other value only stores the new state. refreshMode must be non-null.
     * "1" needs row 2 to have been bound already, since it uses courseListHolder.
     */
    public void updateData(String membershipFlag, String membershipStatus,
                           List<MemberCourseFragment.FilterGroup> selectGroups,
                           ArrayList<MyBoughtItem> courses, String area, String refreshMode) {
        this.membershipFlag = membershipFlag;
        this.membershipStatus = membershipStatus;
        this.selectGroups = selectGroups;
        this.courses = courses;
        this.area = area;
        if (refreshMode.equals("0")) {
            notifyDataSetChanged();
        } else if (refreshMode.equals("1")) {
            // With courses, the existing grid adapter gets the new list. If row 2 was only ever
            // bound while empty, no grid adapter exists yet, so one is created and attached here.
            if (courses.size() > 0) {
                courseListHolder.courseList.setVisibility(View.VISIBLE);
                courseListHolder.emptyLayout.setVisibility(View.GONE);
                if (selectedCourseAdapter == null) {
                    selectedCourseAdapter = new SelectedCourseAdapter(context, courses, membershipStatus);
                    courseListHolder.courseList.setAdapter(selectedCourseAdapter);
                } else {
                    selectedCourseAdapter.setCourses(courses);
                }
            } else {
                courseListHolder.courseList.setVisibility(View.GONE);
                courseListHolder.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logger.debug("Test", "position=MemberCourseAdapter==" + position);
        if (position == 0) {
            showMembershipTip((TipHolder) viewHolder);
        } else if (position == 1) {
            SelectListHolder selectlistHolder = (SelectListHolder) viewHolder;
            // The filter groups sit in a single vertical column with 5dp spacing between them.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            GridItemDecoration.Builder selectDecorationBuilder = new GridItemDecoration.Builder(context);
            selectDecorationBuilder.setSpacing(DeviceConfig.dpToPx(context, 5f));
            selectDecorationBuilder.setIncludeEdge(false);
            // The decoration is added on the first bind of this row only.
            if (selectlistHolder.selectList.getItemDecorationCount() == 0) {
                selectlistHolder.selectList.addItemDecoration(selectDecorationBuilder.build());
            }

            selectlistHolder.selectList.setLayoutManager(layoutManager);
            selectlistHolder.selectList.setFocusable(false);
            Logger.debug("Test", "mSelects==" + selectGroups.toString());
            // A new SelectWayAdapter is set on every bind, so the current selectGroups and area
            // reach the filter rows.
            selectlistHolder.selectList.setAdapter(new SelectWayAdapter(context, selectGroups, rowSelectListener, area));
        } else if (position == 2) {
            // Counts the binds of row 2. With an empty list, the empty view is only shown from the
            // third bind on. Earlier empty binds leave visibility as it was.
            courseBindCount++;
            courseListHolder = (CourseListHolder) viewHolder;
            Logger.debug("Test", "mCourselist=111=" + courses.toString());
            // Courses are laid out four per row with 20dp spacing between them.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            GridItemDecoration.Builder courseDecorationBuilder = new GridItemDecoration.Builder(context);
            courseDecorationBuilder.setSpacing(DeviceConfig.dpToPx(context, 20f));
            courseDecorationBuilder.setIncludeEdge(false);
            itemDecoration = courseDecorationBuilder.build();
            // The grid is set up on every bind, so courses that a later in-place update brings are
            // laid out too; its decoration is added once.
            if (courseListHolder.courseList.getItemDecorationCount() == 0) {
                courseListHolder.courseList.addItemDecoration(itemDecoration);
            }
            courseListHolder.courseList.setLayoutManager(layoutManager);
            courseListHolder.courseList.setFocusable(false);
            // Outside touch mode the grid is registered with the activity's focus handler on
            // each bind, before its adapter is set.
            if (!DeviceConfig.isTouchMode) {//注册焦点处理
                // Registration uses the BaseActivity passed to the constructor, so that must be
                // non-null outside touch mode.
                activity.getFocusHandler().register(courseListHolder.courseList);
            }
            //课程
            if (courses.size() > 0) {
                courseListHolder.courseList.setVisibility(View.VISIBLE);
                courseListHolder.emptyLayout.setVisibility(View.GONE);
                // A non-empty bind always replaces the grid adapter, and later in-place updates
                // then go to this new instance.
                selectedCourseAdapter = new SelectedCourseAdapter(context, courses, membershipStatus);
                courseListHolder.courseList.setAdapter(selectedCourseAdapter);
            } else if (courseBindCount >= 3) {
                courseListHolder.courseList.setVisibility(View.GONE);
                courseListHolder.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types equal positions, so 0, 1 and 2 pick the tip, filter and course layouts.
        if (viewType == 0) {
            View view = View.inflate(context, R.layout.item_membership_top, null);
            return new TipHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(context, R.layout.item_membercourse_select_gridview, null);
            return new SelectListHolder(view);
        } else if (viewType == 2) {
            View view = View.inflate(context, R.layout.item_mymemberclass, null);
            return new CourseListHolder(view);
        }
        // Since getItemCount is 3 and the type is the position, only types 0 to 2 reach this
        // method.
        return null;
    }

    private void showMembershipTip(TipHolder tipHolder) {
        // The class name comes from the current role in SessionStore and is put into both tip
        // texts.
        String className = SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassName();
        Logger.debug("Test", "className===" + className);
        // A flag of "0" gives the not-yet-member text whatever the status. Otherwise status "0"
        // gives that same text and "1" gives the member text. Any other status leaves the previous
        // text in place.
        if ("0".equals(membershipFlag)) {
            tipHolder.tipText.setText("您还未开通" + className + "会员，开通后可免费观看列表中所有课程");
        } else {
            if ("0".equals(membershipStatus)) {
                tipHolder.tipText.setText("您还未开通" + className + "会员，开通后可免费观看列表中所有课程");
            } else if ("1".equals(membershipStatus)) {
                tipHolder.tipText.setText("您已是" + className + "会员，可免费观看列表中所有课程");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always three rows; an empty course list is handled inside row 2 rather than by dropping
        // it.
        return 3;
    }

    private class SelectListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView selectList;

        public SelectListHolder(View itemView) {
            super(itemView);
            selectList = (RecyclerView) itemView.findViewById(R.id.rv_membercourse_items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One type per row keeps the three holder kinds from being recycled into each other's
        // positions.
        return position;
    }

    private class CourseListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView courseList;
        private final RelativeLayout emptyLayout;

        public CourseListHolder(View itemView) {
            super(itemView);
            courseList = (RecyclerView) itemView.findViewById(R.id.rv_membercourse_list);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_nodata);
        }
    }

    private class TipHolder extends RecyclerView.ViewHolder {
        private final TextView tipText;

        public TipHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tv_memberclass_tip);
        }
    }
}
