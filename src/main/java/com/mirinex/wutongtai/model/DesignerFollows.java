/*
 * Holds one page of member relationships: the outer class wraps a DataBean with paging values and
 * two lists, fansArray and toMemberArray. Both lists share the element type ToMemberArrayBean,
 * which carries a member's id, avatar, name and a status int.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 设计师——粉丝列表
 */

public class DesignerFollows extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        private int pageCount;
        private int pageIndex;
        /**
         * fansArray and toMemberArray are independent fields. Either may be null while the other
         * is set, so each needs its own null check.
         */
        private List<ToMemberArrayBean> fansArray;
        private List<ToMemberArrayBean> toMemberArray;

        public List<ToMemberArrayBean> getFansArray() {
            return fansArray;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<ToMemberArrayBean> getToMemberArray() {
            return toMemberArray;
        }

        public void setFansArray(List<ToMemberArrayBean> fansArray) {
            this.fansArray = fansArray;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setToMemberArray(List<ToMemberArrayBean> toMemberArray) {
            this.toMemberArray = toMemberArray;
        }

        /**
         * Unlike DataBean, this class does not extend BaseBean.
         */
        public static class ToMemberArrayBean {

            private String headImg;
            /**
             * memberId is an int here, unlike the string member ids in the other models, so
             * matching against those needs conversion, as with "42" versus 42.
             */
            private int memberId;
            /**
             * toMemberStaus keeps its spelling in the accessors. It is a raw int that defaults to
             * 0, and no codes are enforced here.
             */
            private int toMemberStaus;
            private String userName;

            public String getHeadImg() {
                return headImg;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getToMemberStaus() {
                return toMemberStaus;
            }

            public String getUserName() {
                return userName;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setToMemberStaus(int toMemberStaus) {
                this.toMemberStaus = toMemberStaus;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
