/*
 * Builds a Leanback card by inflating one card layout into itself and keeps its child views in
 * public fields for outside code to fill. There is only the context constructor, so the card is
 * made in code rather than from XML attributes.
 */
package com.torrevan.joyshowtv.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.torrevan.joyshowtv.R;

public class VideoCardView extends BaseCardView {
    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout tagContainer;
    public LinearLayout priceContainer;
    public TextView durationText;
    public TextView countText;
    public TextView ratingText;
    public TextView playStateText;
    public TextView courseTypeText;
    public View infoArea;
    private LayoutInflater inflater;

    public VideoCardView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout, so the lookups below search inside it.
        // Each cast assumes the layout's view with that id has that type.
        inflater.inflate(R.layout.card_item_drama_hor, this);
        coverImage = (ImageView) findViewById(R.id.coverImage);
        titleText = (TextView) findViewById(R.id.titleText);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        tagContainer = (LinearLayout) findViewById(R.id.labelViewPanel);
        priceContainer = (LinearLayout) findViewById(R.id.purchaseButtonPanel);
        durationText = (TextView) findViewById(R.id.tv_card_duration);
        countText = (TextView) findViewById(R.id.play_count);
        ratingText = (TextView) findViewById(R.id.rating);
        playStateText = (TextView) findViewById(R.id.tv_play_state);
        courseTypeText = (TextView) findViewById(R.id.tv_course_type);
        infoArea = findViewById(R.id.ll_info_area);
    }
}
