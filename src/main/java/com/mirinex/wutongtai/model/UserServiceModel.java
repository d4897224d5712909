/*
 * Holds one page of the user's own services. Each item has an id, a title, an image, a numeric
 * type with its display name, a status text, a creation time and a url. data wraps a DataBean of
 * paging counters and the items. Unlike ServiceModel, the service id and the status are strings
 * here. The url is the one value written back after decoding, when it was empty.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 我的服务列表model
 * data : {"pageIndex":1,"pageCount":1,"list":[{"serviceId":"","title":"","imgUrl":"","type":1,"typeName":"","status":"","createTime":"","url":""}]}
 */
public class UserServiceModel extends BaseBean {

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

    public static class DataBean {

        private int pageIndex;
        private int pageCount;
        /**
         * The list has no default, so it is null when absent. Check it before iterating.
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
         * url 为空时由 adapter 拼出 SERVICE_DETAIL_URL 后存回
         */
        public static class ListBean {

            /**
             * The id is a string starting empty, not an int as in ServiceModel, so it goes into
             * the detail address as it is.
             */
            private String serviceId = "";
            private String title = "";
            private String imgUrl = "";
            /**
             * type holds the number and typeName its display text. The two are set separately, and
             * nothing keeps them in step.
             */
            private int type;
            private String typeName = "";
            /**
             * The status is text as delivered rather than a code, and it is not mapped to labels
             * here.
             */
            private String status = "";
            private String createTime = "";
            /**
             * This starts empty. setUrl is how the built detail address gets stored back, after
             * which the item carries a non-empty url.
             */
            private String url = "";

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
