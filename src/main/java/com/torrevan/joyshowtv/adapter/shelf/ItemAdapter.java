/*
 * Fills one horizontal row of course cards for a single category, and the category title decides
 * whether each entry is read as a favorite or as a bought course. onCreateViewHolder inflates the
 * card layout and onBindViewHolder hands off to bindItem. bindItem resets the dim overlay, fills
 * cover, title, teacher and price through the bind*Info helpers, then lets the bind*Status helpers
 * show the overlay for unpublished or past-end courses. Each card's click listener reads that
 * overlay when tapped, so its visibility is the shared state that chooses between opening
 * CourseDetailsActivity and showing an overdue toast.
 */
package com.torrevan.joyshowtv.adapter.shelf;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.joyshowtv.ui.fragment.study.MyStudyFragment;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.PriceFormatter;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Category this row shows. Its title is compared against string resources to pick the item
     * type, and its items list backs getItemCount and the casts in bindItem, so the items must
     * match the type the title implies or the cast throws ClassCastException.
     */
    private MyStudyFragment.CategoryItem section;

    public ItemAdapter(Context context, MyStudyFragment.CategoryItem section) {
        this.context = context;
        this.section = section;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_classify, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // Items are stored untyped, so the branch below casts each one according to the section
        // title.
        Object item = section.items.get(position);
        //蒙层
        holder.overlayView.setVisibility(View.GONE);
        // Titles are matched against localized resource strings, so the section title must be
        // built from the same resources.
        if (context.getString(R.string.my_favorite).equals(section.title)) {
            final MyFavoriteItem favoriteItem = (MyFavoriteItem) item;
            // A favorite with no content gets a placeholder card with the overlay shown, so a tap
            // only toasts and never reaches the content.teacherGUID read in the listener.
            if (favoriteItem.content == null) {
                showEmptyItem(holder);
            } else {
                bindFavoriteInfo(holder, favoriteItem);
                bindFavoriteStatus(holder, favoriteItem);
            }
            // The listener is set again on every bind so that it captures the item now at this
            // position, not the one the recycled holder last showed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility is read at tap time, after the status helpers have run for this
                    // bind.
                    if (holder.overlayView.getVisibility() != View.VISIBLE) {
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("serviceAID", favoriteItem.serviceAID);
                        intent.putExtra("courseType", favoriteItem.collectOrigin);
                        intent.putExtra("teacherGUID", favoriteItem.content.teacherGUID);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context, context.getString(R.string.course_overdue));
                    }
                }
            });
        } else if (context.getString(R.string.my_study).equals(section.title)) {
            final MyBoughtItem boughtItem = (MyBoughtItem) item;
            bindBoughtInfo(holder, boughtItem);
            bindBoughtStatus(holder, boughtItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.overlayView.getVisibility() != View.VISIBLE) {
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("serviceAID", boughtItem.serviceAID);
                        // Only these two goodsType values map to courseType "2" and "1"; any other
                        // value starts the activity with no courseType extra.
                        if ("课堂精讲".equals(boughtItem.goodsType)) {
                            intent.putExtra("courseType", "2");
                        } else if ("在线课堂".equals(boughtItem.goodsType)) {
                            intent.putExtra("courseType", "1");
                        }
                        intent.putExtra("teacherGUID", boughtItem.teacherGUID);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context, context.getString(R.string.course_overdue));
                    }
                }
            });
        } else if (context.getString(R.string.my_browse).equals(section.title)) {
        }
    }

    /*非空布局时的情况*/
    private void bindBoughtStatus(ItemViewHolder holder, MyBoughtItem boughtItem) {
        // Today is formatted with the same pattern passed to isNotBefore, so both dates are
        // compared in one format.
        String nowTime = DateUtils.getCurrentDate("yyyy-MM-dd");
        // An unpublished status of "2" shows the overlay whatever the end day. Otherwise the
        // overlay appears only when serviceEndDay is set and isNotBefore(endDay, today) returns
        // false, so a null end day leaves the card active.
        if (boughtItem.publishStatus.equals("2")) {
            holder.overlayView.setVisibility(View.VISIBLE);
        } else if (boughtItem.serviceEndDay != null) {
            if (!DateUtils.isNotBefore(boughtItem.serviceEndDay, nowTime, "yyyy-MM-dd")) {
                holder.overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindBoughtInfo(final ItemViewHolder holder, final MyBoughtItem item) {
        //封面
        Glide.with(context)
                .load(item.courseImage)
                .placeholder(R.mipmap.img_defult)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.coverView);
        //title
        holder.titleView.setText(item.title);
        //teacher
        holder.teacherView.setText(item.cloudUserName + "老师");
        // Bought cards show no price, and clearing the text also drops any price left on a reused
        // holder.
        holder.orderView.setText("");
    }

    /*非空布局时的情况*/
    private void bindFavoriteStatus(final ItemViewHolder holder, final MyFavoriteItem item) {
        String nowTime = DateUtils.getCurrentDate("yyyy-MM-dd");
        // Unlike the bought case, the end day is checked before publishStatus. Either condition
        // shows the overlay. This runs only when content is non-null.
        if (item.content.serviceEndDay != null && !DateUtils.isNotBefore(item.content.serviceEndDay, nowTime, "yyyy-MM-dd")) {
            holder.overlayView.setVisibility(View.VISIBLE);
        } else if (item.content.publishStatus.equals("2")) {
            holder.overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Price text depends on collectOrigin. "2" puts a space after "¥" and "1" does not. Any other
     * value shows no price.
     */
    private void bindFavoriteInfo(final ItemViewHolder holder, final MyFavoriteItem item) {
        //封面
        Glide.with(context)
                .load(item.content.courseImage)
                .placeholder(R.mipmap.img_defult)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.coverView);
        //title
        holder.titleView.setText(item.content.title);
        //teacher
        holder.teacherView.setText(item.content.cloudUserName + "老师");
        //订单价
        holder.orderView.setText("");
        // For example, collectOrigin "1" with price "30" shows "¥" plus the formatted 30, and "/月"
        // is appended unless maximize is "1". Only the exact string "0" shows the free label, so
        // "0.0" is still parsed and priced.
        if (item.collectOrigin.equals("2")) {
            if ("0".equals(item.content.price)) {
                holder.orderView.setText(R.string.free_of_charge);
            } else {
                String orderPrice = "¥ " + PriceFormatter.format(Double.parseDouble(item.content.price));
                holder.orderView.setText(orderPrice);
            }
        } else if (item.collectOrigin.equals("1")) {
            if ("0".equals(item.content.price)) {
                holder.orderView.setText(R.string.free_of_charge);
            } else {
                if ("1".equals(item.content.maximize)) {
                    String maxPrice = "¥" + PriceFormatter.format(Double.parseDouble(item.content.price));
                    holder.orderView.setText(maxPrice);
                } else {
                    String priceMonth = "¥" + PriceFormatter.format(Double.parseDouble(item.content.price)) + "/月";
                    holder.orderView.setText(priceMonth);
                }
            }
        }
    }

    /*空布局时的情况*/
    private void showEmptyItem(ItemViewHolder holder) {
        // The overlay is shown so that taps on the placeholder give the overdue toast.
        holder.overlayView.setVisibility(View.VISIBLE);
        //封面
        Glide.with(context)
                .load(R.mipmap.img_defult)
                .into(holder.coverView);
        //title
        holder.titleView.setText(R.string.no_data);
        //teacher
        holder.teacherView.setText(R.string.no_data);
        //订单价
        holder.orderView.setText(R.string.no_data);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        bindItem(itemViewHolder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return section.items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        /**
         * Bound to iv_cover2, which the status helpers show to mark a card as not openable.
         */
        ImageView overlayView;   //蒙层
        TextView titleView;
        TextView teacherView;
        TextView orderView;

        ItemViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            overlayView = (ImageView) view.findViewById(R.id.iv_cover2);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            teacherView = (TextView) view.findViewById(R.id.tv_teacher);
            orderView = (TextView) view.findViewById(R.id.tv_order);
        }
    }
}
