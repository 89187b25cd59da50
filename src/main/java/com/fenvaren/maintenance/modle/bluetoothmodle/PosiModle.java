package com.fenvaren.maintenance.modle.bluetoothmodle;

/**
 * A job site of a company (BundingApi.getPositionList list element).
 */
public class PosiModle {
}
