package com.torrevan.library.widget.banner.holder;

/**
 * Gives MZBannerView a new holder for each page it makes.
 */
public interface ViewHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
