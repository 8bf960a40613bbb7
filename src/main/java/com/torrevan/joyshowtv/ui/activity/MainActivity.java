/*
 * Home screen: a tab bar over a fragment container, plus a side menu with the head image, role
 * text, role switching, member center, about and logout. The tabs depend on the current role in
 * SessionStore, and setupFragments rebuilds them whenever changeRole runs. On every resume the
 * user's roles are requested. When they arrive, logInfo keeps a matching stored role or stores a
 * default one, then hands the activity to RoleSwitcher.routeByRole. Selecting a tab shows its
 * fragment and sets the matching background, and a logout reply ends the session through
 * AppSession.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.cloudclass.api.UserRoleModel;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.joyshowtv.ui.dialog.CommonDialog;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.ui.fragment.introduction.CloudClassFragment;
import com.torrevan.joyshowtv.ui.fragment.membercourse.MemberCourseFragment;
import com.torrevan.joyshowtv.ui.fragment.study.MyStudyFragment;
import com.torrevan.joyshowtv.ui.fragment.video.ClassVideoFragment;
import com.torrevan.joyshowtv.ui.fragment.video.VisitorVideoFragment;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.TvMarqueeTextView;
import com.torrevan.library.widget.indicator.ZTabLayout;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 首页界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RequestLogger {
    private ZTabLayout tabLayout;
    private CircleImageView headImage;
    private LinearLayout switchRoleLayout;
    private LinearLayout memberCenterLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout loginOutLayout;
    private LinearLayout mainMenu;

    private TvMarqueeTextView roleInfoText;
    /**
     * Labels for a parent's relation to the student, read from the application's resources when
     * the activity object is constructed.
     */
    private String[] relations = MyApplication.getInstance().getResources().getStringArray(R.array.relation);

    private String[] tabTitles;
    private int[] tabIcons;

    /**
     * Fragments in tab order; an index here matches the position given to onTabSelected and the
     * same index in tabIcons.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public UserRoleModel httpClient = new UserRoleModel();

    public boolean roleChanged = false;

    /**
     * Position of the tab last shown, or -1 for none; it lets onTabSelected ignore a repeat
     * selection.
     */
    private int selectedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is handled before super.onCreate, which is where the framework restores saved
        // fragments.
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setupFragments();
        registerListener();
        Logger.log(className, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(className, "onNewIntent");
        refreshHomeFragment();
    }

    private void refreshHomeFragment(){
        // Looks the home fragment up by the tag showFragment gives it, its simple class name. It
        // is found only after that tab has been shown once; until then it loads fresh when shown.
        CloudClassFragment fragment = (CloudClassFragment) fragmentManager.findFragmentByTag(CloudClassFragment.class.getSimpleName());
        if (fragment == null) {
            return;
        }
        fragment.updateGradeView();
        fragment.loadGrades();
    }

    private void registerListener() {
        // RoleSwitcher routes by role using this activity; the same call runs again after each
        // role reply in logInfo.
        RoleSwitcher.routeByRole(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Role info is requested on every resume, including the first one after onCreate.
        loadRoleInfo();
    }
    /**
     *  请求用户角色信息
     */
    public void loadRoleInfo() {
        RequestParams params = new RequestParams();
        // The reply comes back through logInfo with ROLE_INFO_LOADED; logDebug and logError ignore
        // that command.
        httpClient.loadUserRole(this, params, this);
    }

    private void initViews() {
        tabLayout = (ZTabLayout) findViewById(R.id.home_tab);
        headImage = (CircleImageView) findViewById(R.id.iv_head);
        memberCenterLayout = (LinearLayout) findViewById(R.id.ll_member_center);
        switchRoleLayout = (LinearLayout) findViewById(R.id.ll_switch_role);
        roleInfoText = (TvMarqueeTextView) findViewById(R.id.tv_role_info);
        loginOutLayout = (LinearLayout) findViewById(R.id.ll_login_out);
        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        mainMenu = (LinearLayout) findViewById(R.id.ll_main_menu);
        memberCenterLayout.setOnClickListener(this);
        switchRoleLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);


        switchRoleLayout.setOnFocusChangeListener(roleFocusListener);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);

        initFocus();
    }

    private void initFocus() {
        FocusOptions options = new FocusOptions().
                setBorder(new BorderView.BorderStyleBuilder().setScaleX(-1).setScaleY(-1))
                        .setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);

        // The tab strip and the side menu share one focus style, and the tab strip's children are
        // registered as well.
        this.getFocusHandler().register(tabLayout.getChildAt(0), options, true);
        this.getFocusHandler().register(mainMenu, options, true);
        this.getFocusHandler().registerChildren((ViewGroup) tabLayout.getChildAt(0));
    }

    /**
     * 刷新用户信息（头像和角色信息）
     */
    private void refreshUserInfo() {
        Glide.with(context).load(SessionStore.getLoginInfo(context).getHeadImage()).placeholder(R.mipmap.icon_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(headImage);
        // Calls the role focus listener directly with the current focus state, so the role text
        // matches the new role without waiting for a focus change.
        switchRoleLayout.getOnFocusChangeListener().onFocusChange(switchRoleLayout, switchRoleLayout.isFocused());
        // teacherType为1或游客时隐藏会员中心
        if (!SessionStore.getCurRoleInfo(context).getTeacherType().equals("1") && !SessionStore.getCurRoleInfo(context).getRoleType().equals("5")) {
            memberCenterLayout.setVisibility(View.VISIBLE);
        } else {
            memberCenterLayout.setVisibility(View.GONE);
        }
    }

    private void setupFragments() {
        Logger.log(className, "setupFragment");
        // Old tabs are dropped first, so a role change does not stack fragments; this also resets
        // selectedTab.
        removeFragments();
        String teacherType = SessionStore.getCurRoleInfo(this).getTeacherType();
        String roleType = SessionStore.getCurRoleInfo(this).getRoleType();
        // Teacher type "1" or role "5" gets three tabs with no member course tab and opens on tab
        // 0. Every other role gets four tabs and opens on tab 2, the member course tab.
        if ("1".equals(teacherType) || "5".equals(roleType)) {
            tabTitles = new String[]{getString(R.string.cloud_class), getString(R.string.class_videos), getString(R.string.my_study)};
            tabIcons = new int[]{R.mipmap.bg_cloud_class, R.mipmap.bg_class_video, R.mipmap.bg_class_video};
            fragments.add(new CloudClassFragment());
            if ("5".equals(SessionStore.getCurRoleInfo(context).getRoleType())) { // 游客
                fragments.add(new VisitorVideoFragment());
            } else {
                fragments.add(new ClassVideoFragment());
            }
            fragments.add(new MyStudyFragment());
            tabLayout.setTabsAndSelect(tabTitles, 0);
        } else {
            tabTitles = new String[]{getString(R.string.cloud_class), getString(R.string.class_videos), getString(R.string.member_course), getString(R.string.my_study)};
            tabIcons = new int[]{R.mipmap.bg_cloud_class, R.mipmap.bg_class_video, R.mipmap.bg_cloud_class, R.mipmap.bg_class_video};
            fragments.add(new CloudClassFragment());
            fragments.add(new ClassVideoFragment());
            fragments.add(new MemberCourseFragment());
            fragments.add(new MyStudyFragment());
            tabLayout.setTabsAndSelect(tabTitles, 2);
        }
    }

    private void removeFragments() {
        // Reset so the next tab selection, even at the same position, passes the check in
        // onTabSelected and shows a fragment.
        selectedTab = -1;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.remove(fragments.get(i));
        }
        fragments.clear();
        // Commits even after the state has been saved; state loss is accepted.
        ft.commitAllowingStateLoss();
    }

    private void showFragment(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment is added only the first time it is shown, tagged with its simple class name;
        // refreshHomeFragment looks the home fragment up by that tag.
        if (!fragments.get(position).isAdded()) {
            ft.add(R.id.home_container, fragments.get(position), fragments.get(position).getClass().getSimpleName());
        }

        // Hides every visible fragment, then shows the chosen one; moving from tab 0 to tab 1
        // hides CloudClassFragment and shows the second fragment.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isVisible()) {
                ft.hide(fragments.get(i));
            }
        }
        ft.show(fragments.get(position));
        // Once the activity is destroyed the transaction is not committed.
        if (!this.isDestroyed()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sets the role text. With focus it shows the full class and school description; without focus
     * it shows a short role label. Visitors get one label either way, and the marquee scrolls only
     * while focused.
     */
    private View.OnFocusChangeListener roleFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
            String roleType = curRoleInfo.getRoleType();
            if (roleType.equals("3")) { //是否是学生
                if (hasFocus) {
                    roleInfoText.setText(curRoleInfo.getClassName() + "学生 " + curRoleInfo.getSchoolName());
                } else {
                    roleInfoText.setText(R.string.im_student);
                }

            } else if (roleType.equals("4")) { //是否是家长
                if (hasFocus) {//0对应最后一项
                    // With 4 labels, "0" becomes 4 and picks relations[3], while "2" picks
                    // relations[1].
                    int relation = Integer.parseInt(curRoleInfo.getRelation());
                    if (relation == 0) {
                        relation = relations.length;
                    }
                    roleInfoText.setText(curRoleInfo.getStudentName() + relations[relation - 1] + curRoleInfo.getClassName() + " " + curRoleInfo.getSchoolName());
                } else {
                    roleInfoText.setText(R.string.im_parent);
                }
            } else if (roleType.equals("2")) { //是否是老师
                if (hasFocus) {
                    roleInfoText.setText(curRoleInfo.getClassName() + "老师 " + curRoleInfo.getSchoolName());
                } else {
                    roleInfoText.setText(R.string.im_teacher);
                }

            } else if (roleType.equals("5")) { //游客
                roleInfoText.setText(R.string.im_tourists);
            }

            roleInfoText.setMarquee(hasFocus);
        }
    };

    /**
     * Rebuilds the tabs for the current role, then refreshes the head image, the role text and the
     * member center entry.
     */
    public void changeRole() {
        Logger.log(className, "changeRole");
        setupFragments();
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == switchRoleLayout) {
            // Visitors have no role to switch to, so they get a toast instead.
            if("5".equals(SessionStore.getCurRoleInfo(context).getRoleType())){
                ToastUtils.show(context, getString(R.string.not_have_role));
                return;
            }
            navigateTo(RoleSwitchActivity.class);
        } else if (v == loginOutLayout) {
            RequestParams params = new RequestParams();
            // The logout result returns under LOGOUT_REQUEST through logInfo, logDebug or
            // logError.
            httpClient.logout(this, params, this);
        } else if (v == memberCenterLayout) {
            navigateTo(MemberCenterActivity.class);
        }else if(v == aboutUsLayout){
            navigateTo(AboutUsActivity.class);
        }
    }

    @Override
    public void logDebug(String cmd, Object... objs) {
        // Only logout messages reach the toast; role-info messages are skipped here.
        if (!ApiConstants.ROLE_INFO_LOADED.equals(cmd) && ApiConstants.LOGOUT_REQUEST.equals(cmd)) {
            ToastUtils.show(context, objs[0] + "");
        }
    }

    @Override
    public void logInfo(String cmd, Object... objs) {
        if (ApiConstants.ROLE_INFO_LOADED.equals(cmd)) {
            if (!RoleSwitcher.selectMatchingRole()) { // 本地没有匹配的角色时设为缺省角色
                SessionStore.setCurRoleInfo(this, new CurRoleInfo());
            }
            // Routing runs after the stored role is settled, whether it was matched or replaced by
            // the default.
            RoleSwitcher.routeByRole(this);
        } else if (ApiConstants.LOGOUT_REQUEST.equals(cmd)){
            // A successful logout ends the session through AppSession.
            AppSession.logout();
        }
    }

    @Override
    public void logError(String cmd, Request request, Exception e, Object... objs) {
        if (!ApiConstants.ROLE_INFO_LOADED.equals(cmd) && ApiConstants.LOGOUT_REQUEST.equals(cmd)) {
            ToastUtils.show(context,R.string.net_fail);
        }
    }

    private ZTabLayout.OnTabSelectedListener tabSelectedListener = new ZTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            // Selecting the tab already shown does nothing. A new position shows its fragment and
            // takes the content background from tabIcons at that index.
            if (selectedTab != position) {
                selectedTab = position;
                showFragment(position);
                getContentContainer().setBackgroundResource(tabIcons[position]);
            }
        }
    };

    @Override
    public void onBackPressed() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setPositiveButton(R.string.get_out_of_here, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming exits through AppSession.exitApp; the negative button has no
                // listener.
                AppSession.exitApp();
            }
        }).setNegativeButton(R.string.learning_for_a_while, null).create();
    }
}
