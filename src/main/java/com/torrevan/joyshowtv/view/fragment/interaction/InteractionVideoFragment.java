/*
 * Shows the current class's interaction courses as horizontal grids: courses the class joins as a
 * listener and, when the session role marks it as a master class, courses it teaches. A class-info
 * request fills both course lists, and each grid is then filtered by the weekday chosen in its own
 * spinner. The request runs in onCreate, on every resume after the first, and on every myShow.
 * Opening a course starts with requestGroupWithPermission, which stores its arguments and asks for
 * storage permission, then sends a group-detail request that GroupDetailCallback receives. The
 * static package-level helpers let listener and callback objects reach private methods, and
 * openScreenActivity picks one of four screen activities and a window count from the work mode,
 * the model fields and the course position.
 */
package com.torrevan.joyshowtv.view.fragment.interaction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.masterslaveclass.ListeningCourseAdapter;
import com.torrevan.joyshowtv.adapter.masterslaveclass.TeachingCourseAdapter;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.presenter.interaction.InteractionPresenter;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionAverageScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionOneScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionPIPScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionUnEvenScreenActivity;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.util.ValueUtils;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.common.PermissionHelper;
import com.torrevan.library.http.HttpClient;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Passed as the logger to presenter.getClassInfo and HttpClient.request, so logInfo receives the
 * class-info response by its request id. As PermissionCallback, it resumes the stored group
 * request after the permission prompt.
 */
public class InteractionVideoFragment extends BaseFragment implements RequestLogger, PermissionHelper.PermissionCallback {
    private HorizontalGridView listeningGrid;
    private HorizontalGridView teachingGrid;
    /**
     * Built during field initialization with this fragment as its logger, so it exists before
     * onCreate sends the first request.
     */
    private InteractionPresenter presenter  = new InteractionPresenter(this);
    private ListeningCourseAdapter listeningAdapter;
    private TeachingCourseAdapter teachingAdapter;

    /**
     * Arguments of the last requestGroupWithPermission call, kept until a permission callback
     * replays them; a second call before that callback overwrites them.
     */
    private int pendingPosition;
    private int pendingWorkMode;
    private String pendingGroupId;

    private TextView emptyTipView;
    /**
     * Stays null until the first class-info response arrives; filterSlaveCourses relies on that
     * null to show the network-failure tip instead of the no-class tip.
     */
    private List<MasterSlaveClassInfo.DataBean.ClassAsSlaveBean> slaveClasses;
    private List<MasterSlaveClassInfo.DataBean.ClassAsMasterBean> masterClasses;
    private MasterSlaveClassInfo classInfo;
    /**
     * Read once, when the fragment object is constructed, from the session's current role; only
     * the exact string "1" counts as a master class, so a later role change neither adds nor
     * removes the teaching grid.
     */
    private boolean isMasterClass = "1".equals(SessionStore.getCurRoleInfo(MyApplication.getInstance()).getIsMasterClass());

    /**
     * Used when workMode is 1: 256, 2 or 1 open the uneven screen, 4 or 3 the one-window screen, 5
     * the picture-in-picture screen; any other value opens nothing.
     */
    int currentModel = 2;
    /**
     * Spinner positions into weekDays; both start at today's index and are used directly as array
     * indices in logInfo, so they must stay within the week_days array.
     */
    int masterWeekDay;
    int slaveWeekDay;

    /**
     * Used when workMode is 0: -1 opens the average screen, 256 or -2 the uneven screen; any other
     * value opens nothing.
     */
    int slaveModel = -1;
    /**
     * Sent unchanged as the priority extra to every screen activity this fragment starts.
     */
    int priority = 0;
    /**
     * onCreate already sends the first class-info request, so the first onResume skips its own
     * request.
     */
    private boolean isFirstResume = true;

    /**
     * Order matters: the weekday indices and weekDays must be set before either setup method runs,
     * because both build their weekday spinner from weekDays and select by index.
     */
    private void initData() {
        masterWeekDay = slaveWeekDay = DateUtils.getWeekDayIndex(System.currentTimeMillis());
        weekDays = getResources().getStringArray(R.array.week_days);
        setupSlaveViews();
        if (isMasterClass) {
            setupMasterClassViews();
        }
    }

