/*
 * Gathers every identity of one account in four lists (schoolmaster, teacher, parent and student
 * entries), plus a cloud user name. The lists start empty rather than null. isEmpty reports true
 * only when none of the four holds an entry. Changing the cloud user name saves the whole object
 * through SessionStore.setUserRoleInfo. Replacing a list through its setter does not save
 * anything.
 */
package com.torrevan.joyshowtv.bean.role;

import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存自己的各種身份用
 *
 * 細分賬號類型: 校長、老師、家長, 學生
 */
public class UserRoleBean {

    // 四個身份的各自的信息
    private List<SchoolmasterRoleInfo> master = new ArrayList<>();
    private List<TeacherRoleInfo> teacher = new ArrayList<>();
    private List<ParentRoleInfo> parent = new ArrayList<>();
    private List<StudentRoleInfo> student = new ArrayList<>();

    /**
     * Starts as an empty string, not null.
     */
    private String cloudUserName = ""; // 雲端用戶名


    /**
     * 判斷各身份列表是否都為空
     * @return 是否為空
     */
    public boolean isEmpty() {
        // All four lists must be empty; a single teacher entry alone makes this return false.
        return ValueUtils.isEmpty(master) && ValueUtils.isEmpty(teacher) &&
                ValueUtils.isEmpty(parent) && ValueUtils.isEmpty(student);
    }

    @Override
    public String toString() {
        return SessionStore.gson.toJson(this);
    }

    public List<SchoolmasterRoleInfo> getMaster() {
        return master;
    }

    public void setMaster(List<SchoolmasterRoleInfo> master) {
        this.master = master;
    }

    public List<TeacherRoleInfo> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TeacherRoleInfo> teacher) {
        this.teacher = teacher;
    }

    public List<ParentRoleInfo> getParent() {
        return parent;
    }

    public void setParent(List<ParentRoleInfo> parent) {
        this.parent = parent;
    }

    public List<StudentRoleInfo> getStudent() {
        return student;
    }

    public void setStudent(List<StudentRoleInfo> student) {
        this.student = student;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        // The field is assigned before the save, so the stored copy carries the new name. Setting
        // the same name again still triggers a save.
        this.cloudUserName = cloudUserName;

        // 每次更新用戶名都提交數據保存
        SessionStore.setUserRoleInfo(MyApplication.getInstance(), this);
    }
}
