/*
 * Write-only token-request body whose snake_case field names match its setter names. Which fields
 * a caller sets depends on the grant, and any field left unset stays null.
 */
package org.hy.android.http.request;

/**
 * Body of the token request (SMS-code or password grant).
 */
public class LoginParam {
    private String device_id;
    private String valid_code;
    private String username;
    private String password;
    private String scope;
    /**
     * Plain string, so nothing here limits it to the grants the server accepts.
     */
    private String grant_type;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setValid_code(String valid_code) {
        this.valid_code = valid_code;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}
