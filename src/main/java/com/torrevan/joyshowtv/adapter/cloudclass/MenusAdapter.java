/*
 * Shows a list of menu names as focusable rows and stores each name on its row view as a tag. Each
 * bind attaches a MenuFocusListener, built from this adapter and the holder, and a
 * MenuItemClickListener built from the holder. A caller that wants click events registers a
 * MenuClickListener through setMenuClickListener. setMenuNames swaps the whole list and rebinds
 * all rows.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.library.common.DeviceConfig;

import java.util.List;

public class MenusAdapter extends RecyclerView.Adapter<MenusAdapter.ViewHolder> {


    private Context context;
    private List<String> menuNames;
    private final RecyclerView recyclerView;

    public MenusAdapter(Context context, List<String> menuNames, RecyclerView recyclerView) {
        this.context = context;
        this.menuNames = menuNames;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return menuNames.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.titleView.setText(menuNames.get(position));
        // Storing the name on the view lets handlers that only receive the view or holder read
        // which menu it is.
        holder.itemView.setTag(menuNames.get(position));//记录菜单名

        //按键焦点监听
        holder.itemView.setOnFocusChangeListener(new MenuFocusListener(this, holder));

        //按键点击监听
        holder.itemView.setOnClickListener(new MenuItemClickListener(holder));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_menus, parent, false);
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);

        }
    }


    public interface MenuClickListener {
        void onMenuClick(String menu);
    }

    MenuClickListener listener;
    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setMenuNames(List<String> menuNames) {
        this.menuNames = menuNames;
        notifyDataSetChanged();
    }
    public void setMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
