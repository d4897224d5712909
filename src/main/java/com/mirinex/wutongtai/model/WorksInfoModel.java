/*
 * Holds one work's detail record as a tree of plain mutable beans. The outer model wraps a
 * DataBean, which holds the work's info bean and an untyped list of suggested works. The info bean
 * holds scalar fields plus a cover bean and lists of liking members, tags and content pieces.
 * Every class here extends BaseBean and exposes its fields through getters and setters that store
 * and return the reference as given, so a list handed out is the same live list held here. No
 * method validates input, so unset numbers read as zero and unset references as null. The only
 * conversion is in Cover, whose float dimensions are read back as truncated ints.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only the data field on top of whatever BaseBean carries.
 */
public class WorksInfoModel extends BaseBean{

    /**
     * Stays null until setData is called, so a chain such as getData().getWorksInfo() needs a null
     * check at each step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the work itself and its suggested works as two independent fields, and either may be
     * null.
     */
    public static class DataBean extends BaseBean{

        private WorksInfoBean worksInfo;
        /**
         * The element type is left open as List<?>, so callers can read entries only as Object and
         * cannot add anything but null without an unchecked cast.
         */
        private List<?> suggestedWorks;

        public List<?> getSuggestedWorks() {
            return suggestedWorks;
        }

        public WorksInfoBean getWorksInfo() {
            return worksInfo;
        }

        public void setSuggestedWorks(List<?> suggestedWorks) {
            this.suggestedWorks = suggestedWorks;
        }

        public void setWorksInfo(WorksInfoBean worksInfo) {
            this.worksInfo = worksInfo;
        }

        /**
         * Its list fields and their accessors are declared after the nested Cover class further
         * down, but they still belong to this class.
         */
        public static class WorksInfoBean extends BaseBean {
            private int articleCount;
            private int categoryId;
            private String categoryName;
            /**
             * The explicit 0 equals the default int value, so an unset comment count reads 0 like
             * every other counter here.
             */
            private int commentCount=0;
            private String copyText;
            private String copyUrl;
            private String copyrightId;
            /**
             * Kept apart from the flat coverUrl, coverWidth and coverHeight fields, and nothing
             * here keeps the two in step, so either may be set without the other.
             */
            private Cover cover;
            private String coverDataSrc;
            /**
             * coverHeight is a double while coverWidth is an int, so a ratio such as coverWidth /
             * coverHeight is computed in double: 400 / 300.0 gives about 1.333 rather than the
             * integer 1.
             */
            private double coverHeight;
            private String coverUrl;
            private int coverWidth;
            private String detailUrl;
            private int fansCount;
            private int favoriteCount;
            /**
             * The status fields are plain ints with no range check, so any value a setter receives
             * is kept as is.
             */
            private int favoriteStatus;
            private int goodCount;
            private int goodStatus;
            private String headImgUrl;
            private String identifying;
            private int isAuth;
            private int isReviewLook;
            private int memberId;
            private String nickName;
            /**
             * Kept as text, and nothing in this class parses or checks its format.
             */
            private String postTime;
            private int readCount;
            private String sharedUrl;
            private int toMemberStatus;
            private int topicId;
            private int worksCount;
            private int worksId;
            private String worksTitle;
            private int worksType;


