/*
 * A login tab that only shows the quick-login layout, with no views, listeners or requests wired
 * in code.
 */
package com.torrevan.joyshowtv.ui.fragment.login;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;

public class QuickLoginFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_quick_login);

    }
}
