/*
 * Models one page of topics. TopicModel wraps a DataBean holding pageIndex, pageCount and a list
 * of ListBean topics, and each topic in turn holds lists of CoverBean and ParticipantBean entries.
 * The nesting runs strictly top-down, so a caller reaches a cover through getData, then getList,
 * then an element's getCover. Every class only stores and returns values. Lists are kept by
 * reference and stay null until set, so a page whose list was never set looks different from a
 * page with an empty list.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class TopicModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike ListBean, this DataBean does not extend BaseBean.
     */
    public static class DataBean {

        /**
         * pageIndex and pageCount are stored as given, and nothing checks that the index lies
         * within the count, so paging logic that compares them must handle any pair the setters
         * received.
         */
        private int pageCount;
        private int pageIndex;
        private List<ListBean> list;

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends BaseBean{

            private int topicId;
            private String title;
            /**
             * join_num keeps its underscore in both the field and the accessor names, unlike the
             * camel-case fields around it, so renaming it also renames getJoin_num and
             * setJoin_num.
             */
            private int join_num;
            private String content;
            private int categoryId;
            private int readCount;
            /**
             * cover and participant stay null until set; code that reads a topic's first cover
             * must check for null and for size before calling get(0).
             */
            private List<CoverBean> cover;
            private List<ParticipantBean> participant;

            public int getTopicId() {
                return topicId;
            }

            public String getTitle() {
                return title;
            }

            public int getJoin_num() {
                return join_num;
            }

            public String getContent() {
                return content;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public int getReadCount() {
                return readCount;
            }

            public List<CoverBean> getCover() {
                return cover;
            }

            public List<ParticipantBean> getParticipant() {
                return participant;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setJoin_num(int join_num) {
                this.join_num = join_num;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public void setCover(List<CoverBean> cover) {
                this.cover = cover;
            }

            public void setParticipant(List<ParticipantBean> participant) {
                this.participant = participant;
            }

            /**
             * width is an int while height is a double, so an expression such as width / height is
             * computed in double arithmetic: width 640 with height 480.0 gives 1.333..., not the
             * integer 1.
             */
            public static class CoverBean {

                private String dataSrc;
                private int width;
                private double height;
                private String coverUrl;

                public String getDataSrc() {
                    return dataSrc;
                }

                public int getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setDataSrc(String dataSrc) {
                    this.dataSrc = dataSrc;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }
            }

            /**
             * ParticipantBean stores isAuth and memberId as ints, matching UserInfo.DataBean,
             * whereas WorksCommentModel.CommentBean stores both as Strings.
             */
            public static class ParticipantBean {

                private int memberId;
                private String headImgUrl;
                private String nickName;
                private String introduce;
                private int isAuth;

                public int getMemberId() {
                    return memberId;
                }

                public String getHeadImgUrl() {
                    return headImgUrl;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public int getIsAuth() {
                    return isAuth;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }

                public void setHeadImgUrl(String headImgUrl) {
                    this.headImgUrl = headImgUrl;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public void setIsAuth(int isAuth) {
                    this.isAuth = isAuth;
                }
            }
        }
    }
}