            public int getArticleCount() {
                return articleCount;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getCopyText() {
                return copyText;
            }

            public String getCopyUrl() {
                return copyUrl;
            }

            public String getCopyrightId() {
                return copyrightId;
            }

            public Cover getCover() {
                return cover;
            }

            public String getCoverDataSrc() {
                return coverDataSrc;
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

            public String getDetailUrl() {
                return detailUrl;
            }

            public int getFansCount() {
                return fansCount;
            }

            public int getFavoriteCount() {
                return favoriteCount;
            }

            public int getFavoriteStatus() {
                return favoriteStatus;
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

            public String getIdentifying() {
                return identifying;
            }

            public int getIsAuth() {
                return isAuth;
            }

            public int getIsReviewLook() {
                return isReviewLook;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPostTime() {
                return postTime;
            }

            public int getReadCount() {
                return readCount;
            }

            public String getSharedUrl() {
                return sharedUrl;
            }

            public int getToMemberStatus() {
                return toMemberStatus;
            }

            public int getTopicId() {
                return topicId;
            }

            public int getWorksCount() {
                return worksCount;
            }

            public int getWorksId() {
                return worksId;
            }

            public String getWorksTitle() {
                return worksTitle;
            }

            public int getWorksType() {
                return worksType;
            }

            /**
             * Setters accept any value, including negative counts, and simply overwrite the
             * previous one.
             */
            public void setArticleCount(int articleCount) {
                this.articleCount = articleCount;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setCopyText(String copyText) {
                this.copyText = copyText;
            }

            public void setCopyUrl(String copyUrl) {
                this.copyUrl = copyUrl;
            }

            public void setCopyrightId(String copyrightId) {
                this.copyrightId = copyrightId;
            }

            /**
             * Stores the given Cover reference itself, so later changes to that object show
             * through getCover().
             */
            public void setCover(Cover cover) {
                this.cover = cover;
            }

            public void setCoverDataSrc(String coverDataSrc) {
                this.coverDataSrc = coverDataSrc;
            }

            public void setCoverHeight(double coverHeight) {
                this.coverHeight = coverHeight;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCoverWidth(int coverWidth) {
                this.coverWidth = coverWidth;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public void setFavoriteCount(int favoriteCount) {
                this.favoriteCount = favoriteCount;
            }

            public void setFavoriteStatus(int favoriteStatus) {
                this.favoriteStatus = favoriteStatus;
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

            public void setIdentifying(String identifying) {
                this.identifying = identifying;
            }

            public void setIsAuth(int isAuth) {
                this.isAuth = isAuth;
            }

            public void setIsReviewLook(int isReviewLook) {
                this.isReviewLook = isReviewLook;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPostTime(String postTime) {
                this.postTime = postTime;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }

            public void setSharedUrl(String sharedUrl) {
                this.sharedUrl = sharedUrl;
            }

            public void setToMemberStatus(int toMemberStatus) {
                this.toMemberStatus = toMemberStatus;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public void setWorksCount(int worksCount) {
                this.worksCount = worksCount;
            }

            public void setWorksId(int worksId) {
                this.worksId = worksId;
            }

            public void setWorksTitle(String worksTitle) {
                this.worksTitle = worksTitle;
            }

            public void setWorksType(int worksType) {
                this.worksType = worksType;
            }

            /**
             * Stores height and width as floats but returns them as ints, so a value read back can
             * differ from the one set.
             */
            public static class Cover extends BaseBean{
                private String absolutePath;
                private float height;
                private String imgPath;
                /**
                 * Independent of the work's own memberId field, and nothing here ties the two
                 * together.
                 */
                private int memberId;
                private float width;

                public String getAbsolutePath() {
                    return absolutePath;
                }

                /**
                 * The cast truncates toward zero: setHeight(120.7f) then getHeight() gives 120,
                 * and -0.5f gives 0. NaN becomes 0, and values past the int range clamp to
                 * Integer.MAX_VALUE or Integer.MIN_VALUE.
                 */
                public int getHeight() {
                    return (int) height;
                }

                public String getImgPath() {
                    return imgPath;
                }

                public int getMemberId() {
                    return memberId;
                }

                /**
                 * Same truncation as getHeight, so a width of 99.9f reads back as 99.
                 */
                public int getWidth() {
                    return (int) width;
                }

                public void setAbsolutePath(String absolutePath) {
                    this.absolutePath = absolutePath;
                }

                public void setHeight(float height) {
                    this.height = height;
                }

                public void setImgPath(String imgPath) {
                    this.imgPath = imgPath;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }

                public void setWidth(float width) {
                    this.width = width;
                }
            }

            /**
             * These three list fields are null until set, so callers must check them before
             * iterating.
             */
            private List<GoodMemberBean> goodMember;

            private List<TagsBean> tags;

            /**
             * Declared as ArrayList rather than List, so setContentArray accepts only an
             * ArrayList, and getContentArray hands out that same mutable instance.
             */
            private ArrayList<ContentArrayBean> contentArray;

            public ArrayList<ContentArrayBean> getContentArray() {
                return contentArray;
            }

            public void setContentArray(ArrayList<ContentArrayBean> contentArray) {
                this.contentArray = contentArray;
            }

            /**
             * Returns the stored list itself, so adding or removing members through it changes
             * this bean.
             */
            public List<GoodMemberBean> getGoodMember() {
                return goodMember;
            }

            public void setGoodMember(List<GoodMemberBean> goodMember) {
                this.goodMember = goodMember;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            /**
             * Pairs a member id with a head image string, separate from the work's own memberId
             * and headImgUrl fields.
             */
            public static class GoodMemberBean extends BaseBean{

                private String headImg;
                private int memberId;

                public String getHeadImg() {
                    return headImg;
                }

                public int getMemberId() {
                    return memberId;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }
            }

            /**
             * Each tag is an id and a name, with no check that ids are unique within the tags
             * list.
             */
            public static class TagsBean extends BaseBean{

                private int tagId;
                private String tagName;

                public int getTagId() {
                    return tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagId(int tagId) {
                    this.tagId = tagId;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }
            }

            /**
             * All three fields, id and sort included, are Strings, so ordering entries by sort as
             * text puts "10" before "9" unless callers convert to numbers first.
             */
            public static class ContentArrayBean extends BaseBean{
                private String content;
                private String id;
                private String sort;

                public String getContent() {
                    return content;
                }

                public String getId() {
                    return id;
                }

                public String getSort() {
                    return sort;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }
            }
        }
    }


}
