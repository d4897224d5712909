/*
 * Holds the response for one event's detail view as plain mutable beans. An outer wrapper holds
 * one data object, which carries display strings, integer flags and up to two organizer objects.
 * Each organizer object may hold a list of co-organizer entries, each with a certification id,
 * unit and logo. Every member only reads or writes its own field, with no parsing or checks.
 * Callers must null-check the nested objects and the list, which start out null, while string
 * fields start as empty strings.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * Top-level wrapper. data stays null until setData is called, so getData on a fresh instance
 * returns null.
 */
public class SnsEventDetailModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record of one event's detail fields. Every String field starts as an empty string, so a
     * getter returns "" rather than null unless a setter was given null. The two organizer
     * references start null.
     */
    public static class DataBean extends BaseBean {

        /**
         * Counts such as likeNum, joinNum, focusNum, visitNum and zanNum are held as Strings. Any
         * arithmetic or comparison needs parsing first, and an unset count reads as "" rather than
         * 0, which does not parse as a number.
         */
        private String likeNum = "";
        private String timeStr = "";
        private String address = "";
        /**
         * eventState defaults to 1, as does showJoinNum. signState and the is* flags default to 0,
         * and collecStatus defaults to -1, so each int has its own "unset" value to test against.
         */
        private int eventState = 1;
        private int signState = 0;
        private String eventDesc = "";
        private String eventDetailUrl = "";
        private String joinNum = "";
        private String focusNum = "";
        private String allActivityNum = "";
        private String zanNum = "";
        private String follows = "";
        private String shareUrl = "";
        private int isWebEnroll = 0;
        private int showJoinNum = 1;
        private String coverUrl = "";
        private String title = "";
        private String visitNum = "";
        private String priceArea = "";
        /**
         * Starts null; getOrganizersMsg returns null until setOrganizersMsg stores an object.
         */
        private OrganizersMsgBean organizersMsg;
        /**
         * Defaults to -1, the only negative default in this class. A reading of -1 means either
         * the setter was never called or it was given -1.
         */
        private int collecStatus = -1;
        /**
         * isfree is an int here, whereas the list item bean in SnsEventModel keeps isfree as a
         * String. Values moved between the two models need converting.
         */
        private int isfree = 0;
        private int isOrderGoods = 0;
        private int isShowEmail = 0;
        private int isShowCompany = 0;
        private int isShowDuty = 0;
        private int isShowWechat = 0;
        private String enrollShow = "";
        /**
         * Typed as OrganizersMsgBean, the same class as organizersMsg, not CoOrganizersMsgBean. It
         * also starts null.
         */
        private OrganizersMsgBean coOrganizersMsg;

        public String getAddress() {
            return address;
        }

        public String getAllActivityNum() {
            return allActivityNum;
        }

        public OrganizersMsgBean getCoOrganizersMsg() {
            return coOrganizersMsg;
        }

        public int getCollecStatus() {
            return collecStatus;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEnrollShow() {
            return enrollShow;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getEventDetailUrl() {
            return eventDetailUrl;
        }

        public int getEventState() {
            return eventState;
        }

        public String getFocusNum() {
            return focusNum;
        }

        public String getFollows() {
            return follows;
        }

        public int getIsOrderGoods() {
            return isOrderGoods;
        }

        public int getIsShowCompany() {
            return isShowCompany;
        }

        public int getIsShowDuty() {
            return isShowDuty;
        }

        public int getIsShowEmail() {
            return isShowEmail;
        }

        public int getIsShowWechat() {
            return isShowWechat;
        }

        public int getIsWebEnroll() {
            return isWebEnroll;
        }

        public int getIsfree() {
            return isfree;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public String getLikeNum() {
            return likeNum;
        }

        /**
         * Returns the stored reference without copying, so edits made through it change this
         * bean's organizer.
         */
        public OrganizersMsgBean getOrganizersMsg() {
            return organizersMsg;
        }

        public String getPriceArea() {
            return priceArea;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getShowJoinNum() {
            return showJoinNum;
        }

        public int getSignState() {
            return signState;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getTitle() {
            return title;
        }

        public String getVisitNum() {
            return visitNum;
        }

        public String getZanNum() {
            return zanNum;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAllActivityNum(String allActivityNum) {
            this.allActivityNum = allActivityNum;
        }

        public void setCoOrganizersMsg(OrganizersMsgBean coOrganizersMsg) {
            this.coOrganizersMsg = coOrganizersMsg;
        }

        public void setCollecStatus(int collecStatus) {
            this.collecStatus = collecStatus;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEnrollShow(String enrollShow) {
            this.enrollShow = enrollShow;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }

        public void setEventDetailUrl(String eventDetailUrl) {
            this.eventDetailUrl = eventDetailUrl;
        }

        public void setEventState(int eventState) {
            this.eventState = eventState;
        }

        public void setFocusNum(String focusNum) {
            this.focusNum = focusNum;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public void setIsOrderGoods(int isOrderGoods) {
            this.isOrderGoods = isOrderGoods;
        }

        public void setIsShowCompany(int isShowCompany) {
            this.isShowCompany = isShowCompany;
        }

        public void setIsShowDuty(int isShowDuty) {
            this.isShowDuty = isShowDuty;
        }

        public void setIsShowEmail(int isShowEmail) {
            this.isShowEmail = isShowEmail;
        }

        public void setIsShowWechat(int isShowWechat) {
            this.isShowWechat = isShowWechat;
        }

        public void setIsWebEnroll(int isWebEnroll) {
            this.isWebEnroll = isWebEnroll;
        }

        public void setIsfree(int isfree) {
            this.isfree = isfree;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public void setOrganizersMsg(OrganizersMsgBean organizersMsg) {
            this.organizersMsg = organizersMsg;
        }

        public void setPriceArea(String priceArea) {
            this.priceArea = priceArea;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShowJoinNum(int showJoinNum) {
            this.showJoinNum = showJoinNum;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisitNum(String visitNum) {
            this.visitNum = visitNum;
        }

        public void setZanNum(String zanNum) {
            this.zanNum = zanNum;
        }

        /**
         * Organizer details nested in DataBean. Its tag list holds CoOrganizersMsgBean entries, a
         * sibling class declared under DataBean rather than inside this class.
         */
        public static class OrganizersMsgBean extends BaseBean {

            private String organizersId = "";
            private String uidMc = "";
            private String organizersUrl = "";
            private String organizersStr = "";
            private String briefStr = "";
            private String organizersPageUrl = "";
            private int organizersWithState = 0;
            /**
             * coOrganizersNum is a String kept apart from tag. Nothing here keeps it equal to the
             * list's size, so the two can disagree.
             */
            private String coOrganizersNum = "";
            /**
             * No initializer, so tag is null until setTag runs. Callers iterating it must check
             * for null first.
             */
            private List<CoOrganizersMsgBean> tag;

            public String getBriefStr() {
                return briefStr;
            }

            public String getCoOrganizersNum() {
                return coOrganizersNum;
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

            /**
             * Returns the list field itself, so a caller adding or removing entries changes this
             * bean.
             */
            public List<CoOrganizersMsgBean> getTag() {
                return tag;
            }

            public String getUidMc() {
                return uidMc;
            }

            public void setBriefStr(String briefStr) {
                this.briefStr = briefStr;
            }

            public void setCoOrganizersNum(String coOrganizersNum) {
                this.coOrganizersNum = coOrganizersNum;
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

            /**
             * Stores the caller's list reference as is, so later changes to that list show through
             * getTag.
             */
            public void setTag(List<CoOrganizersMsgBean> tag) {
                this.tag = tag;
            }

            public void setUidMc(String uidMc) {
                this.uidMc = uidMc;
            }
        }

        /**
         * Co-organizer entry with three String fields, each defaulting to an empty string, so
         * unset values read "" rather than null.
         */
        public static class CoOrganizersMsgBean extends BaseBean {

            private String certificationId = "";
            private String unit = "";
            private String logo = "";

            public String getCertificationId() {
                return certificationId;
            }

            public String getLogo() {
                return logo;
            }

            public String getUnit() {
                return unit;
            }

            public void setCertificationId(String certificationId) {
                this.certificationId = certificationId;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }
}
