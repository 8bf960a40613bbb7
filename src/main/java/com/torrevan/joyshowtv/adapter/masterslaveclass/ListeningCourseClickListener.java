package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.view.View;

import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;

/**
 * Opens a listening class's group (work mode 1). Its number of listening classes picks how many
 * windows the screen has.
 */
class ListeningCourseClickListener implements View.OnClickListener {
    private final ListeningCourseAdapter adapter;
    private final MasterSlaveClassInfo.DataBean.ClassAsSlaveBean slaveInfo;

    ListeningCourseClickListener(ListeningCourseAdapter adapter, MasterSlaveClassInfo.DataBean.ClassAsSlaveBean slaveInfo) {
        this.adapter = adapter;
        this.slaveInfo = slaveInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.requestGroupWithPermission(Integer.parseInt(slaveInfo.getMembers()), 1, slaveInfo.getGroupId());
    }
}
