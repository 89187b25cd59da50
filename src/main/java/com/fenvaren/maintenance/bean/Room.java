package com.fenvaren.maintenance.bean;

/**
 * The room being chosen in SelectRoomActivity, started from its community.
 */
public class Room {

    private String communityId;

    public Room(String communityId) {
        this.communityId = communityId;
    }
}
