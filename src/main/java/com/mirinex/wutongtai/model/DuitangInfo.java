/*
 * Carries one feed image entry through Android Parcels: two int dimensions and nine strings,
 * layered on FindNewModel.DataBean.ListBean so it can be used wherever that list item is expected.
 * writeToParcel and the Parcel constructor share one fixed order, the two ints first and then the
 * strings from isrc to unm, and CREATOR links the constructor to the platform.
 */
package com.mirinex.wutongtai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 瀑布流新闻 图片类
 */
public class DuitangInfo extends FindNewModel.DataBean.ListBean implements Parcelable {
    private int iwd;
    private int iht;
    private String isrc = "";
    private String title = "";
    /**
     * zan and pinglun start at "100" instead of empty, so an instance built with the no-arg
     * constructor reports "100" for both until a setter or a parcel read replaces it.
     */
    private String zan = "100";
    private String pinglun = "100";
    private String time = "";
    private String userUrl = "";
    private String name = "";
    private String ava = "";
    private String unm = "";

    public DuitangInfo() {
    }


    public String getAva() {
        return ava;
    }

    public int getIht() {
        return iht;
    }

    public String getIsrc() {
        return isrc;
    }

    public int getIwd() {
        return iwd;
    }

    public String getName() {
        return name;
    }

    public String getPinglun() {
        return pinglun;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUnm() {
        return unm;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public String getZan() {
        return zan;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public void setIht(int iht) {
        this.iht = iht;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setIwd(int iwd) {
        this.iwd = iwd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /**
     * Android looks up CREATOR by this exact name when unparceling, so renaming it or making it
     * non-static stops DuitangInfo from being read back.
     */
    public static final Parcelable.Creator<DuitangInfo> CREATOR = new Parcelable.Creator<DuitangInfo>() {
        public DuitangInfo createFromParcel(Parcel source) {
            return new DuitangInfo(source);
        }

        public DuitangInfo[] newArray(int size) {
            return new DuitangInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; a field added here must be read at the same position in
        // DuitangInfo(Parcel), or every later value lands in the wrong field.
        dest.writeInt(this.iwd);
        dest.writeInt(this.iht);
        dest.writeString(this.isrc);
        dest.writeString(this.title);
        dest.writeString(this.zan);
        dest.writeString(this.pinglun);
        dest.writeString(this.time);
        dest.writeString(this.userUrl);
        dest.writeString(this.name);
        dest.writeString(this.ava);
        dest.writeString(this.unm);
    }

    protected DuitangInfo(Parcel in) {
        this.iwd = in.readInt();
        this.iht = in.readInt();
        // readString returns null when null was written, so a string set to null before parceling
        // comes back null rather than as the "" default.
        this.isrc = in.readString();
        this.title = in.readString();
        this.zan = in.readString();
        this.pinglun = in.readString();
        this.time = in.readString();
        this.userUrl = in.readString();
        this.name = in.readString();
        this.ava = in.readString();
        this.unm = in.readString();
    }
}
