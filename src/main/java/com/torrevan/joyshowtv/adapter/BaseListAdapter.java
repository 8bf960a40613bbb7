/*
 * Restores keyboard focus to the item that held it when the adapter's whole data set is reported
 * changed. An observer registered while attached records the focused child's adapter position on
 * each onChanged; the next bind of that position posts a focus request and clears the record.
 * Subclasses supply binding through bindHolder with their own holder type.
 */
package com.torrevan.joyshowtv.adapter;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.torrevan.library.util.Logger;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    private String TAG = "BaseRecycleViewAdapter";
    /**
     * -1 matches no position, so focus is only restored after a change has been observed, and
     * only once: the next bind of that position resets it.
     */
    private int focusedPosition = -1;
    private final RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Only onChanged is overridden, so item-range notifications leave the recorded position
     * untouched.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Logger.log(TAG, "onChanged");
            // The view is read back through the layout manager each time, because a changed
            // manager would otherwise leave the cached reference stale.
            if (recyclerView != null) {
                layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    View focusedChild = layoutManager.getFocusedChild();
                    Logger.log(TAG, "focusedChild=" + focusedChild);
                    focusedPosition = recyclerView.getChildAdapterPosition(focusedChild);
                    Logger.log(TAG, "mChildAdapterPosition=" + focusedPosition);
                }
            }
        }
    };

    public BaseListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast is unchecked; subclasses must only create holders of type VH.
        bindHolder((VH) holder, position);
        if (position == focusedPosition) {
            Logger.log(TAG, "itemView=" + holder.itemView);
            focusedPosition = -1;
            // The handler posts to the current thread's looper, deferring the focus request until
            // after this bind returns and the view can be attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.requestFocus();
                }
            });
        }
    }

    public abstract void bindHolder(VH holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration happens only while attached, paired with the unregister below so a detached
        // adapter stops tracking focus.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }
}
