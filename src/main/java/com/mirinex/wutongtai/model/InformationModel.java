/*
 * Holds one page of the information list as it is decoded from a response. The outer object
 * carries a single DataBean, which pairs the paging counters with the items on that page. Each
 * item has an id, a title, an image address, a publish date kept as text and an optional link. All
 * values are plain fields with getters and setters, and nothing here is computed or checked.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 资讯列表model
 * data : {"pageIndex":1,"pageCount":1,"list":[{"informationId":1,"title":"","imgUrl":"","publishDate":"","link":""}]}
 */
public class InformationModel extends BaseBean {

    /**
     * This is null until the response is decoded or setData runs, so callers check getData()
     * before reading the page.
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
        private int pageCount;
        /**
         * The list has no default, so it stays null when the page carries no items field. Test it
         * before iterating or appending the next page.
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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * link 为空时打开 informationDetailUrl + informationId
         */
        public static class ListBean extends BaseBean {

            /**
             * The id defaults to 0. An item whose id was never set would therefore build its
             * fallback detail address ending in 0.
             */
            private int informationId;
            /**
             * Text fields start as empty strings rather than null. A setter stores whatever it is
             * given, though, so passing null replaces that default.
             */
            private String title = "";
            private String imgUrl = "";
            private String publishDate = "";
            private String link = "";

            public int getInformationId() {
                return informationId;
            }

            public void setInformationId(int informationId) {
                this.informationId = informationId;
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

            public String getPublishDate() {
                return publishDate;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
