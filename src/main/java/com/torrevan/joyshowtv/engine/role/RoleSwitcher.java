/*
 * Builds the current role (CurRoleInfo) from one entry of the user's role lists and stores it
 * through SessionStore; it also decides which role applies. chooseRole picks a role when none is
 * set. selectMatchingRole looks up the current role in the latest lists using the identity key
 * that isCurrentRole compares, and re-stores the matching entry. routeByRole calls chooseRole and
 * then MainActivity.changeRole. Each setter builds a fresh CurRoleInfo, so any field a setter
 * leaves unset keeps the new object's default rather than the previous role's value.
 */
package com.torrevan.joyshowtv.engine.role;

import android.content.Context;

import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.bean.role.ParentRoleInfo;
import com.torrevan.joyshowtv.bean.role.SchoolmasterRoleInfo;
import com.torrevan.joyshowtv.bean.role.StudentRoleInfo;
import com.torrevan.joyshowtv.bean.role.TeacherRoleInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.ui.activity.MainActivity;
import com.torrevan.library.util.StringUtils;

import java.util.List;

public class RoleSwitcher {
    /**
     * 设置学生为当前角色
     */
    public static void setStudentRole(Context context, StudentRoleInfo studentRoleInfo) {
        // For a student, roleName is the student's name and userGUID is the student's own GUID.
        CurRoleInfo curRoleInfo = new CurRoleInfo();
        curRoleInfo.setRoleType(studentRoleInfo.getUserIndet());//用户身份 学生3 家长4
        curRoleInfo.setRoleName(studentRoleInfo.getStudentName());//角色名
        curRoleInfo.setClassId(studentRoleInfo.getClassGUID());
        curRoleInfo.setSchoolId(studentRoleInfo.getSchoolGUID());
        curRoleInfo.setUserGUID(studentRoleInfo.getStudentGUID());
        curRoleInfo.setSchoolName(studentRoleInfo.getSchoolName());
        curRoleInfo.setClassName(studentRoleInfo.getClassName());
        curRoleInfo.setHeadImageUrl(studentRoleInfo.getStudentHeadImage());
        curRoleInfo.setStatus(studentRoleInfo.getStatus());
        SessionStore.setCurRoleInfo(context, curRoleInfo);
    }

    /**
     * 设置家长为当前角色
     */
    public static void setParentRole(Context context, ParentRoleInfo parentRoleInfo) {
        CurRoleInfo curRoleInfo = new CurRoleInfo();
        curRoleInfo.setRoleType(parentRoleInfo.getUserIndet());
        // For a parent, roleName, studentName and the head image all come from the child, while
        // userGUID is the parent's own GUID; isCurrentRole needs both the GUID and the student
        // name to tell one child from another.
        curRoleInfo.setRoleName(parentRoleInfo.getStudentName());
        curRoleInfo.setClassId(parentRoleInfo.getClassGUID());
        curRoleInfo.setSchoolId(parentRoleInfo.getSchoolGUID());
        curRoleInfo.setUserGUID(parentRoleInfo.getParentGUID());
        curRoleInfo.setSchoolName(parentRoleInfo.getSchoolName());
        curRoleInfo.setClassName(parentRoleInfo.getClassName());
        curRoleInfo.setHeadImageUrl(parentRoleInfo.getStudentHeadImage());
        curRoleInfo.setStatus(parentRoleInfo.getStatus());
        curRoleInfo.setStudentId(parentRoleInfo.getStudentGUID());
        curRoleInfo.setStudentName(parentRoleInfo.getStudentName());
        curRoleInfo.setRelation(parentRoleInfo.getRelation());
        SessionStore.setCurRoleInfo(context, curRoleInfo);
    }