    /**
     * Builds the listening grid and its two spinners. In remote-control mode the grid and spinners
     * are registered with the focus manager, and the spinners get a bordered focus style. In touch
     * mode the spinners are made non-focusable and read separate string arrays.
     */
    @SuppressLint("RestrictedApi")
    private void setupSlaveViews() {
        listeningGrid = (HorizontalGridView) findViewById(R.id.rv_listening_classes);
        // Only the grid container is made non-focusable here, so focus can still reach its item
        // views.
        listeningGrid.setFocusable(false);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);

        listeningGrid.setHorizontalSpacing(DeviceConfig.dpToPx(context, 20.0F));

        listeningAdapter = new ListeningCourseAdapter(this,context);
        listeningGrid.setAdapter(listeningAdapter);

        // The focus manager is used only for remote-control navigation, so touch devices skip
        // registration.
        if (!DeviceConfig.isTouchMode) {
            getFocusManager().register(listeningGrid);
        }
        Spinner modeSpinner = (Spinner) findViewById(R.id.sp_term_listening);
        String[] modes;
        if (!DeviceConfig.isTouchMode) {
            FocusOptions focusParams = new FocusOptions();
            focusParams.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
            BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
            borderStyle.setFocusedStyle(BorderView.BorderStyleBuilder.STYLE_BORDER);
            borderStyle.setBorderMode(BorderView.BorderStyleBuilder.MODE_DEFAULT);
            focusParams.setBorder(borderStyle);
            getFocusManager().register(modeSpinner, focusParams,false);
            modeSpinner.setFocusable(true);
            modeSpinner.setFocusableInTouchMode(true);
            // Touch mode loads a different array, so the positions the mode listener receives
            // refer to whichever array was loaded here.
            modes = getResources().getStringArray(R.array.listening_terms);
        } else {
            modeSpinner.setFocusable(false);
            modeSpinner.setFocusableInTouchMode(false);
            modes = getResources().getStringArray(R.array.listening_terms_touch);
        }
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, modes);
        modeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        modeSpinner.setAdapter(modeAdapter);
        modeSpinner.setOnItemSelectedListener(new ListeningModeSelectedListener(this));

        Spinner spWeekDay = (Spinner) findViewById(R.id.sp_week_listening);
        if (!DeviceConfig.isTouchMode) {
            spWeekDay.setFocusable(true);
            spWeekDay.setFocusableInTouchMode(true);
            FocusOptions focusParams = new FocusOptions();
            focusParams.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
            BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
            borderStyle.setFocusedStyle(BorderView.BorderStyleBuilder.STYLE_BORDER);
            borderStyle.setBorderMode(BorderView.BorderStyleBuilder.MODE_DEFAULT);
            focusParams.setBorder(borderStyle);
            getFocusManager().register(spWeekDay, focusParams,false);
        } else {
            spWeekDay.setFocusable(false);
            spWeekDay.setFocusableInTouchMode(false);
        }
        ArrayAdapter<String> weekAdapter = new ArrayAdapter<>(context, R.layout.item_spinner,weekDays);
        weekAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spWeekDay.setAdapter(weekAdapter);
        // Starts on today's entry, matching the index logInfo uses when the first response is
        // filtered.
        spWeekDay.setSelection(slaveWeekDay);

        spWeekDay.setOnItemSelectedListener(new ListeningWeekDaySelectedListener(this));
    }

    /**
     * Mirrors setupSlaveViews for the teaching side. The teaching grid and its title are made
     * visible only here, so classes that are not master classes never show them.
     */
    @SuppressLint("RestrictedApi")
    private void setupMasterClassViews() {
        teachingGrid = (HorizontalGridView) findViewById(R.id.rv_teaching_classes);
        teachingGrid.setFocusable(false);
        teachingGrid.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_teaching_title).setVisibility(View.VISIBLE);

        teachingGrid.setHorizontalSpacing(DeviceConfig.dpToPx(context, 20.0F));

        teachingAdapter = new TeachingCourseAdapter(this, context);
        teachingGrid.setAdapter(teachingAdapter);
        if (!DeviceConfig.isTouchMode) {
            getFocusManager().register(teachingGrid);
        }

        Spinner modeSpinner = (Spinner) findViewById(R.id.sp_term_teaching);
        String[] modes;
        if (!DeviceConfig.isTouchMode) {
            FocusOptions focusParams = new FocusOptions();
            focusParams.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
            BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
            borderStyle.setFocusedStyle(BorderView.BorderStyleBuilder.STYLE_BORDER);
            borderStyle.setBorderMode(BorderView.BorderStyleBuilder.MODE_DEFAULT);
            focusParams.setBorder(borderStyle);
            getFocusManager().register(modeSpinner, focusParams,false);
            modeSpinner.setFocusable(true);
            modeSpinner.setFocusableInTouchMode(true);
            modes = getResources().getStringArray(R.array.teaching_terms);
        } else {
            modeSpinner.setFocusable(false);
            modeSpinner.setFocusableInTouchMode(false);
            modes = getResources().getStringArray(R.array.teaching_terms_touch);
        }
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(context, R.layout.item_spinner,modes);
        modeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        modeSpinner.setAdapter(modeAdapter);
        modeSpinner.setOnItemSelectedListener(new TeachingModeSelectedListener(this));

        Spinner spWeekDay = (Spinner) findViewById(R.id.sp_week_teaching);
        if (!DeviceConfig.isTouchMode) {
            spWeekDay.setFocusable(true);
            spWeekDay.setFocusableInTouchMode(true);
            FocusOptions focusParams = new FocusOptions();
            focusParams.setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER);
            BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
            borderStyle.setFocusedStyle(BorderView.BorderStyleBuilder.STYLE_BORDER);
            borderStyle.setBorderMode(BorderView.BorderStyleBuilder.MODE_DEFAULT);
            focusParams.setBorder(borderStyle);
            getFocusManager().register(spWeekDay, focusParams,false);
        } else {
            spWeekDay.setFocusable(false);
            spWeekDay.setFocusableInTouchMode(false);
        }
        ArrayAdapter<String> weekAdapter = new ArrayAdapter<>(context, R.layout.item_spinner,weekDays);
        weekAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spWeekDay.setAdapter(weekAdapter);
        spWeekDay.setSelection(masterWeekDay);

        spWeekDay.setOnItemSelectedListener(new TeachingWeekDaySelectedListener(this));
    }

    /**
     * The layout must be set before initData, since the setup methods look up views in it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_interaction_video);
        initData();
        requestClassInfo();
    }

    /**
     * Refreshes the course lists each time the fragment comes back, except on the first resume
     * right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            requestClassInfo();
        } else {
            isFirstResume = false;
        }
    }

    /**
     * Each entry is compared with TimeRange.getWeekDay() by equals, so these resource strings must
     * match the weekday values in the class-info data exactly for any timed course to show.
     */
    String[] weekDays;

    // Lets the listening week day listener refilter the courses.
    static void applySlaveWeekDay(InteractionVideoFragment fragment, String weekDay) {
        // This helper does not update slaveWeekDay, and logInfo refilters with
        // weekDays[slaveWeekDay]. The weekday string must be non-null, because filterSlaveCourses
        // calls equals on it.
        fragment.filterSlaveCourses(weekDay);
    }

    /**
     * Keeps a course when ValueUtils.isEmpty reports no time ranges, or when any of its ranges
     * names the given weekday. For example, with ranges for two weekdays and the second one
     * selected, the course is added once. The adapter always receives a list, empty when nothing
     * matches.
     */
    private void filterSlaveCourses(String weekDay) {
        List<MasterSlaveClassInfo.DataBean.ClassAsSlaveBean> filteredCourses = new ArrayList<>();
        if (slaveClasses != null && slaveClasses.size() != 0) {
            for (MasterSlaveClassInfo.DataBean.ClassAsSlaveBean slaveClass : slaveClasses) {
                if (ValueUtils.isEmpty(slaveClass.getTimeRange())) {
                    filteredCourses.add(slaveClass);
                } else {
                    for (MasterSlaveClassInfo.TimeRange timeRange : slaveClass.getTimeRange()){
                        if (weekDay.equals(timeRange.getWeekDay())) {
                            filteredCourses.add(slaveClass);
                            // Stops after the first matching range, so a course with several
                            // ranges on the same weekday is still added only once.
                            break;
                        }
                    }
                }
            }
        }
        // An empty result shows the tip. Before any response arrives it reads net_fail; after a
        // response with no match for the day it reads no_class_today.
        if (filteredCourses.size() > 0) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
            if (slaveClasses == null) {
                emptyTipView.setText(R.string.net_fail);
            } else {
                emptyTipView.setText(R.string.no_class_today);
            }
        }
        listeningAdapter.setSlaveClasses(filteredCourses);
    }

    // Lets the teaching week day listener refilter the courses.
    static void applyMasterWeekDay(InteractionVideoFragment fragment, String weekDay) {
        // Like applySlaveWeekDay, this leaves masterWeekDay unchanged and needs a non-null
        // weekday.
        fragment.filterMasterCourses(weekDay);
    }

    /**
     * Uses the same matching rule as filterSlaveCourses, but there is no empty tip. When
     * masterClasses is null or empty, the adapter receives null rather than an empty list.
     */
    private void filterMasterCourses(String weekDay) {
        List<MasterSlaveClassInfo.DataBean.ClassAsMasterBean> filteredCourses = null;

        if (masterClasses != null && masterClasses.size() != 0) {
            filteredCourses = new ArrayList<>();
            for (MasterSlaveClassInfo.DataBean.ClassAsMasterBean masterClass : masterClasses) {
                if (ValueUtils.isEmpty(masterClass.getTimeRange())) {
                    filteredCourses.add(masterClass);
                } else {
                    for (MasterSlaveClassInfo.TimeRange timeRange : masterClass.getTimeRange()){
                        if (weekDay.equals(timeRange.getWeekDay())) {
                            filteredCourses.add(masterClass);
                            break;
                        }
                    }
                }
            }
        }

        teachingAdapter.setMasterClasses(filteredCourses);
    }

    /**
     * Reads the role from the session on every call, so the classGUID sent is the class current at
     * request time. The response reaches logInfo through this fragment.
     */
    private void requestClassInfo() {
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID", curRoleInfo.getClassId());
        presenter.getClassInfo(requestParams, this);
    }

    /**
     * workMode 0 uses slaveModel and flags the screen as a master class; workMode 1 uses
     * currentModel and flags it as not a master class. Other work modes start nothing. For
     * example, workMode 0, slaveModel -1 and position 3 open the average screen with 4 windows,
     * while workMode 1 and currentModel 5 open the picture-in-picture screen with 2 windows.
     */
    public void openScreenActivity(int position, int workMode,ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans) {
        switch (workMode) {
            case 0:
                if (slaveModel == 256 || slaveModel == -2) {
                    openWindowsBySerial(position, slaveModel, classesBeans, true);
                } else if (slaveModel == -1) {
                    Intent intent = new Intent(context, InteractionAverageScreenActivity.class);
                    intent.putExtra("isMasterClass",true);
                    intent.putExtra("currentModel", currentModel);
                    intent.putExtra("priority",priority);

                    // Positions 0 to 4 get a 4-window layout; position 5 and above get 9.
                    if (position < 5) {
                        intent.putExtra("windowNum", 4);
                    } else {
                        intent.putExtra("windowNum", 9);
                    }
                    intent.putExtra("classesBeans", classesBeans);
                    startActivity(intent);
                }
                break;
            case 1:
                if (currentModel == 256 || currentModel == 2 || currentModel == 1) {
                    openWindowsBySerial(position, currentModel, classesBeans, false);
                } else if (currentModel == 4 || currentModel == 3) {
                    Intent intent = new Intent(context, InteractionOneScreenActivity.class);
                    intent.putExtra("isMasterClass",false);
                    intent.putExtra("currentModel", currentModel);
                    intent.putExtra("priority",priority);
                    intent.putExtra("windowNum",1);
                    intent.putExtra("classesBeans", classesBeans);
                    startActivity(intent);
                } else if (currentModel == 5) {
                    Intent intent = new Intent(context, InteractionPIPScreenActivity.class);
                    intent.putExtra("isMasterClass",false);
                    intent.putExtra("currentModel", currentModel);
                    intent.putExtra("priority",priority);
                    intent.putExtra("windowNum",2);
                    intent.putExtra("classesBeans", classesBeans);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void myShow() {
        super.myShow();
        // Sends a new class-info request every time BaseFragment calls myShow, regardless of the
        // resume bookkeeping.
        requestClassInfo();
    }

    @Override
    public void logInfo(String id, Object... response) {
        if (ApiConstants.MASTER_SLAVE_CLASS_INFO.equals(id)) {
            classInfo = (MasterSlaveClassInfo) response[0];
            slaveClasses = classInfo.getData().getClassAsSlave();
            filterSlaveCourses(weekDays[slaveWeekDay]);

            if (isMasterClass) {
                masterClasses = classInfo.getData().getClassAsMaster();
                filterMasterCourses(weekDays[masterWeekDay]);
            }
        }
    }

    @Override
    public void logError(String id, Request request, Exception e, Object... response) {

    }

    @Override
    public void logDebug(String type, Object... response) {

    }

    /**
     * Shows the loading dialog, then sends the group-detail request with this fragment as logger.
     * Position and workMode travel with GroupDetailCallback, so the later steps know which course
     * and mode were picked.
     */
    private void requestGroupDetail(final int position, final int workMode, String groupId) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        LoadingDialog.getInstance().show(context, "", false);
        HttpClient.request(this, ApiConstants.GROUP_DETAIL, params, new GroupDetailCallback(this, position, workMode));
    }

    @Override
    public void onPermissionDenied(int code) {
        requestGroupDetail(pendingPosition,pendingWorkMode,pendingGroupId);
    }

    @Override
    public void onPermissionGranted(int code) {
        requestGroupDetail(pendingPosition,pendingWorkMode,pendingGroupId);
    }

    /**
     * The arguments are kept in fields because the permission callbacks only receive the request
     * code.
     */
    public void requestGroupWithPermission(final int position, final int workMode, final String groupId) {
        this.pendingPosition = position;
        this.pendingWorkMode = workMode;
        this.pendingGroupId = groupId;
        // When checkPermission returns true, the request goes out at once from the stored fields.
        // Otherwise it waits for one of the two callbacks, which ignore the request code 1 passed
        // here.
        if (PermissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                1, this, this)) {
            requestGroupDetail(pendingPosition,pendingWorkMode,pendingGroupId);
        }
    }

    /**
     * Picks the window count from the course's serial number, with touch mode using narrower
     * steps. Touch mode maps 0-1 to 4, 2-3 to 6, 4-5 to 8 and 6 or more to 10. Remote mode maps
     * 0-3 to 4, 4-5 to 6, 6-7 to 8 and 8 or more to 10. For example, serial 5 gives 8 windows in
     * touch mode but 6 in remote mode, and a negative serial gives 4.
     */
    private void openWindowsBySerial(final int serialNum,final int workModel,ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans,boolean isMaster) {
        Intent intent = new Intent(context, InteractionUnEvenScreenActivity.class);
        if (DeviceConfig.isTouchMode) {
            if (serialNum < 2) {
                intent.putExtra("windowNum",4);
            } else if (serialNum < 4) {
                intent.putExtra("windowNum",6);
            } else if (serialNum < 6) {
                intent.putExtra("windowNum",8);
            } else if (serialNum < 8) {
                intent.putExtra("windowNum",10);
            } else {
                intent.putExtra("windowNum",10);
            }
        } else {
            if (serialNum < 4) {
                intent.putExtra("windowNum",4);
            } else if (serialNum < 6) {
                intent.putExtra("windowNum", 6);
            } else if (serialNum < 8) {
                intent.putExtra("windowNum", 8);
            } else if (serialNum < 10) {
                intent.putExtra("windowNum", 10);
            } else {
                intent.putExtra("windowNum", 10);
            }
        }

        // The model passed in, not a field, becomes currentModel, so the caller decides whether
        // slaveModel or currentModel is sent.
        intent.putExtra("currentModel", workModel);
        intent.putExtra("isMasterClass",isMaster);
        intent.putExtra("classesBeans", classesBeans);
        intent.putExtra("priority",priority);
        startActivity(intent);
    }

    // Lets the group detail callback load the play urls of the group's cameras.
    static void requestCameraPlayUrls(InteractionVideoFragment fragment, String url, int position, int workMode, ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans) {
        fragment.fetchCameraPlayUrls(url, position, workMode, classesBeans);
    }

    /**
     * The url itself serves as the request id, with no parameters. The same classesBeans list
     * reference is handed to CameraPlayUrlsCallback, together with the position and work mode.
     */
    private void fetchCameraPlayUrls(String url,final int position, final int workMode,final ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> classesBeans) {
        HttpClient.request(this, url, null, new CameraPlayUrlsCallback(this, classesBeans, position, workMode));
    }
}
