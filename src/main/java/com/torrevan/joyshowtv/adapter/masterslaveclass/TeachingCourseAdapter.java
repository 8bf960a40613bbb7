/*
 * Shows, in a RecyclerView, one card per ClassAsMasterBean entry, with member count, course name
 * and group title, and weekly time ranges. In touch mode an extra header row takes position 0, so
 * the count is the list size plus one and each data index is the position minus one. Outside touch
 * mode there is no header, the action view is hidden and items take focus. setMasterClasses
 * supplies the data and rebinds everything. Every row gets a TeachingItemClickListener with its
 * raw position, and in touch mode the action view also gets a TeachingCourseClickListener with its
 * entry.
 */
package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;
import com.torrevan.joyshowtv.view.fragment.interaction.InteractionVideoFragment;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.ValueUtils;

import java.util.List;

public class TeachingCourseAdapter extends RecyclerView.Adapter<TeachingCourseAdapter.TeachingCourseHolder> {
    /**
     * These three fields are package-private, so classes in this package that hold the adapter can
     * read them.
     */
    final InteractionVideoFragment fragment;
    final Context context;
    List<MasterSlaveClassInfo.DataBean.ClassAsMasterBean> masterClasses;
    /**
     * Backgrounds are picked by adapter position modulo 4.
     */
    private final int[] backgroundResIds = {
            R.drawable.interaction_item_common_background,
            R.drawable.interaction_item_blue_background,
            R.drawable.interaction_item_green_background,
            R.drawable.interaction_item_yellow_background
    };

    public TeachingCourseAdapter(InteractionVideoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The mode is read on every call, so the count and the binding agree only while
        // DeviceConfig.isTouchMode stays the same between them. In touch mode a null list still
        // gives one row, the header.
        if (DeviceConfig.isTouchMode) {
            return masterClasses == null ? 1 : masterClasses.size() + 1;//首项为头部
        } else {
            return masterClasses == null ? 0 : masterClasses.size();
        }
    }

    @Override
    public void onBindViewHolder(TeachingCourseHolder holder, int position) {
        // Header and data rows share one layout: the header row shows only the header text and
        // hides the content block.
        if (DeviceConfig.isTouchMode && position == 0) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            int curPosition = DeviceConfig.isTouchMode ? position - 1 : position;//触屏模式下首项为头部，数据下标需减一
            MasterSlaveClassInfo.DataBean.ClassAsMasterBean masterInfo = masterClasses.get(curPosition);

            // Both views are set on every data bind because a recycled holder may have been the
            // header before.
            holder.headerText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The member count goes into the label, so 3 gives "3个听讲班级".
            holder.memberCountText.setText(String.format("%s个听讲班级", masterInfo.getMembers()));

            // The index uses the adapter position, not the data index. In touch mode the first
            // entry sits at position 1 and gets the blue background; outside touch mode it sits at
            // 0 and gets the common one.
            int backgroundResId = backgroundResIds[position % 4];
            holder.itemLayout.setBackgroundResource(backgroundResId);

            holder.titleText.setText(String.format("%s\n%s", masterInfo.getCourseName(), masterInfo.getGroupTitle()));

            StringBuilder builder = new StringBuilder();
            // Same time-range text as the listening cards, one "weekday (start-end)" line per
            // range, with the delete skipped when the list is empty.
            if (!ValueUtils.isEmpty(masterInfo.getTimeRange())) {
                for (MasterSlaveClassInfo.TimeRange timeRange : masterInfo.getTimeRange()) {
                    builder.append(String.format("%s (%s-%s)\n",
                            timeRange.getWeekDay(), timeRange.getStartTime(), timeRange.getEndTime()));
                }
                builder.delete(builder.length() - 1, builder.length());//移除最末一个换行符
            }
            holder.timeText.setText(builder.toString());

            // Outside touch mode the whole item is the focus target and the action view is hidden.
            // In touch mode the action view gets its own listener holding this entry.
            if (!DeviceConfig.isTouchMode) {
                holder.actionText.setVisibility(View.GONE);
                holder.itemView.setFocusable(true);
                holder.itemView.setFocusableInTouchMode(true);
            } else {
                holder.actionText.setOnClickListener(new TeachingCourseClickListener(this, masterInfo));
            }
        }
        // The listener gets the raw position, header included, so in touch mode it is one above
        // the index into masterClasses.
        holder.itemView.setOnClickListener(new TeachingItemClickListener(this, position));
    }

    @Override
    public TeachingCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_interaction_teaching_course, null);
        return new TeachingCourseHolder(itemView);
    }

    /**
     * Keeps the list reference without copying and redraws all rows, header included.
     */
    public void setMasterClasses(List<MasterSlaveClassInfo.DataBean.ClassAsMasterBean> masterClasses) {
        this.masterClasses = masterClasses;
        notifyDataSetChanged();
    }

    class TeachingCourseHolder extends RecyclerView.ViewHolder {
        private TextView headerText;
        private RelativeLayout contentLayout;
        private TextView memberCountText;
        private TextView titleText;
        private TextView timeText;
        private TextView actionText;
        private LinearLayout itemLayout;

        TeachingCourseHolder(View itemView) {
            super(itemView);
            // The card reuses the item, title and time view ids of the listening layout, plus
            // three ids of its own.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_listening_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_listening_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_listening_time);
            memberCountText = (TextView) itemView.findViewById(R.id.tv_teaching_member_count);
            actionText = (TextView) itemView.findViewById(R.id.tv_teaching_action);
            headerText = (TextView) itemView.findViewById(R.id.tv_teaching_header);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_teaching_content);
        }
    }
}
