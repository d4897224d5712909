/*
 * Holds one page of activities. The outer object wraps a DataBean, which carries the page position
 * and the list, and each ListBean is one activity with its link, image, title, start and end times
 * and status. Values only pass in through the setters and out through the getters, and nothing
 * here computes or checks them.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 活动列表model
 * data : {"pageIndex":1,"pageCount":1,"list":[{"eventsId":1,"eventsUrl":"","imgUrl":"","title":"","startTime":"","endTime":"","status":1}]}
 */
public class ActivityModel extends BaseBean {

    /**
     * data stays null until it is set, so getData returns null for an object that was never
     * filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pageIndex and pageCount are plain ints, so each is 0 when it is never set.
         */
        private int pageIndex;
        private int pageCount;
        /**
         * list has no initial value, so getList returns null rather than an empty list until it is
         * set, and callers must check for null before iterating.
         */
        private List<ListBean> list;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * status: 0 未开始, 1 进行中, 2 已结束. eventsUrl 为空时打开 activityDetailUrl + eventsId.
         */
        public static class ListBean extends BaseBean {

            /**
             * eventsId defaults to 0. When eventsUrl is empty it forms the tail of the detail
             * link, so eventsId 7 gives activityDetailUrl followed by 7.
             */
            private int eventsId;
            /**
             * Every String field starts as "" instead of null, so its getter returns an empty
             * string when no value was ever given.
             */
            private String eventsUrl = "";
            private String imgUrl = "";
            private String title = "";
            private String startTime = "";
            private String endTime = "";
            /**
             * status defaults to 0, which the status codes above read as not started.
             */
            private int status;

            public int getEventsId() {
                return eventsId;
            }

            public void setEventsId(int eventsId) {
                this.eventsId = eventsId;
            }

            public String getEventsUrl() {
                return eventsUrl;
            }

            public void setEventsUrl(String eventsUrl) {
                this.eventsUrl = eventsUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
