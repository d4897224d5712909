/*
 * Holds a tab navigation payload: the outer model carries one DataBean, which pairs a long tab id
 * with a list of TagBean entries. Each TagBean holds four strings, named for the normal and
 * pressed states, the text and a URL. Every class here only stores and returns values: setters
 * keep the references they receive and getters hand back those same references, so editing the
 * list returned by getTag changes the model itself.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class TabNavigationModel extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long tabId;
        /**
         * tag stays null until setTag is called, so code that iterates it must check for null
         * first.
         */
        private List<TagBean> tag;

        public long getTabId() {
            return tabId;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTabId(long tabId) {
            this.tabId = tabId;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public static class TagBean {
            private String tabNormal;
            private String tabPressed;
            private String tabTxt;
            private String tabUrl;

            public String getTabNormal() {
                return tabNormal;
            }

            public String getTabPressed() {
                return tabPressed;
            }

            public String getTabTxt() {
                return tabTxt;
            }

            public String getTabUrl() {
                return tabUrl;
            }

            public void setTabNormal(String tabNormal) {
                this.tabNormal = tabNormal;
            }

            public void setTabPressed(String tabPressed) {
                this.tabPressed = tabPressed;
            }

            public void setTabTxt(String tabTxt) {
                this.tabTxt = tabTxt;
            }

            public void setTabUrl(String tabUrl) {
                this.tabUrl = tabUrl;
            }
        }
    }
}
