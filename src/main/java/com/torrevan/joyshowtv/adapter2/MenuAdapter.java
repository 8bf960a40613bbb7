/*
 * Shows a list of menu titles as focusable rows and reports the title of whichever row gains focus
 * to a MenuFocusListener. A click is routed through the same focus callback, so clicking and
 * focusing report the title the same way. It also acts as a child drawing-order callback that
 * draws the focused row over the others.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.library.util.Logger;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> implements RecyclerView.ChildDrawingOrderCallback {
    public static final String TAG = MenuAdapter.class.getSimpleName();
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    private List<String> items;
    private final RecyclerView recyclerView;
    private int lastIndex;
    /**
     * Must be set through setListener before any row gains focus or is clicked; focus loss does
     * not use it.
     */
    private MenuFocusListener listener;

    public MenuAdapter(Context context, List<String> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menus, parent, false);
        view.setFocusable(true);
        // Also focusable in touch mode, so touching a row can give it focus and fire the focus
        // listener, not only key navigation.
        view.setFocusableInTouchMode(true);
        return new MenuViewHolder(view);
    }

    public void bindItem(final MenuViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));
        // The tag holds the same title string, so code that only has the row view can tell which
        // menu it is.
        holder.itemView.setTag(items.get(position));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reports the text shown in the holder at the time focus arrives, so a
                    // rebound, recycled row reports its current title.
                    listener.onFocused(holder.titleView.getText().toString());
                    Logger.log(TAG, "111111===" + holder.titleView.getText().toString());
                } else {
                    // Losing focus only logs the last child and this row; nothing is reported to
                    // the listener.
                    Logger.log(TAG, "onBindViewHolder==" + recyclerView.getChildAt(recyclerView.getChildCount() - 1) + ";" + holder.itemView);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the focus callback directly with hasFocus true, so a click sends onFocused
                // even when the row's real focus does not change.
                holder.itemView.getOnFocusChangeListener().onFocusChange(v, true);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the focused child with the last one in drawing order: with 4 children and focus at
     * index 2, step 2 returns 3 and stores 2, step 3 returns 2, and steps 0 and 1 return
     * themselves. If no child has focus, indexOfChild gives -1 and the order stays as it is.
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        View view = recyclerView.getFocusedChild();
        int pos = recyclerView.indexOfChild(view);
        if (pos != -1) {
            if (pos == i) {
                lastIndex = i;
                return childCount - 1;
            } else if (i == childCount - 1) {
                return lastIndex;
            }
        }
        return i;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Rebinds every visible row, which also resets each row's focus and click listeners.
        notifyDataSetChanged();
    }

    public interface MenuFocusListener {
        void onFocused(String menu);
    }

    public void setListener(MenuFocusListener listener) {
        this.listener = listener;
    }

}
