/*
 * Holds a paged list of records as plain data. The outer object wraps one DataBean, which holds
 * page counters and a list of TagBean entries. TagBean is one wide record with fields named for
 * organizers, events, applications and reviews, contacts, suppliers and goods, so any single entry
 * may leave most of its fields at their defaults. No method computes anything: each getter returns
 * its field and each setter overwrites it. The outer class and TagBean extend BaseBean, but
 * DataBean does not.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class SnsKeeperOrganizersModel extends BaseBean {

    /**
     * Null until setData is called, so a caller reaching through getData().getTag() must handle
     * both a null DataBean and a null list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the outer class and the nested TagBean, this holder does not extend BaseBean, so it
     * has none of that base class's members.
     */
    public static class DataBean {

        /**
         * Page counters start at the int default 0 and are only stored. They are never checked
         * against each other here, so a pageIndex past pageCount is kept as given.
         */
        private int pageCount;
        private int pageIndex;
        /**
         * There is no default list, so getTag returns null, not an empty list, until setTag runs.
         * The list passed in is stored by reference, so later changes to it show through getTag.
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

        /**
         * A single entry type for the whole list. Which fields are filled depends on the kind of
         * record the list holds, and the rest keep their defaults.
         */
        public static class TagBean  extends BaseBean{

            /**
             * String fields start as the empty string, so a getter returns "" rather than null
             * unless a setter has stored null.
             */
            private String organizersId="";
            private String organizersLogoUrl="";
            private String organizersTitle="";
            private String organizersPhone="";
            /**
             * Defaults to 1, not 0, so an entry whose status was never set reports 1 from
             * getReviewStatus.
             */
            private int reviewStatus=1;
            private String organizersName="";
            private String organizersEmail="";
            private String organizersDesc="";
            private String organizersWebUrl="";
            private String eventId="";
            private String eventTitle="";
            private String coOrganizersId="";

            /**
             * Application and review fields, with the same empty-string default as the fields
             * above.
             */
            private String applyId="";
            private String nickName="";
            private String headUrl="";
            private String reviewMsg="";

            /**
             * Contact and supplier fields are kept as strings with no format check, so a phone or
             * email comes back exactly as it was set.
             */
            private String time="";
            private String phone="";
            private String email="";
            private String company="";
            private String jobs="";
            private String wechat="";
            private String supplierId="";
            private String supplierName="";

            //合作商品
            private String goosId="";
            /**
             * An int with default 0, while goosId above is a string, so the two goods identifiers
             * are not interchangeable.
             */
            private int apId=0;

            /**
             * Goods display and link fields. The URLs are plain strings and are neither parsed nor
             * checked here.
             */
            private String coverUrl="";
            private String goodsTitle="";
            private String shareUrl="";
            private String buyUrl="";
            private String memberId="";

            /**
             * The only boolean field. It starts false, is read through isCheck and is written
             * through setCheck.
             */
            private boolean isCheck=false;

            /**
             * Getters return the field itself with no copy or fallback, so they yield the defaults
             * above until a setter runs.
             */
            public int getApId() {
                return apId;
            }

            public String getApplyId() {
                return applyId;
            }

            public String getBuyUrl() {
                return buyUrl;
            }

            public String getCoOrganizersId() {
                return coOrganizersId;
            }

            public String getCompany() {
                return company;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getEmail() {
                return email;
            }

            public String getEventId() {
                return eventId;
            }

            public String getEventTitle() {
                return eventTitle;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public String getGoosId() {
                return goosId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getJobs() {
                return jobs;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOrganizersDesc() {
                return organizersDesc;
            }

            public String getOrganizersEmail() {
                return organizersEmail;
            }

            public String getOrganizersId() {
                return organizersId;
            }

            public String getOrganizersLogoUrl() {
                return organizersLogoUrl;
            }

            public String getOrganizersName() {
                return organizersName;
            }

            public String getOrganizersPhone() {
                return organizersPhone;
            }

            public String getOrganizersTitle() {
                return organizersTitle;
            }

            public String getOrganizersWebUrl() {
                return organizersWebUrl;
            }

            public String getPhone() {
                return phone;
            }

            public String getReviewMsg() {
                return reviewMsg;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getSupplierId() {
                return supplierId;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getTime() {
                return time;
            }

            public String getWechat() {
                return wechat;
            }

            public boolean isCheck() {
                return isCheck;
            }

            /**
             * Setters store the argument as is, including null. Storing null replaces the
             * empty-string default, and the matching getter then returns null.
             */
            public void setApId(int apId) {
                this.apId = apId;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public void setBuyUrl(String buyUrl) {
                this.buyUrl = buyUrl;
            }

            /**
             * The parameter is named check but writes isCheck, and it changes only this flag.
             */
            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setCoOrganizersId(String coOrganizersId) {
                this.coOrganizersId = coOrganizersId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public void setEventTitle(String eventTitle) {
                this.eventTitle = eventTitle;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public void setGoosId(String goosId) {
                this.goosId = goosId;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public void setJobs(String jobs) {
                this.jobs = jobs;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOrganizersDesc(String organizersDesc) {
                this.organizersDesc = organizersDesc;
            }

            public void setOrganizersEmail(String organizersEmail) {
                this.organizersEmail = organizersEmail;
            }

            public void setOrganizersId(String organizersId) {
                this.organizersId = organizersId;
            }

            public void setOrganizersLogoUrl(String organizersLogoUrl) {
                this.organizersLogoUrl = organizersLogoUrl;
            }

            public void setOrganizersName(String organizersName) {
                this.organizersName = organizersName;
            }

            public void setOrganizersPhone(String organizersPhone) {
                this.organizersPhone = organizersPhone;
            }

            public void setOrganizersTitle(String organizersTitle) {
                this.organizersTitle = organizersTitle;
            }

            public void setOrganizersWebUrl(String organizersWebUrl) {
                this.organizersWebUrl = organizersWebUrl;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setReviewMsg(String reviewMsg) {
                this.reviewMsg = reviewMsg;
            }

            public void setReviewStatus(int reviewStatus) {
                this.reviewStatus = reviewStatus;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public void setSupplierId(String supplierId) {
                this.supplierId = supplierId;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }
        }
    }
}