    /**
     * 设置教师为当前角色
     */
    public static void setTeacherRole(Context context, TeacherRoleInfo teacherRoleInfo) {
        CurRoleInfo curRoleInfo = new CurRoleInfo();
        curRoleInfo.setRoleType(teacherRoleInfo.getUserIndet());
        // For a teacher, roleName holds the class name, the same value as className.
        curRoleInfo.setRoleName(teacherRoleInfo.getClassName()); //這里就是班級名
        curRoleInfo.setClassId(teacherRoleInfo.getClassGUID());
        curRoleInfo.setSchoolId(teacherRoleInfo.getSchoolGUID());
        curRoleInfo.setUserGUID(teacherRoleInfo.getTeacherGUID());
        curRoleInfo.setSchoolName(teacherRoleInfo.getSchoolName());
        curRoleInfo.setClassName(teacherRoleInfo.getClassName());
        curRoleInfo.setHeadImageUrl("");//教师没有头像
        curRoleInfo.setStatus(teacherRoleInfo.getStatus());
        // These teacher-only fields are set only here; other role setters leave them at their
        // defaults.
        curRoleInfo.setTeacherType(teacherRoleInfo.getTeacherType());
        curRoleInfo.setCourseNames(teacherRoleInfo.getCourseNames());
        curRoleInfo.setSubjectNames(teacherRoleInfo.getSubjectNames());
        curRoleInfo.setServiceAIDs(teacherRoleInfo.getServiceAIDs());
        curRoleInfo.setIsMasterClass(teacherRoleInfo.getIsMasterClass());
        curRoleInfo.setIsMasterOrSlaveClass(teacherRoleInfo.getIsMasterOrSlaveClass());
        SessionStore.setCurRoleInfo(context, curRoleInfo);
    }

    /**
     * 设置校长为当前角色
     */
    public static void setSchoolmasterRole(Context context, SchoolmasterRoleInfo schoolmasterRoleInfo) {
        CurRoleInfo curRoleInfo = new CurRoleInfo();
        curRoleInfo.setRoleType(schoolmasterRoleInfo.getUserIndet());
        curRoleInfo.setRoleName(schoolmasterRoleInfo.getSchoolName());//就是校名
        // A schoolmaster has no class, so classId and className are blank, and isCurrentRole
        // leaves class out of the schoolmaster key.
        curRoleInfo.setClassId("");
        curRoleInfo.setSchoolId(schoolmasterRoleInfo.getSchoolGUID());
        curRoleInfo.setUserGUID(schoolmasterRoleInfo.getHeadMasterCloudUserGUID());
        curRoleInfo.setSchoolName(schoolmasterRoleInfo.getSchoolName());
        curRoleInfo.setClassName("");
        curRoleInfo.setHeadImageUrl("");//校长没有头像
        curRoleInfo.setStatus(schoolmasterRoleInfo.getStatus());
        SessionStore.setCurRoleInfo(context, curRoleInfo);
    }

    /**
     * 设置默认身份
     */
    public static void setDefaultRole(Context context) {
        LoginInfo loginInfo = SessionStore.getLoginInfo(context);
        //设置角色信息
        CurRoleInfo curRoleInfo = new CurRoleInfo();
        // Type "5" is accepted by selectMatchingRole without any lookup, and chooseRole replaces
        // it once role lists exist.
        curRoleInfo.setRoleType("5");//默认用户
        curRoleInfo.setRoleName(loginInfo.getCloudUserName());
        curRoleInfo.setHeadImageUrl(loginInfo.getHeadImage());
        curRoleInfo.setStatus(loginInfo.getStatus());
        // With no stored login, this is the placeholder GUID "1".
        curRoleInfo.setUserGUID(loginInfo.getCloudUserGUID());
        // classId is "0" rather than empty for the default role.
        curRoleInfo.setClassId("0");
        SessionStore.setCurRoleInfo(context, curRoleInfo);
    }


