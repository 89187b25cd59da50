/*
 * A node holds its id, name and call address plus a list of child nodes, so calling getChildren
 * recursively visits the whole tree. Nothing here initialises that list, so a leaf may return
 * null.
 */
package org.hy.android.http.response;

import java.util.ArrayList;

/**
 * Tree node whose children are the same type, so a result can nest to any depth. room and
 * selected are set on the client only.
 */
public class SearchCommunitysResponse {
    private String id;
    private String name;
    private String parentId;
    private int level;
    private boolean haveChild;
    private boolean haveLift;
    /**
     * Same type as the node, which gives the recursion; getChildren returns this list itself, so
     * changes made through it alter the tree.
     */
    private ArrayList<SearchCommunitysResponse> children;
    private int treeLevel;
    private boolean open;
    private boolean hidden;
    private String callAddress;
    /**
     * Client-side marks: room tags a node as a room and selected marks it as chosen, both false
     * until their setters run.
     */
    private boolean room;
    private boolean selected;

    public String getCallAddress() {
        return callAddress;
    }

    public void setCallAddress(String callAddress) {
        this.callAddress = callAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SearchCommunitysResponse> getChildren() {
        return children;
    }

    /**
     * Plain int from the reply; nothing here computes or checks it against the node's real depth
     * in children.
     */
    public int getTreeLevel() {
        return treeLevel;
    }

    public boolean isRoom() {
        return room;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
