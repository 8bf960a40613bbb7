/*
 * Binds the course cards of one section into a horizontal grid. The section title decides how each
 * item is read: a title matching my_study_bought_course casts items to MyFavoriteItem,
 * my_study_buy_course casts them to MyBoughtItem, and any other title binds nothing beyond hiding
 * the lock. For the two handled kinds a bind helper fills cover, title, teacher and price, a
 * status helper then shows the lock icon from the service end day or publishStatus, and a click
 * listener holding the adapter, holder and item is attached.
 */
package com.torrevan.joyshowtv.adapter.mystudy;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.view.fragment.mystudy.MyStudyFragment;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PriceFormatter;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 同一类别的课程列表
 */
public class MyStudyRowsAdapter extends RecyclerView.Adapter<MyStudyRowsAdapter.ItemViewHolder> {
	Context context;
	private MyStudyFragment.Section category;

	public MyStudyRowsAdapter(Context context, MyStudyFragment.Section category) {
		this.context = context;
		this.category = category;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the card gets the grid's layout
		// params; RecyclerView attaches it itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_study, parent, false);
		// Outside touch mode each card must accept focus so focus can land on individual cards.
		if (!DeviceConfig.isTouchMode) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
		}

		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		Object itemObj = category.items.get(position);
		// Hidden first because holders are recycled; the status helpers only ever turn the lock
		// on.
		holder.lockIcon.setVisibility(View.GONE);

		// The cast assumes every item in a section with this title is a MyFavoriteItem; any other
		// type throws ClassCastException.
		if (context.getString(R.string.my_study_bought_course).equals(category.title)) {
			MyFavoriteItem myFavoriteItem = (MyFavoriteItem) itemObj;
			// A null content gets the placeholder card with the lock, and the click listener below
			// is still attached.
			if (myFavoriteItem.content == null) {
				showEmptyState(holder);
			} else {
				bindFavoriteItem(holder, myFavoriteItem);
				updateFavoriteStatus(holder, myFavoriteItem);
			}
			holder.itemView.setOnClickListener(new FavoriteItemClickListener(this, holder, myFavoriteItem));
		} else if (context.getString(R.string.my_study_buy_course).equals(category.title)) {
			MyBoughtItem boughtItem = (MyBoughtItem) itemObj;
			bindBoughtItem(holder, boughtItem);
			updateBoughtStatus(holder, boughtItem);
			holder.itemView.setOnClickListener(new BoughtItemClickListener(this, holder, boughtItem));
		} else {
			context.getString(R.string.my_study_favorite_interesting).equals(category.title);
		}
	}

	/**
	 * 更新收藏状态
	 */
	private void updateFavoriteStatus(ItemViewHolder holder, MyFavoriteItem myFavoriteItem) {
		// Both dates use the same pattern so isAfter compares like with like; a null end day skips
		// the date check and falls through to the publish check.
		String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
		String endDate = myFavoriteItem.content.serviceEndDay;
		if (endDate != null && !DateUtils.isAfter(endDate, currentDate, "yyyy-MM-dd")) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else if (myFavoriteItem.content.publishStatus.equals("2")) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收藏内容为空时，用封面占位图和提示文字填充
	 */
	private void showEmptyState(ItemViewHolder holder) {
		holder.lockIcon.setVisibility(View.VISIBLE);
		Glide.with(context).load(R.drawable.course_cover).into(holder.posterImage);
		holder.titleText.setText(R.string.my_study_tool_tip);
		holder.teacherText.setText(R.string.my_study_tool_tip);
		holder.priceText.setText(R.string.my_study_tool_tip);
	}

	/**
	 * 更新已购课程的锁定状态
	 */
	private void updateBoughtStatus(ItemViewHolder holder, MyBoughtItem itemObj) {
		// The checks run in the reverse order of updateFavoriteStatus, but the outcome is the
		// same: the lock shows if either the publish status is "2" or isAfter does not put the end
		// day after today.
		String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
		if (itemObj.publishStatus.equals("2")) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			String endDate = itemObj.serviceEndDay;
			if (endDate != null) {
				if (!DateUtils.isAfter(endDate, currentDate, "yyyy-MM-dd")) {
					holder.lockIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView posterImage;
		ImageView lockIcon;
		TextView titleText;
		TextView teacherText;
		TextView priceText;

		ItemViewHolder(View view) {
			super(view);
			posterImage = (ImageView) view.findViewById(R.id.iv_course_cover);
			lockIcon = (ImageView) view.findViewById(R.id.iv_course_lock);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			teacherText = (TextView) view.findViewById(R.id.tv_course_teacher);
			priceText = (TextView) view.findViewById(R.id.tv_course_price);
		}
	}

	/**
	 * Price is cleared rather than left alone so a recycled card does not keep a favorite's price.
	 */
	private void bindBoughtItem(ItemViewHolder holder, MyBoughtItem item) {

		// The placeholder shows until the cover loads, and ALL caches both the source and the
		// resized image on disk.
		DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(item.courseImage);
		requestBuilder.placeholder(R.drawable.course_cover);
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
		requestBuilder.into(holder.posterImage);
		holder.titleText.setText(item.title);
		String teacherName = item.cloudUserName;
		holder.teacherText.setText(teacherName + "老师");
		holder.priceText.setText("");
	}

	private void bindFavoriteItem(ItemViewHolder holder, MyFavoriteItem itemObj) {

		DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(itemObj.content.courseImage);
		requestBuilder.placeholder(R.drawable.course_cover);
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
		requestBuilder.into(holder.posterImage);
		holder.titleText.setText(itemObj.content.title);
		String teacherName = itemObj.content.cloudUserName;
		holder.teacherText.setText(teacherName + "老师");
		// collectOrigin must be non-null; "2" prefixes the price with "¥ " including a space, "1"
		// with "¥" alone, and any other value leaves priceText as the previous bind set it.
		if (itemObj.collectOrigin.equals("2")) {
			// Only the exact string "0" counts as free; "0.00" goes on to parsing and formatting.
			if ("0".equals(itemObj.content.price)) {    //价格为0显示免费
				holder.priceText.setText(R.string.free);
			} else {
				// Double.parseDouble throws on a non-numeric or null price, so price must hold a
				// number whenever it is not "0".
				holder.priceText.setText("¥ " + PriceFormatter.format(Double.parseDouble(itemObj.content.price)));
			}
		} else if (itemObj.collectOrigin.equals("1")) {
			if ("0".equals(itemObj.content.price)) {    //价格为0显示免费
				holder.priceText.setText(R.string.free);
			} else if ("1".equals(itemObj.content.maximize)) {
				holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(itemObj.content.price)));
			} else {
				holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(itemObj.content.price)) + "/月");
			}
		}

	}

	@Override
	public int getItemCount() {
		return category.items.size();
	}

}
