/*
 * Models an event-detail response: the outer object holds one DataBean, which carries the event's
 * ids, title, category and organizer, sign-up and viewing times, location codes, display switches
 * and WeChat settings, plus an ordered list of EventDetailArray text blocks. Every class here
 * extends BaseBean and only stores values through plain getters and setters, so any meaning of the
 * codes lives in the code that reads them.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 活动详情数据实体类
 */

public class EventInfoModel extends BaseBean {

    /**
     * data : {"applyStatus":0,"enrollShow":"","eventDetailArray":[{"content":"时间计划表\\n","contentType":0},
     * {"content":"Hundreds for information.\\n","contentType":0},{"content":"Typical clubs, websites, resource centers, associations and other organizations for landscape architects.\\n","contentType":0},{"content":"Includes Education Resources, P & D Resources, Accreditation, Licensure and Career Advancement.\\n","contentType":0},{"content":"联系信息\\n","contentType":0}],"eventId":"99999","eventTitle":"大风大浪的了","isOrderGoods":12,"isShowCompany":1,"isShowDuty":1,"isShowEmail":1,"isShowWechat":1}
     */

    private DataBean data;

    /**
     * Returns null until setData is called, so callers must check it before reading event details.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Most fields stay at Java defaults, null for strings and the list and 0 for ints; only
     * enrollShow, popularizeUrl and wxBgUrl start as "", isWXApp and isShowEmail as 0, and
     * wxBtnType as -1.
     */
    public static class DataBean extends BaseBean {
        /**
         * applyStatus : 0
         * enrollShow :
         * eventDetailArray : [{"content":"时间计划表\\n","contentType":0},{"content":"Hundreds for information.\\n","contentType":0},{"content":"Typical clubs, websites, resource centers, associations and other organizations for landscape architects.\\n","contentType":0},{"content":"Includes Education Resources, P & D Resources, Accreditation, Licensure and Career Advancement.\\n","contentType":0},{"content":"联系信息\\n","contentType":0}]
         * eventId : 99999
         * eventTitle : 大风大浪的了
         * isOrderGoods : 12
         * isShowCompany : 1
         * isShowDuty : 1
         * isShowEmail : 1
         * isShowWechat : 1
         */

        private int applyStatus;
        /**
         * Starts as "" so an instance whose enrollShow was never set still returns a non-null
         * string, unless null is set explicitly.
         */
        private String enrollShow = "";
        private String eventId;
        private String eventTitle;
        /**
         * isOrderGoods is an int code, not a boolean; the sample in the class comment carries 12,
         * so treat it as a number rather than a 0/1 flag.
         */
        private int isOrderGoods;
        /**
         * The four isShow fields are separate int switches, one per contact item; the sample sets
         * each to 1.
         */
        private int isShowCompany;
        private int isShowDuty;
        private int isShowEmail = 0;
        private int isShowWechat;
        private List<EventDetailArray> eventDetailArray;
        private String categoryId;//活动类型ID
        private String categoryName;//活动类型名称
        private String organizersId;//主办方ID
        private String organizersName;//主办方名称
        private int isWXApp=0;//活动是否为微信活动 0 否 1 是
        private String popularizeUrl = "";//微信推广链接
        private String wxBgUrl = "";
        /**
         * -1 lies outside the listed 0 to 3 range, so an instance whose type was never set stays
         * distinguishable from every listed button type.
         */
        private int wxBtnType=-1;//0为自定义 ，1为预约，2为报名，3为无按钮
        /**
         * Sign-up and viewing windows are held as strings here, while lookGoodsTimeStart and
         * lookGoodsTimeEnd below are ints; comparing the two kinds needs both converted to one
         * type first.
         */
        private String timeStart; //报名时间开始
        private String timeEnd; //报名时间结束
        private String lookStartTime;
        private String lookEndTime;
        private String address;
        /**
         * Location is held twice: address as free text and three separate region code strings, and
         * nothing here keeps them consistent.
         */
        private String provinceCode;
        private String cityCode;
        private String areaCode;
        private String coverUrl;
        /**
         * showJoinNum is an int switch kept apart from the participant count in JoinNum, which is
         * a String and must be parsed before any arithmetic.
         */
        private int showJoinNum;
        private String label;
        /**
         * The field name starts with an upper-case J while its accessors are getJoinNum and
         * setJoinNum; code that maps by field name must use that exact spelling.
         */
        private String JoinNum; //参与人数

