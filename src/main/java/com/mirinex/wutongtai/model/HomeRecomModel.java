/*
 * Holds the home page's recommended modules. data is a list of DataBean, and each one is a module
 * with a showFlag that picks its kind, a title and a list of TagBean items. TagBean is a single
 * flat bean that carries the fields of every module kind at once, from banner images to designers,
 * activities, news and factories, so any one item leaves many of its fields at their defaults.
 * Nothing here checks which fields belong to which flag, and the getters and setters only hold the
 * values.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐模块model
 * data : [{"showFlag":11,"moduleTitle":"","tag":[{"imgUrl":"","imgLink":""}]}]
 */
public class HomeRecomModel extends BaseBean {

    /**
     * data is the list of modules and stays null until it is set, so getData returns null for an
     * object that was never filled.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * showFlag: 11 主banner, 12 副banner, 13 tab, 14 画廊, 21 设计师, 22 活动, 23 资讯, 100 工厂.
     * tag 为 ArrayList, 因各模块的 adapter 构造方法接收 ArrayList.
     */
    public static class DataBean {

        /**
         * showFlag defaults to 0, which matches none of the codes above, so a module whose flag is
         * never set falls outside every listed kind.
         */
        private int showFlag;
        /**
         * moduleTitle starts as "", so a module without a title returns an empty string.
         */
        private String moduleTitle = "";
        /**
         * tag is declared as an ArrayList rather than a List, so setTag accepts only an ArrayList.
         * It stays null until it is set.
         */
        private ArrayList<TagBean> tag;

        public int getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(int showFlag) {
            this.showFlag = showFlag;
        }

        public String getModuleTitle() {
            return moduleTitle;
        }

        public void setModuleTitle(String moduleTitle) {
            this.moduleTitle = moduleTitle;
        }

        public ArrayList<TagBean> getTag() {
            return tag;
        }

        public void setTag(ArrayList<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * 一个模块里的一项; 按模块只用到其中一部分字段
         */
        public static class TagBean extends BaseBean {

            /**
             * Of the eighteen fields, fifteen are Strings that start as "" and three are ints that
             * start at 0. A field that a module never fills therefore reads as empty or zero,
             * never as null.
             */
            private String imgUrl = "";
            private String imgLink = "";
            private String title = "";
            /**
             * memberId is an int, so an item that never sets it reports 0 rather than an absent
             * value.
             */
            private int memberId;
            private String nickName = "";
            private String headImgUrl = "";
            /**
             * eventId is held as text, unlike the three int ids memberId, informationId and
             * factoryId.
             */
            private String eventId = "";
            private String city = "";
            private String dateStr = "";
            /**
             * visitNum holds its count as text exactly as received, with no parsing here.
             */
            private String visitNum = "";
            /**
             * informationId defaults to 0, as memberId does.
             */
            private int informationId;
            private String link = "";
            private String publishDate = "";
            /**
             * factoryId defaults to 0 when an item is not filled with factory data.
             */
            private int factoryId;
            private String factoryImg = "";
            private String factoryName = "";
            private String factoryArea = "";
            /**
             * factoryTypeStr is a plain String, and nothing here splits it or maps it.
             */
            private String factoryTypeStr = "";

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getImgLink() {
                return imgLink;
            }

            public void setImgLink(String imgLink) {
                this.imgLink = imgLink;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDateStr() {
                return dateStr;
            }

            public void setDateStr(String dateStr) {
                this.dateStr = dateStr;
            }

            public String getVisitNum() {
                return visitNum;
            }

            public void setVisitNum(String visitNum) {
                this.visitNum = visitNum;
            }

            public int getInformationId() {
                return informationId;
            }

            public void setInformationId(int informationId) {
                this.informationId = informationId;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public int getFactoryId() {
                return factoryId;
            }

            public void setFactoryId(int factoryId) {
                this.factoryId = factoryId;
            }

            public String getFactoryImg() {
                return factoryImg;
            }

            public void setFactoryImg(String factoryImg) {
                this.factoryImg = factoryImg;
            }

            public String getFactoryName() {
                return factoryName;
            }

            public void setFactoryName(String factoryName) {
                this.factoryName = factoryName;
            }

            public String getFactoryArea() {
                return factoryArea;
            }

            public void setFactoryArea(String factoryArea) {
                this.factoryArea = factoryArea;
            }

            public String getFactoryTypeStr() {
                return factoryTypeStr;
            }

            public void setFactoryTypeStr(String factoryTypeStr) {
                this.factoryTypeStr = factoryTypeStr;
            }
        }
    }
}
