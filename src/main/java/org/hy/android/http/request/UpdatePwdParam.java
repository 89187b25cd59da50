/*
 * Write-only change-password body; the two password fields are spelled differently, newPassword
 * and oldPasswd, and the setter names follow the fields.
 */
package org.hy.android.http.request;

/**
 * Body of the change-password request.
 */
public class UpdatePwdParam {
    private String newPassword;
    private String oldPasswd;
    private String username;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
