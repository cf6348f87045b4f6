/*
 * Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in account of a platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String token;
    String userGender = "";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /** "m", "f", or "" when the platform does not tell. */
    public String getUserGender() {
        return userGender;
    }
}
