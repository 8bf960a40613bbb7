package com.torrevan.joyshowtv.view.fragment.cloudclass;

/**
 * Runs once the rebuilt menu is laid out: its first item, "首页", which the right side now shows,
 * is the selected one.
 */
class MenuRefreshRunnable implements Runnable {
    private final CloudClassFragment fragment;

    MenuRefreshRunnable(CloudClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < fragment.menuGridView.getChildCount(); i++) {
            fragment.menuGridView.getChildAt(i).setSelected(i == 0);
        }
    }
}
