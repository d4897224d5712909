/*
 * Models a paged list of sample goods for the online exhibition screen: the outer object wraps a
 * DataBean holding pageIndex and pageCount, a tag list of TagBean goods and a single TagBean under
 * data. Each TagBean describes one good with its ids, names, image links, supplier fields and
 * status codes, an ordered list of GoodsDesc text blocks, and an isCheck flag changed through
 * setCheck.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 线上展会样品界面的样品实体类
 */

public class ExhibitionGoodsModel extends BaseBean {

    /**
     * data : {"tag":[{"data":{"categoryId":"9896782ce0b6471ab38c4343d0d5519c","categoryName":"设计工具","coverUrl":"http://localhost/uploads/images/ticket/2017/08/16/8ca671d937a24641b1e4fde675d81c61.jpg","eventId":"xphs002","goodsDesc":[{"content":"3D Utility Manhole vector stencil.\\n","type":0}],"goodsId":"13991690810946867239426087105179","goodsName":"测试样品02","goodsNum":"QBI210","isOpen":0,"logoUrl":"http://localhost/uploads/images/goods/logo/2017/08/28/b3a647f2e39b481993725e9ede0bf8b5.png","ticketId":"35298c3eb6a44c3aa9642ba352e03c95","ticket_copyrights_id":null},"isCheck":false}],"pageCount":1,"pageIndex":1}
     */

    private DataBean data;

    /**
     * Returns null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole page payload; nothing here merges it with a previous page.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * pageIndex and pageCount are stored as given; comparing them, for example pageIndex 1 against
     * pageCount 1 as in the sample, shows that no further page exists.
     */
    public static class DataBean extends BaseBean {
        /**
         * data : {"categoryId":"9896782ce0b6471ab38c4343d0d5519c","categoryName":"设计工具","coverUrl":"http://localhost/uploads/images/ticket/2017/08/16/8ca671d937a24641b1e4fde675d81c61.jpg","eventId":"xphs002","goodsDesc":[{"content":"3D Utility Manhole vector stencil.\\n","type":0}],"goodsId":"13991690810946867239426087105179","goodsName":"测试样品02","goodsNum":"QBI210","isOpen":0,"logoUrl":"http://localhost/uploads/images/goods/logo/2017/08/28/b3a647f2e39b481993725e9ede0bf8b5.png","ticketId":"35298c3eb6a44c3aa9642ba352e03c95","ticket_copyrights_id":null}
         * isCheck : false
         */

        private int pageCount;
        private int pageIndex;
        /**
         * data and tag share the TagBean type: data holds one good while tag holds the list, and
         * each stays null on its own when it was never set.
         */
        private TagBean data;
        private List<TagBean> tag;

        public TagBean getData() {
            return data;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        /**
         * Returns the live list reference, not a copy, so callers that edit it change this bean's
         * contents.
         */
        public List<TagBean> getTag() {
            return tag;
        }

        public void setData(TagBean data) {
            this.data = data;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * Every field is left at its Java default except isCheck, which is written out explicitly
         * as false.
         */
        public static class TagBean extends BaseBean {
            /**
             * categoryId : 9896782ce0b6471ab38c4343d0d5519c
             * categoryName : 设计工具
             * coverUrl : http://localhost/uploads/images/ticket/2017/08/16/8ca671d937a24641b1e4fde675d81c61.jpg
             * eventId : xphs002
             * goodsDesc : [{"content":"3D Utility Manhole vector stencil.\\n","type":0}]
             * goodsId : 13991690810946867239426087105179
             * goodsName : 测试样品02
             * goodsNum : QBI210
             * isOpen : 0
             * logoUrl : http://localhost/uploads/images/goods/logo/2017/08/28/b3a647f2e39b481993725e9ede0bf8b5.png
             * ticketId : 35298c3eb6a44c3aa9642ba352e03c95
             * ticket_copyrights_id : null
             */
            private int appEditor;
            private int applyStatus;
            private String buyUrl;//购买链接
            private String categoryId;//样品类型ID
            private String categoryName;//样品类型名称
            private String coverUrl;//图片
            private String eventId;//活动ID
            private String goodsId;//样品ID
            private String goodsName;//样品名称
            /**
             * goodsNum is a String, so codes mixing letters and digits fit; it is kept separate
             * from goodsId.
             */
            private String goodsNum;//编号
            /**
             * isOpen is an int code; the sample in the class comment carries 0, the same as the
             * default.
             */
            private int isOpen;//样品审核
            private String logoName;//标牌分类名称
            private String logoUrl;//标牌
            private String ticketId;//标签ID  -- 主办方样品ID 被艺术家申请得到样品，或是主办方上传的样品获取到标签
            /**
             * supplierId, supplierName and supplierLogoUrl all start as null, so display code must
             * handle a good with no folder data.
             */
            private String supplierId;//样品夹ID
            private String supplierName;//样品夹名称
            private String supplierLogoUrl;//样品夹身份
            private int lookStatus; //查看样品 0 可查看 1预约 2 无查看样品按钮

            /**
             * goodsDesc keeps description blocks in order and is null, not empty, when no list was
             * set.
             */
            private List<GoodsDesc> goodsDesc;
            /**
             * Java bean naming for a boolean field called isCheck gives the accessors isCheck()
             * and setCheck(boolean), which is why the setter drops the is prefix.
             */
            private boolean isCheck = false;//是否有查阅作品权限

            public int getAppEditor() {
                return appEditor;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public String getBuyUrl() {
                return buyUrl;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getEventId() {
                return eventId;
            }

            /**
             * Returns the stored list reference, so callers see and make changes in place.
             */
            public List<GoodsDesc> getGoodsDesc() {
                return goodsDesc;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public String getLogoName() {
                return logoName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            /**
             * lookStatus picks one of the three viewing choices listed on the field; when never
             * set it reads 0, the first of them.
             */
            public int getLookStatus() {
                return lookStatus;
            }

            public String getSupplierId() {
                return supplierId;
            }

            public String getSupplierLogoUrl() {
                return supplierLogoUrl;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getTicketId() {
                return ticketId;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setAppEditor(int appEditor) {
                this.appEditor = appEditor;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public void setBuyUrl(String buyUrl) {
                this.buyUrl = buyUrl;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            /**
             * Assigns the field directly; the parameter is named check, so it does not shadow
             * isCheck and needs no this qualifier.
             */
            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }

            public void setGoodsDesc(List<GoodsDesc> goodsDesc) {
                this.goodsDesc = goodsDesc;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            public void setLogoName(String logoName) {
                this.logoName = logoName;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public void setLookStatus(int lookStatus) {
                this.lookStatus = lookStatus;
            }

            public void setSupplierId(String supplierId) {
                this.supplierId = supplierId;
            }

            public void setSupplierLogoUrl(String supplierLogoUrl) {
                this.supplierLogoUrl = supplierLogoUrl;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            /**
             * One description block of a good; type is an int code paired with content, read in
             * list order.
             */
            public static class GoodsDesc extends BaseBean {
                /**
                 * content : 3D Utility Manhole vector stencil.\n
                 * type : 0
                 */

                private String content;
                /**
                 * type reads 0 when never set; the sample entry also carries 0.
                 */
                private int type;

                public String getContent() {
                    return content;
                }

                public int getType() {
                    return type;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
