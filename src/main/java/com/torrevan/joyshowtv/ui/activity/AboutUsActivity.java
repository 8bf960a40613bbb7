/*
 * Shows the about screen and fills its version text with the version name of this app's own
 * package, read through PackageUtils.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.PackageUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        showVersion();
    }

    /**
     * 显示版本号
     */
    private void showVersion(){
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // The label and the version name are joined with no separator.
        tvVersion.setText("当前版本："+ PackageUtils.getVersionName(context, context.getPackageName()));
    }

}
