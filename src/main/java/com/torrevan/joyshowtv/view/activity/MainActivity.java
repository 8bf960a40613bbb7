/*
 * Home screen that builds a tab bar and a matching fragment list from the role stored in
 * SessionStore, shows one fragment at a time, and offers role switch, member center, about and
 * logout entries. onResume reloads the user role through UserRoleModel, with this activity as the
 * RequestLogger. logInfo then routes the role again and, through initDeviceState, may call
 * changeRole, which rebuilds the tabs and the avatar. The tab and focus listeners are built with
 * this activity.
 */
package com.torrevan.joyshowtv.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.cloudclass.api.UserRoleModel;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.helper.UpdateChecker;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.role.RoleSwitcher;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.fragment.cloudclass.CloudClassFragment;
import com.torrevan.joyshowtv.view.fragment.interaction.InteractionVideoFragment;
import com.torrevan.joyshowtv.view.fragment.membercourse.MemberCourseFragment;
import com.torrevan.joyshowtv.view.fragment.myclass.ClassVideoFragment;
import com.torrevan.joyshowtv.view.fragment.myclass.VisitorVideoFragment;
import com.torrevan.joyshowtv.view.fragment.mystudy.MyStudyFragment;
import com.torrevan.joyshowtv.ui.dialog.CommonDialog;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.TvMarqueeTextView;
import com.torrevan.library.widget.indicator.ZTabLayout;
import com.torrevan.library.common.AppContextHolder;

import java.util.ArrayList;

