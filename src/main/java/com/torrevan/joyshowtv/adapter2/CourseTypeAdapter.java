/*
 * Shows CourseTypeInfo entries in one card layout whose contents depend on the goods type: "名师课堂",
 * "精品优课" or "今日直播". When the last entry is flagged isLoadMore, that row becomes a load-more tile
 * that opens LoadMoreActivity. A click on a normal card opens CourseDetailsActivity straight away,
 * except a "名师课堂" card, which first sends a teacher-introduction request through
 * CourseDetailsModel. The reply comes back through this adapter's RequestLogger methods, which
 * open the teacher's first course or show a toast. curTime, fixed at construction, is the
 * reference time for the live-status badge and is passed on to LoadMoreActivity.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.LoadMoreActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.util.PriceFormatter;

import java.util.List;

import okhttp3.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CourseTypeAdapter extends RecyclerView.Adapter<CourseTypeAdapter.CourseTypeViewHolder> implements RequestLogger {
    private final Context context;
    private List<CourseTypeInfo> items;
    private final RecyclerView recyclerView;
    /**
     * Read as "yyyy-MM-dd HH:mm:ss" by applyLiveStatus; setItems does not change it, so badges are
     * judged against the time given to the constructor and not the device clock.
     */
    private String curTime = "";
    /**
     * Stored from the constructor; no method shown reads it.
     */
    private boolean isCompact = false;
    /**
     * One model instance serves every teacher-introduction request from this adapter.
     */
    private CourseDetailsModel requester = new CourseDetailsModel();


    public CourseTypeAdapter(Context context, List<CourseTypeInfo> items, RecyclerView recyclerView, boolean isCompact, String curTime) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.isCompact = isCompact;
        this.curTime = curTime;
    }

    @Override
    public CourseTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CourseTypeViewHolder holder, int position) {
        bindItem(holder, position);
    }


    public CourseTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Same card layout for every row; bindItem toggles its two sublayouts to turn a row into a
        // course card or a load-more tile.
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        view.setFocusable(true);
        return new CourseTypeViewHolder(view);
    }

    public void bindItem(final CourseTypeViewHolder holder, final int position) {
        final CourseTypeInfo info = items.get(position);
        // The load-more check looks at the last entry, not the bound one, so one flag decides the
        // layout of the whole list; the list must not be empty here. Without the flag, rows are
        // bound as courses and the sublayout visibility is left as inflated or as last set.
        if (items.get(items.size() - 1).isLoadMore()) {

            if (position != items.size() - 1) {
                holder.seriesLayout.setVisibility(View.VISIBLE);
                holder.loadMoreLayout.setVisibility(View.GONE);
                bindCourseType(info, holder, position);
            } else {
                // Always true in this branch, since the outer test already ruled out every other
                // position.
                if (position == items.size() - 1) {
                    holder.seriesLayout.setVisibility(View.GONE);
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tile sends the goods type of the last entry with curTime, so the
                            // next screen can use the same category and reference time.
                            Intent intent = new Intent(context, LoadMoreActivity.class);
                            intent.putExtra("goodsType", info.getGoodsType());
                            intent.putExtra("curTime",curTime);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } else {
            bindCourseType(info, holder, position);
        }
    }

    private void bindCourseType(final CourseTypeInfo info, CourseTypeViewHolder holder, int position) {
        // getGoodsType must not be null here. A type that matches none of the three branches fills
        // no fields, yet still gets the click listener below.
        if (info.getGoodsType().equals("名师课堂")) {//名师课堂
            Glide.with(context).load(info.getAdvertisingImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_defult).into(holder.coverView);
            // Shows the school name with provcity in parentheses, and the price slot shows the
            // bought count followed by "人" in place of a price.
            holder.titleView.setText(info.getSchoolName()+"("+ info.getProvcity()+")");
            holder.teacherView.setText(info.getCloudUserName() + "老师");
            holder.priceView.setText(info.getBoughtCount()+"人");
            Logger.log("Test", "getAdvertisingImage()===" + info.getAdvertisingImage());
        } else if (info.getGoodsType().equals("精品优课")) {//精品优课
            Glide.with(context).load(info.getCourseImage()).placeholder(R.mipmap.img_defult).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.coverView);
            holder.teacherView.setText(info.getCloudUserName() + "老师");
            holder.titleView.setText(info.getTitle());
            // An empty price leaves the price text as it was; "0" shows "免费"; anything else must
            // parse as a double.
            if (!ValueUtils.isEmpty(info.getPrice())) {
                if (info.getPrice().equals("0")) {
                    holder.priceView.setText("免费");
                } else {
                    holder.priceView.setText("¥" + PriceFormatter.format(Double.parseDouble(info.getPrice())));
                }
            }
        } else if (info.getGoodsType().equals("今日直播")) {//今日直播
            Glide.with(context).load(info.getCourseImage()).placeholder(R.mipmap.img_defult).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.coverView);
            // Both times must be non-empty and at least 16 characters long; characters 11 to 15 of
            // a "yyyy-MM-dd HH:mm:ss" value are its HH:mm part, so the teacher slot shows a "start
            // - end" time range.
            if (!ValueUtils.isEmpty(info.getStartTime()) && !ValueUtils.isEmpty(info.getEndTime())) {
                holder.teacherView.setText(info.getStartTime().substring(11, 16) + " - " + info.getEndTime().substring(11, 16));
            }
            holder.titleView.setText(info.getTitle());
            // Only this branch makes the live badge visible, and no branch hides it again.
            holder.liveView.setVisibility(View.VISIBLE);
            applyLiveStatus(holder.liveView, info);
            // The price is filled only when maximize is non-null: "0" is free, a maximize of "1"
            // gives the plain amount, and any other value adds "/月".
            if (info.getMaximize() != null) {
                if ("0".equals(info.getPrice())) {
                    holder.priceView.setText("免费");
                } else {
                    if (info.getMaximize().equals("1")) {
                        holder.priceView.setText("¥" + PriceFormatter.format(Double.parseDouble(info.getPrice())));
                    } else {
                        holder.priceView.setText("¥" + PriceFormatter.format(Double.parseDouble(info.getPrice())) + "/月");
                    }
                }

            }

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "精品优课" opens details as courseType "2" and every other non-"名师课堂" type as "1";
                // for "名师课堂" the course is not known yet, so the detail screen opens later from
                // logInfo.
                if (!"名师课堂".equals(info.getGoodsType())) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", info.getServiceAID());
                    if ("精品优课".equals(info.getGoodsType())) {
                        intent.putExtra("courseType", "2");
                    } else {
                        intent.putExtra("courseType", "1");
                    }
                    intent.putExtra("teacherGUID", info.getTeacherGUID());
                    context.startActivity(intent);
                } else {
                    loadTeacherCourse(info.getTeacherGUID());
                }
            }
        });
    }

    private void applyLiveStatus(TextView liveTextView, CourseTypeInfo info) {
        String startTime = info.getStartTime();
        String endTime = info.getEndTime();
        Logger.log("Test", ",startTime--" + startTime + ",endTime--" + endTime);
        Logger.log("Test", "curTime===" + curTime);
        // The tests run in order and the first that passes sets the text and colour; a null start
        // time, or no passing test, leaves the badge as the recycled row last had it. endTime is
        // read only from the second test on, so it matters only when the first test fails.
        if (startTime != null) {
            //即将播放
            if (DateUtils.isNotBefore(startTime, curTime, "yyyy-MM-dd HH:mm:ss")) {
                liveTextView.setText("即将播放");
                liveTextView.setBackgroundColor(Color.parseColor("#851A9C17"));
            }else if (DateUtils.isNotBefore(curTime, startTime, "yyyy-MM-dd HH:mm:ss")&&DateUtils.isNotBefore(endTime, curTime, "yyyy-MM-dd HH:mm:ss")) {
                liveTextView.setText("正在直播");
                liveTextView.setBackgroundColor(Color.parseColor("#85FB2424"));
            } else if(DateUtils.isNotBefore(curTime, endTime, "yyyy-MM-dd HH:mm:ss")){
                liveTextView.setText("直播结束");
                liveTextView.setBackgroundColor(Color.parseColor("#85454545"));

            }
        }
    }
    //获取老师简介信息
    public void loadTeacherCourse(String teacherGUID) {

        RequestParams params = new RequestParams();
        // userIdent and userClassGUID come from the role info saved for this session, which must
        // exist when a card is clicked.
        CurRoleInfo roleInfo = SessionStore.getCurRoleInfo(context);

        params.put("teacherGUID", teacherGUID);
        params.put("userIdent", roleInfo.getRoleType());
        params.put("userClassGUID", roleInfo.getClassId());
        // This adapter is passed as the RequestLogger, so the reply arrives in logInfo, logDebug
        // or logError under the ApiConstants.TEACHER_INTRODUCTION key.
        requester.loadTeacherIntroduction(this, params, this);
    }


    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often during layout.
        Logger.log("Test", "courseTypeInfoList.size()==" + items.size());
        return items.size();
    }

    public class CourseTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code outside the adapter can reach them; the layout and badge views stay
         * private.
         */
        public ImageView coverView;
        public TextView titleView;
        public TextView teacherView;
        public TextView priceView;
        private final RelativeLayout seriesLayout;
        private final RelativeLayout loadMoreLayout;
        private final TextView liveView;

        public CourseTypeViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher);
            priceView = (TextView) itemView.findViewById(R.id.tv_order);
            seriesLayout = (RelativeLayout) itemView.findViewById(R.id.rlSeries);
            loadMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rlLoadMore);
            liveView = (TextView) itemView.findViewById(R.id.tvLive);
        }
    }

    public void setItems(List<CourseTypeInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void logInfo(String requestParams, Object... result) {
        // Takes result[0] before testing the key, so every call must carry at least one result
        // value.
        Object response = result[0];
        if (ApiConstants.TEACHER_INTRODUCTION.equals(requestParams)) {
            TeacherIntroductionInfo responseInfo = (TeacherIntroductionInfo) response;
            List<TeacherIntroductionInfo.DataBean.OnlineCoursesBean> onlineCoursesBeans = responseInfo.getData().getOnlineCourses();
            List<TeacherIntroductionInfo.DataBean.FineTalksBean> fineTalksBeans = responseInfo.getData().getFineTalks();
            // Online courses come first: the first online course opens details as courseType "1";
            // if there are none, the first fine talk opens as "2"; with neither, a no_course toast
            // is shown. Both lists must be non-null.
            if (onlineCoursesBeans.size() != 0) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID", onlineCoursesBeans.get(0).getServiceAID());
                intent.putExtra("courseType", "1");
                intent.putExtra("teacherGUID", onlineCoursesBeans.get(0).getTeacherGUID());
                context.startActivity(intent);
            } else if (fineTalksBeans.size() != 0) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID", fineTalksBeans.get(0).getServiceAID());
                intent.putExtra("courseType", "2");
                intent.putExtra("teacherGUID", fineTalksBeans.get(0).getTeacherGUID());
                context.startActivity(intent);
            } else {
                ToastUtils.show(context, context.getString(R.string.no_course));
            }
        }
    }

    @Override
    public void logDebug(String requestParams, Object... result) {
        if (ApiConstants.TEACHER_INTRODUCTION.equals(requestParams)) {
            // Shows the first result value as a toast; this only happens for the
            // teacher-introduction request.
            ToastUtils.show(context, String.valueOf(result[0]));
        }
    }

    @Override
    public void logError(String requestParams, Request request, Exception exception, Object... result) {
        if (ApiConstants.TEACHER_INTRODUCTION.equals(requestParams)) {
            // Any failure of the teacher-introduction request shows the generic net_fail toast;
            // the request and exception are not used.
            ToastUtils.show(context, R.string.net_fail);
        }
    }
}
