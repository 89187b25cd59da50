package org.hy.android.http.response;

import java.util.ArrayList;

/**
 * Tree node whose children are the same type, so a result can nest to any depth. Only callAddress
 * has accessors in this class.
 */
public class SearchRoomResponse {
    private String id;
    private String name;
    private String parentId;
    private int level;
    private boolean haveChild;
    private boolean haveLift;
    private ArrayList<SearchRoomResponse> children;
    private int treeLevel;
    private boolean open;
    private boolean hidden;
    private String callAddress;

    public String getCallAddress() {
        return callAddress;
    }

    public void setCallAddress(String callAddress) {
        this.callAddress = callAddress;
    }
}
