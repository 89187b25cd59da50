package com.fenvaren.maintenance.modle;

/**
 * A device's network settings, carried by NetworkEvent.
 */
public class Network {
}
