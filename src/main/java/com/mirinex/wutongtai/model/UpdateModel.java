/*
 * Wraps one DataBean of six values, update, version, log, url, sign and cityCode, read and written
 * only through plain accessors with no checks or conversions.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

public class UpdateModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        /**
         * update, sign and cityCode are ints that read 0 until set, and version, log and url read
         * null until set. cityCode is an int here although UserInfo.DataBean keeps cityCode as a
         * String, so copying a value between them needs a conversion.
         */
        private int update;
        private String version;
        private String log;
        private String url;
        private int sign;
        private int cityCode;

        public int getCityCode() {
            return cityCode;
        }

        public String getLog() {
            return log;
        }

        public int getSign() {
            return sign;
        }

        public int getUpdate() {
            return update;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
