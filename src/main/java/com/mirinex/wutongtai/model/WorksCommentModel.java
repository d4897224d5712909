/*
 * Models a page of comments on a work. WorksCommentModel wraps a DataBean holding pageIndex,
 * pageCount and a list of CommentBean. Each CommentBean holds its own reply list typed as
 * CommentBean, so replies nest to any depth and use the same accessors as top-level comments;
 * walking a thread means recursing through getReply until a null or empty list is reached.
 * ReplyBean, nested inside CommentBean, repeats the same twelve fields but types its reply list as
 * List<?>. All classes only store and return values and keep lists by reference.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class WorksCommentModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This DataBean extends BaseBean, unlike the DataBean in TopicModel.
     */
    public static class DataBean extends BaseBean{
        /**
         * As in TopicModel, pageIndex and pageCount are stored without range checks, and the
         * comment list stays null until setComment is called.
         */
        private int pageCount;
        private int pageIndex;
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public static class CommentBean extends BaseBean{
            /**
             * author is the only int in CommentBean; isAuth and memberId are Strings here, unlike
             * the int fields in UserInfo.DataBean. Comparing a comment's memberId with a profile's
             * therefore needs a conversion, for example Integer.parseInt("42") gives 42, but
             * parseInt throws NumberFormatException for null or non-numeric text, while
             * String.valueOf(42) gives "42" without that risk.
             */
            private int author;
            private String content;
            private String fromWho;
            private String headImg;
            private String isAuth;
            private String memberId;
            private String postTime;
            /**
             * replyObjectId and replyToId are two separate strings holding whatever the setters
             * received; nothing here checks that either matches a comment id in the list.
             */
            private String replyObjectId;
            private String replyToId;
            private String toWho;
            private String worksId;
            /**
             * reply is typed with the enclosing CommentBean, so the data forms a tree of
             * CommentBean nodes. Recursive walks assume there is no cycle, because setReply
             * accepts any list, including one that holds the comment itself.
             */
            private List<CommentBean> reply;

            public int getAuthor() {
                return author;
            }

            public String getContent() {
                return content;
            }

            public String getFromWho() {
                return fromWho;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getPostTime() {
                return postTime;
            }

            public String getReplyObjectId() {
                return replyObjectId;
            }

            public String getReplyToId() {
                return replyToId;
            }

            public String getToWho() {
                return toWho;
            }

            public String getWorksId() {
                return worksId;
            }

            public List<CommentBean> getReply() {
                return reply;
            }

            /**
             * Setters store values unchanged, so a null reply list and an empty one remain
             * distinct for callers.
             */
            public void setAuthor(int author) {
                this.author = author;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFromWho(String fromWho) {
                this.fromWho = fromWho;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setIsAuth(String isAuth) {
                this.isAuth = isAuth;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public void setPostTime(String postTime) {
                this.postTime = postTime;
            }

            public void setReplyObjectId(String replyObjectId) {
                this.replyObjectId = replyObjectId;
            }

            public void setReplyToId(String replyToId) {
                this.replyToId = replyToId;
            }

            public void setToWho(String toWho) {
                this.toWho = toWho;
            }

            public void setWorksId(String worksId) {
                this.worksId = worksId;
            }

            public void setReply(List<CommentBean> reply) {
                this.reply = reply;
            }

            /**
             * ReplyBean has the same fields and accessors as CommentBean, but its reply list is
             * List<?>, so elements come back as Object and must be cast before use; a wrong cast
             * throws ClassCastException at the point of use.
             */
            public static class ReplyBean extends BaseBean{
                private int author;
                private String content;
                private String fromWho;
                private String headImg;
                private String isAuth;
                private String memberId;
                private String postTime;
                private String replyObjectId;
                private String replyToId;
                private String toWho;
                private String worksId;
                private List<?> reply;

                public int getAuthor() {
                    return author;
                }

                public String getContent() {
                    return content;
                }

                public String getFromWho() {
                    return fromWho;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public String getIsAuth() {
                    return isAuth;
                }

                public String getMemberId() {
                    return memberId;
                }

                public String getPostTime() {
                    return postTime;
                }

                public String getReplyObjectId() {
                    return replyObjectId;
                }

                public String getReplyToId() {
                    return replyToId;
                }

                public String getToWho() {
                    return toWho;
                }

                public String getWorksId() {
                    return worksId;
                }

                public List<?> getReply() {
                    return reply;
                }

                public void setAuthor(int author) {
                    this.author = author;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setFromWho(String fromWho) {
                    this.fromWho = fromWho;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public void setIsAuth(String isAuth) {
                    this.isAuth = isAuth;
                }

                public void setMemberId(String memberId) {
                    this.memberId = memberId;
                }

                public void setPostTime(String postTime) {
                    this.postTime = postTime;
                }

                public void setReplyObjectId(String replyObjectId) {
                    this.replyObjectId = replyObjectId;
                }

                public void setReplyToId(String replyToId) {
                    this.replyToId = replyToId;
                }

                public void setToWho(String toWho) {
                    this.toWho = toWho;
                }

                public void setWorksId(String worksId) {
                    this.worksId = worksId;
                }

                public void setReply(List<?> reply) {
                    this.reply = reply;
                }
            }
        }
    }
}