        private int lookGoodsTimeStart;  //查看样品开始时间
        private int lookGoodsTimeEnd;   //查看样品结束时间

        public String getAddress() {
            return address;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEnrollShow() {
            return enrollShow;
        }


        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this bean; it is null when no detail array was set.
         */
        public List<EventDetailArray> getEventDetailArray() {
            return eventDetailArray;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventTitle() {
            return eventTitle;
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

        public int getIsWXApp() {
            return isWXApp;
        }

        public String getJoinNum() {
            return JoinNum;
        }

        public String getLabel() {
            return label;
        }

        public String getLookEndTime() {
            return lookEndTime;
        }

        public int getLookGoodsTimeEnd() {
            return lookGoodsTimeEnd;
        }

        public int getLookGoodsTimeStart() {
            return lookGoodsTimeStart;
        }

        public String getLookStartTime() {
            return lookStartTime;
        }

        public String getOrganizersId() {
            return organizersId;
        }

        public String getOrganizersName() {
            return organizersName;
        }

        public String getPopularizeUrl() {
            return popularizeUrl;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public int getShowJoinNum() {
            return showJoinNum;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getWxBgUrl() {
            return wxBgUrl;
        }

        public int getWxBtnType() {
            return wxBtnType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEnrollShow(String enrollShow) {
            this.enrollShow = enrollShow;
        }


        public void setEventDetailArray(List<EventDetailArray> eventDetailArray) {
            this.eventDetailArray = eventDetailArray;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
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

        public void setIsWXApp(int isWXApp) {
            this.isWXApp = isWXApp;
        }

        public void setJoinNum(String JoinNum) {
            this.JoinNum = JoinNum;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLookEndTime(String lookEndTime) {
            this.lookEndTime = lookEndTime;
        }

        public void setLookGoodsTimeEnd(int lookGoodsTimeEnd) {
            this.lookGoodsTimeEnd = lookGoodsTimeEnd;
        }

        public void setLookGoodsTimeStart(int lookGoodsTimeStart) {
            this.lookGoodsTimeStart = lookGoodsTimeStart;
        }

        public void setLookStartTime(String lookStartTime) {
            this.lookStartTime = lookStartTime;
        }

        public void setOrganizersId(String organizersId) {
            this.organizersId = organizersId;
        }

        public void setOrganizersName(String organizersName) {
            this.organizersName = organizersName;
        }

        public void setPopularizeUrl(String popularizeUrl) {
            this.popularizeUrl = popularizeUrl;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setShowJoinNum(int showJoinNum) {
            this.showJoinNum = showJoinNum;
        }

        public void setTimeEnd(String timeEnd) {
            this.timeEnd = timeEnd;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public void setWxBgUrl(String wxBgUrl) {
            this.wxBgUrl = wxBgUrl;
        }

        public void setWxBtnType(int wxBtnType) {
            this.wxBtnType = wxBtnType;
        }

        /**
         * One content block of the event description; blocks keep their list order, and
         * contentType tells the reader how to treat content, with 0 in every sample entry.
         */
        public static class EventDetailArray extends BaseBean {
            /**
             * content : 时间计划表\\n
             * contentType : 0
             */

            private String content;
            /**
             * contentType is an int, so an entry whose type was never set reads as 0, the same
             * value as the sample's text entries.
             */
            private int contentType;

            public String getContent() {
                return content;
            }

            public int getContentType() {
                return contentType;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContentType(int contentType) {
                this.contentType = contentType;
            }
        }
    }
}
