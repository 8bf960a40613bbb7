/*
 * Shows a list of CourseTypeInfo rows in a RecyclerView with one item layout. A row shows either
 * course content or, when the last item is flagged load-more, a "more" panel in that last slot.
 * Content rows are filled by goods type: Glide loads the cover, and a tap opens
 * CourseDetailsActivity with serviceAID, courseType and teacherGUID extras. Live rows get a status
 * label from comparing their start and end times with currentTime. The adapter is also the
 * RequestLogger for the teacher-introduction call that requestTeacherCourses sends, and it opens
 * that teacher's first course or shows a toast when the answer arrives.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PriceFormatter;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.util.ToastUtils;

import java.util.List;

import okhttp3.Request;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 系列
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> implements RequestLogger {
    final Context context;
    /**
     * Reference time for updateLiveStatus, which parses it with the pattern yyyy-MM-dd HH:mm:ss;
     * the constructor sets it.
     */
    String currentTime = "";
    /**
     * The flag on the last element decides whether that slot is the "more" cell, so every bind
     * reads that element.
     */
    private List<CourseTypeInfo> courseTypeInfoList;
    private final RecyclerView recyclerView;
    private boolean editable = false;
    /**
     * Sends the teacher-introduction request; the answer comes back to this adapter through the
     * RequestLogger methods below.
     */
    private CourseDetailsModel requester = new CourseDetailsModel();

    /**
     * The list must be non-null, because getItemCount calls size() on it straight away.
     */
    public SeriesAdapter(Context context, List<CourseTypeInfo> courseTypeInfoList, RecyclerView recyclerView,boolean editable,String  curTime) {
        this.context = context;
        this.courseTypeInfoList = courseTypeInfoList;
        this.recyclerView = recyclerView;
        this.editable = editable;
        this.currentTime = curTime;
    }

    @Override
    public int getItemCount() {
        Logger.log("Test","courseTypeInfoList.size()=="+courseTypeInfoList.size());
        return courseTypeInfoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView binds only when getItemCount is above zero, so get(size - 1) below always
        // has an element. For example, with five items and the last flagged load-more, positions 0
        // to 3 bind as content and position 4 becomes the "more" cell.
        final CourseTypeInfo courseTypeInfo = courseTypeInfoList.get(position);
        if (courseTypeInfoList.get(courseTypeInfoList.size() - 1).isLoadMore()) {
            if (position != courseTypeInfoList.size() - 1) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);
                bindItem(courseTypeInfo, holder, position);
            } else if (position == courseTypeInfoList.size() - 1) {
                // The "more" cell gets a listener that does nothing, which replaces any course
                // listener left on a recycled holder, so tapping it opens no course.
                holder.contentLayout.setVisibility(View.GONE);
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            bindItem(courseTypeInfo, holder, position);
        }
    }

    /**
     * Expects resp[0] to hold the parsed TeacherIntroductionInfo, with getData() and both lists
     * non-null. Only the first entry is used: online courses win over fine talks. They open with
     * courseType "1" and "2", the same mapping that bindItem uses for clicks.
     */
    @Override
    public void logInfo(String url, Object... resp) {
        // resp[0] is read before the URL is checked, so every call here must pass at least one
        // value.
        Object object = resp[0];
        if (ApiConstants.TEACHER_INTRODUCTION.equals(url)) {

            TeacherIntroductionInfo teacherIntroductionInfo = (TeacherIntroductionInfo) object;
            List<TeacherIntroductionInfo.DataBean.OnlineCoursesBean> onlineCourses = teacherIntroductionInfo.getData().getOnlineCourses();
            List<TeacherIntroductionInfo.DataBean.FineTalksBean> fineTalks = teacherIntroductionInfo.getData().getFineTalks();


            if (onlineCourses.size() != 0) {
                //onlineCourses
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID", onlineCourses.get(0).getServiceAID());
                intent.putExtra("courseType", "1");
                intent.putExtra("teacherGUID", onlineCourses.get(0).getTeacherGUID());
                context.startActivity(intent);

            } else if (fineTalks.size() != 0) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID", fineTalks.get(0).getServiceAID());
                intent.putExtra("courseType", "2");
                intent.putExtra("teacherGUID", fineTalks.get(0).getTeacherGUID());
                context.startActivity(intent);

            } else {
                ToastUtils.show(R.string.teacher_no_publish_course);
            }
        }
    }

    /**
     * Shows the server's message text only for the teacher-introduction call. Other URLs are
     * ignored here and in logError.
     */
    @Override
    public void logDebug(String url, Object... resp) {
        if (ApiConstants.TEACHER_INTRODUCTION.equals(url)) {
            String msg = String.valueOf(resp[0]);
            ToastUtils.show(msg);
        }
    }

    /**
     * Only teacher-introduction failures show a toast, and that toast is a fixed string; the
     * exception and request are not shown.
     */
    @Override
    public void logError(String url, Request request, Exception exception, Object... resp) {
        if (ApiConstants.TEACHER_INTRODUCTION.equals(url)) {
            ToastUtils.show(R.string.teacher_info_request_failed);
        }
    }

    /**
     * contentLayout and moreLayout are switched by onBindViewHolder, and statusText is made
     * visible only for live rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView teacherText;
        public TextView priceText;

        private final RelativeLayout contentLayout;
        private final RelativeLayout moreLayout;
        private final TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_teacher);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.more_layout);
            statusText = (TextView) itemView.findViewById(R.id.tv_play_status);
        }
    }

    /**
     * There is one view type, so every row, including the "more" cell, uses the same layout.
     * Outside touch mode each row is made focusable so that key navigation can land on it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View   view = LayoutInflater.from(context).inflate(R.layout.series_item_online_details, parent, false);
            if (!DeviceConfig.isTouchMode) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            }

            return new ViewHolder(view);
    }


    /**
     * Fills the row for one of three goods types. Any other type only clears the price and hides
     * the live badge, and its click does nothing.
     */
    private void bindItem(final CourseTypeInfo courseTypeInfo, ViewHolder holder, final int position) {
        // Holders are recycled, so the price and the live badge are reset before filling.
        // Otherwise a row rebound to another type would keep the previous row's price or badge.
        holder.priceText.setText("");
        holder.statusText.setVisibility(View.GONE);
        // getGoodsType() must be non-null, because equals is called on it here and again in the
        // click listener.
        if (courseTypeInfo.getGoodsType().equals("名师课堂")){

                DrawableTypeRequest<String> requestBuilder = Glide.with(context)
                        .load(courseTypeInfo.getAdvertisingImage());
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.placeholder(R.drawable.ic_placeholder);
                requestBuilder.into(holder.coverImage);

                String school = courseTypeInfo.getSchoolName();
                String provcity = courseTypeInfo.getProvcity();
                String teacherName = courseTypeInfo.getCloudUserName();
                String boughtCount = courseTypeInfo.getBoughtCount();

                // Built as school(provcity); a null part shows as the text "null" through string
                // concatenation.
                holder.titleText.setText(school+"("+provcity+")");
                holder.teacherText.setText(teacherName+"老师");
                // This type shows the bought count, with "人" after it, in the price slot.
                holder.priceText.setText(boughtCount+"人");

            Logger.log("Test","getAdvertisingImage()==="+courseTypeInfo.getAdvertisingImage());

        }else if (courseTypeInfo.getGoodsType().equals("精品优课")){
            String teacherName = courseTypeInfo.getCloudUserName();

            DrawableTypeRequest<String> requestBuilder = Glide.with(context)
                    .load(courseTypeInfo.getCourseImage());
            requestBuilder.placeholder(R.drawable.ic_placeholder);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(holder.coverImage);

            holder.teacherText.setText(teacherName+"老师");
            holder.titleText.setText(courseTypeInfo.getTitle());

            // An empty price leaves the price text empty. "0" is shown as free; any other value
            // must parse as a double, or parseDouble throws NumberFormatException.
            if (!ValueUtils.isEmpty(courseTypeInfo.getPrice())) {

                if (courseTypeInfo.getPrice().equals("0")) {
                    holder.priceText.setText("免费");
                } else {
                    holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(courseTypeInfo.getPrice())));
                }

            }

        }else if (courseTypeInfo.getGoodsType().equals("今日直播")){

            DrawableTypeRequest<String> requestBuilder = Glide.with(context)
                    .load(courseTypeInfo.getCourseImage());
            requestBuilder.placeholder(R.drawable.ic_placeholder);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(holder.coverImage);

            String startTime = courseTypeInfo.getStartTime();
            String endTime = courseTypeInfo.getEndTime();

            if (!ValueUtils.isEmpty(startTime)&&!ValueUtils.isEmpty(endTime)){
                // In yyyy-MM-dd HH:mm:ss, characters 11 to 15 are HH:mm. A start ending in
                // 08:30:00 and an end ending in 09:15:00 therefore show "08:30 - 09:15". Either
                // string shorter than 16 characters makes substring throw.
                holder.teacherText.setText(startTime.substring(11,16)+ " - "+endTime.substring(11,16));
            }

            holder.titleText.setText(courseTypeInfo.getTitle());

            // The badge was hidden at the top of bindItem, so only live rows show it, with text
            // set by updateLiveStatus.
            holder.statusText.setVisibility(View.VISIBLE);
            updateLiveStatus(holder.statusText, courseTypeInfo);

            // Without a maximize value or a price, the price stays empty. A price of "0" shows free.
            // A maximize of "1" shows the price without the "/月" suffix; any other value appends it.
            if (courseTypeInfo.getMaximize() != null && !ValueUtils.isEmpty(courseTypeInfo.getPrice())) {
                if ("0".equals(courseTypeInfo.getPrice())) {
                    holder.priceText.setText("免费");
                } else {
                    if (courseTypeInfo.getMaximize().equals("1")) {
                        holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(courseTypeInfo.getPrice())));
                    } else {
                        holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(courseTypeInfo.getPrice())) + "/月");


                    }
                }
            }

        }

        // Maps goods type to the courseType extra: "名师课堂" gives "1", while "精品优课" and "今日直播" both
        // give "2". Any other type still gets this listener, which then does nothing, and that
        // also clears a listener left from recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (courseTypeInfo.getGoodsType().equals("名师课堂")){//名师课堂
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", courseTypeInfo.getServiceAID());
                    intent.putExtra("courseType", "1");
                    intent.putExtra("teacherGUID", courseTypeInfo.getTeacherGUID());
                    context.startActivity(intent);
                }else if (courseTypeInfo.getGoodsType().equals("精品优课")){//精品优课

                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", courseTypeInfo.getServiceAID());
                    intent.putExtra("courseType", "2");
                    intent.putExtra("teacherGUID", courseTypeInfo.getTeacherGUID());
                    context.startActivity(intent);
                }else if (courseTypeInfo.getGoodsType().equals("今日直播")){//直播

                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", courseTypeInfo.getServiceAID());
                    intent.putExtra("courseType", "2");
                    intent.putExtra("teacherGUID", courseTypeInfo.getTeacherGUID());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets the badge from the first passing check, each made with DateUtils.isAfter and the
     * pattern yyyy-MM-dd HH:mm:ss. The checks are start against currentTime, then currentTime
     * against start together with end against currentTime, then currentTime against end. Each
     * branch sets both the text and the background color.
     */
    private void updateLiveStatus(TextView statusText, CourseTypeInfo courseTypeInfo) {
        String startTime = courseTypeInfo.getStartTime();
        String endTime = courseTypeInfo.getEndTime();
        Logger.log("Test" ,",startTime--" + startTime + ",endTime--" + endTime);

        Logger.log("Test", "curTime===" +currentTime);


        // A null start leaves the badge text and color as they were; endTime is not checked for
        // null here.
        if (startTime != null) {
            if (DateUtils.isAfter(startTime, currentTime, "yyyy-MM-dd HH:mm:ss")) {
                statusText.setText("即将播放");
                statusText.setBackgroundColor(Color.parseColor("#851A9C17"));
            } else if (DateUtils.isAfter(currentTime, startTime, "yyyy-MM-dd HH:mm:ss")
                    && DateUtils.isAfter(endTime, currentTime, "yyyy-MM-dd HH:mm:ss")) {
                statusText.setText("正在直播");
                statusText.setBackgroundColor(Color.parseColor("#85FB2424"));
            } else if (DateUtils.isAfter(currentTime, endTime, "yyyy-MM-dd HH:mm:ss")) {
                statusText.setText("直播结束");
                statusText.setBackgroundColor(Color.parseColor("#85454545"));
            }
        }
    }


    /**
     * Requires a current role from SessionStore for userIdent and userClassGUID. The result arrives
     * in logInfo, logDebug or logError on this adapter.
     */
    public void requestTeacherCourses(String teacherGUID) {
        RequestParams params = new RequestParams();
        final CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        params.put("teacherGUID", teacherGUID);
        params.put("userIdent", curRoleInfo.getRoleType());
        params.put("userClassGUID", curRoleInfo.getClassId());
        requester.loadTeacherIntroduction(this, params, this);
    }

    /**
     * Keeps the given list reference and rebinds every row. This also re-reads the load-more flag
     * on the new last element.
     */
    public void setCourseList(List<CourseTypeInfo> courseList) {
        this.courseTypeInfoList = courseList;
        notifyDataSetChanged();
    }
}
