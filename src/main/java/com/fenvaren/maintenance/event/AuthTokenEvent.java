package com.fenvaren.maintenance.event;

/**
 * Posted when the server answers that the login token has expired (code -10001).
 */
public class AuthTokenEvent {
    private int type;

    public AuthTokenEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
