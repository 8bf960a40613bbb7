package com.torrevan.joyshowtv.view.activity;

import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;

/**
 * The role entry names the current role: briefly ("我是老师") while not focused, with its class and
 * school while focused, when the text scrolls. A visitor is always "我是游客".
 */
class RoleEntryFocusListener implements View.OnFocusChangeListener {
    private final MainActivity activity;

    RoleEntryFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CurRoleInfo role = SessionStore.getCurRoleInfo(activity);
        String roleType = role.getRoleType();
        if ("3".equals(roleType)) {
            if (hasFocus) {
                activity.marqueeText.setText(role.getClassName() + "学生 " + role.getSchoolName());
            } else {
                activity.marqueeText.setText(R.string.im_student);
            }
        } else if ("4".equals(roleType)) {
            if (hasFocus) {
                // relation n names item n-1 of the relations; 0 names the last one.
                String[] relations = activity.getResources().getStringArray(R.array.relation);
                int relation = Integer.parseInt(role.getRelation());
                if (relation == 0) {
                    relation = relations.length;
                }
                activity.marqueeText.setText(role.getStudentName() + relations[relation - 1]
                        + role.getClassName() + " " + role.getSchoolName());
            } else {
                activity.marqueeText.setText(R.string.im_parent);
            }
        } else if ("2".equals(roleType)) {
            if (hasFocus) {
                activity.marqueeText.setText(role.getClassName() + "老师 " + role.getSchoolName());
            } else {
                activity.marqueeText.setText(R.string.im_teacher);
            }
        } else if ("5".equals(roleType)) {
            activity.marqueeText.setText(R.string.im_tourists);
        }
        activity.marqueeText.setMarquee(hasFocus);
    }
}
