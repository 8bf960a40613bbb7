/*
 * Shows the main login layout; pressing back runs the default back handling first and then calls
 * AppSession.exitApp().
 */
package com.torrevan.joyshowtv.ui.activity.login;

import android.os.Bundle;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;

public class MainLoginActivity extends BaseActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);

	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		AppSession.exitApp();
	}
}
