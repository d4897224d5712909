/*
 * Describes a paged list of tickets as plain data: the outer object wraps a DataBean with page
 * counters and a list of TagBean tickets. Each TagBean mixes int codes for status and options with
 * string fields for ids, text, price and time ranges. Every accessor only reads or writes its
 * field, so codes are neither checked nor converted, and string times are never parsed here. Every
 * field except the list has a default, so an unset ticket reads as empty strings and zero codes,
 * apart from isfree.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class SnsTicket extends BaseBean {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        /**
         * The explicit 0 matches the int default. pageIndex and pageCount are not compared with
         * each other here.
         */
        private int pageCount=0;
        private int pageIndex=0;
        /**
         * There is no default list, so getTag returns null until setTag runs, and the list is
         * stored by reference.
         */
        private List<TagBean> tag;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public static class TagBean extends BaseBean{

            private String ticketId="";
            private String eventId="";
            private String ticketTitle="";
            private String ticketDesc="";
            /**
             * Price is a string, so it keeps whatever text was set, including the empty default,
             * and no numeric check applies.
             */
            private String ticketPrice="";
            /**
             * pullState and ticketAudit are int codes whose values this class neither defines nor
             * checks. Both default to 0.
             */
            private int pullState=0;
            private int ticketStatus=0;//0 删除  1未上架   2上架   ticketStatus+isPublish
            private int isCharge=0;//0  不收费  1 收费
            private String ticketNum="";
            /**
             * A text form of the status held on its own, so setting ticketStatus does not update
             * it.
             */
            private String ticketStatusStr="";
            private int ticketAudit=0;
            private int inDate=0;//0 预设时间   1精确时间
            /**
             * The order window start and end are strings in whatever format was set. No ordering
             * between them is enforced.
             */
            private String orderTimeStart="";
            private String orderTimeEnd="";
            /**
             * saleDeadline is an int, while the time fields around it are strings.
             */
            private int saleDeadline=0;
            private String usefulTimeStart="";
            /**
             * The field is spelled usefuTimeEnd, and its getter and setter follow that spelling,
             * unlike usefulTimeStart.
             */
            private String usefuTimeEnd="";
            /**
             * Defaults to 1 while isCharge defaults to 0, so an unset ticket is consistent on both
             * flags. Each setter changes its own flag alone, and nothing here keeps the pair in
             * step.
             */
            private int isfree=1;//0不免费  1 免费
            private int isRefund=0;//1.无需审核 0 需要审核

            public String getEventId() {
                return eventId;
            }

            public int getInDate() {
                return inDate;
            }

            public int getIsCharge() {
                return isCharge;
            }

            public int getIsRefund() {
                return isRefund;
            }

            public int getIsfree() {
                return isfree;
            }

            public String getOrderTimeEnd() {
                return orderTimeEnd;
            }

            public String getOrderTimeStart() {
                return orderTimeStart;
            }

            public int getPullState() {
                return pullState;
            }

            public int getSaleDeadline() {
                return saleDeadline;
            }

            public int getTicketAudit() {
                return ticketAudit;
            }

            public String getTicketDesc() {
                return ticketDesc;
            }

            public String getTicketId() {
                return ticketId;
            }

            public String getTicketNum() {
                return ticketNum;
            }

            public String getTicketPrice() {
                return ticketPrice;
            }

            public int getTicketStatus() {
                return ticketStatus;
            }

            public String getTicketStatusStr() {
                return ticketStatusStr;
            }

            public String getTicketTitle() {
                return ticketTitle;
            }

            public String getUsefuTimeEnd() {
                return usefuTimeEnd;
            }

            public String getUsefulTimeStart() {
                return usefulTimeStart;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public void setInDate(int inDate) {
                this.inDate = inDate;
            }

            public void setIsCharge(int isCharge) {
                this.isCharge = isCharge;
            }

            public void setIsRefund(int isRefund) {
                this.isRefund = isRefund;
            }

            public void setIsfree(int isfree) {
                this.isfree = isfree;
            }

            public void setOrderTimeEnd(String orderTimeEnd) {
                this.orderTimeEnd = orderTimeEnd;
            }

            public void setOrderTimeStart(String orderTimeStart) {
                this.orderTimeStart = orderTimeStart;
            }

            public void setPullState(int pullState) {
                this.pullState = pullState;
            }

            public void setSaleDeadline(int saleDeadline) {
                this.saleDeadline = saleDeadline;
            }

            public void setTicketAudit(int ticketAudit) {
                this.ticketAudit = ticketAudit;
            }

            public void setTicketDesc(String ticketDesc) {
                this.ticketDesc = ticketDesc;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public void setTicketNum(String ticketNum) {
                this.ticketNum = ticketNum;
            }

            public void setTicketPrice(String ticketPrice) {
                this.ticketPrice = ticketPrice;
            }

            public void setTicketStatus(int ticketStatus) {
                this.ticketStatus = ticketStatus;
            }

            public void setTicketStatusStr(String ticketStatusStr) {
                this.ticketStatusStr = ticketStatusStr;
            }

            public void setTicketTitle(String ticketTitle) {
                this.ticketTitle = ticketTitle;
            }

            public void setUsefuTimeEnd(String usefuTimeEnd) {
                this.usefuTimeEnd = usefuTimeEnd;
            }

            public void setUsefulTimeStart(String usefulTimeStart) {
                this.usefulTimeStart = usefulTimeStart;
            }
        }
    }
}
