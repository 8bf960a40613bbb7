/*
 * Lets the user pick among all of their roles in a banner pager. Teacher, parent and student
 * entries are gathered into one list, the pager opens on the current role, and the arrow buttons
 * step one page back or forward. loadRoles must run before initViews because the banner pages and
 * the starting index come from it. On non-touch devices the focus handler starts only after the
 * views exist.
 */
package com.torrevan.joyshowtv.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.ParentRoleInfo;
import com.torrevan.joyshowtv.bean.role.StudentRoleInfo;
import com.torrevan.joyshowtv.bean.role.TeacherRoleInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.adapter.CommonAdapter;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.widget.ChangeDrawIngOrderViewPager;
import com.torrevan.library.widget.banner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

public class RoleSwitchActivity extends BaseActivity implements View.OnClickListener {

    private MZBannerView bannerView;
    // 滑动到上一页
    ImageView prevButton;
    // 滑动到下一页
    ImageView nextButton;
    private ChangeDrawIngOrderViewPager viewPager;

    /**
     * Teachers first, then parents, then students, each in the order SessionStore returns them; a
     * role's index in this list is its page index.
     */
    ArrayList<Object> roleList;

    CommonAdapter roleAdapter;
    /**
     * Page to open on; stays 0 when no role matches, and when several match, the last one wins.
     */
    int currentRoleIndex;

    @Override
    public void onClick(View v) {
        // Each arrow moves the pager one page from its current item.
        if (v == prevButton) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v == nextButton) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_switch);

        loadRoles();
        initViews();

        if (!DeviceConfig.isTouchMode) {
            getFocusHandler().start();
        }
    }

    private void loadRoles() {
        roleList = new ArrayList<>();

        UserRoleBean userRole = SessionStore.getUserRoleInfo(MyApplication.getInstance());
        List<TeacherRoleInfo> teacherList = userRole.getTeacher();
        List<ParentRoleInfo> parentList = userRole.getParent();
        List<StudentRoleInfo> studentList = userRole.getStudent();
        // The three lists are appended in this fixed order, so teacher roles always come before
        // parent and student roles.
        roleList.addAll(teacherList);
        roleList.addAll(parentList);
        roleList.addAll(studentList);

        for (int i = 0; i < roleList.size(); i++) {
            if (RoleSwitcher.isCurrentRole(context, roleList.get(i))) {
                currentRoleIndex = i;
            }
        }
    }

    private void initViews() {
        bannerView = (MZBannerView) findViewById(R.id.rt_mzbanner);
        bannerView.setBannerPageClickListener(new RoleBannerClickListener(this));
        bannerView.setPages(roleList, new RoleHolderCreator(this));
        bannerView.setIndicatorVisible(false);
        viewPager = (ChangeDrawIngOrderViewPager) bannerView.getViewPager();
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setIsCanScroll(false);
        prevButton = (ImageView) findViewById(R.id.iv_previous_btn);
        nextButton = (ImageView) findViewById(R.id.iv_next_btn);
        viewPager.addOnPageChangeListener(new RolePageChangeListener(this));

        // With exactly one role both arrows are hidden; otherwise only the next arrow shows at
        // first, whatever currentRoleIndex is.
        if (roleList.size() != 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Opens the pager on the current role that loadRoles found.
        viewPager.setCurrentItem(currentRoleIndex);
    }
}
