package org.hy.android.http.response;

import java.io.Serializable;

/**
 * A visit record: the reply of createVisitor and one row of the visit list.
 * Serializable, as it is passed between screens in an Intent.
 */
public class CreateVisitorResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String room;
    private String community;
    private String location;
    private String createTime;
    private int status;
    private int permissionStatus;

    public String getId() {
        return id;
    }

    public String getRoom() {
        return room;
    }

    public String getCommunity() {
        return community;
    }

    public String getLocation() {
        return location;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getPermissionStatus() {
        return permissionStatus;
    }
}
