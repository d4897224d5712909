/*
 * Holds the report categories a user can choose from. data wraps one object whose reportType list
 * pairs a numeric id with a display name. The fields are plain and unchecked.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 举报类型model
 * data : {"reportType":[{"reportTypeId":1,"reportTypeName":""}]}
 */
public class ReportModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is null when the response has no reportType entry, so check it before building the
         * choices.
         */
        private List<ReportTypeBean> reportType;

        public List<ReportTypeBean> getReportType() {
            return reportType;
        }

        public void setReportType(List<ReportTypeBean> reportType) {
            this.reportType = reportType;
        }

        /**
         * Each entry is one category. Its id starts at 0 and its name empty, so an unfilled entry
         * has id 0 and no label.
         */
        public static class ReportTypeBean extends BaseBean {

            private int reportTypeId;
            private String reportTypeName = "";

            public int getReportTypeId() {
                return reportTypeId;
            }

            public void setReportTypeId(int reportTypeId) {
                this.reportTypeId = reportTypeId;
            }

            public String getReportTypeName() {
                return reportTypeName;
            }

            public void setReportTypeName(String reportTypeName) {
                this.reportTypeName = reportTypeName;
            }
        }
    }
}
