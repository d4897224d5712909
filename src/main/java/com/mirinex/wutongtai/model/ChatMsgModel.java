/*
 * Holds one page of chat message records: the outer class wraps a DataBean with pageIndex,
 * pageCount and a list of TagsBean entries. Each entry describes one message with its content,
 * creation time, ids, send status and type. Every record stores both a user side (userName,
 * userHead) and an other side (otherId, otherName, otherHead). All classes are plain holders that
 * extend BaseBean.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 消息数据
 */

public class ChatMsgModel extends BaseBean{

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

    public static class DataBean extends BaseBean {

        /**
         * Paging values are stored as given, with no check that pageIndex lies within pageCount.
         */
        private int pageCount;
        private int pageIndex;
        /**
         * The field is named tag while its element type is TagsBean. getTag and setTag follow the
         * field name, so renaming the field also means renaming the accessors.
         */
        private List<TagsBean> tag;

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<TagsBean> getTag() {
            return tag;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTag(List<TagsBean> tag) {
            this.tag = tag;
        }

        public static class TagsBean extends BaseBean {

            private String content;
            /**
             * createTime is a string here, whereas ChatMsgEntity keeps time as a long, so moving
             * data between them requires parsing.
             */
            private String createTime;
            /**
             * memberId and otherId are strings, and empty or null values pass through unchecked.
             */
            private String memberId;
            private String msgId;
            /**
             * msgSendStatus and msgType are raw ints that default to 0 when unset, and no set of
             * codes is enforced here.
             */
            private int msgSendStatus;
            /**
             * msgTimeId and msgId are separate string ids; nothing here ties one to the other.
             */
            private String msgTimeId;
            private int msgType;
            private String otherHead;
            private String otherId;
            private String otherName;
            /**
             * token is carried as plain text on each record and is returned unchanged by getToken.
             */
            private String token;
            private String userHead;
            private String userName;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getMsgId() {
                return msgId;
            }

            public int getMsgSendStatus() {
                return msgSendStatus;
            }

            public String getMsgTimeId() {
                return msgTimeId;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getOtherHead() {
                return otherHead;
            }

            public String getOtherId() {
                return otherId;
            }

            public String getOtherName() {
                return otherName;
            }

            public String getToken() {
                return token;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getUserName() {
                return userName;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public void setMsgSendStatus(int msgSendStatus) {
                this.msgSendStatus = msgSendStatus;
            }

            public void setMsgTimeId(String msgTimeId) {
                this.msgTimeId = msgTimeId;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public void setOtherHead(String otherHead) {
                this.otherHead = otherHead;
            }

            public void setOtherId(String otherId) {
                this.otherId = otherId;
            }

            public void setOtherName(String otherName) {
                this.otherName = otherName;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setUserHead(String userHead) {
                this.userHead = userHead;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
