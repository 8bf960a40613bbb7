/*
 * Lets the user pick a school grade, saves its label under the "gradeName" preference and reopens
 * the main screen. onCreate binds the container, the thirteen grade tiles and their labels, and
 * registers the container with the focus handler using border styles. It then moves focus to the
 * tile for the saved grade and makes this activity the click listener of every tile. onClick
 * stores the clicked tile's displayed text, so focusSavedGrade can restore the focus only when
 * that text equals one of its case strings. Every tile click then closes this page and starts
 * MainActivity.
 */
package com.torrevan.joyshowtv.ui.activity.cloudclass;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.PreferenceUtils;

public class SelectGradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The container is used only to register focus handling; the thirteen tile layouts take focus
     * and clicks.
     */
    private RelativeLayout containerLayout, primary1Layout, primary2Layout, primary3Layout, primary4Layout, primary5Layout, primary6Layout,
            middle1Layout, middle2Layout, middle3Layout, senior1Layout, senior2Layout, senior3Layout, kindergartenLayout;
    /**
     * Label views read in onClick. Their text, not the view ids, is what gets saved as the grade
     * name.
     */
    private TextView primary1Text, primary2Text, primary3Text, primary4Text, primary5Text, primary6Text, middle2Text,
            middle3Text, senior1Text, senior2Text, senior3Text, kindergartenText, middle1Text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grade);
        initViews();
        initFocusBorder();
        // Must come after initViews, because it calls requestFocus on the tiles bound there.
        focusSavedGrade();
        initListeners();
    }

    private void initFocusBorder() {
        // The focused tile gets STYLE_BORDER and the others STYLE_PLAIN, with the given strategy,
        // for the container registered below.
        FocusOptions options = new FocusOptions()
                .setStrategy(FocusStrategy.STRATEGY_Y_SCALE_Y_BORDER)
                .setBorder(new BorderView.BorderStyleBuilder()
                        .setFocusedStyle(BorderView.BorderStyleBuilder.STYLE_BORDER)
                        .setDefaultStyle(BorderView.BorderStyleBuilder.STYLE_PLAIN));

        // containerLayout must already be bound by initViews at this point, so the order in
        // onCreate matters.
        getFocusHandler().register(containerLayout, options, true);
    }

    private void initViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        primary1Layout = (RelativeLayout) findViewById(R.id.rlPrimary1);
        primary2Layout = (RelativeLayout) findViewById(R.id.rlPrimary2);
        primary3Layout = (RelativeLayout) findViewById(R.id.rlPrimary3);
        primary4Layout = (RelativeLayout) findViewById(R.id.rlPrimary4);
        primary5Layout = (RelativeLayout) findViewById(R.id.rlPrimary5);
        primary6Layout = (RelativeLayout) findViewById(R.id.rlPrimary6);
        middle1Layout = (RelativeLayout) findViewById(R.id.rlMiddle1);
        middle2Layout = (RelativeLayout) findViewById(R.id.rlMiddle2);
        middle3Layout = (RelativeLayout) findViewById(R.id.rlMiddle3);
        senior1Layout = (RelativeLayout) findViewById(R.id.rlSenior1);
        senior2Layout = (RelativeLayout) findViewById(R.id.rlSenior2);
        senior3Layout = (RelativeLayout) findViewById(R.id.rlSenior3);
        kindergartenLayout = (RelativeLayout) findViewById(R.id.rlKindergarten);
        primary1Text = (TextView) findViewById(R.id.tvPrimary1);
        primary2Text = (TextView) findViewById(R.id.tvPrimary2);
        primary3Text = (TextView) findViewById(R.id.tvPrimary3);
        primary4Text = (TextView) findViewById(R.id.tvPrimary4);
        primary5Text = (TextView) findViewById(R.id.tvPrimary5);
        primary6Text = (TextView) findViewById(R.id.tvPrimary6);
        senior1Text = (TextView) findViewById(R.id.tvSenior1);
        senior2Text = (TextView) findViewById(R.id.tvSenior2);
        senior3Text = (TextView) findViewById(R.id.tvSenior3);
        middle1Text = (TextView) findViewById(R.id.tvMiddle1);
        middle2Text = (TextView) findViewById(R.id.tvMiddle2);
        middle3Text = (TextView) findViewById(R.id.tvMiddle3);
        kindergartenText = (TextView) findViewById(R.id.tvKindergarten1);
    }

    private void focusSavedGrade() {
        // Defaults to "一年级" when no grade has been saved, so the first primary tile gets focus on
        // a first visit.
        String gradeName = PreferenceUtils.getInstance(context).get("gradeName", "一年级");
        // A String switch compares with equals, so the match is exact. For example, a saved "初一"
        // focuses middle1Layout, while a name that matches no case moves focus nowhere.
        switch (gradeName) {
            case "一年级":
                primary1Layout.requestFocus();
                break;
            case "二年级":
                primary2Layout.requestFocus();
                break;
            case "三年级":
                primary3Layout.requestFocus();
                break;
            case "四年级":
                primary4Layout.requestFocus();
                break;
            case "五年级":
                primary5Layout.requestFocus();
                break;
            case "六年级":
                primary6Layout.requestFocus();
                break;
            case "初一":
                middle1Layout.requestFocus();
                break;
            case "初二":
                middle2Layout.requestFocus();
                break;
            case "初三":
                middle3Layout.requestFocus();
                break;
            case "高一":
                senior1Layout.requestFocus();
                break;
            case "高二":
                senior2Layout.requestFocus();
                break;
            case "高三":
                senior3Layout.requestFocus();
                break;
            case "幼儿园":
                kindergartenLayout.requestFocus();
                break;
        }
    }

    /**
     * Only the thirteen tiles get a listener; the container does not, so onClick only ever sees
     * the tile ids below.
     */
    private void initListeners() {
        primary1Layout.setOnClickListener(this);
        primary2Layout.setOnClickListener(this);
        primary3Layout.setOnClickListener(this);
        primary4Layout.setOnClickListener(this);
        primary5Layout.setOnClickListener(this);
        primary6Layout.setOnClickListener(this);
        middle1Layout.setOnClickListener(this);
        middle2Layout.setOnClickListener(this);
        middle3Layout.setOnClickListener(this);
        senior1Layout.setOnClickListener(this);
        senior2Layout.setOnClickListener(this);
        senior3Layout.setOnClickListener(this);
        kindergartenLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case saves the label beside the clicked tile. If a layout's label text changes, the
        // saved value changes with it and may no longer match focusSavedGrade's cases.
        switch (v.getId()) {
            case R.id.rlPrimary1:
                PreferenceUtils.getInstance(context).put("gradeName", primary1Text.getText().toString());
                break;
            case R.id.rlPrimary2:
                PreferenceUtils.getInstance(context).put("gradeName", primary2Text.getText().toString());
                break;
            case R.id.rlPrimary3:
                PreferenceUtils.getInstance(context).put("gradeName", primary3Text.getText().toString());
                break;
            case R.id.rlPrimary4:
                PreferenceUtils.getInstance(context).put("gradeName", primary4Text.getText().toString());
                break;
            case R.id.rlPrimary5:
                PreferenceUtils.getInstance(context).put("gradeName", primary5Text.getText().toString());
                break;
            case R.id.rlPrimary6:
                PreferenceUtils.getInstance(context).put("gradeName", primary6Text.getText().toString());
                break;
            case R.id.rlMiddle1:
                PreferenceUtils.getInstance(context).put("gradeName", middle1Text.getText().toString());
                break;
            case R.id.rlMiddle2:
                PreferenceUtils.getInstance(context).put("gradeName", middle2Text.getText().toString());
                break;
            case R.id.rlMiddle3:
                PreferenceUtils.getInstance(context).put("gradeName", middle3Text.getText().toString());
                break;
            case R.id.rlSenior1:
                PreferenceUtils.getInstance(context).put("gradeName", senior1Text.getText().toString());
                break;
            case R.id.rlSenior2:
                PreferenceUtils.getInstance(context).put("gradeName", senior2Text.getText().toString());
                break;
            case R.id.rlSenior3:
                PreferenceUtils.getInstance(context).put("gradeName", senior3Text.getText().toString());
                break;
            case R.id.rlKindergarten:
                PreferenceUtils.getInstance(context).put("gradeName", kindergartenText.getText().toString());
                break;
        }
        // Runs for every click, even one whose id matches no case. Finishing first removes this
        // page from the back stack, so pressing Back on the new main screen does not return here.
        finish();
        // Starts a fresh MainActivity, which can then read the new "gradeName" preference.
        startActivity(new Intent(context, MainActivity.class));
    }
}
