/*
 * Holds the tree of work categories. data is a bare array of top-level DataBean entries, and each
 * entry can hold child entries of the same type. The sample shows only two levels, but the type
 * itself allows any depth.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 作品分类model
 * data : [{"categoryId":1,"categoryTitle":"","childrenCategory":[{"categoryId":2,"categoryTitle":""}]}]
 */
public class WorksCategory extends BaseBean {

    /**
     * getData() returns null until the response is decoded or setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * childrenCategory 为二级分类; select 只是列表里的选中状态. 经 Intent 和 EventBus 传递.
     */
    public static class DataBean extends BaseBean {

        private int categoryId;
        private String categoryTitle = "";
        /**
         * Children reuse DataBean, so each child has its own childrenCategory as well. It is null
         * for entries without children, so test it before descending.
         */
        private List<DataBean> childrenCategory;
        /**
         * This starts false and stays false until setSelect marks the row. Clearing the other rows
         * is left to whoever calls it.
         */
        private boolean select;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public List<DataBean> getChildrenCategory() {
            return childrenCategory;
        }

        public void setChildrenCategory(List<DataBean> childrenCategory) {
            this.childrenCategory = childrenCategory;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
