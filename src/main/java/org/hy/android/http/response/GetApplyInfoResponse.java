package org.hy.android.http.response;

/**
 * Detail of one visit: who, where, its status (0 pending, 1 approved, 2 rejected) and, once
 * approved, the door password and its expiry.
 */
public class GetApplyInfoResponse {
    private String name;
    private String mobilePhone;
    private int identity;
    private String community;
    private String location;
    private String content;
    private int status;
    private String password;
    private String expireTime;

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getIdentity() {
        return identity;
    }

    public String getCommunity() {
        return community;
    }

    public String getLocation() {
        return location;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
