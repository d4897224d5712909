/*
 * Models one page of order vouchers. Each entry is an order for an event, with the event's title,
 * cover and start time, the buyer's name and phone, a payment flag and the tickets bought. The
 * outer object wraps a DataBean of paging counters and a list named tag. Each TagBean nests its
 * own ticketTag list of TicketTagBean rows, so a voucher page is two lists deep and either list
 * can be null on its own. No field is validated or computed.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 订单凭证列表model
 * data : {"pageIndex":1,"pageCount":1,"tag":[{"orderId":"","eventTitle":"","coverUrl":"","eventTimeStart":"","name":"","phone":"","isPayOk":1,"ticketTag":[{"ticketName":"","ticketNum":"","ticketPrice":""}]}]}
 */
public class OrderCredentialModel extends BaseBean {

    /**
     * getData() stays null until the response is decoded or setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int pageIndex;
        /**
         * Both counters start at 0, so a page that was never decoded reports page 0 of 0.
         */
        private int pageCount;
        /**
         * The orders sit under the key tag, not list as in the other paged models. There is no
         * default, so the field is null when absent.
         */
        private List<TagBean> tag;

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

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * isPayOk: 1 已支付, 2 未支付, 其他为处理中. 经 Intent 交给 OrderDetailActivity.
         */
        public static class TagBean extends BaseBean {

            /**
             * String fields start empty rather than null. A null passed to a setter still replaces
             * that default.
             */
            private String orderId = "";
            private String eventTitle = "";
            private String coverUrl = "";
            private String eventTimeStart = "";
            private String name = "";
            private String phone = "";
            /**
             * The flag defaults to 0, which is neither 1 nor 2 and so falls into the in-progress
             * case. For example, 1 reads as paid, 2 as unpaid, and 0 or 3 both read as in
             * progress.
             */
            private int isPayOk;
            /**
             * This is null until set, so check it before iterating an order's tickets.
             */
            private List<TicketTagBean> ticketTag;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getEventTitle() {
                return eventTitle;
            }

            public void setEventTitle(String eventTitle) {
                this.eventTitle = eventTitle;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getEventTimeStart() {
                return eventTimeStart;
            }

            public void setEventTimeStart(String eventTimeStart) {
                this.eventTimeStart = eventTimeStart;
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

            public int getIsPayOk() {
                return isPayOk;
            }

            public void setIsPayOk(int isPayOk) {
                this.isPayOk = isPayOk;
            }

            public List<TicketTagBean> getTicketTag() {
                return ticketTag;
            }

            public void setTicketTag(List<TicketTagBean> ticketTag) {
                this.ticketTag = ticketTag;
            }

            /**
             * One ticket line of an order, with its name, number and price all kept as text and
             * starting empty.
             */
            public static class TicketTagBean extends BaseBean {

                private String ticketName = "";
                private String ticketNum = "";
                /**
                 * The price is text, so any total across an order's ticketTag rows has to be
                 * parsed from these strings.
                 */
                private String ticketPrice = "";

                public String getTicketName() {
                    return ticketName;
                }

                public void setTicketName(String ticketName) {
                    this.ticketName = ticketName;
                }

                public String getTicketNum() {
                    return ticketNum;
                }

                public void setTicketNum(String ticketNum) {
                    this.ticketNum = ticketNum;
                }

                public String getTicketPrice() {
                    return ticketPrice;
                }

                public void setTicketPrice(String ticketPrice) {
                    this.ticketPrice = ticketPrice;
                }
            }
        }
    }
}
