package com.torrevan.joyshowtv.presenter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.widget.VideoCardView;

/**
 * The card of GridItemPresenter: its info area takes the selected colour while the card is
 * selected and the default colour otherwise.
 */
class GridItemLayout extends VideoCardView {

    GridItemLayout(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        infoArea.setBackgroundColor(ContextCompat.getColor(getContext(),
                selected ? R.color.selected_background : R.color.default_background));
        super.setSelected(selected);
    }
}
