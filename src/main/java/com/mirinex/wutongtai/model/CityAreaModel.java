/*
 * Holds the three-level province, city and district tree. The outer object wraps a DataBean with a
 * version number and a list of provinces, each province holds its cities, and each city holds its
 * districts. Every level, the outer class included, extends BaseBean. The tree is only built and
 * read through setters and getters, and no code here walks it or validates it.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

/**
 * 省市区三级数据model, 整个对象经 Intent 交给 UpdateCityService 入库, 所以每一级都可序列化
 * data : {"versionCode":1,"list":[{"id":"","name":"","city":[{"cityid":"","city":"","area":[{"areaid":"","area":""}]}]}]}
 */
public class CityAreaModel extends BaseBean {

    /**
     * data is null until it is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * versionCode 存为本地城市数据版本
     */
    public static class DataBean extends BaseBean {

        /**
         * versionCode defaults to 0, so a bean built without it reports version 0.
         */
        private int versionCode;
        /**
         * list, city and area have no initial value, so each level's list getter returns null
         * until it is set, and each level must be checked before it is walked.
         */
        private List<ListBean> list;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 省; DbHelper.queryCityAreas 也用它装一级的 id 和 name
         */
        public static class ListBean extends BaseBean {

            /**
             * id and name start as empty strings. city stays null when only a province's id and
             * name are filled, as happens when the first level alone is loaded.
             */
            private String id = "";
            private String name = "";
            private List<CityBean> city;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<CityBean> getCity() {
                return city;
            }

            public void setCity(List<CityBean> city) {
                this.city = city;
            }

            /**
             * 市
             */
            public static class CityBean extends BaseBean {

                /**
                 * cityid and city are both held as text, and both start as "".
                 */
                private String cityid = "";
                private String city = "";
                private List<AreaBean> area;

                public String getCityid() {
                    return cityid;
                }

                public void setCityid(String cityid) {
                    this.cityid = cityid;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public List<AreaBean> getArea() {
                    return area;
                }

                public void setArea(List<AreaBean> area) {
                    this.area = area;
                }

                /**
                 * 区县
                 */
                public static class AreaBean extends BaseBean {

                    /**
                     * areaid and area start as empty strings, so a district that was never given
                     * either value returns "" rather than null.
                     */
                    private String areaid = "";
                    private String area = "";

                    public String getAreaid() {
                        return areaid;
                    }

                    public void setAreaid(String areaid) {
                        this.areaid = areaid;
                    }

                    public String getArea() {
                        return area;
                    }

                    public void setArea(String area) {
                        this.area = area;
                    }
                }
            }
        }
    }
}
