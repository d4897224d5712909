/*
 * A Parcelable holder for four strings, so an instance can be written into an Android Parcel and
 * rebuilt from one. writeToParcel and the Parcel constructor must handle the fields in the same
 * order (imgUrl, name, time, introduce) because a Parcel is read back in sequence. CREATOR is the
 * static field Android uses to reach that constructor.
 */
package com.mirinex.wutongtai.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabFourItemModel implements Parcelable{
    private String imgUrl;
    private String name;
    private String time;
    private String introduce;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor. writeString accepts
        // null, and readString gives it back.
        dest.writeString(this.imgUrl);
        dest.writeString(this.name);
        dest.writeString(this.time);
        dest.writeString(this.introduce);
    }

    public TabFourItemModel() {
    }

    protected TabFourItemModel(Parcel in) {
        this.imgUrl = in.readString();
        this.name = in.readString();
        this.time = in.readString();
        this.introduce = in.readString();
    }

    public static final Parcelable.Creator<TabFourItemModel> CREATOR = new Parcelable.Creator<TabFourItemModel>() {
        @Override
        public TabFourItemModel createFromParcel(Parcel source) {
            return new TabFourItemModel(source);
        }

        @Override
        public TabFourItemModel[] newArray(int size) {
            // Allocates an array of the requested size whose elements start as null.
            return new TabFourItemModel[size];
        }
    };
}