    /**
     * 是否当前身份
     */
    public static boolean isCurrentRole(Context context, Object object) {
        boolean isCurrentRole = false;
        if (object instanceof StudentRoleInfo) {
            CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
            // The student key joins type, school, class and name without separators. For example
            // "3" + "S1" + "C7" + "Li" gives "3S1C7Li". No GUID takes part in this key.
            String cur_role_type_uniq = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId() + curRoleInfo.getClassId() + curRoleInfo.getRoleName();
            StudentRoleInfo studentRoleInfo = (StudentRoleInfo) object;
            String student_role_type_uniq = studentRoleInfo.getUserIndet() + studentRoleInfo.getSchoolGUID() + studentRoleInfo.getClassGUID() + studentRoleInfo.getStudentName();
            if (student_role_type_uniq.equals(cur_role_type_uniq)) {
                isCurrentRole = true;
            }
        } else if (object instanceof ParentRoleInfo) {
            CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
            // The parent key adds the parent GUID and the child's name, so one parent with two
            // children matches two different entries.
            String cur_role_type_uniq = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId() + curRoleInfo.getClassId() + curRoleInfo.getUserGUID() + curRoleInfo.getStudentName();
            ParentRoleInfo parentRoleInfo = (ParentRoleInfo) object;
            String parent_role_type_uniq = parentRoleInfo.getUserIndet() + parentRoleInfo.getSchoolGUID() + parentRoleInfo.getClassGUID() + parentRoleInfo.getParentGUID() + parentRoleInfo.getStudentName();
            if (parent_role_type_uniq.equals(cur_role_type_uniq)) {
                isCurrentRole = true;
            }
        } else if (object instanceof TeacherRoleInfo) {
            CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
            // Course names are part of the teacher key, so the same teacher in the same class
            // counts as a different role for each set of courses.
            String cur_role_type_uniq = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId() + curRoleInfo.getClassId() + curRoleInfo.getUserGUID() + curRoleInfo.getCourseNames();
            TeacherRoleInfo teacherRoleInfo = (TeacherRoleInfo) object;
            String teacher_role_type_uniq = teacherRoleInfo.getUserIndet() + teacherRoleInfo.getSchoolGUID() + teacherRoleInfo.getClassGUID() + teacherRoleInfo.getTeacherGUID() + teacherRoleInfo.getCourseNames();
            if (teacher_role_type_uniq.equals(cur_role_type_uniq)) {
                isCurrentRole = true;
            }
        } else if (object instanceof SchoolmasterRoleInfo) {
            CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
            // The schoolmaster key uses only type, school and user GUID.
            String cur_role_type_uniq = curRoleInfo.getRoleType() + curRoleInfo.getSchoolId() + curRoleInfo.getUserGUID();
            SchoolmasterRoleInfo schoolmasterRoleInfo = (SchoolmasterRoleInfo) object;
            String schoolmaster_role_type_uniq = schoolmasterRoleInfo.getUserIndet() + schoolmasterRoleInfo.getSchoolGUID() + schoolmasterRoleInfo.getHeadMasterCloudUserGUID();
            if (schoolmaster_role_type_uniq.equals(cur_role_type_uniq)) {
                isCurrentRole = true;
            }
        }
        // An object of any other type is never the current role.
        return isCurrentRole;
    }

