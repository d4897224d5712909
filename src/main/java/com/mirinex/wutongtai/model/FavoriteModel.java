/*
 * Models a paged response whose rows mix work, topic and member fields: the outer object wraps a
 * DataBean with pageIndex, pageCount and a list of ListBean rows. Every ListBean field is a plain
 * value with a getter and setter, and which ones are filled depends on the response, so most reads
 * must allow null strings and zero numbers.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 收藏与好友和2天内新增粉丝列表Model
 */

public class FavoriteModel extends BaseBean {

    /**
     * data : {"list":[{"commentCount":0,"coverHeight":"247","coverWidth":179,"describe":"","favoriteStatus":1,"favoriteType":3,"goodCount":0,"isAuth":0,"readCount":0,"topicId":6,"topicTitle":"ss12","worksType":""}],"pageCount":1,"pageIndex":1}
     */

    private DataBean data;

    /**
     * Returns null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the outer class and ListBean, this DataBean does not extend BaseBean, so it has none
     * of BaseBean's members.
     */
    public static class DataBean {
        /**
         * list : [{"commentCount":0,"coverHeight":"247","coverWidth":179,"describe":"","favoriteStatus":1,"favoriteType":3,"goodCount":0,"isAuth":0,"readCount":0,"topicId":6,"topicTitle":"ss12","worksType":""}]
         * pageCount : 1
         * pageIndex : 1
         */

        private int pageCount;
        /**
         * pageIndex and pageCount are stored as received; with both at 1, as in the sample, the
         * list held is the last page.
         */
        private int pageIndex;
        /**
         * Null when no list was set; getList returns this same reference, so edits by a caller
         * change the bean.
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

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * One row of the list; only reason has an initial value, "", so every other string reads
         * null and every number 0 until set.
         */
        public static class ListBean extends BaseBean {
            /**
             *
             * commentCount : 0
             * coverHeight : 247
             * coverWidth : 179
             * describe :
             * favoriteStatus : 1
             * favoriteType : 3
             * goodCount : 0
             * isAuth : 0
             * readCount : 0
             * topicId : 6
             * topicTitle : ss12
             * worksType :
             */

            private String introduce;
            private int commentCount;
            /**
             * copyString is a String kept beside the int isCopy; the two are set independently.
             */
            private String copyString;
            /**
             * coverHeight is a double while coverWidth is an int, so coverHeight / coverWidth
             * already divides in floating point, e.g. 247.0 / 179 is about 1.38; a coverWidth of 0
             * gives Infinity or NaN instead of an exception.
             */
            private double coverHeight;
            private String coverUrl;
            private int coverWidth;
            private int worksId;//作品ID
            private String describe;
            /**
             * dataSrc and coverUrl are separate strings with no default, both null until set.
             */
            private String dataSrc;
            /**
             * favoriteStatus and favoriteType are int codes; the sample row carries 1 and 3.
             */
            private int favoriteStatus;
            private int favoriteType;
            private int goodCount;
            /**
             * goodStatus and goodCount are kept apart, the count a number and the status an int
             * code, so updating one does not change the other.
             */
            private int goodStatus;
            /**
             * headImgUrl and nickname stay null when the row carries no member data.
             */
            private String headImgUrl;
            /**
             * isAuth and isCopy are int codes rather than booleans; 0 is both the default and the
             * sample's value for isAuth.
             */
            private int isAuth;
            private int isCopy;
            private int lookStatus;//0无 1查阅 2预申请
            private String nickname;
            private int readCount;
            private int topicId;
            private String topicTitle;
            private String worksTitle;
            /**
             * topicId and worksId are ints while worksType is a String, so checking worksType
             * against a listed category means comparing text such as "0", not a number.
             */
            private String worksType;//作品类别（0：主题，1：创作，2：快拍，3：安置云，4：任务）
            private String worksUrl;
            /**
             * frequency and memberId are ints defaulting to 0, so a row without them reads member
             * 0.
             */
            private int frequency;
            private int memberId;
            /**
             * reason starts as "" so a row without a refusal text returns an empty string, not
             * null, unless null is set.
             */
            private String reason = "";//拒绝理由

            public int getCommentCount() {
                return commentCount;
            }

            public String getCopyString() {
                return copyString;
            }

            public double getCoverHeight() {
                return coverHeight;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getCoverWidth() {
                return coverWidth;
            }

            public String getDataSrc() {
                return dataSrc;
            }

            public String getDescribe() {
                return describe;
            }

            public int getFavoriteStatus() {
                return favoriteStatus;
            }

            public int getFavoriteType() {
                return favoriteType;
            }

            public int getFrequency() {
                return frequency;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public int getGoodStatus() {
                return goodStatus;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getIsAuth() {
                return isAuth;
            }

            public int getIsCopy() {
                return isCopy;
            }

            public int getLookStatus() {
                return lookStatus;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getNickname() {
                return nickname;
            }

            public int getReadCount() {
                return readCount;
            }

            public String getReason() {
                return reason;
            }

            public int getTopicId() {
                return topicId;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public int getWorksId() {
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

            public void setCopyString(String copyString) {
                this.copyString = copyString;
            }

            /**
             * Takes a double, so an int height passed in widens with no loss.
             */
            public void setCoverHeight(double coverHeight) {
                this.coverHeight = coverHeight;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCoverWidth(int coverWidth) {
                this.coverWidth = coverWidth;
            }

            public void setDataSrc(String dataSrc) {
                this.dataSrc = dataSrc;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setFavoriteStatus(int favoriteStatus) {
                this.favoriteStatus = favoriteStatus;
            }

            public void setFavoriteType(int favoriteType) {
                this.favoriteType = favoriteType;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            public void setGoodStatus(int goodStatus) {
                this.goodStatus = goodStatus;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setIsAuth(int isAuth) {
                this.isAuth = isAuth;
            }

            public void setIsCopy(int isCopy) {
                this.isCopy = isCopy;
            }

            public void setLookStatus(int lookStatus) {
                this.lookStatus = lookStatus;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public void setTopicTitle(String topicTitle) {
                this.topicTitle = topicTitle;
            }

            public void setWorksId(int worksId) {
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
