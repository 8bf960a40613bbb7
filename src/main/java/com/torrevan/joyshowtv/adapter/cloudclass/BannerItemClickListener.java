/*
 * Turns a click on a carousel banner into a screen launch. The listener keeps the adapter and the
 * banner's position, reads that banner from the adapter's images list at click time, and builds an
 * Intent against the adapter's context.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.activity.WebViewActivity;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;

/**
 * Opens what a valid banner points at: jump type "1" a web page with the user's GUID, "2" and "3"
 * the course details with courseType "1" and "2". Other types and invalid banners do nothing.
 */
class BannerItemClickListener implements View.OnClickListener {
    private final BannerRVAdapter adapter;
    private final int position;

    BannerItemClickListener(BannerRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The banner is looked up on click, so the position must still index the adapter's images
        // list at that moment.
        CarouselImageInfo banner = adapter.images.get(position);
        // Only a valid value of exactly "1" passes. Any other value returns here, before an Intent
        // is built.
        if (!"1".equals(banner.getValid())) {
            return;
        }
        String type = banner.getImageJumpType();
        Intent intent;
        if ("1".equals(type)) {
            intent = new Intent(adapter.context, WebViewActivity.class);
            // The login info is read from SessionStore at click time, and the GUID is joined to
            // pageUrl after "?cloudUserGUID=" with no encoding.
            intent.putExtra("URL", banner.getPageUrl() + "?cloudUserGUID="
                    + SessionStore.getLoginInfo(adapter.context).getCloudUserGUID());
            intent.putExtra("TITLE", banner.getImageTitle());
        } else if ("2".equals(type) || "3".equals(type)) {
            intent = new Intent(adapter.context, CourseDetailsActivity.class);
            intent.putExtra("serviceAID", banner.getServiceAID());
            intent.putExtra("courseType", "2".equals(type) ? "1" : "2");
            intent.putExtra("teacherGUID", banner.getServiceInfo().getTeacherGUID());
        } else {
            return;
        }
        // Only types "1", "2" and "3" reach this line; every other path has already returned.
        adapter.context.startActivity(intent);
    }
}
