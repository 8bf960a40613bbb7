/*
 * Shows a fixed-size dialog with a course's details and its teacher's profile. The caller passes
 * the course type, teacher data and course details through setData before the view is created.
 * onViewCreated then looks up the views and binds the data once. Course type 2 is read as a
 * fine-talk course and hides the top and bottom layouts; any other type is read as an online
 * course. Empty text fields show 暂未填写.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;


import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.util.StringUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CourseMoreIntroductionFragment extends DialogFragment {
    private LinearLayout topLayout;
    private TextView serviceTimeText;
    private LinearLayout bottomLayout;
    private TextView shareRuleText;

    private TextView detailsText;
    private TextView scopeOfGradeText;
    private TextView teachingMaterialsText;
    private TextView scopeOfAreaText;

    private CircleImageView teacherAvatar;
    private TextView teacherNameText;
    private TextView schoolNameText;
    private TextView gradeNameText;
    private TextView descriptionText;


    private TeacherIntroductionInfo teacherInfo;
    /**
     * Its runtime type must match courseType: FineTalkDetailsBean for 2 and
     * OnlineCourseDetailsBean otherwise, or the cast in bindData throws.
     */
    private Object courseDetails;
    /**
     * Only 2 selects the fine-talk path; any other value, null included, takes the online-course
     * path.
     */
    private String courseType;


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate so the style is in place before the dialog is built.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle1);
    }


    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // The window comes from getDialog(), so this view is only built when the fragment is shown
        // as a dialog.
        Window window = this.getDialog().getWindow();
        // The content view is passed as the parent only for layout params; the view is not
        // attached here, because DialogFragment attaches it.
        View view = layoutInflater.inflate(R.layout.fragment_cloud_class_course_more_introduction,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        // A transparent window background lets the layout's own background form the dialog. The
        // size is 950 by 641 dp, converted to pixels for the device.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(DeviceConfig.dpToPx(this.getActivity(), 950.0f), DeviceConfig.dpToPx(this.getActivity(), 641.0f));
        return view;
    }

    private void findViews() {
        this.topLayout = (LinearLayout) this.findViewById2(R.id.ll_topLayout);
        ScrollView scrollView = (ScrollView) this.findViewById2(R.id.sv_introductionLayout);
        // In key navigation the scroll view is made focusable, so it can take focus and receive
        // key events.
        if (!DeviceConfig.isTouchMode) {
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
        }
        this.serviceTimeText = (TextView) this.findViewById2(R.id.tv_classService);
        this.bottomLayout = (LinearLayout) this.findViewById2(R.id.ll_bottomLayout);
        this.shareRuleText = (TextView) this.findViewById2(R.id.tv_shareRule);
        this.detailsText = (TextView) this.findViewById2(R.id.tv_courseDetails);
        this.scopeOfGradeText = (TextView) this.findViewById2(R.id.tv_scopeOfGrade);
        this.teachingMaterialsText = (TextView) this.findViewById2(R.id.tv_teachingMaterials);
        this.scopeOfAreaText = (TextView) this.findViewById2(R.id.tv_scopeOfArea);

        this.teacherAvatar = (CircleImageView) this.findViewById2(R.id.iv_teacherAvatar);
        this.teacherNameText = (TextView) this.findViewById2(R.id.tv_teacherName);
        this.schoolNameText = (TextView) this.findViewById2(R.id.tv_schoolName);
        this.gradeNameText = (TextView) this.findViewById2(R.id.tv_gradeName);
        this.descriptionText = (TextView) this.findViewById2(R.id.tv_description);
        this.findViewById2(R.id.bt_appointment_close).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Each empty value is replaced by 暂未填写 before it is shown.
     */
    private void bindTeachingInfo(String scopeOfGrade, String teachingMaterials, String scopeOfArea) {
        scopeOfGradeText.setText(StringUtils.isEmpty(scopeOfGrade) ? "暂未填写" :scopeOfGrade);
        teachingMaterialsText.setText(StringUtils.isEmpty(teachingMaterials) ? "暂未填写" :teachingMaterials);
        scopeOfAreaText.setText(StringUtils.isEmpty(scopeOfArea) ? "暂未填写" :scopeOfArea);
    }

    /**
     * Reads from getView(), so it only works once onCreateView has returned; findViews is called
     * from onViewCreated for that reason.
     */
    private View findViewById2(int id) {
        return getView().findViewById(id);
    }

    /**
     * Visibility is set from courseType even when courseDetails is null; the details and teacher
     * sections are each filled only when their data is non-null.
     */
    private void bindData() {
        if ("2".equals(this.courseType)) {
            this.topLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.topLayout.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
        }

        if (this.courseDetails != null) {
            if ("2".equals(this.courseType)) {
                // The fine-talk path leaves the service time and share rule texts untouched.
                FineTalkDetailsBean fineDetails = (FineTalkDetailsBean) this.courseDetails;
                FineTalkDetailsBean.DataBean.GoodsDetailsBean goodsDetails = fineDetails.getData().getGoodsDetails();

                String details = goodsDetails.getDetails();
                detailsText.setText(StringUtils.isEmpty(details) ? "暂未填写" : details);

                bindTeachingInfo(goodsDetails.getScopeOfGrade(),
                        goodsDetails.getTeachingMaterials(), goodsDetails.getScopeOfArea());

            } else {
                OnlineCourseDetailsBean onlineDetails = (OnlineCourseDetailsBean) this.courseDetails;
                OnlineCourseDetailsBean.DataBean.GoodsDetailsBean goodsDetails = onlineDetails.getData().getGoodsDetails();
                OnlineCourseDetailsBean.DataBean.ServiceInfoBean serviceInfo = onlineDetails.getData().getServiceInfo();

                // The service dates are joined as start至end; for example, A and B give A至B.
                serviceTimeText.setText(serviceInfo.getServiceStartDay() + "至" + serviceInfo.getServiceEndDay());
                shareRuleText.setText(serviceInfo.getShareRule());

                String details = goodsDetails.getDetails();
                detailsText.setText(StringUtils.isEmpty(details) ? "暂未填写" : details);

                bindTeachingInfo(goodsDetails.getScopeOfGrade(),
                        goodsDetails.getTeachingMaterials(), goodsDetails.getScopeOfArea());
            }
        }

        if (this.teacherInfo != null) {
            TeacherIntroductionInfo.DataBean.TeacherInfoBean teacherInfo = this.teacherInfo.getData().getTeacherInfo();
            // Glide shows bg_avatar while the head image loads, and caches it on disk with the ALL
            // strategy.
            DrawableTypeRequest<String> requestBuilder = Glide.with(getActivity()).load(teacherInfo.getHeadImage());
            requestBuilder.placeholder(R.drawable.bg_avatar);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(this.teacherAvatar);
            this.teacherNameText.setText(teacherInfo.getCloudUserName());

            TeacherIntroductionInfo.DataBean.ResumeBean resume = this.teacherInfo.getData().getResume();
            schoolNameText.setText(StringUtils.isEmpty(resume.getSchoolName()) ? "暂未填写" :resume.getSchoolName());
            gradeNameText.setText(StringUtils.isEmpty(resume.getGradeName()) ? "暂未填写" :resume.getGradeName());
            descriptionText.setText(StringUtils.isEmpty(resume.getDescription()) ? "暂未填写" :resume.getDescription());
        }
    }

    /**
     * Only stores the values. They are read once, in bindData from onViewCreated, so calls made
     * after the view exists change nothing on screen.
     */
    public void setData(String courseType, TeacherIntroductionInfo teacherInfo, Object courseDetails) {
        this.courseType = courseType;
        this.teacherInfo = teacherInfo;
        this.courseDetails = courseDetails;
    }


    public void onViewCreated(View view, @Nullable Bundle bundle) {
        this.findViews();
        // findViews must run before bindData, which writes to the view fields that findViews
        // assigns.
        this.bindData();
        super.onViewCreated(view, bundle);
    }


}
