/*
 * Lists the identity types offered at sign-up, each with a numeric id, a name, a type text, an
 * icon and a background image address. Here data is a bare array of DataBean rather than an object
 * with paging, so the whole list arrives in one response.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 注册身份类型model
 * data : [{"kindId":1,"name":"","type":"","icon":"","backGroundUrl":""}]
 */
public class RegisterTypeModel extends BaseBean {

    /**
     * This is null until the response is decoded or setData runs, so check it before showing the
     * choices.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * kindId 作为 register_type 传给注册页
     */
    public static class DataBean {

        /**
         * The id defaults to 0, so a type whose id was never set would pass register_type 0 to the
         * sign-up page.
         */
        private int kindId;
        private String name = "";
        private String type = "";
        private String icon = "";
        private String backGroundUrl = "";

        public int getKindId() {
            return kindId;
        }

        public void setKindId(int kindId) {
            this.kindId = kindId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBackGroundUrl() {
            return backGroundUrl;
        }

        public void setBackGroundUrl(String backGroundUrl) {
            this.backGroundUrl = backGroundUrl;
        }
    }
}
