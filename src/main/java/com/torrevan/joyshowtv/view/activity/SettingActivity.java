/*
 * Shows and stores three settings: whether logging is on, where log files go, and whether the
 * hardware decoder is used. Each switch writes its preference as soon as it changes, through
 * onCheckedChanged. The log path is saved only when the user presses back with logging on. The
 * static getters read the same preference keys, so other code can query the settings without
 * opening this screen. Their defaults are the external storage root, logging off and hardware
 * decoding on.
 */
package com.torrevan.joyshowtv.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.util.PreferenceUtils;
import com.torrevan.library.util.ToastUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch loggableSwitch;
    EditText logPathEdit;
    private Switch hardDecoderSwitch;
    private RelativeLayout logPathLayout;
    /**
     * Read once when the class loads; it is both the default log path and the value the reset
     * action writes into the text field.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance holds one
     * registration for its lifetime.
     */
    private BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);

    public static String getLogFilePath() {
        return PreferenceUtils.getInstance().get("log_file_save_path", externalStoragePath);
    }

    public static boolean isLoggable() {
        return PreferenceUtils.getInstance().get("is_loggable_key", Boolean.valueOf(false)).booleanValue();
    }

    public static boolean isUseHardDecoder() {
        return PreferenceUtils.getInstance().get("is_use_hard_decoder", Boolean.valueOf(true)).booleanValue();
    }

    private void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media mount broadcasts carry a file-scheme data URI, and a filter without a data scheme
        // does not match intents that carry data, so this line is what lets the three actions
        // through.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
    }

    private void initViews() {
        loggableSwitch = (Switch) findViewById(R.id.activity_setting_switch_loggable);
        logPathEdit = (EditText) findViewById(R.id.activity_setting_et_log_file_path);
        hardDecoderSwitch = (Switch) findViewById(R.id.activity_setting_sw_use_hard_decoder);
        logPathLayout = (RelativeLayout) findViewById(R.id.draw_log_file_layout);
        // Switch states and path visibility are restored before the listeners are attached, so
        // restoring them does not write the same values back to the preferences.
        boolean loggable = isLoggable();
        loggableSwitch.setChecked(loggable);
        if (loggable) {
            logPathLayout.setVisibility(View.VISIBLE);
        } else {
            logPathLayout.setVisibility(View.GONE);
        }
        logPathEdit.setText(getLogFilePath());
        hardDecoderSwitch.setChecked(isUseHardDecoder());
        loggableSwitch.setOnCheckedChangeListener(this);
        hardDecoderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Only refills the text field; the path is stored later, when back is pressed with logging on.
     */
    public void setDefault(View view) {
        logPathEdit.setText(externalStoragePath);
    }

    @Override
    public void onBackPressed() {
        // An empty or whitespace-only path keeps the screen open with a toast. With logging off,
        // the typed path is discarded and the stored one is kept.
        if(loggableSwitch.isChecked()) {
            String logPath = logPathEdit.getText().toString().trim();
            if(logPath.isEmpty()) {
                ToastUtils.show("log file save path can't be empty!");
            } else {
                PreferenceUtils.getInstance().put("log_file_save_path", logPath);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, and the sender is told apart by identity; any other
        // button is ignored.
        if(buttonView == loggableSwitch) {
            if (isChecked)
                logPathLayout.setVisibility(View.VISIBLE);
            else
                logPathLayout.setVisibility(View.GONE);
            PreferenceUtils.getInstance().put("is_loggable_key", isChecked);
        } else if(buttonView == hardDecoderSwitch) {
            PreferenceUtils.getInstance().put("is_use_hard_decoder", isChecked);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        registerMediaReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mediaReceiver);
    }
}
