/*
 * Shows every role of the signed-in user as a page in a banner and switches the session to the
 * page that is clicked. onCreate first builds the role list from the stored session, then wires
 * the banner. Page positions index straight into that list, so both must keep the same order.
 * Clicking a page other than the current role stores the new role, tells MainActivity to change
 * role and closes this screen behind a short loading dialog, while arrows page left and right and
 * hide at either end.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.BannerHolderCreator;
import com.torrevan.joyshowtv.bean.role.ParentRoleInfo;
import com.torrevan.joyshowtv.bean.role.SchoolmasterRoleInfo;
import com.torrevan.joyshowtv.bean.role.StudentRoleInfo;
import com.torrevan.joyshowtv.bean.role.TeacherRoleInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.widget.banner.MZBannerView;
import com.torrevan.library.widget.banner.holder.BannerViewHolder;
import com.torrevan.library.widget.banner.holder.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class RoleSwitchActivity extends BaseActivity implements View.OnClickListener {
    private MZBannerView bannerView;
    private ArrayList<Object> roles;
    private LoadingDialog loadingDialog;
    private ViewPager viewPager;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    /**
     * Position in roles of the role in use. It stays 0 when no role matches, and it sets both the
     * first page shown and the click check.
     */
    private int currentRoleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_switch);
        // Must run before initBanner, which hands the filled list and currentRoleIndex to the
        // banner.
        initRoles();
        initBanner();
        getFocusHandler().release();
    }

    private void initRoles() {
        roles = new ArrayList<>();
        UserRoleBean userRoleInfo = SessionStore.getUserRoleInfo(context);
        List<TeacherRoleInfo> teacher = userRoleInfo.getTeacher();
        List<ParentRoleInfo> parent = userRoleInfo.getParent();
        List<StudentRoleInfo> student = userRoleInfo.getStudent();
        // Teachers come first, then parents, then students; e.g. two teacher roles and one student
        // role give positions 0, 1 and 2, with the student at 2.
        roles.addAll(teacher);
        roles.addAll(parent);
        roles.addAll(student);

        // remember the page that shows the role currently in use
        for (int i = 0; i < roles.size(); i++) {
            // There is no break, so when several entries match, the last one wins.
            if (RoleSwitcher.isCurrentRole(context, roles.get(i))) {
                currentRoleIndex = i;
            }
        }
    }

    private void initBanner() {
        bannerView = (MZBannerView) findViewById(R.id.banner_role_switch);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View v, final int position) {
                // Clicking the page of the role already in use only shows a toast and keeps the
                // screen open.
                if (position == currentRoleIndex) {
                    ToastUtils.show(context, getString(R.string.you_are_cur_role));
                } else {
                    // The runtime type picks which RoleSwitcher setter stores the role before the
                    // switch continues below.
                    Object role = roles.get(position);
                    if (role instanceof StudentRoleInfo) {
                        RoleSwitcher.setStudentRole(context, (StudentRoleInfo) role);
                    } else if (role instanceof ParentRoleInfo) {
                        RoleSwitcher.setParentRole(context, (ParentRoleInfo) role);
                    } else if (role instanceof TeacherRoleInfo) {
                        RoleSwitcher.setTeacherRole(context, (TeacherRoleInfo) role);
                    } else if (role instanceof SchoolmasterRoleInfo) {
                        RoleSwitcher.setSchoolmasterRole(context, (SchoolmasterRoleInfo) role);
                    }
                    // Kept in a field so the delayed task can dismiss it.
                    loadingDialog = new LoadingDialog();
                    loadingDialog.show(context, getString(R.string.role_switching), false);

                    // MainActivity is looked up among the activities that BaseActivity registers,
                    // and it is told to apply the role just stored.
                    MainActivity activity = (MainActivity) ActivityStack.find(MainActivity.class);
                    activity.changeRole();

                    // After 500 ms the screen closes, the dialog is dismissed and a success toast
                    // appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            loadingDialog.dismiss();
                            ToastUtils.show(context, getString(R.string.switch_role_success));
                        }
                    }, 500);
                }
            }
        });

        // Pages come from the same roles list, so a page position equals the index used in
        // onPageClick.
        bannerView.setPages(roles, new ViewHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return createBannerHolder();
            }

            public BannerHolderCreator createBannerHolder() {
                return new BannerHolderCreator();
            }
        });

        bannerView.setIndicatorVisible(false);
        viewPager = bannerView.getViewPager();
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three roles, page 0 hides the left arrow, page 2 hides the right one and
                // page 1 shows both. A single role hides both, because its page 0 is also the
                // last.
                if (position == 0) {
                    if (roles.size() != 1) {
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.VISIBLE);
                    }else{
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.GONE);
                    }
                } else if (position == roles.size() - 1) {
                    arrowRight.setVisibility(View.GONE);
                    arrowLeft.setVisibility(View.VISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Sets the arrows for page 0. The setCurrentItem call below must follow
        // addOnPageChangeListener, so that moving to the current role's page updates them through
        // the listener.
        if (roles.size() != 1) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        }

        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);

        viewPager.setCurrentItem(currentRoleIndex);
    }

    @Override
    public void onClick(View v) {
        if (v == arrowLeft) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v == arrowRight) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
