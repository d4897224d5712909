/*
 * Holds the discover page's hot tags and the search page's hot keywords, as two lists inside one
 * DataBean under data. Each entry is a small bean that is read only through its getters.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 发现页热门标签和搜索热词model, 存于 AppConstants.findMain
 * data : {"hotKeyWord":[{"hotKeyWord":""}],"tags":[{"imgUrl":"","name":""}]}
 */
public class FindMain extends BaseBean {

    /**
     * data stays null until it is set, and so do both of its lists, so getHotKeyWord and getTags
     * can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<HotKeyWordBean> hotKeyWord;
        private List<TagsBean> tags;

        public List<HotKeyWordBean> getHotKeyWord() {
            return hotKeyWord;
        }

        public void setHotKeyWord(List<HotKeyWordBean> hotKeyWord) {
            this.hotKeyWord = hotKeyWord;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * 搜索页的热门关键词
         */
        public static class HotKeyWordBean extends BaseBean {

            /**
             * hotKeyWord starts as "", so a keyword entry that was never given text returns an
             * empty string, not null.
             */
            private String hotKeyWord = "";

            public String getHotKeyWord() {
                return hotKeyWord;
            }

            public void setHotKeyWord(String hotKeyWord) {
                this.hotKeyWord = hotKeyWord;
            }
        }

        /**
         * 发现页的热门标签
         */
        public static class TagsBean extends BaseBean {

            /**
             * imgUrl and name likewise start as empty strings rather than null.
             */
            private String imgUrl = "";
            private String name = "";

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
