package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.view.View;

import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;

/**
 * Opens a teaching class's group (work mode 0). Its number of listening classes picks how many
 * windows the screen has.
 */
class TeachingCourseClickListener implements View.OnClickListener {
    private final TeachingCourseAdapter adapter;
    private final MasterSlaveClassInfo.DataBean.ClassAsMasterBean masterInfo;

    TeachingCourseClickListener(TeachingCourseAdapter adapter, MasterSlaveClassInfo.DataBean.ClassAsMasterBean masterInfo) {
        this.adapter = adapter;
        this.masterInfo = masterInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.requestGroupWithPermission(Integer.parseInt(masterInfo.getMembers()), 0, masterInfo.getGroupId());
    }
}
