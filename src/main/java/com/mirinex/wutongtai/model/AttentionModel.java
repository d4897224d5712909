/*
 * Models one page of a works listing: the outer class wraps a DataBean that carries the paging
 * position (pageIndex, pageCount), a type string and a list of ListBean entries. Each ListBean
 * describes one work with its author's member id, nickname and avatar address, counters for
 * comments, likes and reads, cover and work addresses, and width and height ints. All three
 * classes extend BaseBean and are plain holders with no logic. Static nesting lets each one be
 * created without an outer instance.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 关注数据
 */

public class AttentionModel extends BaseBean{

    /**
     * Null until setData is called, so callers must check it before reading the paging fields or
     * the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        /**
         * pageCount and pageIndex are stored as given. Nothing here checks that pageIndex stays
         * within pageCount, or whether indexing starts at 0 or 1.
         */
        private int pageCount;
        private int pageIndex;
        /**
         * type is a free string with no fixed set of values enforced here.
         */
        private String type;
        /**
         * Null until setList is called, which differs from an empty list, so callers should handle
         * both cases before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getType() {
            return type;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class ListBean extends BaseBean{

            /**
             * Counters default to 0 when absent, so a work with no recorded comments, likes or
             * reads looks the same as one whose counts were never set.
             */
            private int commentCount;
            private String coverUrl;
            private String dataSrc;
            private String designerUrl;
            private int frequency;
            private int goodCount;
            private String headImgUrl;
            /**
             * height and width are ints that default to 0, so a caller computing a ratio must
             * guard against a zero width. For example, 300 and 200 give 1.5 only with
             * floating-point division; integer division gives 1.
             */
            private int height;
            /**
             * isAuth is a String, not a boolean, so any test of it compares text.
             */
            private String isAuth;
            /**
             * lookStatus and frequency are kept as raw ints; no meaning or range is enforced here.
             */
            private int lookStatus;
            /**
             * memberId and worksId are strings here, so comparing them with the int memberId in
             * DesignerFollows needs conversion.
             */
            private String memberId;
            private String nickName;
            private int readCount;
            /**
             * Starts as an empty string while every other String field here starts null, so
             * getReason is non-null unless setReason(null) is called.
             */
            private String reason="";
            private int width;
            private String worksId;
            private String worksTitle;
            private String worksType;
            private String worksUrl;


            public int getCommentCount() {
                return commentCount;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDataSrc() {
                return dataSrc;
            }

            public String getDesignerUrl() {
                return designerUrl;
            }

            public int getFrequency() {
                return frequency;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public int getHeight() {
                return height;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public int getLookStatus() {
                return lookStatus;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public int getReadCount() {
                return readCount;
            }

            public String getReason() {
                return reason;
            }

            public int getWidth() {
                return width;
            }

            public String getWorksId() {
                return worksId;
            }

            public String getWorksTitle() {
                return worksTitle;
            }

            public String getWorksType() {
                return worksType;
            }

            public String getWorksUrl() {
                return worksUrl;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setDataSrc(String dataSrc) {
                this.dataSrc = dataSrc;
            }

            public void setDesignerUrl(String designerUrl) {
                this.designerUrl = designerUrl;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setIsAuth(String isAuth) {
                this.isAuth = isAuth;
            }

            public void setLookStatus(int lookStatus) {
                this.lookStatus = lookStatus;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setWorksId(String worksId) {
                this.worksId = worksId;
            }

            public void setWorksTitle(String worksTitle) {
                this.worksTitle = worksTitle;
            }

            public void setWorksType(String worksType) {
                this.worksType = worksType;
            }

            public void setWorksUrl(String worksUrl) {
                this.worksUrl = worksUrl;
            }
        }
    }
}
