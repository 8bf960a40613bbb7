/*
 * Handles clicks on the role switch screen's banner pages. The page position indexes the screen's
 * roleList directly and is compared with its currentRoleIndex. A new role is stored through
 * RoleSwitcher, then the home screen, found on the activity stack, is told to rebuild.
 */
package com.torrevan.joyshowtv.view.activity;

import android.os.Handler;
import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.ParentRoleInfo;
import com.torrevan.joyshowtv.bean.role.StudentRoleInfo;
import com.torrevan.joyshowtv.bean.role.TeacherRoleInfo;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.widget.banner.MZBannerView;

/**
 * A click on another role's page makes it the current role and rebuilds the home screen for it;
 * this screen closes half a second later. The current role's page only says so.
 */
class RoleBannerClickListener implements MZBannerView.BannerPageClickListener {
    private final RoleSwitchActivity activity;

    RoleBannerClickListener(RoleSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(View view, int position) {
        // Positions match roleList indices one to one, so an equal index is the role already in
        // use. Nothing is switched and no dialog is shown.
        if (position == activity.currentRoleIndex) {
            ToastUtils.show(activity, activity.getString(R.string.you_are_cur_role));
            return;
        }
        // The entry's runtime type picks the RoleSwitcher setter. An entry of another type sets no
        // role, but the loading, rebuild and close steps below still run.
        Object role = activity.roleList.get(position);
        if (role instanceof StudentRoleInfo) {
            RoleSwitcher.setStudentRole(activity, (StudentRoleInfo) role);
        } else if (role instanceof ParentRoleInfo) {
            RoleSwitcher.setParentRole(activity, (ParentRoleInfo) role);
        } else if (role instanceof TeacherRoleInfo) {
            RoleSwitcher.setTeacherRole(activity, (TeacherRoleInfo) role);
        }
        // The dialog stays up across the home screen's changeRole call until the delayed task
        // dismisses it.
        LoadingDialog.getInstance().show(activity, activity.getString(R.string.role_switching), false);
        ((MainActivity) ActivityStack.find(MainActivity.class)).changeRole();
        // The no-argument Handler takes the looper of the thread running the click, so the task
        // runs there 500 ms later. It closes this screen before dismissing the dialog and showing
        // the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                LoadingDialog.getInstance().dismiss();
                ToastUtils.show(activity, activity.getString(R.string.switch_role_success));
            }
        }, 500);
    }
}
