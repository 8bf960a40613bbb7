/*
 * Serializable holder for a school GUID and school name, set together by the constructor and
 * changeable through setters.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.io.Serializable;

public class RoleSchoolInfo implements Serializable {
    private String schoolGUID;
    private String schoolName;

    /**
     * The only constructor; declaring it removes the implicit no-argument one, so new
     * RoleSchoolInfo() does not compile, and callers must pass both values, either of which may be
     * null.
     */
    public RoleSchoolInfo(String schoolGUID, String schoolName) {
        this.schoolGUID = schoolGUID;
        this.schoolName = schoolName;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
