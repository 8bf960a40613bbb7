/*
 * Serializable holder pairing a class GUID with a class name, both plain Strings left null until
 * set.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import java.io.Serializable;

public class RoleClassInfo implements Serializable{
    private String classGUID;
    private String className;

    public String getClassGUID() {
        return classGUID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassGUID(String classGUID) {
        this.classGUID = classGUID;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
