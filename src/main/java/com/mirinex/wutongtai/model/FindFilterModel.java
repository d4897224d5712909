/*
 * Holds a list of filter categories, each with a server id, a name and a client-side type flag
 * that screens set to mark the category's group or its selection state. The outer class extends
 * BaseBean, while DataBean implements Serializable directly.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页分类/擅长领域筛选model
 * data : [{"categoryId":1,"categoryName":""}]
 */
public class FindFilterModel extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * type 不来自服务端: 筛选页用 1/2/3 区分分类、排序、作品类型, 擅长页用 1 表示选中, -1 表示未选.
     * 它经 Intent 和 EventBus 传递, 所以可序列化 (不继承 BaseBean, 因 BaseBean 已有 type 字段).
     */
    public static class DataBean implements Serializable {

        /**
         * categoryId and type default to 0, and a type of 0 matches none of the values 1, 2, 3 or
         * -1 listed above.
         */
        private int categoryId;
        private String categoryName = "";
        private int type;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
