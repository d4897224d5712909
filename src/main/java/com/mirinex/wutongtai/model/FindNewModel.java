/*
 * Holds one page of works for the waterfall lists. DataBean carries the page position and the
 * list, and each ListBean is one work with its cover, counters, author and viewing status. The
 * cover width is an int while the cover height is a double, as in the sample where coverHeight
 * arrives as 500.0. Values only pass through the setters and getters, and nothing here computes
 * them.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 作品瀑布流列表model (发现、搜索、我的作品)
 * data : {"pageIndex":1,"pageCount":1,"list":[{"worksId":1,"title":"","coverUrl":"","coverWidth":750,"coverHeight":500.0,"readCount":0,"goodCount":0,"nickName":"","headImgUrl":"","lookStatus":0,"frequency":0,"reason":""}]}
 */
public class FindNewModel extends BaseBean {

    /**
     * data is null until it is set.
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
         * list has no initial value, so getList returns null rather than an empty list until it is
         * set.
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
         * lookStatus: 0 可直接查看, 1 已申请 (等待中), 2 需申请查阅, -1 申请被拒 (reason 为拒绝理由); frequency 随申请页传递.
         * 它经 Intent 传递, 也是 BaseStaggeredGridAdapter 的元素类型, DuitangInfo 继承它.
         */
        public static class ListBean extends BaseBean {

            private int worksId;
            /**
             * The String fields start as empty strings, so their getters return "" rather than
             * null when they were never set.
             */
            private String title = "";
            private String coverUrl = "";
            /**
             * coverWidth is an int and coverHeight is a double, so height divided by width is
             * already a floating-point division. With the sample values 750 and 500.0 it gives
             * about 0.667 rather than 0.
             */
            private int coverWidth;
            private double coverHeight;
            /**
             * readCount and goodCount are plain ints that default to 0.
             */
            private int readCount;
            private int goodCount;
            private String nickName = "";
            private String headImgUrl = "";
            /**
             * lookStatus defaults to 0, which the codes above read as viewable directly, so a work
             * whose status is never set reports that state.
             */
            private int lookStatus;
            /**
             * frequency is an int that defaults to 0 when it is never set.
             */
            private int frequency;
            /**
             * reason starts as "", so a rejected work that comes without a reason returns an empty
             * string, not null.
             */
            private String reason = "";

            public int getWorksId() {
                return worksId;
            }

            public void setWorksId(int worksId) {
                this.worksId = worksId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public int getCoverWidth() {
                return coverWidth;
            }

            public void setCoverWidth(int coverWidth) {
                this.coverWidth = coverWidth;
            }

            public double getCoverHeight() {
                return coverHeight;
            }

            public void setCoverHeight(double coverHeight) {
                this.coverHeight = coverHeight;
            }

            public int getReadCount() {
                return readCount;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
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

            public int getLookStatus() {
                return lookStatus;
            }

            public void setLookStatus(int lookStatus) {
                this.lookStatus = lookStatus;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
