/*
 * Holds one page of an event list response. A wrapper's data object carries pageIndex, pageCount
 * and a tag list of per-item beans. Each item bean mixes event, sns, organizer, ticket and share
 * fields, plus an optional Popularize object whose URL, width and height are kept as strings. All
 * members only read or write fields; nothing parses, validates or copies. The list and the nested
 * objects therefore stay null until set, while most strings start empty.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * data starts null, so getData on a fresh wrapper returns null.
 */
public class SnsEventModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike TagBean, this page holder does not extend BaseBean. pageIndex and pageCount have no
     * initializers, so both read 0 until set, and tag reads null.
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
         * Returns the list itself, not a copy, so edits by the caller change this page.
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

        /**
         * Keeps the passed reference, so later changes to that list show through getTag.
         */
        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * One list item. String fields default to empty except likeNum and priceArea. An item
         * filled without those two values still yields a count of "0" and a non-empty price label.
         */
        public static class TagBean extends BaseBean {

            private String eventId = "";
            private String imgUrl = "";
            private String title = "";
            private String city = "";
            private String dateStr = "";
            private String eventDetail = "";
            /**
             * isfree is a String here, while SnsEventDetailModel's DataBean keeps isfree as an
             * int. Values passing between the two need converting.
             */
            private String isfree = "";
            private String visitNum = "";
            /**
             * likeNum defaults to "0" rather than empty, so it parses as a number even when never
             * set. The other counts here, visitNum, readNum, joinNum and shareNum, default to ""
             * and would fail a numeric parse.
             */
            private String likeNum = "0";
            /**
             * priceArea defaults to a fixed non-empty label, while isfree defaults to "". Neither
             * field is derived from the other, so the two can disagree.
             */
            private String priceArea = "免费";
            private String eventMsg = "";
            private String eventTitle = "";
            private String eventTime = "";
            private String snsId = "";
            private String snsName = "";
            private String snsMsg = "";
            private String snsUrl = "";
            private String readNum = "";
            /**
             * These organizer fields repeat those of SnsEventDetailModel's OrganizersMsgBean, but
             * flat on each item rather than in a nested object.
             */
            private String organizersId = "";
            private String organizersUrl = "";
            private String organizersStr = "";
            private String briefStr = "";
            private String organizersPageUrl = "";
            private int organizersWithState = 0;
            private String ticketId = "";
            /**
             * ticketType defaults to 1, not 0, so an item whose ticket type was never set reads 1.
             */
            private int ticketType = 1;
            private String applyId = "";
            private String joinNum = "";
            private String shareNum = "";
            private String shareUrl = "";
            /**
             * Starts null; getPopularize returns null unless setPopularize stored an object.
             */
            private Popularize popularize;
            private int appEditor = 0;
            private int isOrderGoods = 0;
            private int isCheck = 0;
            /**
             * reviewStatus has no initializer, so it reads the Java default 0. This matches the
             * explicit 0 defaults of appEditor, isOrderGoods, isCheck and isWXApp.
             */
            private int reviewStatus;
            private int isWXApp = 0;
            private String eventCodeUrl = "";

            public int getAppEditor() {
                return appEditor;
            }

            public String getApplyId() {
                return applyId;
            }

            public String getBriefStr() {
                return briefStr;
            }

            public String getCity() {
                return city;
            }

            public String getDateStr() {
                return dateStr;
            }

            public String getEventCodeUrl() {
                return eventCodeUrl;
            }

            public String getEventDetail() {
                return eventDetail;
            }

            public String getEventId() {
                return eventId;
            }

            public String getEventMsg() {
                return eventMsg;
            }

            public String getEventTime() {
                return eventTime;
            }

            public String getEventTitle() {
                return eventTitle;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public int getIsOrderGoods() {
                return isOrderGoods;
            }

            public int getIsWXApp() {
                return isWXApp;
            }

            public String getIsfree() {
                return isfree;
            }

            public String getJoinNum() {
                return joinNum;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public String getOrganizersId() {
                return organizersId;
            }

            public String getOrganizersPageUrl() {
                return organizersPageUrl;
            }

            public String getOrganizersStr() {
                return organizersStr;
            }

            public String getOrganizersUrl() {
                return organizersUrl;
            }

            public int getOrganizersWithState() {
                return organizersWithState;
            }

            public Popularize getPopularize() {
                return popularize;
            }

            public String getPriceArea() {
                return priceArea;
            }

            public String getReadNum() {
                return readNum;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public String getShareNum() {
                return shareNum;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getSnsId() {
                return snsId;
            }

            public String getSnsMsg() {
                return snsMsg;
            }

            public String getSnsName() {
                return snsName;
            }

            public String getSnsUrl() {
                return snsUrl;
            }

            public String getTicketId() {
                return ticketId;
            }

            public int getTicketType() {
                return ticketType;
            }

            public String getTitle() {
                return title;
            }

            public String getVisitNum() {
                return visitNum;
            }

            public void setAppEditor(int appEditor) {
                this.appEditor = appEditor;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public void setBriefStr(String briefStr) {
                this.briefStr = briefStr;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDateStr(String dateStr) {
                this.dateStr = dateStr;
            }

            public void setEventCodeUrl(String eventCodeUrl) {
                this.eventCodeUrl = eventCodeUrl;
            }

            public void setEventDetail(String eventDetail) {
                this.eventDetail = eventDetail;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public void setEventMsg(String eventMsg) {
                this.eventMsg = eventMsg;
            }

            public void setEventTime(String eventTime) {
                this.eventTime = eventTime;
            }

            public void setEventTitle(String eventTitle) {
                this.eventTitle = eventTitle;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }

            public void setIsOrderGoods(int isOrderGoods) {
                this.isOrderGoods = isOrderGoods;
            }

            public void setIsWXApp(int isWXApp) {
                this.isWXApp = isWXApp;
            }

            /**
             * Takes a String, so an int flag such as the detail model's isfree must be converted
             * before being passed in.
             */
            public void setIsfree(String isfree) {
                this.isfree = isfree;
            }

            public void setJoinNum(String joinNum) {
                this.joinNum = joinNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public void setOrganizersId(String organizersId) {
                this.organizersId = organizersId;
            }

            public void setOrganizersPageUrl(String organizersPageUrl) {
                this.organizersPageUrl = organizersPageUrl;
            }

            public void setOrganizersStr(String organizersStr) {
                this.organizersStr = organizersStr;
            }

            public void setOrganizersUrl(String organizersUrl) {
                this.organizersUrl = organizersUrl;
            }

            public void setOrganizersWithState(int organizersWithState) {
                this.organizersWithState = organizersWithState;
            }

            public void setPopularize(Popularize popularize) {
                this.popularize = popularize;
            }

            public void setPriceArea(String priceArea) {
                this.priceArea = priceArea;
            }

            public void setReadNum(String readNum) {
                this.readNum = readNum;
            }

            public void setReviewStatus(int reviewStatus) {
                this.reviewStatus = reviewStatus;
            }

            public void setShareNum(String shareNum) {
                this.shareNum = shareNum;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public void setSnsId(String snsId) {
                this.snsId = snsId;
            }

            public void setSnsMsg(String snsMsg) {
                this.snsMsg = snsMsg;
            }

            public void setSnsName(String snsName) {
                this.snsName = snsName;
            }

            public void setSnsUrl(String snsUrl) {
                this.snsUrl = snsUrl;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public void setTicketType(int ticketType) {
                this.ticketType = ticketType;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVisitNum(String visitNum) {
                this.visitNum = visitNum;
            }

            /**
             * Keeps width and height as Strings defaulting to empty. Any layout use must parse
             * them and handle "" before sizing anything.
             */
            public static class Popularize extends BaseBean {

                private String popularizeUrl = "";
                private String popularizeWidth = "";
                private String popularizeHeight = "";

                public String getPopularizeHeight() {
                    return popularizeHeight;
                }

                public String getPopularizeUrl() {
                    return popularizeUrl;
                }

                public String getPopularizeWidth() {
                    return popularizeWidth;
                }

                public void setPopularizeHeight(String popularizeHeight) {
                    this.popularizeHeight = popularizeHeight;
                }

                public void setPopularizeUrl(String popularizeUrl) {
                    this.popularizeUrl = popularizeUrl;
                }

                public void setPopularizeWidth(String popularizeWidth) {
                    this.popularizeWidth = popularizeWidth;
                }
            }
        }
    }
}
