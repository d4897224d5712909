package com.mirinex.wutongtai.imagepicker.bean;

import java.io.Serializable;

/**
 * 一张图片: a picture picked from the device, or one already on the server (then path and url hold
 * its address). Passed between the screens in Intents, so it is Serializable.
 */
public class ImageItem implements Serializable {

    public String path;             //图片路径 (本地文件或网络地址)
    public String url;              //网络地址
    public String originalPath;     //选择时的原图路径
    public String sourcePath;       //裁剪前的来源路径
    public String cropPath;         //裁剪后的图片路径
    public String compressPath;     //上传用的图片路径
    public boolean isCrop;          //是否裁剪过
    public boolean cropped;         //是否裁剪过
    public boolean isLocal = true;  //是否本地图片
    public boolean isOriginal;      //是否原图
    // The captions start empty, not null: the publish screens trim them before sending.
    public String text = "";        //图片说明 (活动)
    public String txt = "";         //图片说明 (作品)
    public String description = ""; //图片说明 (商品)
}
