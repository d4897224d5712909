/*
 * Holds wallet data as plain values. The outer object wraps a DataBean that carries account,
 * balance, income, fee and page fields together with a list of TagBean entries. Each TagBean
 * describes one entry with ids, ticket figures, dates, an int deal type and status, and account
 * and fee fields of its own. All accessors only read or write fields, so every amount stays a
 * string and no total, fee or balance is computed or checked here. Some strings default to "" and
 * others to null, so callers see either one depending on the field.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class SnsWalletModel extends BaseBean {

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

        /**
         * These account fields start as empty strings, so they read as "" rather than null before
         * any setter runs.
         */
        private String alipayNum="";
        /**
         * Starts at -1 rather than 0, so a status that was never set can be told apart from a
         * stored 0.
         */
        private int alipayNumStatus=-1;
        private String alipayName="";
        /**
         * Balances are strings, so a caller must parse them before comparing or summing.
         */
        private String walletTotal="";
        private String useTotal="";
        /**
         * Unlike the fields above, amountIncome has no default and reads as null until set.
         */
        private String amountIncome;
        /**
         * Declared before the remaining scalar fields. It is null until setTag runs, and the list
         * given is stored by reference.
         */
        private List<TagBean> tag;

        private String amountTotal;
        private String income;
        /**
         * minTotal and poundage are strings like the other amounts, so this class applies no
         * minimum and no fee.
         */
        private String minTotal;
        /**
         * Page counters default to 0 and are stored as given, with no range check.
         */
        private int pageCount;
        private int pageIndex;
        private String poundage;
        private String ticketSum;
        private String unitPrice;
        /**
         * cardIdUrl defaults to "" while withdrawalsDescUrl defaults to null, so the two URL
         * getters return different empty values before they are set.
         */
        private String cardIdUrl="";
        private String withdrawalsDescUrl;

        public String getAlipayName() {
            return alipayName;
        }

        public String getAlipayNum() {
            return alipayNum;
        }

        /**
         * Returns -1 when the status was never set, not 0.
         */
        public int getAlipayNumStatus() {
            return alipayNumStatus;
        }

        public String getAmountIncome() {
            return amountIncome;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public String getCardIdUrl() {
            return cardIdUrl;
        }

        public String getIncome() {
            return income;
        }

        public String getMinTotal() {
            return minTotal;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getPoundage() {
            return poundage;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public String getTicketSum() {
            return ticketSum;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getUseTotal() {
            return useTotal;
        }

        public String getWalletTotal() {
            return walletTotal;
        }

        public String getWithdrawalsDescUrl() {
            return withdrawalsDescUrl;
        }

        public void setAlipayName(String alipayName) {
            this.alipayName = alipayName;
        }

        public void setAlipayNum(String alipayNum) {
            this.alipayNum = alipayNum;
        }

        public void setAlipayNumStatus(int alipayNumStatus) {
            this.alipayNumStatus = alipayNumStatus;
        }

        public void setAmountIncome(String amountIncome) {
            this.amountIncome = amountIncome;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public void setCardIdUrl(String cardIdUrl) {
            this.cardIdUrl = cardIdUrl;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setMinTotal(String minTotal) {
            this.minTotal = minTotal;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPoundage(String poundage) {
            this.poundage = poundage;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public void setTicketSum(String ticketSum) {
            this.ticketSum = ticketSum;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setUseTotal(String useTotal) {
            this.useTotal = useTotal;
        }

        public void setWalletTotal(String walletTotal) {
            this.walletTotal = walletTotal;
        }

        public void setWithdrawalsDescUrl(String withdrawalsDescUrl) {
            this.withdrawalsDescUrl = withdrawalsDescUrl;
        }

        /**
         * Entry type for the wallet list. One type covers every entry, so fields that do not apply
         * to an entry keep their null or "" defaults.
         */
        public static class TagBean extends BaseBean{

            /**
             * Most entry strings have no default and read as null until set.
             */
            private String dealId;
            private String ticketId;
            private String ticketName;
            private String ticketNum;
            private String ticketPrice;
            private String ticketIncome;
            private String date;
            private String dealDate;
            private String dealSum;
            private String topupName;
            private String topupChannel;
            /**
             * dealType and dealStatus are int codes that default to 0. This class neither defines
             * nor checks their values.
             */
            private int dealType;
            private int dealStatus;
            private String dealName;
            /**
             * dealNum, amount, alipayNum and poundage start as "", and they are the only entry
             * fields with defaults.
             */
            private String dealNum="";
            private String amount="";
            private String ticketTotal;
            /**
             * These two share names with DataBean fields but hold separate per-entry values, so
             * setting one does not touch the other.
             */
            private String alipayNum="";
            private String poundage="";
            private String eventId;
            private String name;
            private String phone;

            /**
             * Getters return the stored field directly, so a field without a default returns null
             * until its setter runs.
             */
            public String getAlipayNum() {
                return alipayNum;
            }

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getDealDate() {
                return dealDate;
            }

            public String getDealId() {
                return dealId;
            }

            public String getDealName() {
                return dealName;
            }

            public String getDealNum() {
                return dealNum;
            }

            public int getDealStatus() {
                return dealStatus;
            }

            public String getDealSum() {
                return dealSum;
            }

            public int getDealType() {
                return dealType;
            }

            public String getEventId() {
                return eventId;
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

            public String getTicketId() {
                return ticketId;
            }

            public String getTicketIncome() {
                return ticketIncome;
            }

            public String getTicketName() {
                return ticketName;
            }

            public String getTicketNum() {
                return ticketNum;
            }

            public String getTicketPrice() {
                return ticketPrice;
            }

            public String getTicketTotal() {
                return ticketTotal;
            }

            public String getTopupChannel() {
                return topupChannel;
            }

            public String getTopupName() {
                return topupName;
            }

            /**
             * Setters store the argument unchanged, so passing null replaces an empty-string
             * default.
             */
            public void setAlipayNum(String alipayNum) {
                this.alipayNum = alipayNum;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDealDate(String dealDate) {
                this.dealDate = dealDate;
            }

            public void setDealId(String dealId) {
                this.dealId = dealId;
            }

            public void setDealName(String dealName) {
                this.dealName = dealName;
            }

            public void setDealNum(String dealNum) {
                this.dealNum = dealNum;
            }

            public void setDealStatus(int dealStatus) {
                this.dealStatus = dealStatus;
            }

            public void setDealSum(String dealSum) {
                this.dealSum = dealSum;
            }

            public void setDealType(int dealType) {
                this.dealType = dealType;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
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

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public void setTicketIncome(String ticketIncome) {
                this.ticketIncome = ticketIncome;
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

            public void setTicketTotal(String ticketTotal) {
                this.ticketTotal = ticketTotal;
            }

            public void setTopupChannel(String topupChannel) {
                this.topupChannel = topupChannel;
            }

            public void setTopupName(String topupName) {
                this.topupName = topupName;
            }
        }
    }
}
