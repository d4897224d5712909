/*
 * Holds one page of co-organizer records: the outer class wraps a DataBean with pageIndex,
 * pageCount and a list of TagBean entries. Each entry pairs a co-organizer's id, description,
 * text, two address fields and a state int with an exhibitor id and name. Only the outer class and
 * TagBean extend BaseBean; DataBean is a plain nested class.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class CoOrganizersListModel extends BaseBean{

    /**
     * Null until setData is called, so callers must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Paging values are stored without checks, so a pageIndex beyond pageCount is kept as
         * given.
         */
        private int pageCount;
        private int pageIndex;
        /**
         * Null until setTag is called, which differs from an empty list, so callers should handle
         * both cases.
         */
        private List<TagBean> tag;

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public static class TagBean extends BaseBean{

            /**
             * Every String field in TagBean starts as an empty string and the state starts at 0,
             * so getters return non-null values unless a setter is passed null.
             */
            private String coOrganizersDesc="";
            private String coOrganizersId="";
            private String coOrganizersPageUrl="";
            private String coOrganizersStr="";
            private String coOrganizersUrl="";
            /**
             * coOrganizersWithState is a raw int, and no set of valid codes is enforced here. 0 is
             * both the default and a value that can be stored.
             */
            private int coOrganizersWithState=0;
            /**
             * exhibitorId is a string, so ids are compared as text, where "07" and "7" differ.
             */
            private String exhibitorId="";
            private String exhibitorName="";

            public String getCoOrganizersDesc() {
                return coOrganizersDesc;
            }

            public String getCoOrganizersId() {
                return coOrganizersId;
            }

            public String getCoOrganizersPageUrl() {
                return coOrganizersPageUrl;
            }

            public String getCoOrganizersStr() {
                return coOrganizersStr;
            }

            public String getCoOrganizersUrl() {
                return coOrganizersUrl;
            }

            public int getCoOrganizersWithState() {
                return coOrganizersWithState;
            }

            public String getExhibitorId() {
                return exhibitorId;
            }

            public String getExhibitorName() {
                return exhibitorName;
            }

            public void setCoOrganizersDesc(String coOrganizersDesc) {
                this.coOrganizersDesc = coOrganizersDesc;
            }

            public void setCoOrganizersId(String coOrganizersId) {
                this.coOrganizersId = coOrganizersId;
            }

            public void setCoOrganizersPageUrl(String coOrganizersPageUrl) {
                this.coOrganizersPageUrl = coOrganizersPageUrl;
            }

            public void setCoOrganizersStr(String coOrganizersStr) {
                this.coOrganizersStr = coOrganizersStr;
            }

            public void setCoOrganizersUrl(String coOrganizersUrl) {
                this.coOrganizersUrl = coOrganizersUrl;
            }

            public void setCoOrganizersWithState(int coOrganizersWithState) {
                this.coOrganizersWithState = coOrganizersWithState;
            }

            public void setExhibitorId(String exhibitorId) {
                this.exhibitorId = exhibitorId;
            }

            public void setExhibitorName(String exhibitorName) {
                this.exhibitorName = exhibitorName;
            }
        }
    }
}
