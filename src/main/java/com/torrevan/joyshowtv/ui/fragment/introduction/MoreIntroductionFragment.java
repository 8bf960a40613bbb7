/*
 * Shows a dialog describing one course and its teacher. The caller stores a type string, the
 * teacher info and a course object through setData before the view is built. onCreateView inflates
 * the layout and sizes a transparent window, then onViewCreated looks up the views and fills them
 * in bindData. Type "2" reads courseInfo as a FineTalkDetailsBean and hides the service-time and
 * share-rule rows; any other type, null included, reads it as an OnlineCourseDetailsBean and shows
 * them. Each description field that StringUtils.isEmpty reports empty shows the same placeholder
 * text.
 */
package com.torrevan.joyshowtv.ui.fragment.introduction;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.library.util.StringUtils;
import com.torrevan.library.widget.CircleImageView;

/**
 * 课程及老师的更多介绍弹窗
 */
public class MoreIntroductionFragment extends DialogFragment {

    private LinearLayout llCurriculumTime;  //课程服务时间栏
    private TextView tvCurriculumTime;      //课程服务时间
    private LinearLayout llShareRule;       //分享规则栏
    private TextView tvShareRule;           //分享规则
    private TextView tvCourseDescription;   //课程说明
    private TextView tvStudyStage;          //适合学段
    private TextView tvTeachingMaterialVersion; //教材版本
    private TextView tvSuitableForArea;     //适合区域
    private CircleImageView teacherHead;    //老师头像
    private TextView tvTeacherName;         //老师名字
    private TextView tvSchool;              //学校
    private TextView tvSubjectGrade;        //授课科目和年级
    private TextView tvPersonalExperience;  //个人经验

