/*
 * Describes one goods item: the outer class wraps a single DataBean with brand, supplier, goods
 * text and image fields plus several int status flags. Both classes extend BaseBean, and the
 * nested class is static so it can be created without an outer instance. All members are plain
 * getters and setters with no validation, so values come back exactly as they were set.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

/**
 * 商品详情
 */

public class ApplyGoodsDetail extends BaseBean{

    /**
     * Null until setData is called, so getData can return null and callers must check it before
     * reading the item.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{

        private String brandImage;
        private String brandName;
        /**
         * goodsAddTime and goodsEditTime are plain strings; no date parsing or format check
         * happens here.
         */
        private String goodsAddTime;
        private String goodsBody;
        private String goodsCategory;
        /**
         * goodsDetailUrl and supplierLogoUrl are stored as raw strings with no URL validation.
         */
        private String goodsDetailUrl;
        private String goodsEditTime;
        /**
         * Int fields such as goodsId, applyStatus, isHot, isLast, supplierId and collecStatus
         * default to 0 when never set, so a stored 0 cannot be told apart from a missing value.
         */
        private int goodsId;
        private int applyStatus;
        private String goodsImage;
        private String goodsName;
        /**
         * goodsNum and goodsSerial are held as strings, not numbers, so any arithmetic needs
         * parsing by the caller.
         */
        private String goodsNum;
        private String goodsSerial;
        private int isHot;
        private int isLast;
        private int supplierId;
        private int collecStatus;
        private String supplierLogoUrl;
        private String supplierName;
        /**
         * Starts as an empty string, unlike every other String field here, which starts null.
         * getBuyUrl therefore returns non-null unless setBuyUrl(null) is called.
         */
        private String buyUrl= "";

        public int getApplyStatus() {
            return applyStatus;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public int getCollecStatus() {
            return collecStatus;
        }

        public String getGoodsAddTime() {
            return goodsAddTime;
        }

        public String getGoodsBody() {
            return goodsBody;
        }

        public String getGoodsCategory() {
            return goodsCategory;
        }

        public String getGoodsDetailUrl() {
            return goodsDetailUrl;
        }

        public String getGoodsEditTime() {
            return goodsEditTime;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsSerial() {
            return goodsSerial;
        }

        public int getIsHot() {
            return isHot;
        }

        public int getIsLast() {
            return isLast;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public String getSupplierLogoUrl() {
            return supplierLogoUrl;
        }

        public String getSupplierName() {
            return supplierName;
        }

        /**
         * No check restricts applyStatus to particular codes; any int is kept.
         */
        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * Accepts null, which replaces the empty-string default.
         */
        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }

        /**
         * Stores the value as given; no range of status codes is checked.
         */
        public void setCollecStatus(int collecStatus) {
            this.collecStatus = collecStatus;
        }

        public void setGoodsAddTime(String goodsAddTime) {
            this.goodsAddTime = goodsAddTime;
        }

        public void setGoodsBody(String goodsBody) {
            this.goodsBody = goodsBody;
        }

        public void setGoodsCategory(String goodsCategory) {
            this.goodsCategory = goodsCategory;
        }

        public void setGoodsDetailUrl(String goodsDetailUrl) {
            this.goodsDetailUrl = goodsDetailUrl;
        }

        public void setGoodsEditTime(String goodsEditTime) {
            this.goodsEditTime = goodsEditTime;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public void setGoodsSerial(String goodsSerial) {
            this.goodsSerial = goodsSerial;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setIsLast(int isLast) {
            this.isLast = isLast;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public void setSupplierLogoUrl(String supplierLogoUrl) {
            this.supplierLogoUrl = supplierLogoUrl;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }
    }
}
