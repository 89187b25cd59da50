/*
 * Read-only token fields with snake_case names; token_type and access_token together make the
 * Authorization value, and refresh_token is kept apart.
 */
package org.hy.android.http.response;

/**
 * Token reply of the login call.
 */
public class LoginResponse extends BaseResponse {
    private String access_token;
    private String token_type;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
