/*
 * Drives a fixed three-row screen: row 0 is a membership hint, row 1 a vertical list of option
 * rows built by SelectRowAdapter, and row 2 a four-column course grid built by MyCourseAdapter, or
 * an empty view. getItemViewType returns the position, so each row has its own view type and
 * holder class, and onBindViewHolder casts by position. updateData replaces the stored state, then
 * either rebinds everything ("0") or updates the course row in place through the holder and course
 * adapter kept from the last bind of row 2 ("1"). openState and memberState choose the hint text,
 * and memberState also goes to each new MyCourseAdapter.
 */
package com.torrevan.joyshowtv.mystudy;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.fragment.membercourse.MemberCourseFragment.SelectGroup;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员课程列表适配器
 */
public class MemberCourseAdapter extends RecyclerView.Adapter{
    /**
     * Starts as "0", so until updateData the hint row shows the not-opened text.
     */
    private String openState = "0";
    private SelectWayAdapter.SelectWayListener selectListener;
    private List<SelectGroup> selects;
    /**
     * Kept from the last bind of row 2 so updateData can reach the grid and the empty view without
     * a rebind.
     */
    private CourseListHolder courseListHolder;
    /**
     * Replaced on each bind of row 2 that has courses; updateData reuses it, so it keeps the
     * memberState it was made with.
     */
    private MyCourseAdapter courseAdapter;
    private ArrayList<MyBoughtItem> courseList;
    private GridItemDecoration courseDecoration;
    /**
     * With "" here and an openState other than "0", bindHint sets no text at all.
     */
    private String memberState = "";
    private Context context;
    private BaseActivity activity;
    /**
     * Null until updateData; SelectRowAdapter maps null like any unknown area, to index 0.
     */
    private String area;
    /**
     * Counts binds of row 2 over the adapter's whole life and is never reset; it gates the empty
     * view below.
     */
    private int bindCount = 0;

