/*
 * Holds one page of the service list, together with a switch that can replace the list with a web
 * page. The outer object wraps a DataBean holding the paging counters, showH5, linkUrl and the
 * items. Each item has an id, a numeric type, a title, an image and an optional url. Nothing here
 * chooses between the list and the web page or builds addresses; the fields only carry what the
 * response holds.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 服务列表model
 * data : {"pageIndex":1,"pageCount":1,"showH5":0,"linkUrl":"","list":[{"serviceId":1,"type":1,"title":"","imgUrl":"","url":""}]}
 */
public class ServiceModel extends BaseBean {

    /**
     * getData() returns null until the response is decoded or setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * showH5 为 1 且 linkUrl 不为空时, 服务页改为打开 linkUrl
     */
    public static class DataBean {

        private int pageIndex;
        private int pageCount;
        /**
         * This int flag starts at 0, so with no value the list stays in use. Switching needs both
         * 1 and a non-empty linkUrl, so showH5 of 1 with linkUrl "" still shows the list.
         */
        private int showH5;
        /**
         * This starts as an empty string rather than null, so its emptiness test works even before
         * a response sets it.
         */
        private String linkUrl = "";
        /**
         * The list is null when absent, so check it before iterating.
         */
        private List<ListBean> list;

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

        public int getShowH5() {
            return showH5;
        }

        public void setShowH5(int showH5) {
            this.showH5 = showH5;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * url 为空时打开 serviceDetailUrl + serviceId
         */
        public static class ListBean {

            /**
             * The int id starts at 0. It is the value appended to serviceDetailUrl when url is
             * empty, so an unset id yields an address ending in 0.
             */
            private int serviceId;
            private int type;
            private String title = "";
            private String imgUrl = "";
            /**
             * This starts empty, so an item without a url falls to the detail-address case instead
             * of holding null.
             */
            private String url = "";

            public int getServiceId() {
                return serviceId;
            }

            public void setServiceId(int serviceId) {
                this.serviceId = serviceId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
