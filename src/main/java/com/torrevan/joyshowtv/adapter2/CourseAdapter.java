/*
 * Shows CourseDataInfo entries as focusable course cards, loading each cover with Glide and
 * filling in the title, the teacher name and a price label picked from the price, goods type and
 * maximize fields. A click passes the row's bound position to the listener given through
 * setListener. As a RecyclerView child drawing-order callback, it also swaps the focused card with
 * the last child so that the focused card is drawn over its neighbours.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.library.util.PriceFormatter;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> implements RecyclerView.ChildDrawingOrderCallback {
    private final Context context;
    /**
     * Replaced as a whole by setItems; bindItem and getItemCount read it directly, so it must not
     * be null.
     */
    private List<CourseDataInfo> items;
    private final RecyclerView recyclerView;
    private OnCourseClickListener listener;

    public CourseAdapter(Context context, List<CourseDataInfo> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface OnCourseClickListener {
        void onItemClick(View view, int position);
    }

    public CourseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; making the row
        // focusable lets key navigation land on each card.
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        view.setFocusable(true);
        return new CourseViewHolder(view);
    }

    public void bindItem(final CourseViewHolder holder, final int position) {
        CourseDataInfo info = items.get(position);
        // DiskCacheStrategy.ALL keeps the fetched cover on disk, and the placeholder shows until
        // the load finishes or when the URL is empty.
        Glide.with(context).load(info.getCourseImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_defult).into(holder.coverView);
        holder.titleView.setText(info.getTitle());
        holder.teacherView.setText(info.getCloudUserName() + "老师");
        // A price of exactly "0" shows "免费" whatever the goods type; any other price must parse as
        // a double, or the bind throws. For "在线课堂", a maximize of "1" shows the plain amount and
        // any other value adds "/月"; "课堂精讲" uses the full-width yen sign; other goods types leave
        // the price text as it was.
        if ("0".equals(info.getPrice())) {
            holder.priceView.setText("免费");
        } else if (info.getGoodsType().equals("在线课堂")) {
            if ("1".equals(info.getMaximize())) {
                holder.priceView.setText("¥" + PriceFormatter.format(Double.parseDouble(info.getPrice())));
            } else {
                holder.priceView.setText("¥" + PriceFormatter.format(Double.parseDouble(info.getPrice())) + "/月");
            }
        } else if (info.getGoodsType().equals("课堂精讲")) {
            holder.priceView.setText("￥" + PriceFormatter.format(Double.parseDouble(info.getPrice())));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound; a listener must be set
                // before the first click.
                listener.onItemClick(v, position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView teacherView;
        private final TextView priceView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher);
            priceView = (TextView) itemView.findViewById(R.id.tv_order);
        }
    }

    /**
     * Swaps the drawing slots of the focused child and the last child so the focused one is drawn
     * last. Example: with 5 children and focus on index 1, step 1 returns 4 and stores 1 in
     * lastIndex, step 4 returns 1, and every other step returns itself. With no focused child,
     * indexOfChild gives -1 and the order is unchanged.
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

    /**
     * Holds the focused index from the step where it was swapped out; the last step reads it, so
     * the steps of a pass must be asked in ascending order.
     */
    private int lastIndex;

    public void setItems(List<CourseDataInfo> items) {
        // notifyDataSetChanged rebinds every visible row, since no per-item change is reported.
        this.items = items;
        notifyDataSetChanged();
    }


    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }
}
