/*
 * Holds one page of entries. The wrapper's data object carries pageIndex, pageCount and a tag list
 * of entries with ticket, member, event, apply, name and head-image fields. Members only get and
 * set fields, so data and the list stay null until set.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class SnsEventReport extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not a BaseBean subclass, unlike TagBean. pageIndex and pageCount read 0 until set.
     */
    public static class DataBean {

        private int pageIndex;
        private int pageCount;
        private List<TagBean> tag;

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        /**
         * Returns the stored list without copying; it is null until setTag runs.
         */
        public List<TagBean> getTag() {
            return tag;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * Most String fields default to "0", but memberId and headUrl default to "". A check for
         * an unset value must therefore match each field's own default.
         */
        public static class TagBean extends BaseBean {

            private String ticketId = "0";
            private String memberId = "";
            private String eventId = "0";
            private String name = "0";
            /**
             * ticketState is the only int field here and defaults to 3, so an entry never given a
             * state reads 3.
             */
            private int ticketState = 3;
            private String ticketMsg = "0";
            private String applyId = "0";
            private String ticketTypeStr = "0";
            private String headUrl = "";

            public String getApplyId() {
                return applyId;
            }

            public String getEventId() {
                return eventId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getName() {
                return name;
            }

            public String getTicketId() {
                return ticketId;
            }

            public String getTicketMsg() {
                return ticketMsg;
            }

            public int getTicketState() {
                return ticketState;
            }

            public String getTicketTypeStr() {
                return ticketTypeStr;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public void setTicketMsg(String ticketMsg) {
                this.ticketMsg = ticketMsg;
            }

            public void setTicketState(int ticketState) {
                this.ticketState = ticketState;
            }

            public void setTicketTypeStr(String ticketTypeStr) {
                this.ticketTypeStr = ticketTypeStr;
            }
        }
    }
}
