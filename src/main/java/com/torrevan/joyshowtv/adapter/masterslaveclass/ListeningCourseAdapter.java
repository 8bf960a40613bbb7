/*
 * Shows, in a RecyclerView, one card per entry of a list of ClassAsSlaveBean items. Each card
 * shows the master school and class name, the course name and group title, the weekly time ranges,
 * and one of four backgrounds chosen by position. setSlaveClasses supplies the data and triggers a
 * full rebind. Each bind attaches a ListeningCourseClickListener built from this adapter and the
 * bound entry.
 */
package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;
import com.torrevan.joyshowtv.view.fragment.interaction.InteractionVideoFragment;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.ValueUtils;

import java.util.List;

public class ListeningCourseAdapter extends RecyclerView.Adapter<ListeningCourseAdapter.ListeningCourseHolder> {
    /**
     * Package-private, so other classes in this package that hold the adapter can read it; nothing
     * inside this class reads it.
     */
    final InteractionVideoFragment fragment;
    private final Context context;
    private List<MasterSlaveClassInfo.DataBean.ClassAsSlaveBean> slaveClasses;
    /**
     * Backgrounds cycle by position modulo 4, so positions 0, 4 and 8 share the common one and
     * position 5 gets the blue one.
     */
    private final int[] backgroundResIds = {
            R.drawable.interaction_item_common_background,
            R.drawable.interaction_item_blue_background,
            R.drawable.interaction_item_green_background,
            R.drawable.interaction_item_yellow_background
    };

    public ListeningCourseAdapter(InteractionVideoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Before setSlaveClasses is called, or after it is passed null, the list shows no rows.
        return slaveClasses == null ? 0 : slaveClasses.size();
    }

    @Override
    public void onBindViewHolder(ListeningCourseHolder holder, int position) {
        MasterSlaveClassInfo.DataBean.ClassAsSlaveBean slaveInfo = slaveClasses.get(position);

        // School and class names are joined with no separator between them.
        holder.schoolText.setText(String.format("%s%s", slaveInfo.getMasterSchoolName(), slaveInfo.getMasterClassName()));

        int backgroundResId = backgroundResIds[position % 4];
        holder.itemLayout.setBackgroundResource(backgroundResId);

        holder.titleText.setText(String.format("%s\n%s", slaveInfo.getCourseName(), slaveInfo.getGroupTitle()));

        StringBuilder builder = new StringBuilder();
        if (!ValueUtils.isEmpty(slaveInfo.getTimeRange())) {
            // Each range adds one line of the form "weekday (start-end)", so two ranges give two
            // lines once the trailing newline is cut. When ValueUtils.isEmpty reports the list
            // empty, both the loop and the delete are skipped, so the delete never runs on an
            // empty builder.
            for (MasterSlaveClassInfo.TimeRange timeRange : slaveInfo.getTimeRange()) {
                builder.append(String.format("%s (%s-%s)\n",
                        timeRange.getWeekDay(), timeRange.getStartTime(), timeRange.getEndTime()));
            }
            builder.delete(builder.length() - 1, builder.length());//移除最末一个换行符
        }
        holder.timeText.setText(builder.toString());

        // DeviceConfig.isTouchMode is read on each bind, and this branch only turns focus on and
        // never turns it off.
        if (!DeviceConfig.isTouchMode) {//非触屏模式下条目需可获得焦点
            holder.itemView.setFocusable(true);
            holder.itemView.setFocusableInTouchMode(true);
        }
        // A new listener holding the current entry is set on every bind, so a recycled view acts
        // on the entry it now shows.
        holder.itemView.setOnClickListener(new ListeningCourseClickListener(this, slaveInfo));
    }

    @Override
    public ListeningCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the parent's layout params are not applied at inflate
        // time.
        View itemView = View.inflate(context, R.layout.item_interaction_listening_classes, null);
        return new ListeningCourseHolder(itemView);
    }

    /**
     * Keeps the given list reference without copying it and redraws every row.
     */
    public void setSlaveClasses(List<MasterSlaveClassInfo.DataBean.ClassAsSlaveBean> slaveClasses) {
        this.slaveClasses = slaveClasses;
        notifyDataSetChanged();
    }

    class ListeningCourseHolder extends RecyclerView.ViewHolder {
        private TextView schoolText;
        private TextView titleText;
        private TextView timeText;
        private LinearLayout itemLayout;

        ListeningCourseHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_listening_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_listening_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_listening_time);
            schoolText = (TextView) itemView.findViewById(R.id.tv_listening_school);
        }
    }
}
