/*
 * Mutable bean pairing a slave school's identifier and name with a slave class's identifier and
 * name. Every field has a plain getter and setter, nothing is validated, and any field may be
 * null. toString prints all four values, each in quotes, for logging.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

public class SlaveSchoolClassInfo {

    private String slaveSchoolGUID;
    private String slaveSchoolName; //name
    private String slaveClassGUID;
    private String slaveClassName;

    public String getSlaveClassGUID() {
        return slaveClassGUID;
    }

    public String getSlaveClassName() {
        return slaveClassName;
    }

    public String getSlaveSchoolGUID() {
        return slaveSchoolGUID;
    }

    public String getSlaveSchoolName() {
        return slaveSchoolName;
    }

    public void setSlaveClassGUID(String slaveClassGUID) {
        this.slaveClassGUID = slaveClassGUID;
    }

    public void setSlaveClassName(String slaveClassName) {
        this.slaveClassName = slaveClassName;
    }

    public void setSlaveSchoolGUID(String slaveSchoolGUID) {
        this.slaveSchoolGUID = slaveSchoolGUID;
    }

    public void setSlaveSchoolName(String slaveSchoolName) {
        this.slaveSchoolName = slaveSchoolName;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes, for example
        // slaveClassName='null', so unset values stay visible in logs.
        return "SlaveSchoolClassInfo{" +
                "slaveSchoolGUID='" + slaveSchoolGUID + '\'' +
                ", slaveSchoolName='" + slaveSchoolName + '\'' +
                ", slaveClassGUID='" + slaveClassGUID + '\'' +
                ", slaveClassName='" + slaveClassName + '\'' +
                '}';
    }
}
