package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.User;

/**
 * The outcome of UserApi.login(tag, user): the caller's tag, the user and the answer's code.
 */
public class UserEvent extends Base {
    private int tag;
    private User user;

    public UserEvent(int tag, User user, int code) {
        this.tag = tag;
        this.user = user;
        setCode(code);
    }

    public int getTag() {
        return tag;
    }

    public User getUser() {
        return user;
    }
}
