/*
 * Holds the activity filter options as a bare array, each option with a numeric id and a display
 * name.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 活动筛选项model
 * data : [{"filterId":1,"filterName":""}]
 */
public class SnsFilterModel extends BaseBean {

    /**
     * This is null until the response is decoded or setData runs, so check it before building the
     * options.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The id defaults to 0, so an option whose id was never set cannot be told apart from one
         * whose id really is 0.
         */
        private int filterId;
        private String filterName = "";

        public int getFilterId() {
            return filterId;
        }

        public void setFilterId(int filterId) {
            this.filterId = filterId;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }
    }
}
