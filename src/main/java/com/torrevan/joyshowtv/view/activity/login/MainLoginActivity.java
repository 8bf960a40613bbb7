package com.torrevan.joyshowtv.view.activity.login;

import android.os.Bundle;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;

/**
 * 登录总页面
 */
public class MainLoginActivity extends BaseActivity {

    /**
     * Only inflates the login layout; no views are wired or listeners set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
    }

}
