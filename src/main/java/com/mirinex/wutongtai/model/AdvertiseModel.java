/*
 * Holds a list of advertisement entries, each a DataBean with image addresses, a link address and
 * a title; the outer class only wraps that list alongside what it inherits from BaseBean.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 广告数据model
 */

public class AdvertiseModel extends BaseBean{

    /**
     * Null until setData is called, so callers must check it before iterating. It is declared with
     * the fully qualified java.util.List, which is the same type as the imported List.
     */
    private java.util.List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String imgLinke;
        private String imgUrl;
        private String imgUrlCn;
        private String linkUrl;
        private String title;

        public String getImgLinke() {
            return imgLinke;
        }

        public void setImgLinke(String imgLinke) {
            this.imgLinke = imgLinke;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrlCn() {
            return imgUrlCn;
        }

        public void setImgUrlCn(String imgUrlCn) {
            this.imgUrlCn = imgUrlCn;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
