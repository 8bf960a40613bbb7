/*
 * Builds the vertical list of study sections: each row shows a section title, an empty-state hint
 * when the section has no items, and a horizontal grid whose cards are bound by a fresh
 * MyStudyRowsAdapter for that section. The section list is stored by reference, not copied, so
 * whoever changes it must notify this adapter. The fragment supplies both the Context and the
 * focus manager, so the adapter has to be built while the fragment is attached to an activity.
 */
package com.torrevan.joyshowtv.adapter.mystudy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.fragment.mystudy.MyStudyFragment;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.common.DeviceConfig;

import java.util.ArrayList;

public class MyStudyAdapter extends RecyclerView.Adapter<MyStudyAdapter.SectionViewHolder> {

	private MyStudyFragment fragment;
	private Context context;
	private ArrayList<MyStudyFragment.Section> categories;

	public MyStudyAdapter(MyStudyFragment fragment, ArrayList<MyStudyFragment.Section> categories) {
		this.fragment = fragment;
		// Captured once; getActivity() returns null for a detached fragment, and this context is
		// later used for inflation, string lookups and every row adapter.
		this.context = fragment.getActivity();
		this.categories = categories;
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	@Override
	public void onBindViewHolder(SectionViewHolder holder, int position) {
		String title = categories.get(position).title;
		holder.titleText.setText(title);
		// Reset first because holders are recycled; a holder that last showed an empty section
		// would otherwise keep its hint over a filled one.
		holder.emptyView.setVisibility(View.GONE);
		if (categories.get(position).items.size() == 0) {
			holder.emptyView.setVisibility(View.VISIBLE);
			// The hint is picked by comparing the title with localized section names; a title
			// matching none of the three leaves emptyText with whatever it held before.
			if (context.getString(R.string.my_study_bought_course).equals(title)) {
				holder.emptyText.setText(R.string.empty_my_course_bought);
			} else if (context.getString(R.string.my_study_buy_course).equals(title)) {
				holder.emptyText.setText(R.string.empty_my_course_all);
			} else if (context.getString(R.string.my_study_favorite_interesting).equals(title)) {
				holder.emptyText.setText(R.string.empty_my_course_colloc);
			}
		}
		// A new row adapter is made on every bind, so the grid always reflects the section now at
		// this position.
		holder.rowGrid.setAdapter(new MyStudyRowsAdapter(context, categories.get(position)));
	}

	@Override
	public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// View.inflate with a null root does not apply layout params from a parent.
		return new SectionViewHolder(View.inflate(context, R.layout.viewpaper_categories, null));
	}

	class SectionViewHolder extends RecyclerView.ViewHolder {

		HorizontalGridView rowGrid;
		TextView titleText;
		View emptyView;
		TextView emptyText;

		SectionViewHolder(View view) {
			super(view);

			rowGrid = (HorizontalGridView) view.findViewById(R.id.grid_section_category);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			emptyView = view.findViewById(R.id.rl_empty);
			emptyText = (TextView) view.findViewById(R.id.tv_empty_hint);
			rowGrid.setHorizontalSpacing(DeviceConfig.dpToPx(context, 20.0F));
			rowGrid.setFocusable(false);

			// The grid is registered only when not in touch mode, once per created holder rather
			// than once per bind.
			if (!DeviceConfig.isTouchMode) {
				fragment.getFocusManager().register(rowGrid);
			}
		}
	}
}
