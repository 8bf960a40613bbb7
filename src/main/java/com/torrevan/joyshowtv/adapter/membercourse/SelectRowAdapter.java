/*
 * Shows one horizontal row of text labels for a filter group and marks the label at selectedIndex
 * as selected. Each bind attaches a SelectRowFocusListener and a SelectRowClickListener built from
 * this adapter and the holder. Outside touch mode each item view is made focusable when created.
 * The RowSelectListener is passed down from MemberCourseAdapter through SelectWayAdapter.
 */
package com.torrevan.joyshowtv.adapter.membercourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.common.DeviceConfig;

import java.util.List;

public class SelectRowAdapter extends RecyclerView.Adapter<SelectRowAdapter.ViewHolder> {
    private Context context;
    private int selectedIndex;
    private List<String> items;
    private HorizontalGridView gridView;
    /**
     * Package-private, so classes in this package given the adapter can reach the callback.
     */
    RowSelectListener listener;

    /**
     * Callback that takes a title string, supplied by whoever builds MemberCourseAdapter.
     */
    public interface RowSelectListener {
        void onRowSelected(String title);
    }

    public SelectRowAdapter(Context context, int selectedIndex, List<String> items, RowSelectListener listener, HorizontalGridView gridView) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.listener = listener;
        this.gridView = gridView;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; each entry becomes one label.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.labelText.setText(items.get(position));
        // selectedIndex comes from SelectWayAdapter, so for the area row with area "本市" it is 2
        // and the third label is marked.
        if (position == selectedIndex) {
            viewHolder.itemView.setSelected(true);
        }
        viewHolder.itemView.setOnFocusChangeListener(new SelectRowFocusListener(this, viewHolder));
        viewHolder.itemView.setOnClickListener(new SelectRowClickListener(this, viewHolder));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params apply to the
        // item.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_member_way, parent, false);
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelText;

        public ViewHolder(View view) {
            super(view);
            labelText = (TextView) view.findViewById(R.id.tv_item_way);
        }
    }
}
