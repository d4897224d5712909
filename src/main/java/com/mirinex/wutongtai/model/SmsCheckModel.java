/*
 * Carries the result of sending or checking an SMS code: whether the number is already bound, the
 * member id and a token. data wraps one DataBean of plain fields.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

/**
 * 短信验证码发送/校验结果model
 * data : {"isBind":0,"memberId":0,"token":""}
 */
public class SmsCheckModel extends BaseBean {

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

    /**
     * isBind 为 1: 手机号已注册 (或已设置密码)
     */
    public static class DataBean {

        /**
         * This defaults to 0, which is not the registered value 1.
         */
        private int isBind;
        private int memberId;
        /**
         * The token starts as an empty string, not null.
         */
        private String token = "";

        public int getIsBind() {
            return isBind;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
