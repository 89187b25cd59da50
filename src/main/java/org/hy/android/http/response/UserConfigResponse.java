/*
 * Read-only profile fields; each stays null when the reply lacks it.
 */
package org.hy.android.http.response;

/**
 * Profile of the signed-in user.
 */
public class UserConfigResponse {
    private String headPicUrl;
    private String nickName;
    private String mobilePhone;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
