/*
 * Shows one row of option labels and reports choices through SelectWayListener. The option at
 * selectedIndex is drawn selected on bind. Focusing any option sends its text to the listener, and
 * touching one moves the selected look to it among the row's attached children.
 */
package com.torrevan.joyshowtv.mystudy;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.library.util.Logger;

import java.util.List;

/**
 * 选择方式适配器
 */
public class SelectWayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;
    /**
     * Index of the option highlighted on bind. Other items are shown not selected.
     */
    private int selectedIndex;//被选中的下标
    private SelectWayListener listener;
    /**
     * The grid this adapter fills; the touch handler walks its children to clear their selected
     * state.
     */
    private HorizontalGridView gridView;
    public SelectWayAdapter(Context context, int selectedIndex, List<String> items, SelectWayListener listener, HorizontalGridView gridView) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.listener = listener;
        this.gridView = gridView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectWayHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        Logger.log("Test", "mSelects:SelectRowAdapter:" + items.size() + items.toString());
        return items.size();
    }

    public SelectWayHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_select_way, null);
        return new SelectWayHolder(view);
    }


    public void bindHolder(final SelectWayHolder holder, int position) {
        Logger.log("Test", "mSelect:position" + items.get(position));
        holder.wayText.setText(items.get(position));
        // Set both ways, because a recycled holder may still be selected from an earlier position.
        if (position == selectedIndex){
            holder.wayText.setSelected(true);
        } else {
            holder.wayText.setSelected(false);
        }
        //获取焦点
        holder.wayText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Logger.log("Test", "holder.tvSelectWay==" + holder.wayText.getText().toString());
                    // Focus alone reports a choice, so moving focus across options fires onSelect
                    // for each one reached; the label text is sent, not an index.
                    listener.onSelect(holder.wayText.getText().toString());
                }
            }
        });
        //触摸屏
        holder.wayText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.log("Test", "v=onTouch=" + holder.wayText.getText().toString());
                    // Only children attached now are cleared; getChildCount doesn't cover options
                    // scrolled out of view.
                    for (int i = 0; i < gridView.getChildCount(); i++) {
                        Logger.log("Test", "hgvSlectWay=onTouch=" + i);
                        gridView.getChildAt(i).findViewById(R.id.tvSelectWay).setSelected(false);
                    }
                    // Only the look changes: selectedIndex stays, so a rebind highlights the old
                    // index again.
                    holder.wayText.setSelected(true);
                }
                // Returning false leaves the touch unconsumed, so the view's own click and focus
                // handling still runs.
                return false;
            }
        });


    }

    public class SelectWayHolder extends RecyclerView.ViewHolder {
        private final TextView wayText;
        public SelectWayHolder(View itemView) {
            super(itemView);
            wayText = (TextView) itemView.findViewById(R.id.tvSelectWay);
        }
    }

    public interface SelectWayListener {
        /**
         * Receives the chosen option's label text.
         */
        void onSelect(String title);
    }
}
