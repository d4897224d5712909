/*
 * Holds the home page's partner links, as a DataBean under data with a partner count text and a
 * list of partner images.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 首页友情链接model
 * data : {"descnum":"","partners":[{"img":""}]}
 */
public class FriendLinkModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * descnum 是标题里显示的合作伙伴数
     */
    public static class DataBean {

        /**
         * descnum is a String, so the count is kept as text exactly as received, and it is "" when
         * never set.
         */
        private String descnum = "";
        /**
         * partners stays null until it is set, so getPartners can return null.
         */
        private List<PartnersBean> partners;

        public String getDescnum() {
            return descnum;
        }

        public void setDescnum(String descnum) {
            this.descnum = descnum;
        }

        public List<PartnersBean> getPartners() {
            return partners;
        }

        public void setPartners(List<PartnersBean> partners) {
            this.partners = partners;
        }

        public static class PartnersBean extends BaseBean {

            /**
             * img starts as "", so a partner without an image returns an empty string.
             */
            private String img = "";

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
