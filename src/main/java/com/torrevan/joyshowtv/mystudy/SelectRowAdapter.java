/*
 * Lays out one labelled row per SelectGroup, each holding a horizontal grid of options run by a
 * fresh SelectWayAdapter. The row's title picks its label, and only the "地区" row starts on the
 * stored area's index; the other rows start on option 0.
 */
package com.torrevan.joyshowtv.mystudy;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.ui.fragment.membercourse.MemberCourseFragment.SelectGroup;
import com.torrevan.library.util.Logger;

import java.util.List;

/**
 * 选择类别适配器
 */

class SelectRowAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SelectGroup> rows;

    private SelectWayAdapter.SelectWayListener listener;
    private String area;

    public SelectRowAdapter(Context context, List<SelectGroup> rows, SelectWayAdapter.SelectWayListener listener,String area) {
        this.context = context;
        this.rows = rows;
        this.listener = listener;
        this.area = area;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectRowHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type keeps each row in its own holder, so a row's grid is never reused
        // for another group.
        return position;
    }


    public SelectRowHolder createHolder(ViewGroup parent, int viewType) {
        return new SelectRowHolder(View.inflate(context, R.layout.select_ways,null));
    }


    public void bindHolder(SelectRowHolder holder, int position) {
        holder.wayList.setFocusable(false);
        int areaIndex = 0;
        // A title outside 年级, 地区 and 课程 leaves the label as the layout has it; a null title throws
        // NullPointerException.
        if (rows.get(position).title.equals("年级")) {
            holder.rowName.setText("年级：");
        } else if (rows.get(position).title.equals("地区")) {
            holder.rowName.setText("地区：");
            areaIndex = areaIndex();
        } else if (rows.get(position).title.equals("课程")) {
            holder.rowName.setText("课程：");
        }
        // A new option adapter on every bind, with the same listener for all rows, highlighting
        // areaIndex.
        holder.wayList.setAdapter(new SelectWayAdapter(context, areaIndex, rows.get(position).items, listener,holder.wayList));
        // Sets the grid's selected position to the same index, so it matches the highlighted
        // option.
        holder.wayList.setSelectedPosition(areaIndex);
    }
    public class SelectRowHolder extends RecyclerView.ViewHolder {

        private final TextView rowName;
        private final HorizontalGridView wayList;

        public SelectRowHolder(View itemView) {

            super(itemView);
            rowName = (TextView) itemView.findViewById(R.id.tvSelectName);
            wayList = (HorizontalGridView) itemView.findViewById(R.id.hgvSlectWay);

        }
    }

    /**
     * 判断地区当前选择的下标
     */
    private int areaIndex(){
        // 全部地区, null and any unlisted area give 0; 本校, 本市 and 本省 give 1, 2 and 3, so 本市 highlights
        // the third option.
        int index = 0;
        Logger.log("Test", "mCurArea===" +area);
        if (!"全部地区".equals(area)) {
            if ("本校".equals(area)) {
                index = 1;
            } else if ("本市".equals(area)) {
                index = 2;
            } else if ("本省".equals(area)) {
                index = 3;
            }
        }
        return index;
    }
}
