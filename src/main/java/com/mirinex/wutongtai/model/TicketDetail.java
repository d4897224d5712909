/*
 * Describes one ticket as a flat set of fields inside TicketDetail.DataBean, which the outer
 * TicketDetail carries through getData and setData. Event, ticket, price, refund and contact
 * values are strings, except five int status or type fields, and each accessor reads or writes one
 * field with no checking or conversion. Most string fields start as empty strings, so reading them
 * before any setter runs gives "" rather than null. ticketId, eventId, headUrl, name, price and
 * detailUrl have no initializer and start null.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

public class TicketDetail extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean extends BaseBean as well as being carried by a BaseBean subclass, so it has
     * whatever BaseBean adds on top of its own fields.
     */
    public static class DataBean extends BaseBean{

        /**
         * The empty-string defaults let readers use these values without a null check, but that
         * holds only until a setter is passed null, which every setter accepts and stores.
         */
        private String eventTitle = "";
        private String applyId = "";
        private String ticketId;
        private String eventId;
        private String headUrl;
        private String name;
        private String ticketTypeStr = "";
        private String ticketNum = "";
        private String ticketCode = "";
        private String timeStr = "";
        private String address = "";
        /**
         * price has no default and reads null until set, while ticketPrice defaults to ""; the two
         * are separate fields and neither is derived from the other.
         */
        private String price;
        /**
         * eventState, isRefund and ticketType start at 1 and reasonStatus at -1, whereas
         * refundStatus has no initializer and starts at Java's int default 0. A DataBean that was
         * never filled in therefore reports refundStatus 0 while its other status fields are
         * non-zero.
         */
        private int eventState = 1;
        private int isRefund = 1;
        private int ticketType = 1;
        private String ticketPrice = "";
        private String poundage = "";
        /**
         * ticketPrice, poundage and amount are independent strings; nothing here computes amount
         * from the other two, so a total has to be set explicitly and is never checked against
         * them.
         */
        private String amount = "";
        private String phone = "";
        private String email = "";
        private String reason = "";
        private String refundStatusStr = "";
        private int refundStatus;
        private String detailUrl;
        private int reasonStatus = -1;
        /**
         * Getters return the stored field unchanged; for Strings and ints that needs no copy,
         * since Strings are immutable.
         */
        public String getAddress() {
            return address;
        }

        public String getAmount() {
            return amount;
        }

        public String getApplyId() {
            return applyId;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getEventId() {
            return eventId;
        }

        public int getEventState() {
            return eventState;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPoundage() {
            return poundage;
        }

        public String getPrice() {
            return price;
        }

        public String getReason() {
            return reason;
        }

        public int getReasonStatus() {
            return reasonStatus;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public String getRefundStatusStr() {
            return refundStatusStr;
        }

        public String getTicketCode() {
            return ticketCode;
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

        public int getTicketType() {
            return ticketType;
        }

        public String getTicketTypeStr() {
            return ticketTypeStr;
        }

        public String getTimeStr() {
            return timeStr;
        }

        /**
         * Setters store the argument exactly as given, including null or an empty string, so any
         * validation or formatting must happen before the call.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventState(int eventState) {
            this.eventState = eventState;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPoundage(String poundage) {
            this.poundage = poundage;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReasonStatus(int reasonStatus) {
            this.reasonStatus = reasonStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setRefundStatusStr(String refundStatusStr) {
            this.refundStatusStr = refundStatusStr;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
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

        public void setTicketType(int ticketType) {
            this.ticketType = ticketType;
        }

        public void setTicketTypeStr(String ticketTypeStr) {
            this.ticketTypeStr = ticketTypeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}
