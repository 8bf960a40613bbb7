/*
 * Shows each filter group as a row with a title label and a HorizontalGridView backed by a
 * SelectRowAdapter of that group's items. Three titles are recognised. The area row preselects the
 * label whose index matches the current area string; every other row preselects index 0.
 * MemberCourseAdapter creates it anew on every bind of its filter row and passes its row listener
 * and area through.
 */
package com.torrevan.joyshowtv.adapter.membercourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.fragment.membercourse.MemberCourseFragment;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;

import java.util.List;

class SelectWayAdapter extends RecyclerView.Adapter<SelectWayAdapter.ViewHolder> {
    private Context context;
    private List<MemberCourseFragment.FilterGroup> groups;
    private SelectRowAdapter.RowSelectListener rowListener;
    private String area;

    public SelectWayAdapter(Context context, List<MemberCourseFragment.FilterGroup> groups,
                            SelectRowAdapter.RowSelectListener rowListener, String area) {
        this.context = context;
        this.groups = groups;
        this.rowListener = rowListener;
        this.area = area;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The row container does not take focus itself; outside touch mode its items are made
        // focusable by SelectRowAdapter.
        viewHolder.rowGrid.setFocusable(false);
        int selectedIndex = 0;
        // A title other than the three known ones leaves the label text as it was and keeps index
        // 0.
        if (groups.get(position).title.equals("年级")) {
            viewHolder.titleText.setText("年级：");
        } else if (groups.get(position).title.equals("地区")) {
            viewHolder.titleText.setText("地区：");
            selectedIndex = getAreaLevel();
        } else if (groups.get(position).title.equals("课程")) {
            viewHolder.titleText.setText("课程：");
        }

        // A new row adapter is built on each bind, using the group's item list as given and the
        // shared listener.
        SelectRowAdapter adapter = new SelectRowAdapter(context, selectedIndex, groups.get(position).items, rowListener, viewHolder.rowGrid);
        viewHolder.rowGrid.setAdapter(adapter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_membercourse_way, null);
        return new ViewHolder(itemView);
    }

    /**
     * Maps the area string to a label index, so "全部地区" gives 0, "本校" 1, "本市" 2 and "本省" 3. Null or
     * any other value also gives 0.
     */
    private int getAreaLevel() {
        Logger.debug("Test", "mCurArea===" + area);
        if ("全部地区".equals(area)) {
            return 0;
        } else if ("本校".equals(area)) {
            return 1;
        } else if ("本市".equals(area)) {
            return 2;
        } else if ("本省".equals(area)) {
            return 3;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only ever rebound to the same group
        // index.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final HorizontalGridView rowGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            rowGrid = (HorizontalGridView) itemView.findViewById(R.id.hgv_item_way);
            // Outside touch mode, context must be a BaseActivity. Each row grid is registered with
            // its focus handler once, when the holder is created.
            if (!DeviceConfig.isTouchMode) {
                ((BaseActivity) context).getFocusHandler().register(rowGrid);
            }
        }
    }
}
