package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 作品版权声明model
 * data : {"list":[{"copyId":1,"copyTitle":""}]}
 */
public class WorksCopyright extends BaseBean {

    /**
     * getData() returns null until the response is decoded or setData runs.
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
         * This is null when the response has no list, so check it before showing the statements.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * select 只是列表里的选中状态; 转载时 copyId 为 0, copyTitle 为填写的出处. 经 Intent 返回.
         */
        public static class ListBean extends BaseBean {

            /**
             * The id defaults to 0, the same value a repost uses with its source as copyTitle. An
             * unset id therefore reads as a repost.
             */
            private int copyId;
            private String copyTitle = "";
            /**
             * This starts false and does not appear in the sample data. setSelect changes only
             * this entry.
             */
            private boolean select;

            public int getCopyId() {
                return copyId;
            }

            public void setCopyId(int copyId) {
                this.copyId = copyId;
            }

            public String getCopyTitle() {
                return copyTitle;
            }

            public void setCopyTitle(String copyTitle) {
                this.copyTitle = copyTitle;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
