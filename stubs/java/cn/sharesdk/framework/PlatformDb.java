package cn.sharesdk.framework;

/**
 * Stand-in for the user data a ShareSDK platform keeps after sign-in (see ShareSDK). The test user
 * comes from the Java system properties sharesdk.user.id and sharesdk.user.name.
 */
public class PlatformDb {

    public String getUserId() {
        return System.getProperty("sharesdk.user.id", "tester-1");
    }

    public String getUserName() {
        return System.getProperty("sharesdk.user.name", "Tester");
    }

    /** The test user has no picture. */
    public String getUserIcon() {
        return "";
    }

    /** "unionid" gives the user id as well; other keys are not kept. */
    public String get(String key) {
        return "unionid".equals(key) ? getUserId() : null;
    }
}
