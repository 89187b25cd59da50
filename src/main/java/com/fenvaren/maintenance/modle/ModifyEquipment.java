/*
 * A plain mutable holder for an edit. Each level the device sits in (model, community, partition,
 * tenement, unit, point) is kept as a name and an id side by side. Nothing ties the two together,
 * so a caller changing a level must set both. Unlike Equipment, no field has a -1 default: unset
 * ints are 0 and unset Strings are null.
 */
package com.fenvaren.maintenance.modle;

/**
 * An edit of an installed device sent by BindingApi.saveModifyEquipment under these camelCase keys;
 * fileId goes along only when ids (the new photos) is set.
 */
public class ModifyEquipment {
    private int equipmentType;
    /**
     * equipmentName and serialNumber are plain text with no length or format check.
     */
    private String equipmentName;
    private String serialNumber;
    /**
     * eqModel and eqModelName are a pair; setting one leaves the other as it was.
     */
    private int eqModel;
    private String eqModelName;
    /**
     * location is free text held apart from lon and lat; no setter derives one from the others.
     */
    private String location;
    /**
     * areaId, cityId and regionId have no name fields, unlike the levels from community down.
     */
    private int areaId;
    private int cityId;
    private int regionId;
    private String communityName;
    private int communityId;
    /**
     * The partition, tenement and unit ids default to 0, so a device without one of these levels
     * keeps 0 here, not -1 as in Equipment.
     */
    private String partitionName;
    private int partitionId;
    private String tenementName;
    private int tenementId;
    private String unitName;
    private int unitId;
    private int installPosition;
    private String pointName;
    private int pointId;
    /**
     * lon and lat are text; nothing here parses or range-checks them.
     */
    private String lon;
    private String lat;
    private String remark;
    /**
     * id stays 0 until setId is called; no constructor takes it.
     */
    private int id;
    /**
     * To send fileId, ids has to be set as well; a fileId set on its own does not go along.
     */
    private String ids;
    private String fileId;

    public int getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getEqModel() {
        return eqModel;
    }

    public void setEqModel(int eqModel) {
        this.eqModel = eqModel;
    }

    public String getEqModelName() {
        return eqModelName;
    }

    public void setEqModelName(String eqModelName) {
        this.eqModelName = eqModelName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public int getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(int partitionId) {
        this.partitionId = partitionId;
    }

    public String getTenementName() {
        return tenementName;
    }

    public void setTenementName(String tenementName) {
        this.tenementName = tenementName;
    }

    public int getTenementId() {
        return tenementId;
    }

    public void setTenementId(int tenementId) {
        this.tenementId = tenementId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getInstallPosition() {
        return installPosition;
    }

    public void setInstallPosition(int installPosition) {
        this.installPosition = installPosition;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Stores the value as given, null included; whether it is sent depends on ids.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
