package com.torrevan.joyshowtv.view.activity;

import com.torrevan.joyshowtv.adapter.BannerHolderCreator;
import com.torrevan.library.widget.banner.holder.ViewHolderCreator;

/**
 * Each role page of the banner is made by a BannerHolderCreator.
 */
class RoleHolderCreator implements ViewHolderCreator<BannerHolderCreator> {

    RoleHolderCreator(RoleSwitchActivity activity) {
    }

    @Override
    public BannerHolderCreator createViewHolder() {
        return new BannerHolderCreator();
    }
}
