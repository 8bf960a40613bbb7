package com.torrevan.joyshowtv.view.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.fragment.login.ManualLoginFragment;
import com.torrevan.joyshowtv.view.fragment.login.QRCodeLoginFragment;

/**
 * 登录总页面
 */
public class MainLoginActivity extends BaseActivity {

    /**
     * Inflates the login layout and puts the manual login and the QR-code login into its halves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_manual_login, new ManualLoginFragment())
                    .add(R.id.fl_qr_code_login, new QRCodeLoginFragment())
                    .commit();
        }
    }

    /**
     * The layout's fragment tags name the other login screen's fragments, which need its own
     * BaseActivity: each becomes a plain view, and this screen adds its own fragments in their
     * place.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return new View(context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

}
