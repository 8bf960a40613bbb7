/*
 * Wraps a response whose data splits groups into two lists, one where the class acts as master and
 * one where it acts as slave. Each entry describes a group by id, title, description, master
 * school and class, members, course, grade scope and schedule. Both entry types store the schedule
 * as raw JSON text and turn it into a List of TimeRange only when getTimeRange is called, using
 * the shared Gson instance on SessionStore. Because the stored field is a String, the Serializable
 * entries never hold TimeRange objects, so TimeRange itself need not be Serializable. The master
 * and slave entry types declare the same fields but are separate classes, so a field change must
 * be made in both.
 */
package com.torrevan.joyshowtv.bean.masterslaveclass;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.engine.SessionStore;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class MasterSlaveClassInfo implements Serializable {

    private String result;
    private String info;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Either list may be null when never set; the getters return the stored reference, not a
         * copy.
         */
        private List<ClassAsMasterBean> classAsMaster;
        private List<ClassAsSlaveBean> classAsSlave;

        public List<ClassAsMasterBean> getClassAsMaster() {
            return classAsMaster;
        }

        public List<ClassAsSlaveBean> getClassAsSlave() {
            return classAsSlave;
        }

        public void setClassAsMaster(List<ClassAsMasterBean> classAsMaster) {
            this.classAsMaster = classAsMaster;
        }

        public void setClassAsSlave(List<ClassAsSlaveBean> classAsSlave) {
            this.classAsSlave = classAsSlave;
        }

        /**
         * Serializable with no declared serialVersionUID, so any field change here alters the
         * computed one, and entries serialized earlier no longer read back.
         */
        public static class ClassAsMasterBean implements Serializable {
            private String groupId;
            private String groupTitle;
            private String groupDesc;
            private String masterSchoolName;
            private String masterClassName;
            /**
             * One String here; this class does not split or parse it.
             */
            private String members;
            private String courseName;
            private String scopeOfGrade;
            // JSON array of TimeRange, parsed on demand
            private String timeRange;
            /**
             * Held beside scopeOfGrade as a separate value; neither is derived from the other in
             * this class.
             */
            private String scopeOfGradeStr;

            public String getScopeOfGradeStr() {
                return scopeOfGradeStr;
            }

            public void setScopeOfGradeStr(String scopeOfGradeStr) {
                this.scopeOfGradeStr = scopeOfGradeStr;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public String getGroupDesc() {
                return groupDesc;
            }

            public String getMasterSchoolName() {
                return masterSchoolName;
            }

            public String getMasterClassName() {
                return masterClassName;
            }

            public String getMembers() {
                return members;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getScopeOfGrade() {
                return scopeOfGrade;
            }

            /**
             * Parses timeRange again on every call, so each call returns a new list, and edits to
             * it are not written back; change the schedule by passing new JSON text to
             * setTimeRange. Gson returns null for a null field and throws JsonSyntaxException for
             * text that is not valid JSON. The anonymous TypeToken subclass keeps the
             * List<TimeRange> element type that erasure would lose, so elements come back as
             * TimeRange rather than maps. For example, text holding one object with weekDay and
             * startTime yields a list of size one with those two fields set and the rest null.
             */
            public List<TimeRange> getTimeRange() {
                Type typeOfT = new TypeToken<List<TimeRange>>() {
                }.getType();
                return SessionStore.gson.fromJson(timeRange, typeOfT);
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }

            public void setGroupDesc(String groupDesc) {
                this.groupDesc = groupDesc;
            }

            public void setMasterSchoolName(String masterSchoolName) {
                this.masterSchoolName = masterSchoolName;
            }

            public void setMasterClassName(String masterClassName) {
                this.masterClassName = masterClassName;
            }

            public void setMembers(String members) {
                this.members = members;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setScopeOfGrade(String scopeOfGrade) {
                this.scopeOfGrade = scopeOfGrade;
            }

            /**
             * Takes JSON text, not a list, and does not check it, so bad text fails later, when
             * getTimeRange parses it.
             */
            public void setTimeRange(String timeRange) {
                this.timeRange = timeRange;
            }

            /**
             * Prints timeRange as the raw JSON text, unparsed, and unset fields as null.
             */
            @Override
            public String toString() {
                return "ClassAsMasterBean{" +
                        "groupId='" + groupId + '\'' +
                        ", groupTitle='" + groupTitle + '\'' +
                        ", groupDesc='" + groupDesc + '\'' +
                        ", masterSchoolName='" + masterSchoolName + '\'' +
                        ", masterClassName='" + masterClassName + '\'' +
                        ", members='" + members + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", timeRange='" + timeRange + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
            }
        }

        /**
         * Same fields as ClassAsMasterBean but a distinct type, so code handling both lists needs
         * separate branches; keep the two classes in step when fields change.
         */
        public static class ClassAsSlaveBean implements Serializable {
            private String groupId;
            private String groupTitle;
            private String groupDesc;
            private String masterSchoolName;
            private String masterClassName;
            private String members;
            private String courseName;
            private String scopeOfGrade;
            // JSON array of TimeRange, parsed on demand
            private String timeRange;
            /**
             * Unlike in the master bean, no getter or setter exists for this field, so only
             * reflection-based binding such as Gson fills it, and only toString shows it.
             */
            private String scopeOfGradeStr;

            public String getGroupId() {
                return groupId;
            }

            public String getGroupTitle() {
                return groupTitle;
            }

            public String getGroupDesc() {
                return groupDesc;
            }

            public String getMasterSchoolName() {
                return masterSchoolName;
            }

            public String getMasterClassName() {
                return masterClassName;
            }

            public String getMembers() {
                return members;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getScopeOfGrade() {
                return scopeOfGrade;
            }

            /**
             * Same on-demand parse as in ClassAsMasterBean: a new list on each call, null for a
             * null field, and an exception for text that is not valid JSON.
             */
            public List<TimeRange> getTimeRange() {
                Type typeOfT = new TypeToken<List<TimeRange>>() {
                }.getType();
                return SessionStore.gson.fromJson(timeRange, typeOfT);
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setGroupTitle(String groupTitle) {
                this.groupTitle = groupTitle;
            }

            public void setGroupDesc(String groupDesc) {
                this.groupDesc = groupDesc;
            }

            public void setMasterSchoolName(String masterSchoolName) {
                this.masterSchoolName = masterSchoolName;
            }

            public void setMasterClassName(String masterClassName) {
                this.masterClassName = masterClassName;
            }

            public void setMembers(String members) {
                this.members = members;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setScopeOfGrade(String scopeOfGrade) {
                this.scopeOfGrade = scopeOfGrade;
            }

            public void setTimeRange(String timeRange) {
                this.timeRange = timeRange;
            }

            @Override
            public String toString() {
                return "ClassAsSlaveBean{" +
                        "groupId='" + groupId + '\'' +
                        ", groupTitle='" + groupTitle + '\'' +
                        ", groupDesc='" + groupDesc + '\'' +
                        ", masterSchoolName='" + masterSchoolName + '\'' +
                        ", masterClassName='" + masterClassName + '\'' +
                        ", members='" + members + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", scopeOfGrade='" + scopeOfGrade + '\'' +
                        ", timeRange='" + timeRange + '\'' +
                        ", scopeOfGradeStr='" + scopeOfGradeStr + '\'' +
                        '}';
            }


        }

    }

    /**
     * Nested in the outer class rather than in DataBean and reached from both entry types through
     * the TypeToken. Its field names must match the JSON keys, because Gson binds by field name.
     */
    public static class TimeRange {
        /**
         * Times and dates are kept as text with no format enforced here, so callers parse them and
         * handle null for keys absent from the JSON.
         */
        private String startTime;//开始时间
        private String endTime;//结束时间
        private String weekDay;//星期
        private String startDate;//开始日期
        private String endDate;//结束日期

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * Concatenation prints absent fields as null, which shows which keys a parsed schedule
         * lacked.
         */
        @Override
        public String toString() {
            return "TimeRange{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", weekDay='" + weekDay + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    '}';
        }
    }
}
