package com.fenvaren.maintenance.modle;

/**
 * The equipment record bound to a QR code (EqProducSvcApi.getEquipment), with the answer's code
 * and message.
 */
public class Equipment1 extends Base {
}
