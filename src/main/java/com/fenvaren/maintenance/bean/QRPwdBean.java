package com.fenvaren.maintenance.bean;

/**
 * Content of the door QR code, serialised with fastjson: {"pwd":"...","type":1}.
 */
public class QRPwdBean {

    private int type;
    private String pwd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
