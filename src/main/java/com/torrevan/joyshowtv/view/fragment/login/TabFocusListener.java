package com.torrevan.joyshowtv.view.fragment.login;

import android.view.View;

/**
 * With the D-pad, moving onto a login tab opens that tab, as a click does.
 */
class TabFocusListener implements View.OnFocusChangeListener {
    private final ManualLoginFragment fragment;

    TabFocusListener(ManualLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.onClick(view);
        }
    }
}