    /**
     * 选择一个角色匹配身份信息
     */
    @SuppressWarnings("unchecked")
    public static boolean selectMatchingRole() {
        // Type codes checked here: "3" student, "4" parent, "2" teacher, "1" schoolmaster, "5"
        // default.
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(MyApplication.getInstance());
        UserRoleBean userRoleBean = SessionStore.getUserRoleInfo(MyApplication.getInstance());
        String cur_role_type = curRoleInfo.getRoleType();
        if (cur_role_type.equals("3")) {
            List<StudentRoleInfo> studentArr = userRoleBean.getStudent();
            for (int i = 0; i < studentArr.size(); ++i) {
                if (isCurrentRole(MyApplication.getInstance(), studentArr.get(i))) {
                    // Re-setting the current role from the matched entry copies its latest fields,
                    // such as status and head image, into the stored role.
                    setStudentRole(MyApplication.getInstance(), studentArr.get(i));
                    return true;
                }
            }
        }
        if (cur_role_type.equals("4")) {
            List<ParentRoleInfo> parentArr = userRoleBean.getParent();
            for (int i = 0; i < parentArr.size(); ++i) {
                if (isCurrentRole(MyApplication.getInstance(), parentArr.get(i))) {
                    setParentRole(MyApplication.getInstance(), parentArr.get(i));
                    return true;
                }
            }
        }
        if (cur_role_type.equals("2")) {
            List<TeacherRoleInfo> teacherArr = userRoleBean.getTeacher();
            for (int i = 0; i < teacherArr.size(); ++i) {
                if (isCurrentRole(MyApplication.getInstance(), teacherArr.get(i))) {
                    setTeacherRole(MyApplication.getInstance(), teacherArr.get(i));
                    return true;
                }
            }
        }
        if (cur_role_type.equals("1")) {
            List<SchoolmasterRoleInfo> schoolmasterArr = userRoleBean.getMaster();
            for (int i = 0; i < schoolmasterArr.size(); ++i) {
                if (isCurrentRole(MyApplication.getInstance(), schoolmasterArr.get(i))) {
                    setSchoolmasterRole(MyApplication.getInstance(), schoolmasterArr.get(i));
                    return true;
                }
            }
        }
        // The default role is always valid, so it needs no lookup.
        if (cur_role_type.equals("5")) {
            return true;
        }
        // False when the current role's entry is no longer in the lists or its type matches none
        // of the codes above.
        return false;
    }

    /**
     * changeRole runs only while roleChanged is false, except right after a role has been chosen
     * here. The flag is set before changeRole, so later calls with an existing role skip it.
     */
    public static void routeByRole(MainActivity mainActivity) {
        // chooseRole stands left of ||, so it runs on every call, even when roleChanged is false.
        // For example, with roleChanged true and a role already set, chooseRole returns false, so
        // changeRole is skipped.
        if (chooseRole(mainActivity.getApplicationContext()) || !mainActivity.roleChanged) {
            mainActivity.roleChanged = true;
            mainActivity.changeRole();
        }
    }

    /**
     * With no current role, picks the first entry in the order schoolmaster, teacher, parent,
     * student, and otherwise the default role, and returns true. Both home screens route through
     * it.
     */
    public static boolean chooseRole(Context context) {
        /**
         * 根据角色跳转到相应的首页
         */
        CurRoleInfo curRoleInfo = SessionStore.getCurRoleInfo(context);
        // An empty type means no role is set yet. With no schoolmaster entries and two teacher
        // entries, for example, the first teacher becomes the current role.
        if (StringUtils.isEmpty(curRoleInfo.getRoleType())) {
            UserRoleBean userRoleBean = SessionStore.getUserRoleInfo(context);
            //设置当前角色
            if (userRoleBean.getMaster().size() > 0) {
                setSchoolmasterRole(context, userRoleBean.getMaster().get(0));
            } else if (userRoleBean.getTeacher().size() > 0) {
                setTeacherRole(context, userRoleBean.getTeacher().get(0));
            } else if (userRoleBean.getParent().size() > 0) {
                setParentRole(context, userRoleBean.getParent().get(0));
            } else if (userRoleBean.getStudent().size() > 0) {
                setStudentRole(context, userRoleBean.getStudent().get(0));
            } else {
                setDefaultRole(context);
            }
            // Returns true even when the default role was chosen, so routeByRole still calls
            // changeRole.
            return true;
        } else if (curRoleInfo.getRoleType().equals("5") && !SessionStore.getUserRoleInfo(context).isEmpty()) {
            // A default user who now has role entries loses the default role. The choice then runs
            // again so a real role is chosen from the lists.
            SessionStore.setCurRoleInfo(context, new CurRoleInfo());
            // The recursive call picks again from the first branch when the fresh role's type
            // reads as empty.
            return chooseRole(context);
        }
        // False when the existing role is kept, which is the usual case after the first choice.
        return false;
    }
}
