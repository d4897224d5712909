/*
 * Holds the captcha settings, as one DataBean under data with the image code key and URL and two
 * 0/1 switches for the image code and the SMS code.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

/**
 * 图片验证码model
 * data : {"codeKey":"","codeUrl":"","isOpen":1,"isOpenSms":1}
 */
public class ImgCodeModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isOpen: 1 需要图片验证码 (codeUrl 为图片, codeKey 随验证码提交), 0 不需要; isOpenSms: 1 需要短信验证码, 0 不需要
     */
    public static class DataBean {

        /**
         * codeKey and codeUrl start as "", so when isOpen is 0 they can stay empty without being
         * null.
         */
        private String codeKey = "";
        private String codeUrl = "";
        /**
         * isOpen and isOpenSms default to 0, which the codes above read as not needed, so a bean
         * that was never given them asks for neither code.
         */
        private int isOpen;
        private int isOpenSms;

        public String getCodeKey() {
            return codeKey;
        }

        public void setCodeKey(String codeKey) {
            this.codeKey = codeKey;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getIsOpenSms() {
            return isOpenSms;
        }

        public void setIsOpenSms(int isOpenSms) {
            this.isOpenSms = isOpenSms;
        }
    }
}
