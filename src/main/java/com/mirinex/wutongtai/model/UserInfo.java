/*
 * Holds one member's profile inside UserInfo.DataBean, which the outer UserInfo carries through
 * getData and setData. Identity, contact, location, counter and status fields sit side by side,
 * showPic is the only list, and each accessor reads or writes one field with no checks. Some
 * fields are declared near the end of the class, after the methods that use them; Java allows this
 * because a field is visible throughout the class body wherever it is declared. Only
 * isEnrollStatus and isCreateSns have explicit initializers, both 0, and every other field starts
 * at Java's default of 0 or null.
 */
package com.mirinex.wutongtai.model;

import com.mirinex.wutongtai.base.BaseBean;

import java.util.List;

public class UserInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean does not extend BaseBean, unlike the outer UserInfo.
     */
    public static class DataBean {

        /**
         * code, sex, favoriteCount, followCount, isAuth, kind, memberId, news, type and
         * toMemberStatus are ints that read 0 when never set, so a stored 0 cannot be told apart
         * from a missing value.
         */
        private int code;
        private String memberQrCode;
        private String headImgUrl;
        private String token;
        private int sex;
        private String phone;
        /**
         * regtime and birthday are stored as strings, not dates, so any ordering or age
         * calculation needs the caller to parse them first.
         */
        private String regtime;

        /**
         * goodAtIds and goodAtNames are each one string, so any list they encode is split and
         * joined by callers; the class keeps no link between an id and its name, and setting one
         * never updates the other.
         */
        private String goodAtIds;
        private String about;
        private String address;
        private String areaCode;
        private String areaName;
        private String bind;
        private String birthday;
        /**
         * cityCode, areaCode, provinceCode and countryCode are all Strings here, so a leading zero
         * or a non-numeric code survives unchanged. UpdateModel.DataBean stores cityCode as an int
         * instead.
         */
        private String cityCode;
        private String cookie;
        private String countryCode;
        private String customDomain;
        private String describe;
        private int favoriteCount;
        private int followCount;
        private String goodAtNames;
        private String h5homePage;
        private String homePage;
        private String introduce;
        private int isAuth;
        private int kind;
        private String mail;
        private int memberId;
        private int news;
        private String nickName;
        private String provinceCode;
        private int type;
        private String unitName;
        private String username;
        /**
         * showPic is kept by reference: getShowPic returns the same list that setShowPic received,
         * so changing that list changes this profile. It stays null until set.
         */
        private List<String>showPic;
        private int toMemberStatus;

        public String getAbout() {
            return about;
        }

        public String getAddress() {
            return address;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getBind() {
            return bind;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCityCode() {
            return cityCode;
        }

        public int getCode() {
            return code;
        }

        public String getCookie() {
            return cookie;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCustomDomain() {
            return customDomain;
        }

        public String getDescribe() {
            return describe;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public String getGoodAtIds() {
            return goodAtIds;
        }

        public String getGoodAtNames() {
            return goodAtNames;
        }

        public String getH5homePage() {
            return h5homePage;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getHomePage() {
            return homePage;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public int getKind() {
            return kind;
        }

        public String getMail() {
            return mail;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getMemberQrCode() {
            return memberQrCode;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getRegtime() {
            return regtime;
        }

        public int getSex() {
            return sex;
        }

        public int getType() {
            return type;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUsername() {
            return username;
        }

        public int getNews() {
            return news;
        }

        public String getToken() {
            return token;
        }

        /**
         * getWeibo, getVideo and getPersonalSpace read fields declared at the bottom of DataBean;
         * moving those declarations would not change behaviour.
         */
        public String getWeibo() {
            return weibo;
        }

        public String getVideo() {
            return video;
        }

        public String getPersonalSpace() {
            return personalSpace;
        }

        public List<String> getShowPic() {
            return showPic;
        }

        public int getToMemberStatus() {
            return toMemberStatus;
        }


        /**
         * Setters assign without validation, so null, empty or malformed values are stored exactly
         * as passed and returned as is by the matching getters.
         */
        public void setAbout(String about) {
            this.about = about;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public void setGoodAtIds(String goodAtIds) {
            this.goodAtIds = goodAtIds;
        }

        public void setGoodAtNames(String goodAtNames) {
            this.goodAtNames = goodAtNames;
        }

        public void setH5homePage(String h5homePage) {
            this.h5homePage = h5homePage;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setMemberQrCode(String memberQrCode) {
            this.memberQrCode = memberQrCode;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setShowPic(List<String> showPic) {
            this.showPic = showPic;
        }

        public void setToMemberStatus(int toMemberStatus) {
            this.toMemberStatus = toMemberStatus;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setPersonalSpace(String personalSpace) {
            this.personalSpace = personalSpace;
        }

        public int getIsEnrollStatus() {
            return isEnrollStatus;
        }

        public void setIsEnrollStatus(int isEnrollStatus) {
            this.isEnrollStatus = isEnrollStatus;
        }

        /**
         * These two flags are the only fields with explicit initializers. Because 0 is also Java's
         * default for an int, the initializers change nothing at runtime; they only make the
         * starting value visible.
         */
        private int isEnrollStatus = 0;
        private int isCreateSns = 0;

        public int getIsCreateSns() {
            return isCreateSns;
        }

        public void setIsCreateSns(int isCreateSns) {
            this.isCreateSns = isCreateSns;
        }

        /**
         * weibo, video and personalSpace default to null and are read and written by the accessors
         * defined above them.
         */
        private String weibo;
        private String video;
        private String personalSpace;
    }
}
