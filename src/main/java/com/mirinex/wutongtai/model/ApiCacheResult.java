/*
 * Pairs a stored result string with an int time so the pair can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.mirinex.wutongtai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Api 缓存处理类
 */

public class ApiCacheResult implements Parcelable {
    private int time = 0;//保存时间
    /**
     * Starts as an empty string, so getResult on a fresh instance is non-null unless
     * setResult(null) was called.
     */
    private String result = "";//保存的数据
    public ApiCacheResult() {
    }

    public String getResult() {
        return result;
    }

    public int getTime() {

        return time;
    }

    public void setResult(String result) {

        this.result = result;
    }
    public void setTime(int time) {

        this.time = time;
    }

    /**
     * 内容接口描述，默认返回0即可
     */
    public int describeContents() {

        return 0;
    }

    /**
     * 写入接口函数，打包
     *
     * @param dest  Parcel
     * @param flags int
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The order is time, then result. The Parcel constructor reads in exactly this order, so
        // swapping either side would misread the stream.
        dest.writeInt(time);
        dest.writeString(result);
    }


    /**
     * 实例化静态内部对象CREATOR实现接口Parcelable.Creator
     * public static final一个都不能少，内部对象CREATOR的名称也不能改变，必须全部大写
     */
    public static final Parcelable.Creator<ApiCacheResult> CREATOR = new Creator<ApiCacheResult>() {
        public ApiCacheResult createFromParcel(Parcel source) {
            return new ApiCacheResult(source);
        }

        public ApiCacheResult[] newArray(int size) {
            return new ApiCacheResult[size];
        }
    };

    /**
     * 从Parcel读取数据赋值
     *
     * @param data
     */
    protected ApiCacheResult(Parcel data) {
        this.time = data.readInt();
        this.result = data.readString();
    }
}
