package com.fenvaren.maintenance.modle;

/**
 * A maintenance login (UserApi.login): Gson fills verifyCode and the profile "user" from the
 * server's value; login, pwd and savePwd are what the user typed, set by UserApi.
 */
public class User extends Base {
    private String login;
    private String pwd;
    private boolean savePwd;
    private String verifyCode;
    private Profile user;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isSavePwd() {
        return savePwd;
    }

    public void setSavePwd(boolean savePwd) {
        this.savePwd = savePwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public Profile getUser() {
        return user;
    }

    /**
     * The signed-in maintainer: privileges (comma-separated), name and phone.
     */
    public static class Profile {
        private String privStrs;
        private String name;
        private String phone;

        public String getPrivStrs() {
            return privStrs;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
