package com.fenvaren.maintenance.modle;

/**
 * A room of a unit (ExtensionApi.getRoom list element).
 */
public class RoomInfo {
}
