/*
 * Carries the details of an order payment as plain data. The outer object wraps one DataBean
 * holding order and event details, a remaining-balance flag, signature strings for two payment
 * channels and a list of TagBean ticket lines. Every method only reads or writes a field, so
 * nothing is validated or computed here, and amounts stay strings that callers must parse. Unset
 * fields read as null, except paySign, which starts as the empty string.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class SnsOrderPayModel extends BaseBean {

    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        private String name;
        private String phone;
        private String orderId;
        /**
         * Money values are held as strings, so this class does no rounding or arithmetic on them.
         */
        private String money;
        private String coverUrl;
        private String eventTitle;
        private String eventTimeStart;
        private int isPayRemain;//判断是否支付尾款

        /**
         * A signature string separate from those of the two channels below. Nothing here ties it
         * to the isPayRemain value.
         */
        private String remainSign;

        //支付宝
        private String payMoney;
        private String alipaySign;

        //微信
        private String sign;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String packageValue;
        private String timeStamp;
        /**
         * The only field with a default, so it reads as "" when never set, while the other
         * signature fields read as null.
         */
        private String paySign="";

        public String getAlipaySign() {
            return alipaySign;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEventTimeStart() {
            return eventTimeStart;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        /**
         * Returns 0 when the value was never set, which is the int default.
         */
        public int  getIsPayRemain() {
            return isPayRemain;
        }

        /**
         * Declared among the getters, but still an ordinary instance field. It starts null, and
         * setTag stores the given list by reference.
         */
        private List<TagBean> tag;

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getRemainSign() {
            return remainSign;
        }

        public String getSign() {
            return sign;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setAlipaySign(String alipaySign) {
            this.alipaySign = alipaySign;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEventTimeStart(String eventTimeStart) {
            this.eventTimeStart = eventTimeStart;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
        }

        public void setIsPayRemain(int isPayRemain) {
            this.isPayRemain = isPayRemain;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setRemainSign(String remainSign) {
            this.remainSign = remainSign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * One ticket line of the order. Name, price and count are all strings, so a count such as
         * "2" must be parsed before any total is worked out.
         */
        public static class TagBean extends BaseBean{
            private String ticketName;
            private String ticketPrice;
            private String ticketNum;

            public String getTicketName() {
                return ticketName;
            }

            public String getTicketNum() {
                return ticketNum;
            }

            public String getTicketPrice() {
                return ticketPrice;
            }

            public void setTicketName(String ticketName) {
                this.ticketName = ticketName;
            }

            public void setTicketNum(String ticketNum) {
                this.ticketNum = ticketNum;
            }

            public void setTicketPrice(String ticketPrice) {
                this.ticketPrice = ticketPrice;
            }
        }
    }
}