    /**
     * The holder for row 2 is created only when that row is bound, so updateData must not be
     * called with "1" before then.
     */
    public MemberCourseAdapter(Context context, List<SelectGroup> selects, ArrayList<MyBoughtItem> courseList, SelectWayAdapter.SelectWayListener listener, BaseActivity activity) {
        this.context = context;
        this.selects = selects;
        this.courseList = courseList;
        this.selectListener = listener;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0){
            // Inflated with a null root, so the layout's root element keeps none of its layout
            // params.
            holder = new HintHolder(View.inflate(context, R.layout.member_course_hint,null));
        }else if (viewType == 1){
            holder = new SelectAllHolder(View.inflate(context, R.layout.select_all,null));
        }else if (viewType == 2){
            holder = new CourseListHolder(View.inflate(context, R.layout.course,null));
        }
        // Stays null only for a view type outside 0 to 2, which getItemViewType and getItemCount
        // never produce.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.log("Test","position=MemberCourseAdapter=="+position);
        if (position == 0) {
            HintHolder hintHolder = (HintHolder) holder;
            bindHint(hintHolder);
        } else if (position == 1) {
            SelectAllHolder allHolder = (SelectAllHolder) holder;
            // The selector is rebuilt on every bind, so changed selects and area values reach a
            // new SelectRowAdapter. Its decoration is added once.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            GridItemDecoration selectdecoration = new GridItemDecoration.Builder(context).setSpacing(context.getResources().getDimensionPixelSize(R.dimen.px10))
                    .setIncludeEdge(false).build();
            if (allHolder.selectList.getItemDecorationCount() == 0) {
                allHolder.selectList.addItemDecoration(selectdecoration);
            }
            allHolder.selectList.setLayoutManager(layoutManager);
            allHolder.selectList.setFocusable(false);

            Logger.log("Test", "mSelects==" + selects.toString());
            // area goes along so the area row can highlight the stored choice.
            SelectRowAdapter selectAdapter = new SelectRowAdapter(context, selects, selectListener,area);
            allHolder.selectList.setAdapter(selectAdapter);
        } else if (position == 2) {
            bindCount ++;
            courseListHolder = (CourseListHolder) holder;
            Logger.log("Test", "mCourselist=111=" + courseList.toString());
            // Four columns of course cards.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            courseDecoration = new GridItemDecoration.Builder(context).setSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40))
                    .setIncludeEdge(false).build();
            // The grid is set up on every bind, so courses that a later in-place update brings are
            // laid out too; its decoration is added once.
            if (courseListHolder.courseList.getItemDecorationCount() == 0) {
                courseListHolder.courseList.addItemDecoration(courseDecoration);
            }
            courseListHolder.courseList.setLayoutManager(layoutManager);
            courseListHolder.courseList.setFocusable(false);
            // Handed to the activity's focus handler on every bind of this row.
            activity.getFocusHandler().register(courseListHolder.courseList);
            if (courseList.size() > 0){
                courseListHolder.courseList.setVisibility(View.VISIBLE);
                courseListHolder.emptyView.setVisibility(View.GONE);
                // memberState becomes MyCourseAdapter's strike-through switch, where "1" strikes
                // through every price.
                courseAdapter = new MyCourseAdapter(context, courseList,memberState);
                courseListHolder.courseList.setAdapter(courseAdapter);
            }else{
                // With an empty list, the empty view is shown from the third bind of this row on.
                // On earlier binds, visibility is left as it was.
                if(bindCount >= 3){
                    courseListHolder.courseList.setVisibility(View.GONE);
                    courseListHolder.emptyView.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        // Always three rows; empty data changes what rows 1 and 2 show, not the count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so a holder is never reused for a different row.
        return position;
    }


    /**
     * Fields are set before the refresh, so the rebind from notifyDataSetChanged reads the new
     * values.
     */
    public void updateData(String openState,String memberState,List<SelectGroup> selects, ArrayList<MyBoughtItem> courseList,String area,String refreshMode) {
        this.openState = openState;
        this.memberState = memberState;
        this.selects = selects;
        this.courseList = courseList;
        this.area = area;
        // "0" rebinds all three rows. "1" updates only the course row in place. Any other value
        // just stores the new fields. A null refreshMode throws NullPointerException.
        if (refreshMode.equals("0")){
            // Rebinds all three rows, including the hint text and a fresh SelectRowAdapter.
            notifyDataSetChanged();
        }else if(refreshMode.equals("1")){
            // Needs courseListHolder from an earlier bind of row 2. courseAdapter is made here if
            // no bind had courses yet.
            if (courseList.size() == 0) {
                // Unlike a bind, this shows the empty view at once, with no bindCount threshold.
                // The hint and select rows are not rebound in this mode.
                courseListHolder.courseList.setVisibility(View.GONE);
                courseListHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                courseListHolder.courseList.setVisibility(View.VISIBLE);
                courseListHolder.emptyView.setVisibility(View.GONE);
                if (courseAdapter == null) {
                    courseAdapter = new MyCourseAdapter(context, courseList, memberState);
                    courseListHolder.courseList.setAdapter(courseAdapter);
                } else {
                    // The existing adapter gets the new list but keeps its earlier memberState.
                    courseAdapter.updateCourses(courseList);
                }
            }
        }

    }

    private void bindHint(HintHolder hintHolder) {
        // The class name of the current role in SessionStore is spliced into both messages.
        String userName = SessionStore.getCurRoleInfo(context).getClassName();
        Logger.log("Test","className==="+userName);
        // openState "0" always shows the not-opened text; otherwise memberState "0" shows it and
        // "1" shows the member text.
        if("0".equals(openState)){
            hintHolder.hintText.setText("您还未开通"+userName+"会员，开通后可免费观看列表中所有课程");
        }else{
            if("0".equals(memberState)){
               hintHolder.hintText.setText("您还未开通"+userName+"会员，开通后可免费观看列表中所有课程");
            }else{
                if ("1".equals(memberState)) {
                    hintHolder.hintText.setText("您已是"+userName+"会员，可免费观看列表中所有课程");
                }
            }
        }

    }

    //课程提示
    private class HintHolder extends RecyclerView.ViewHolder {
        private final TextView hintText;

        public HintHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.tvHint);
        }
    }


    //选择类别item
    private class SelectAllHolder extends RecyclerView.ViewHolder {
        private final RecyclerView selectList;

        public SelectAllHolder(View itemView) {
            super(itemView);
            selectList = (RecyclerView) itemView.findViewById(R.id.rvSelectAll);
        }
    }

    //课程列表
    private class CourseListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView courseList;
        private final RelativeLayout emptyView;

        public CourseListHolder(View itemView) {
            super(itemView);
            courseList = (RecyclerView) itemView.findViewById(R.id.rvCourse);
            emptyView = (RelativeLayout) itemView.findViewById(R.id.rlEmpty);
        }
    }
}
