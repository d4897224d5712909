/*
 * Carries the details of one ticket that an organizer looks up to admit an attendee. It holds the
 * attendee's picture, name, phone, company, WeChat id and member type, plus the ticket's number,
 * times, place, price and status. The outer object only wraps one DataBean. The status integer is
 * the one value that changes behaviour, and applyId identifies the ticket when the check is sent
 * back. No field is validated.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

/**
 * 主办方验票: 一张票的详情model
 * data : {"applyId":"","headUrl":"","name":"","phone":"","company":"","wechat":"","memberType":"","ticketNum":"","ticketTime":"","eventTime":"","address":"","price":"","ticketStatus":0}
 */
public class KeeperTicketDetailModel extends BaseBean {

    /**
     * getData() returns null until the response is decoded or setData runs, so check it before
     * filling the screen.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * ticketStatus 决定界面: 0 显示票号和验票按钮, -1 显示两个审核按钮, 3/-2/-3 只显示票号; applyId 随验票请求提交
     */
    public static class DataBean {

        /**
         * Every text field, applyId included, starts as an empty string. A value that was never
         * set therefore reads as "", so a caller submitting applyId should test it for emptiness
         * rather than for null.
         */
        private String applyId = "";
        private String headUrl = "";
        private String name = "";
        private String phone = "";
        private String company = "";
        private String wechat = "";
        private String memberType = "";
        /**
         * The ticket number and both times are plain strings and are not parsed into numbers or
         * dates here.
         */
        private String ticketNum = "";
        private String ticketTime = "";
        private String eventTime = "";
        private String address = "";
        /**
         * The price is kept as text exactly as delivered, with no number parsing or currency
         * handling.
         */
        private String price = "";
        /**
         * This is an int defaulting to 0, which is the status that shows the ticket number and the
         * check button. A ticket whose status was never set therefore looks unchecked.
         */
        private int ticketStatus;

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(String ticketNum) {
            this.ticketNum = ticketNum;
        }

        public String getTicketTime() {
            return ticketTime;
        }

        public void setTicketTime(String ticketTime) {
            this.ticketTime = ticketTime;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getTicketStatus() {
            return ticketStatus;
        }

        public void setTicketStatus(int ticketStatus) {
            this.ticketStatus = ticketStatus;
        }
    }
}
