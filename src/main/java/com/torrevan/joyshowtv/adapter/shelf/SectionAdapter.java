/*
 * Builds the vertical list of study categories, one row per CategoryItem, where each row is a
 * titled HorizontalGridView fed by its own ItemAdapter. bindSection sets the title and shows an
 * empty-state panel when the category has no items, with a message chosen by the title. It
 * installs a fresh ItemAdapter on every bind. Each created row's grid is registered with the
 * fragment's focus handler.
 */
package com.torrevan.joyshowtv.adapter.shelf;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.ui.fragment.study.MyStudyFragment;

import java.util.ArrayList;

/**
 * Desc section适配器
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    private ArrayList<MyStudyFragment.CategoryItem> sections;
    private MyStudyFragment fragment;
    private Context context;

    public SectionAdapter(MyStudyFragment fragment, ArrayList<MyStudyFragment.CategoryItem> sections) {
        this.fragment = fragment;
        // getActivity returns null when the fragment is not attached, so the adapter must be built
        // after attachment, or later getString and getResources calls fail.
        context = fragment.getActivity();
        this.sections = sections;
    }

    public SectionViewHolder createSectionViewHolder(ViewGroup viewGroup, int viewType) {
        // View.inflate with a null root ignores any layout params on the layout's root element.
        return new SectionViewHolder(View.inflate(context, R.layout.horizontal_gridview, null));
    }

    public void bindSection(SectionViewHolder sectionViewHolder, final int position) {
        String title = sections.get(position).title;
        sectionViewHolder.titleView.setText(title);
        //空布局
        sectionViewHolder.emptyView.setVisibility(View.GONE);
        if (sections.get(position).items.size() == 0) {
            sectionViewHolder.emptyView.setVisibility(View.VISIBLE);
            // A title matching none of the three resources keeps whatever message text the reused
            // view already held.
            if (context.getString(R.string.my_favorite).equals(title)) {
                sectionViewHolder.emptyInfoView.setText(R.string.empty_favorite);
            } else if (context.getString(R.string.my_study).equals(title)) {
                sectionViewHolder.emptyInfoView.setText(R.string.empty_bought);
            } else if (context.getString(R.string.my_browse).equals(title)) {
                sectionViewHolder.emptyInfoView.setText(R.string.empty_browse);
            }
        }

        // A new ItemAdapter is built on every bind, even for an empty category, where it reports
        // zero items and the grid shows nothing behind the panel.
        ItemAdapter itemAdapter = new ItemAdapter(context, sections.get(position));
        sectionViewHolder.gridView.setAdapter(itemAdapter);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder sectionViewHolder, int position) {
        bindSection(sectionViewHolder, position);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSectionViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        HorizontalGridView gridView;
        TextView titleView;
        //空布局
        View emptyView;
        TextView emptyInfoView;

        SectionViewHolder(View view) {
            super(view);
            gridView = (HorizontalGridView) view.findViewById(R.id.horizontal_gridview);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            emptyView = view.findViewById(R.id.rl_empty);
            emptyInfoView = (TextView) view.findViewById(R.id.tv_empty_info);
            gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
            gridView.setFocusable(false);

            // Registration happens in the constructor, so it runs once per created row, not once
            // per bind, and a recycled row keeps its earlier registration.
            fragment.getFocusHandler().register(gridView);
        }
    }
}
