/*
 * Holds one page of requests to view works: who asked, for which work, when, with what status, how
 * often and why. The outer object wraps a DataBean of paging data and items. Unlike the other
 * paged models here, the total page count arrives as text. The items are plain fields, and their
 * status and frequency integers choose what text a row shows.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 作品查阅申请列表model
 * data : {"pageIndex":1,"pageCount":"1","list":[{"worksId":"","worksAuthId":"","workName":"","userName":"","phone":"","coverUrl":"","date":"","status":0,"frequency":0,"reason":""}]}
 */
public class LookApplyList extends BaseBean {

    /**
     * getData() returns null until the response is decoded or setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * pageCount 是文本, 调用方用 Integer.valueOf 解析, 所以默认 "0"
     */
    public static class DataBean {

        private int pageIndex;
        /**
         * Starting from "0", Integer.valueOf(getPageCount()) gives 0 pages when nothing was set. A
         * null passed to setPageCount, or any non-numeric text, makes that call throw
         * NumberFormatException.
         */
        private String pageCount = "0";
        /**
         * The list has no default, so it is null when the page carries none. Check it before
         * iterating.
         */
        private List<ListBean> list;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * status 是 arr_work_review 的下标, -1 另有文字; frequency 为 1 时显示固定文字而不是 reason. 经 Intent 交给 WorksReviewActivity.
         */
        public static class ListBean extends BaseBean {

            /**
             * Both ids are kept as text and start empty, so compare them with equals rather than
             * ==.
             */
            private String worksId = "";
            private String worksAuthId = "";
            private String workName = "";
            private String userName = "";
            private String phone = "";
            private String coverUrl = "";
            private String date = "";
            /**
             * The status defaults to 0, which selects the first entry of arr_work_review. For
             * example, status 2 picks the third entry.
             */
            private int status;
            /**
             * The frequency is 0 by default. Only 1 swaps reason for the fixed text, so 0, 2 or
             * any other value shows reason.
             */
            private int frequency;
            /**
             * The reason starts empty, so a row showing reason for a request that has none prints
             * an empty string.
             */
            private String reason = "";

            public String getWorksId() {
                return worksId;
            }

            public void setWorksId(String worksId) {
                this.worksId = worksId;
            }

            public String getWorksAuthId() {
                return worksAuthId;
            }

            public void setWorksAuthId(String worksAuthId) {
                this.worksAuthId = worksAuthId;
            }

            public String getWorkName() {
                return workName;
            }

            public void setWorkName(String workName) {
                this.workName = workName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
