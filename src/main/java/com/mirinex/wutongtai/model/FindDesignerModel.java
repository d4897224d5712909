/*
 * Models a paged list of members: the outer object wraps a DataBean with pageIndex, pageCount and
 * a list of ListBean rows, each holding a member's id, display name, image and page links, follow
 * state and counts. The ListBean string fields start as "" and token as "0", so a row whose
 * strings were never set still returns non-null text.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 悟世和悟观所有二级的Model类
 */

public class FindDesignerModel extends BaseBean {

    /**
     * data : {"list":[{"followStatus":0,"memberId":37,"token":"0","worksCount":4}],"pageCount":1,"pageIndex":1}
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
     * This DataBean does not extend BaseBean, unlike the outer class and ListBean.
     */
    public static class DataBean {
        /**
         * list : [{"followStatus":0,"memberId":37,"token":"0","worksCount":4}]
         * pageCount : 1
         * pageIndex : 1
         */

        private int pageCount;
        private int pageIndex;
        /**
         * Null when no list was set; getList hands back this same reference, not a copy.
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

        public static class ListBean extends BaseBean {
            /**
             * followStatus : 0
             * memberId : 37
             * token : 0
             * worksCount : 4
             */
            private int articleCount;
            /**
             * The URL and name strings default to "" rather than null, so string checks such as
             * isEmpty work on a fresh row; a null set explicitly still returns null.
             */
            private String aboutUrl = "";
            private String designerUrl = "";
            /**
             * followStatus is an int code; the sample row carries 0, which is also the default.
             */
            private int followStatus;
            private String headImgBackGroundUrl = "";
            private String headImgUrl = "";
            private int isAuth;
            private String nickName = "";
            private String qrCodeUrl = "";
            /**
             * memberId starts at 0 explicitly, the same as the Java default, so 0 also means no id
             * was set.
             */
            private int memberId = 0;
            /**
             * fansCount, followCount, articleCount and worksCount are plain ints stored as given;
             * nothing here updates them when followStatus changes.
             */
            private int fansCount;
            private int followCount;
            /**
             * token is a String defaulting to "0", matching the sample value rather than an int,
             * so compare it as text.
             */
            private String token = "0";
            private int worksCount;

            public String getAboutUrl() {
                return aboutUrl;
            }

            public int getArticleCount() {
                return articleCount;
            }

            public String getDesignerUrl() {
                return designerUrl;
            }

            public int getFansCount() {
                return fansCount;
            }

            public int getFollowCount() {
                return followCount;
            }

            public int getFollowStatus() {
                return followStatus;
            }

            public String getHeadImgBackGroundUrl() {
                return headImgBackGroundUrl;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public int getIsAuth() {
                return isAuth;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getQrCodeUrl() {
                return qrCodeUrl;
            }

            public String getToken() {
                return token;
            }

            public int getWorksCount() {
                return worksCount;
            }

            public void setAboutUrl(String aboutUrl) {
                this.aboutUrl = aboutUrl;
            }

            public void setArticleCount(int articleCount) {
                this.articleCount = articleCount;
            }

            public void setDesignerUrl(String designerUrl) {
                this.designerUrl = designerUrl;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public void setFollowCount(int followCount) {
                this.followCount = followCount;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }

            public void setHeadImgBackGroundUrl(String headImgBackGroundUrl) {
                this.headImgBackGroundUrl = headImgBackGroundUrl;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public void setIsAuth(int isAuth) {
                this.isAuth = isAuth;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setQrCodeUrl(String qrCodeUrl) {
                this.qrCodeUrl = qrCodeUrl;
            }

            /**
             * Accepts any string, including null, which then replaces the "0" default.
             */
            public void setToken(String token) {
                this.token = token;
            }

            public void setWorksCount(int worksCount) {
                this.worksCount = worksCount;
            }
        }
    }
}