    private TeacherIntroductionInfo info;   //老师信息
    /**
     * Its runtime class must match type: a FineTalkDetailsBean when type is "2", an
     * OnlineCourseDetailsBean otherwise, because bindData casts it by type and any mismatch throws
     * ClassCastException.
     */
    private Object courseInfo;              //详细信息
    private String type;                    //课程类型，"2" 为精品优课

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies it when it creates the
        // dialog, which happens after onCreate and before onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists at this point, since DialogFragment builds it before asking
        // for the view. Inflating against the window's content view with attachToRoot false gives
        // the layout the parent's layout params without adding it twice.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.fragment_course_more_introduction, (ViewGroup) window.findViewById(android.R.id.content), false);
        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽高
        window.setLayout(getResources().getDimensionPixelSize(R.dimen.px1900), getResources().getDimensionPixelSize(R.dimen.px1282));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run before bindData, which writes to the fields it fills. Both need
        // getView(), so neither can move to onCreate.
        initViews();
        bindData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        llCurriculumTime = (LinearLayout) findView(R.id.ll_curriculum_time);
        tvCurriculumTime = (TextView) findView(R.id.tv_curriculum_time);
        llShareRule = (LinearLayout) findView(R.id.ll_share_rule);
        tvShareRule = (TextView) findView(R.id.tv_share_rule);
        tvCourseDescription = (TextView) findView(R.id.tv_course_description);
        tvStudyStage = (TextView) findView(R.id.tv_study_stage);
        tvTeachingMaterialVersion = (TextView) findView(R.id.tv_teaching_material_version);
        tvSuitableForArea = (TextView) findView(R.id.tv_suitable_for_area);
        teacherHead = (CircleImageView) findView(R.id.iv_teacher_head);
        tvTeacherName = (TextView) findView(R.id.tv_teacher_name);
        tvSchool = (TextView) findView(R.id.tv_school);
        tvSubjectGrade = (TextView) findView(R.id.tv_subject_grade);
        tvPersonalExperience = (TextView) findView(R.id.tv_personal_experience);
    }

    private View findView(int id) {
        // getView() returns the view from onCreateView and is null before that, so this works only
        // from onViewCreated onward.
        return getView().findViewById(id);
    }

    /**
     * Must be called before the dialog's view is created, because bindData reads these fields only
     * once, from onViewCreated. The values are held only in fields, so an instance recreated by
     * the system has them null and leaves the course and teacher views unfilled.
     */
    public void setData(String type, TeacherIntroductionInfo info, Object courseInfo) {
        this.type = type;
        this.info = info;
        this.courseInfo = courseInfo;
    }

    private void bindData() {
        // Row visibility is chosen before the courseInfo null check, so for any type but "2" both
        // rows are shown even when there is no course data.
        if ("2".equals(type)) {//精品优课
            llCurriculumTime.setVisibility(View.GONE);
            llShareRule.setVisibility(View.GONE);
        } else {//在线课堂
            llCurriculumTime.setVisibility(View.VISIBLE);
            llShareRule.setVisibility(View.VISIBLE);
        }
        if (courseInfo != null) {
            if ("2".equals(type)) {//精品优课
                FineTalkDetailsBean fineTalkDetailsBean = (FineTalkDetailsBean) courseInfo;
                FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetailsBean = fineTalkDetailsBean.getData().getGoodsDetails();
                String details = goodsDetailsBean.getDetails();
                tvCourseDescription.setText(StringUtils.isEmpty(details) ? "暂未填写" : details);
                bindScope(goodsDetailsBean.getScopeOfGrade(), goodsDetailsBean.getTeachingMaterials(), goodsDetailsBean.getScopeOfArea());
            } else {
                OnlineCourseDetailsBean detailsBean = (OnlineCourseDetailsBean) courseInfo;
                OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetailsBean = detailsBean.getData().getGoodsDetails();
                OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfoBean = detailsBean.getData().getServiceInfo();
                // Joins the start and end day with a separator between them; a null day becomes
                // the text "null" through string concatenation. Unlike the other fields, neither
                // this nor the share rule falls back to the placeholder.
                tvCurriculumTime.setText(serviceInfoBean.getServiceStartDay() + "至" + serviceInfoBean.getServiceEndDay());
                tvShareRule.setText(serviceInfoBean.getShareRule());
                String details = goodsDetailsBean.getDetails();
                tvCourseDescription.setText(StringUtils.isEmpty(details) ? "暂未填写" : details);
                bindScope(goodsDetailsBean.getScopeOfGrade(), goodsDetailsBean.getTeachingMaterials(), goodsDetailsBean.getScopeOfArea());
            }
        }
        if (info != null) {
            TeacherIntroductionInfo.DataBean.TeacherInfoBean teacherInfoBean = info.getData().getTeacherInfo();
            // Glide.with(this) ties the load to this fragment's lifecycle. The default head image
            // shows until the load completes, and DiskCacheStrategy.ALL keeps both the source and
            // the resized image on disk.
            Glide.with(this).load(teacherInfoBean.getHeadImage()).placeholder(R.mipmap.icon_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(teacherHead);
            tvTeacherName.setText(teacherInfoBean.getCloudUserName());
            TeacherIntroductionInfo.DataBean.ResumeBean resumeBean = info.getData().getResume();
            tvSchool.setText(StringUtils.isEmpty(resumeBean.getSchoolName()) ? "暂未填写" : resumeBean.getSchoolName());
            tvSubjectGrade.setText(StringUtils.isEmpty(resumeBean.getGradeName()) ? "暂未填写" : resumeBean.getGradeName());
            tvPersonalExperience.setText(StringUtils.isEmpty(resumeBean.getDescription()) ? "暂未填写" : resumeBean.getDescription());
        }
    }

    /**
     * Shared by both course types. Each of the three scope values is shown as given, or as the
     * placeholder when it is empty.
     */
    private void bindScope(String scopeOfGrade, String teachingMaterials, String scopeOfArea) {
        tvStudyStage.setText(StringUtils.isEmpty(scopeOfGrade) ? "暂未填写" : scopeOfGrade);
        tvTeachingMaterialVersion.setText(StringUtils.isEmpty(teachingMaterials) ? "暂未填写" : teachingMaterials);
        tvSuitableForArea.setText(StringUtils.isEmpty(scopeOfArea) ? "暂未填写" : scopeOfArea);
    }

}
