/*
 * Inflates and fills a banner page that shows the logged-in user's head image and one role card
 * for a teacher, parent or student. createView inflates the layout and stores its child views in
 * fields; updateUI then writes into those same fields, so each instance serves the one view it
 * last created and createView must run before updateUI. The parent relation text comes from a
 * string array loaded once when the instance is built. Focus on the page toggles the marquee of
 * the info text.
 */
package com.torrevan.joyshowtv.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.ParentRoleInfo;
import com.torrevan.joyshowtv.bean.role.StudentRoleInfo;
import com.torrevan.joyshowtv.bean.role.TeacherRoleInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.TvMarqueeTextView;
import com.torrevan.library.widget.banner.holder.BannerViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BannerHolderCreator implements BannerViewHolder<Object> {
    private String[] relations;
    private ViewGroup rootView;
    private ImageView roleBackground;
    private CircleImageView headImage;
    private TextView typeText;
    private TvMarqueeTextView infoText;
    private View content;

    public BannerHolderCreator() {
        // Relation labels are read from the application's resources, so the constructor does not
        // need a context.
        relations = MyApplication.getInstance().getResources().getStringArray(R.array.relation);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View createView(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_switch_role, null);
        roleBackground = (ImageView) rootView.findViewById(R.id.iv_role_picture);
        headImage = (CircleImageView) rootView.findViewById(R.id.iv_role_head);
        typeText = (TextView) rootView.findViewById(R.id.tv_role_type);
        infoText = (TvMarqueeTextView) rootView.findViewById(R.id.tv_role_info);
        // The first child of the inflated root is the card that receives elevation and a bounds
        // outline, so its shadow follows its rectangle; on versions before Lollipop this step is
        // skipped.
        content = rootView.getChildAt(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            content.setElevation(context.getResources().getDimension(R.dimen.px6));
            content.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        return rootView;
    }

    @Override
    public void updateUI(Context context, int position, Object roleInfo) {
        // The head image comes from the stored login info, so it is the same for every role shown.
        Glide.with(context)
                .load(SessionStore.getLoginInfo(context).getHeadImage())
                .placeholder(R.mipmap.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImage);
        // A role of any other type leaves the background and texts set by the previous update
        // unchanged.
        if (roleInfo instanceof TeacherRoleInfo) {
            roleBackground.setImageResource(R.mipmap.bg_role_teacher);
            typeText.setText(R.string.im_teacher);
            TeacherRoleInfo role = (TeacherRoleInfo) roleInfo;
            infoText.setText(role.getClassName() + "老师 " + role.getSchoolName());
        } else if (roleInfo instanceof ParentRoleInfo) {
            roleBackground.setImageResource(R.mipmap.bg_role_parent);
            typeText.setText(R.string.im_parent);
            ParentRoleInfo role = (ParentRoleInfo) roleInfo;
            // The relation code is parsed as an integer and used as a 1-based index into
            // relations, with 0 mapped to the last entry. With five labels, "2" picks relations[1]
            // and "0" picks relations[4]; a non-numeric code throws NumberFormatException, and a
            // code above the array length throws ArrayIndexOutOfBoundsException.
            int index = Integer.parseInt(role.getRelation());
            if (index == 0) index = relations.length;
            infoText.setText(role.getStudentName() + relations[index - 1] + role.getClassName() + " " + role.getSchoolName());
        } else if (roleInfo instanceof StudentRoleInfo) {
            roleBackground.setImageResource(R.mipmap.bg_role_student);
            typeText.setText(R.string.im_student);
            StudentRoleInfo role = (StudentRoleInfo) roleInfo;
            infoText.setText(role.getClassName() + "学生 " + role.getSchoolName());
        }
        // The listener is replaced on each update, so the marquee runs only while the root view
        // has focus.
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                infoText.setMarquee(hasFocus);
            }
        });
    }
}
