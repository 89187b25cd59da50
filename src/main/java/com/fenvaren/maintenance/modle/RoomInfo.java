package com.fenvaren.maintenance.modle;

/**
 * A room of a unit (ExtensionApi.getRoom list element): the id an indoor unit is bound to and the
 * room's name.
 */
public class RoomInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
