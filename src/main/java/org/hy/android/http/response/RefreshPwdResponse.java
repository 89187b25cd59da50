package org.hy.android.http.response;

/**
 * Door password of a visit and its expiry time.
 */
public class RefreshPwdResponse {
    private String password;
    private String expireTime;

    public String getPassword() {
        return password;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
