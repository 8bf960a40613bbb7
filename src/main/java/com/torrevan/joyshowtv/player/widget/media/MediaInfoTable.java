/*
 * Shows name/value rows in a TableLayout. Each addRow inflates a row layout, fills its name and
 * value TextViews, appends it to the table and returns the row, so a caller can keep it and change
 * the value later with setRowValue. A row's TextViews are looked up once and kept in a holder
 * stored as the row's tag.
 */
package com.torrevan.joyshowtv.player.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;

/**
 * @brief 用于显示播放器相关信息
 */
public class MediaInfoTable {
    private Context context;
    public ViewGroup container;
    public TableLayout table;

    public MediaInfoTable(Context context, TableLayout table) {
        this.context = context;
        // container and table hold the same TableLayout object.
        this.container = table;
        this.table = table;
    }

    public View addRow(String name, String value) {
        return addRow(R.layout.table_media_info_row2, name, value);
    }

    /**
     * nameId must be a string resource id, resolved through the stored context.
     */
    public View addRow(int nameId, String value) {
        String name = context.getString(nameId);
        return addRow(name, value);
    }

    public View addRow(int tableRowId, String name, String value) {
        // Passing table as parent with attachToRoot false gives the row the table's layout params,
        // while addView below does the actual attaching.
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(tableRowId, table, false);
        bindRow(row, name, value);
        table.addView(row);
        return row;
    }

    private static class RowViewHolder {
        public TextView nameView;
        public TextView valueView;

        public void setName(String name) {
            // Rows whose layout has no R.id.name or R.id.value view are allowed, and the setters
            // skip the missing view.
            if (nameView != null)
                nameView.setText(name);
        }

        public void setValue(String value) {
            if (valueView != null)
                valueView.setText(value);
        }
    }

    public RowViewHolder getRowViewHolder(View row) {
        // The row's tag must be null or a RowViewHolder; a row tagged with any other object makes
        // this cast throw ClassCastException.
        RowViewHolder holder = (RowViewHolder) row.getTag();
        if (holder == null) {
            holder = new RowViewHolder();
            holder.nameView = row.findViewById(R.id.name);
            holder.valueView = row.findViewById(R.id.value);
            row.setTag(holder);
        }
        return holder;
    }

    public void bindRow(View row, String name, String value) {
        RowViewHolder holder = getRowViewHolder(row);
        holder.setName(name);
        holder.setValue(value);
    }

    public void setRowValue(View row, String value) {
        RowViewHolder holder = getRowViewHolder(row);
        holder.setValue(value);
    }
}
