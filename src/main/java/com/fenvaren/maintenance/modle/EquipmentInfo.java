package com.fenvaren.maintenance.modle;

/**
 * Details of one installed device (EquipmentInfoApi.getEquipmentInfo), in the DeviceInfo shape.
 */
public class EquipmentInfo extends DeviceInfo {
}
