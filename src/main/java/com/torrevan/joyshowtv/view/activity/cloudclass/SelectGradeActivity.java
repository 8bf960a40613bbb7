/*
 * Lets the user pick a school grade from thirteen tiles, kindergarten through senior year three,
 * and stores the pick as the preference "gradeName". onCreate inflates the layout and binds the
 * tiles and their labels. It adds the scaling focus border only on non-touch devices, moves focus
 * to the tile matching the stored grade, and then attaches this activity as every tile's click
 * listener. A click saves the label text of the clicked tile, closes this screen and opens
 * MainActivity. Saving and restoring meet only through strings: onClick writes label text, and
 * focusSavedGrade compares it against fixed literals.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.activity.MainActivity;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.util.PreferenceUtils;

public class SelectGradeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root view that the focus handler registers for the border effect; it is used only in
     * setupFocusBorder.
     */
    private RelativeLayout
            focusContainer;
    /**
     * Clickable tiles for primary grades one to six, each paired with the TextView of the same
     * number below; onClick stores that TextView's text, not anything about the tile itself.
     */
    private RelativeLayout
            grade1Layout, grade2Layout, grade3Layout, grade4Layout, grade5Layout, grade6Layout;
    private RelativeLayout
            juniorGrade1Layout, juniorGrade2Layout, juniorGrade3Layout;
    private RelativeLayout
            highGrade1Layout, highGrade2Layout, highGrade3Layout;
    private RelativeLayout
            kindergartenLayout;
    /**
     * Labels whose displayed text becomes the stored grade name.
     */
    private TextView
            grade1Text, grade2Text, grade3Text, grade4Text, grade5Text, grade6Text;
    private TextView
            juniorGrade1Text, juniorGrade2Text, juniorGrade3Text;
    private TextView
            highGrade1Text, highGrade2Text, highGrade3Text;
    private TextView
            kindergartenText;

    /**
     * Reads "gradeName" and asks the matching tile for focus; with nothing stored, the default
     * "一年级" focuses grade1Layout. The case labels must equal, character for character, the label
     * texts that onClick saves. A stored value matching no case falls through the switch and
     * requests no focus at all. On touch devices setupFocusBorder is skipped, so a tile can take
     * focus only if the layout XML makes it focusable.
     */
    private void focusSavedGrade() {
        String name = PreferenceUtils.getInstance().get("gradeName", "一年级");
        switch (name) {
            case "一年级":
                grade1Layout.requestFocus();
                break;
            case "二年级":
                grade2Layout.requestFocus();
                break;
            case "三年级":
                grade3Layout.requestFocus();
                break;
            case "四年级":
                grade4Layout.requestFocus();
                break;
            case "五年级":
                grade5Layout.requestFocus();
                break;
            case "六年级":
                grade6Layout.requestFocus();
                break;
            case "初一":
                juniorGrade1Layout.requestFocus();
                break;
            case "初二":
                juniorGrade2Layout.requestFocus();
                break;
            case "初三":
                juniorGrade3Layout.requestFocus();
                break;
            case "高一":
                highGrade1Layout.requestFocus();
                break;
            case "高二":
                highGrade2Layout.requestFocus();
                break;
            case "高三":
                highGrade3Layout.requestFocus();
                break;
            case "幼儿园":
                kindergartenLayout.requestFocus();
                break;
        }
    }

    /**
     * Routes all thirteen tiles to onClick. It dereferences every layout field, so it needs
     * bindViews to have run first.
     */
    private void setClickListeners() {
        grade1Layout.setOnClickListener(this);
        grade2Layout.setOnClickListener(this);
        grade3Layout.setOnClickListener(this);
        grade4Layout.setOnClickListener(this);
        grade5Layout.setOnClickListener(this);
        grade6Layout.setOnClickListener(this);
        juniorGrade1Layout.setOnClickListener(this);
        juniorGrade2Layout.setOnClickListener(this);
        juniorGrade3Layout.setOnClickListener(this);
        highGrade1Layout.setOnClickListener(this);
        highGrade2Layout.setOnClickListener(this);
        highGrade3Layout.setOnClickListener(this);
        kindergartenLayout.setOnClickListener(this);
    }

    /**
     * Looks up every tile and label in the inflated layout, so it must run after setContentView,
     * or each lookup returns null. The label ids are not numbered by group: primary grades use
     * pan_1 to pan_6, junior grades pan_7 to pan_9, kindergarten pan_10 and senior grades pan_11
     * to pan_13.
     */
    private void bindViews() {
        focusContainer = (RelativeLayout) findViewById(R.id.layout_activity_select_grade_focus);
        grade1Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container);
        grade2Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container1);
        grade3Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container2);
        grade4Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container3);
        grade5Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container4);
        grade6Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container5);
        juniorGrade1Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_junior_1);
        juniorGrade2Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_junior_2);
        juniorGrade3Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_junior_3);
        highGrade1Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_high_1);
        highGrade2Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_high_2);
        highGrade3Layout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_high_3);
        kindergartenLayout = (RelativeLayout) findViewById(R.id.relayout_activity_select_grade_pan_container_kindergarten);
        grade1Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_1);
        grade2Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_2);
        grade3Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_3);
        grade4Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_4);
        grade5Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_5);
        grade6Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_6);
        highGrade1Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_11);
        highGrade2Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_12);
        highGrade3Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_13);
        juniorGrade1Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_7);
        juniorGrade2Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_8);
        juniorGrade3Text = (TextView) findViewById(R.id.tv_activity_select_grade_pan_9);
        kindergartenText = (TextView) findViewById(R.id.tv_activity_select_grade_pan_10);
    }

    /**
     * Sets up remote-control navigation by registering focusContainer with the focus handler. It
     * uses the STRATEGY_Y_SCALE_Y_BORDER strategy with a default-mode border in scale mode, then
     * makes every tile focusable. onCreate calls it only when DeviceConfig.isTouchMode is false.
     */
    private void setupFocusBorder() {
        FocusOptions params = new FocusOptions();
        params.setStrategy(FocusStrategy.STRATEGY_Y_SCALE_Y_BORDER);
        BorderView.BorderStyleBuilder style = new BorderView.BorderStyleBuilder();
        style.setBorderMode(BorderView.BorderStyleBuilder.MODE_DEFAULT);
        style.setScaleMode(BorderView.BorderStyleBuilder.MODE_SCALE);
        params.setBorder(style);
        getFocusHandler().register(focusContainer, params, true);

        // Each tile is also made focusable in touch mode, so it can still hold focus if the device
        // switches to touch input.
        grade1Layout.setFocusable(true);
        grade1Layout.setFocusableInTouchMode(true);
        grade2Layout.setFocusable(true);
        grade2Layout.setFocusableInTouchMode(true);
        grade3Layout.setFocusable(true);
        grade3Layout.setFocusableInTouchMode(true);
        grade4Layout.setFocusable(true);
        grade4Layout.setFocusableInTouchMode(true);
        grade5Layout.setFocusable(true);
        grade5Layout.setFocusableInTouchMode(true);
        grade6Layout.setFocusable(true);
        grade6Layout.setFocusableInTouchMode(true);
        juniorGrade1Layout.setFocusable(true);
        juniorGrade1Layout.setFocusableInTouchMode(true);
        juniorGrade2Layout.setFocusable(true);
        juniorGrade2Layout.setFocusableInTouchMode(true);
        juniorGrade3Layout.setFocusable(true);
        juniorGrade3Layout.setFocusableInTouchMode(true);
        highGrade1Layout.setFocusable(true);
        highGrade1Layout.setFocusableInTouchMode(true);
        highGrade2Layout.setFocusable(true);
        highGrade2Layout.setFocusableInTouchMode(true);
        highGrade3Layout.setFocusable(true);
        highGrade3Layout.setFocusableInTouchMode(true);
        kindergartenLayout.setFocusable(true);
        kindergartenLayout.setFocusableInTouchMode(true);
    }

    /**
     * Saves the clicked tile's label as "gradeName". Container ids are offset by one from grade
     * numbers: the bare container id is grade one and container1 is grade two, so a click on
     * container3 stores grade4Text's text. Every click, even one on an unmatched id, then closes
     * this activity and launches MainActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relayout_activity_select_grade_pan_container1:
                PreferenceUtils.getInstance().put("gradeName", grade2Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container2:
                PreferenceUtils.getInstance().put("gradeName", grade3Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container3:
                PreferenceUtils.getInstance().put("gradeName", grade4Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container4:
                PreferenceUtils.getInstance().put("gradeName", grade5Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container5:
                PreferenceUtils.getInstance().put("gradeName", grade6Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_junior_1:
                PreferenceUtils.getInstance().put("gradeName", juniorGrade1Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_junior_2:
                PreferenceUtils.getInstance().put("gradeName", juniorGrade2Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_junior_3:
                PreferenceUtils.getInstance().put("gradeName", juniorGrade3Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_high_1:
                PreferenceUtils.getInstance().put("gradeName", highGrade1Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_high_2:
                PreferenceUtils.getInstance().put("gradeName", highGrade2Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_high_3:
                PreferenceUtils.getInstance().put("gradeName", highGrade3Text.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container_kindergarten:
                PreferenceUtils.getInstance().put("gradeName", kindergartenText.getText().toString());
                break;
            case R.id.relayout_activity_select_grade_pan_container:
                PreferenceUtils.getInstance().put("gradeName", grade1Text.getText().toString());
                break;
            default:
                break;
        }
        // finish only marks the activity for closing, so the startActivity call below still runs
        // from it, and this screen is not kept on the back stack.
        finish();
        startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grade);
        // bindViews must follow setContentView, and every call below reads the bound fields.
        bindViews();
        if (!DeviceConfig.isTouchMode) {
            setupFocusBorder();
        }
        focusSavedGrade();
        setClickListeners();
    }
}
