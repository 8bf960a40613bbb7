/*
 * Shows a fixed array of strings as a focusable menu list for remote-control navigation. Each bind
 * attaches a MenuFocusListener, built from this adapter and the row position, and a
 * MenuClickListener built from the row's holder. Callers register a MenuItemClickListener through
 * setItemClickListener; it is held in a package-visible field.
 */
package com.torrevan.joyshowtv.adapter.classvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.library.common.DeviceConfig;

import java.util.Arrays;
import java.util.List;

public class VideoMenuAdapter extends RecyclerView.Adapter<VideoMenuAdapter.ViewHolder> {

    private Context context;
    private List<String> menuItems;

    public VideoMenuAdapter(Context context, String[] items) {
        this.context = context;
        // Arrays.asList wraps the array without copying it. The list has a fixed size, and later
        // changes to the array's elements show up on the next bind.
        this.menuItems = Arrays.asList(items);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row is marked selected when it is bound; other rows are not reset, so a
        // recycled view keeps whatever selected state it had.
        if (position == 0) {
            holder.itemView.setSelected(true);
        }
        holder.titleView.setText(menuItems.get(position));

        //按键焦点监听
        holder.itemView.setOnFocusChangeListener(new MenuFocusListener(this, position));

        //按键点击监听
        holder.itemView.setOnClickListener(new MenuClickListener(holder));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_menus, parent, false);
        // Without focusability in key-navigation mode the rows could not receive the focus changes
        // that MenuFocusListener reacts to.
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
        }
    }

    MenuItemClickListener itemClickListener;

    public interface MenuItemClickListener {
        void onMenuItemClick(int position);

    }

    public void setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