import okhttp3.Request;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainActivity extends BaseActivity implements RequestLogger, View.OnClickListener {
    /**
     * Read during construction, before onCreate, through the application-wide context.
     */
    String[] tabNames = AppContextHolder.getContext().getResources().getStringArray(R.array.main_tab_names);
    /**
     * One icon per tab title, always filled in the same branch as tabTitles.
     */
    int[] tabIcons;
    public UserRoleModel dataLoader = new UserRoleModel();

    /**
     * Set on the first initDeviceState pass, so later passes rebuild only when a role has just
     * been chosen.
     */
    public boolean hasLoaded = false;

    private CircleImageView avatarView;

    private LinearLayout memberCenterEntry;

    private LinearLayout roleSwitchEntry;

    private LinearLayout aboutUsEntry;


    private LinearLayout logoutEntry;

    /**
     * -1 means no tab is selected; clearFragments resets it to this value.
     */
    int selectedTab = -1;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;

    TvMarqueeTextView marqueeText;


    private String[] tabTitles;


    /**
     * Index i holds the fragment for tab i. showFragment adds each one lazily, tagged with its
     * class name, and refreshCloudClassFragment looks it up by that tag.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    private LinearLayout tabBorderTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters. bindViews assigns tabLayout, which setupFragments needs. initDeviceState
        // comes next and may rebuild the tabs again through changeRole.
        bindViews();
        setupFragments();
        initDeviceState();
        checkAppUpdate();
        Logger.log(TAG, "onCreate");


    }

    /**
     * Because super is not called, the fragment manager's state never goes into the bundle, and a
     * recreated activity gets no old fragments back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Instance state is deliberately not saved
    }

    private void checkAppUpdate() {
        if (!(AppSession.isUpdateCheckDisabled())) {
            UpdateChecker checker = new UpdateChecker();
            checker.check(this, false);
        }
    }

    /**
     * Removes every fragment in a single transaction. Committing while allowing state loss lets
     * this run even after the activity's state has been saved.
     */
    private void clearFragments() {
        selectedTab = -1;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            beginTransaction.remove(fragments.get(i));
        }
        fragments.clear();
        beginTransaction.commitAllowingStateLoss();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        avatarView = (CircleImageView) findViewById(R.id.img_role_avatar);
        memberCenterEntry = (LinearLayout) findViewById(R.id.btn_member_center);
        roleSwitchEntry = (LinearLayout) findViewById(R.id.btn_role_switch);
        marqueeText = (TvMarqueeTextView) findViewById(R.id.tv_time_marquee);
        logoutEntry = (LinearLayout) findViewById(R.id.btn_logout);
        aboutUsEntry = (LinearLayout) findViewById(R.id.btn_about_us);
        tabBorderTarget = (LinearLayout) findViewById(R.id.tab_border_target);
        memberCenterEntry.setOnClickListener(this);
        roleSwitchEntry.setOnClickListener(this);
        logoutEntry.setOnClickListener(this);
        aboutUsEntry.setOnClickListener(this);
        // Only the role switch entry gets this focus listener; refreshRoleAvatar later calls it
        // directly.
        roleSwitchEntry.setOnFocusChangeListener(tabFocusListener);
        tabLayout.setOnTabSelectedListener(tabSelectListener);
        // Focus borders and focusable entries are set up only when the device is not in touch
        // mode.
        if (!DeviceConfig.isTouchMode) {
            setupFocusBorders();
        }
    }

    /**
     * Looks up the fragment by the class-name tag that showFragment used. It is null if that tab
     * was never shown, and then nothing is refreshed.
     */
    private void refreshCloudClassFragment() {
        FragmentManager fm = getSupportFragmentManager();
        CloudClassFragment fragment =
                (CloudClassFragment) fm.findFragmentByTag(CloudClassFragment.class.getName());
        if (fragment != null) {
            fragment.updateGradeTitle();
            fragment.requestSubjectList();
        }
    }

    private void initDeviceState() {
        // RoleSwitcher.routeByRole's rule, with hasLoaded as the flag: the tabs are rebuilt when a
        // role has just been chosen, and otherwise only the first time.
        if (RoleSwitcher.chooseRole(getApplicationContext()) || !hasLoaded) {
            hasLoaded = true;
            changeRole();
        }
    }

    private void refreshRoleAvatar() {
        // Loads the logged-in user's head image into the avatar, with a placeholder and caching on
        // disk.
        DrawableTypeRequest<String> avatarRequest = Glide.with(context)
                .load(SessionStore.getLoginInfo(MyApplication.getInstance()).getHeadImage());
        avatarRequest.placeholder(R.drawable.default_avatar);
        avatarRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        avatarRequest.into(avatarView);

        // Fires the focus listener with the current focus state, so it reacts to the new role
        // without waiting for a focus change.
        roleSwitchEntry.getOnFocusChangeListener().onFocusChange(roleSwitchEntry, roleSwitchEntry.isFocused());
        // Member center shows unless teacher type is 1 or role type is 5; role type 5 is the one
        // onClick refuses a role switch. A null teacherType throws here, and so does a null
        // roleType when it is reached.
        if (!(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getTeacherType().equals("1")) && !(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType().equals("5"))) {
            memberCenterEntry.setVisibility(View.VISIBLE);
        } else {
            memberCenterEntry.setVisibility(View.GONE);
        }
    }

    private void setupFocusBorders() {
        // Two option sets are built: one with a border style for tabBorderTarget, and a plain one
        // for the tab strip container. Each tab inside the strip is then registered through
        // registerChildren.
        FocusOptions params = new FocusOptions();
        BorderView.BorderStyleBuilder param = new BorderView.BorderStyleBuilder();
        param.setScaleX(-1.0F);
        param.setScaleY(-1.0F);
        params.setBorder(param);
        params.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);

        FocusOptions params2 = new FocusOptions();
        params2.setStrategy(FocusStrategy.STRATEGY_N_SCALE_N_BORDER);

        getFocusHandler().register(tabLayout.getChildAt(0), params2, true);
        getFocusHandler().register(tabBorderTarget, params, true);
        // This cast relies on tabLayout's first child being the ViewGroup that holds the tab
        // views.
        getFocusHandler().registerChildren((ViewGroup) tabLayout.getChildAt(0));
        tabLayout.setTabViewFocusable(true);
        tabLayout.setTabViewFocusableInTouchMode(true);
        tabLayout.setTabViewBackgroundResource(R.drawable.bg_tab);
        memberCenterEntry.setFocusable(true);
        memberCenterEntry.setFocusableInTouchMode(true);

        roleSwitchEntry.setFocusable(true);
        roleSwitchEntry.setFocusableInTouchMode(true);

        logoutEntry.setFocusable(true);
        logoutEntry.setFocusableInTouchMode(true);

        aboutUsEntry.setFocusable(true);
        aboutUsEntry.setFocusableInTouchMode(true);
    }

    /**
     * 设置Fragments
     */
    private void setupFragments() {
        Logger.log(TAG, "setupFragment");
        // Old fragments are cleared first, so a role change never leaves the previous role's tabs
        // attached.
        clearFragments();
        // Branches are checked in order. Role type 5 gives 3 tabs, selecting 0. Teacher type 1
        // gives 3 tabs, or 4 with an interaction tab first when isMasterOrSlaveClass is 1,
        // selecting 0. Role type 2 gives 5 tabs with interaction selecting 0, or 4 tabs selecting
        // 2. Anything else gives 4 tabs selecting 2. Putting the literal first in equals means
        // null values fall through to the last branch instead of throwing.
        String teacherType = SessionStore.getCurRoleInfo(MyApplication.getInstance()).getTeacherType();
        String roleType = SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType();
        String isMasterOrSlaveClass = SessionStore.getCurRoleInfo(MyApplication.getInstance()).getIsMasterOrSlaveClass();
        if ("5".equals(roleType)) {
            tabTitles = new String[]{getString(R.string.cloud_class), getString(R.string.class_videos), getString(R.string.my_study)};
            tabIcons = new int[]{R.drawable.bg_cloud_class,
                    R.drawable.bg_class_video,
                    R.drawable.bg_class_video};
            fragments.add(new CloudClassFragment());
            fragments.add(new VisitorVideoFragment());
            fragments.add(new MyStudyFragment());
            tabLayout.setTabsAndSelect(tabTitles, 0);
        } else if ("1".equals(teacherType)) {
            if ("1".equals(isMasterOrSlaveClass)) {
                if (DeviceConfig.isTouchMode) {
                    tabTitles = new String[]{getString(R.string.interaction_class_touch), getString(R.string.cloud_class),
                            getString(R.string.class_videos), getString(R.string.my_study)};
                } else {
                    tabTitles = new String[]{getString(R.string.interaction_class), getString(R.string.cloud_class),
                            getString(R.string.class_videos), getString(R.string.my_study)};
                }
                // Added before the three common fragments below, so it sits at index 0, matching
                // the interaction title.
                fragments.add(new InteractionVideoFragment());
                tabIcons = new int[]{
                        R.drawable.bg_cloud_class,
                        R.drawable.bg_cloud_class,
                        R.drawable.bg_class_video,
                        R.drawable.bg_class_video};
            } else {
                tabTitles = new String[]{getString(R.string.cloud_class), getString(R.string.class_videos), getString(R.string.my_study)};
                tabIcons = new int[]{R.drawable.bg_cloud_class,
                        R.drawable.bg_class_video,
                        R.drawable.bg_class_video};
            }
            fragments.add(new CloudClassFragment());
            fragments.add(new ClassVideoFragment());
            fragments.add(new MyStudyFragment());
            tabLayout.setTabsAndSelect(tabTitles, 0);
        } else {
            if ("2".equals(roleType)) {
                if ("1".equals(isMasterOrSlaveClass)) {
                    if (DeviceConfig.isTouchMode) {
                        tabTitles = new String[]{getString(R.string.interaction_class_touch),
                                getString(R.string.cloud_class),
                                getString(R.string.class_videos),
                                getString(R.string.member_course),
                                getString(R.string.my_study)};
                    } else {
                        tabTitles = new String[]{getString(R.string.interaction_class),
                                getString(R.string.cloud_class),
                                getString(R.string.class_videos),
                                getString(R.string.member_course),
                                getString(R.string.my_study)};
                    }
                    tabIcons = new int[]{R.drawable.bg_cloud_class,
                            R.drawable.bg_cloud_class,
                            R.drawable.bg_class_video,
                            R.drawable.bg_cloud_class,
                            R.drawable.bg_class_video};
                    fragments.add(new InteractionVideoFragment());
                    fragments.add(new CloudClassFragment());
                    fragments.add(new ClassVideoFragment());
                    fragments.add(new MemberCourseFragment());
                    fragments.add(new MyStudyFragment());
                    tabLayout.setTabsAndSelect(tabTitles, 0);
                } else {
                    tabTitles = new String[]{getString(R.string.cloud_class),
                            getString(R.string.class_videos),
                            getString(R.string.member_course),
                            getString(R.string.my_study)};
                    tabIcons = new int[]{R.drawable.bg_cloud_class,
                            R.drawable.bg_class_video,
                            R.drawable.bg_cloud_class,
                            R.drawable.bg_class_video};
                    fragments.add(new CloudClassFragment());
                    fragments.add(new ClassVideoFragment());
                    fragments.add(new MemberCourseFragment());
                    fragments.add(new MyStudyFragment());
                    // Index 2 is the member-course tab in this four-tab layout.
                    tabLayout.setTabsAndSelect(tabTitles, 2);
                }
            } else {
                tabTitles = new String[]{getString(R.string.cloud_class),
                        getString(R.string.class_videos),
                        getString(R.string.member_course),
                        getString(R.string.my_study)};
                tabIcons = new int[]{R.drawable.bg_cloud_class,
                        R.drawable.bg_class_video,
                        R.drawable.bg_cloud_class,
                        R.drawable.bg_class_video};
                fragments.add(new CloudClassFragment());
                fragments.add(new ClassVideoFragment());
                fragments.add(new MemberCourseFragment());
                fragments.add(new MyStudyFragment());
                tabLayout.setTabsAndSelect(tabTitles, 2);

            }


        }

    }


    /**
     * Rebuilds the tabs, then refreshes the avatar and member-center visibility from the stored
     * role. It must run after bindViews, since both steps use the bound views.
     */
    public void changeRole() {
        Logger.log(TAG, "changeRole");
        setupFragments();
        refreshRoleAvatar();
    }

    /**
     * Both listeners are built at field initialization with this activity, before onCreate calls
     * bindViews to attach them.
     */
    private View.OnFocusChangeListener tabFocusListener = new RoleEntryFocusListener(this);

    private ZTabLayout tabLayout;
    private ZTabLayout.OnTabSelectedListener tabSelectListener = new TabSelectedListener(this);

    public void refreshUserData() {
        // This activity is passed as the RequestLogger, and logInfo handles the URL_USER_ROLE
        // reply.
        dataLoader.loadUserRole(MainActivity.this, new RequestParams(), MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(TAG, "onNewIntent");
        // A new intent to the running activity refreshes only the cloud-class tab, not the whole
        // tab set.
        refreshCloudClassFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role is reloaded on every resume, for example after returning from
        // RoleSwitchActivity.
        refreshUserData();
        if (UpdateChecker.needsRecheck) {
            checkAppUpdate();
        }
    }

    public void handleBackPress() {
        // Two presses within 2000 ms exit the app. A press at t shows the hint. A press at t+1500
        // exits. A press at t+2500 instead shows the hint again and starts a new window.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            ToastUtils.show("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppSession.exitApp();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Adds the fragment on first use, hides every visible fragment, then shows the chosen one, all
     * in one transaction. If pos is already visible, it is hidden and shown again in the same
     * transaction and stays visible. pos must be a valid index into fragments.
     */
    void showFragment(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragments.get(pos).isAdded()) {
            transaction.add(R.id.fragment_container, fragments.get(pos), fragments.get(pos).getClass().getName());
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isVisible()) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.show(fragments.get(pos));
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void logInfo(String url, Object... values) {
        if (ApiConstants.URL_USER_ROLE.equals(url)) {
            // With no current role, an empty CurRoleInfo is stored before the role is routed
            // again.
            if (!RoleSwitcher.selectMatchingRole()) {
                CurRoleInfo info = new CurRoleInfo();
                SessionStore.setCurRoleInfo(MyApplication.getInstance(), info);
            }
            // Normal role routing then runs, and it may rebuild the tabs.
            initDeviceState();
        } else if (ApiConstants.URL_LOGOUT.equals(url)) {
            // The logout reply ends the session through AppSession.
            AppSession.logout();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == roleSwitchEntry) {
            // Role type 5 cannot switch roles and gets a toast instead.
            if ("5".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType())) {
                ToastUtils.show(getString(R.string.visitor_cannot_switch_role));
            } else {
                Intent intent = new Intent(MainActivity.this, RoleSwitchActivity.class);
                startActivity(intent);
            }
        } else if (view == logoutEntry) {
            CommonDialog.Builder dialog = new CommonDialog.Builder(this);
            // Confirm runs LogoutClickListener; cancel has no listener.
            dialog.setPositiveButton(R.string.confirm, new LogoutClickListener(MainActivity.this));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.create();
        } else if (view == memberCenterEntry) {
            startActivity(new Intent(MainActivity.this, MemberCenterActivity.class));
        } else if (view == aboutUsEntry) {
            startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
        }
    }

    @Override
    public void logDebug(String url, Object... values) {
        // Only logout replies reach the toast, and role replies are ignored here. values must hold
        // at least one element.
        if (!ApiConstants.URL_USER_ROLE.equals(url) && ApiConstants.URL_LOGOUT.equals(url)) {
            ToastUtils.show(String.valueOf(values[0]));
        }
    }

    @Override
    public void logError(String url, Request request, Exception e, Object... values) {
        // A network failure during logout shows the generic net_fail toast, while a failed role
        // load stays silent.
        if (!ApiConstants.URL_USER_ROLE.equals(url) && ApiConstants.URL_LOGOUT.equals(url)) {
            ToastUtils.show(R.string.net_fail);
        }
    }


}
