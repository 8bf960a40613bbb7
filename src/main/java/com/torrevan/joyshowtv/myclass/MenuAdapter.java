/*
 * Lists menu titles as focusable rows and reports a row as selected as soon as it gains focus.
 * Moving through the menu with the D-pad therefore selects each row in turn without a click. The
 * listener is optional and set through setListener.
 */
package com.torrevan.joyshowtv.myclass;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;

import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter{

    private List<String> menus;
    private Context context;
    private OnMenuSelectListener listener;

    public MenuAdapter(Context context, String[] menus) {
        this.context = context;
        // Arrays.asList wraps the array as a fixed-size list backed by it. The count is fixed at
        // construction, and edits to the array's entries show on the next bind.
        this.menus = Arrays.asList(menus);
    }

    public interface OnMenuSelectListener {
        void onSelected(int index);
    }

    public void setListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menus, parent, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new MenuViewHolder(view);
    }

    //内部类=====================================
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public MenuViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.text);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((MenuViewHolder) holder, position);
    }

    public void bindHolder(final MenuViewHolder holder, final int position) {
        holder.titleText.setText(menus.get(position));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus gain is reported. Losing focus does nothing, and focus changes before
                // setListener is called are not reported.
                if (listener != null && hasFocus) {
                    listener.onSelected(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return menus.size();
    }
}
