/*
 * Holds the cities offered as an activity filter, as a bare array of id and name pairs. Both
 * values are text.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 活动城市筛选model
 * data : [{"cityId":"","cityName":""}]
 */
public class SnsCityModel extends BaseBean {

    /**
     * This is null until the response is decoded or setData runs, so check it before listing the
     * cities.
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
         * The city id is text rather than a number, and it starts empty like the name.
         */
        private String cityId = "";
        private String cityName = "";

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
