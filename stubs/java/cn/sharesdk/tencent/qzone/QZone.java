package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (see cn.sharesdk.framework.ShareSDK): only its name, which
 * ShareSDK.getPlatform takes.
 */
public class QZone {
    public static final String NAME = "QZone";
}
