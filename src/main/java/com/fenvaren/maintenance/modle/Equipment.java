/*
 * A plain mutable holder: each field has a getter and setter, and no setter checks its value, so
 * the caller fills it before the save. Unset ints other than the three -1 ones stay 0, and unset
 * Strings stay null.
 */
package com.fenvaren.maintenance.modle;

/**
 * A new installation sent by BindingApi.saveEquipmentInfo under these snake_case keys.
 * partition, unit and model start at -1, the value for which the request leaves them out.
 */
public class Equipment {
    private int eq_type;
    private String name;
    private String serial;
    /**
     * area, city and community start at 0, unlike partition and unit, and have no leave-out value.
     */
    private int area;
    private int city;
    private int community;
    /**
     * To leave partition out again after choosing one, set it back to -1; any other value, 0
     * included, is kept as a real choice.
     */
    private int partition = -1;
    private int position;
    private int door;
    /**
     * eq_size has no -1 default, so it stays 0 unless set.
     */
    private int eq_size;
    private int unit = -1;
    private int model = -1;
    private String remark;
    /**
     * lon and lat are held as text; nothing here parses or range-checks them.
     */
    private String lon;
    private String ids;
    private String lat;
    /**
     * point_id has no -1 default, so when no point is chosen it stays 0 while point_name stays
     * null.
     */
    private int point_id;
    private String point_name;

    public int getEq_type() {
        return eq_type;
    }

    public void setEq_type(int eq_type) {
        this.eq_type = eq_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public int getPartition() {
        return partition;
    }

    public void setPartition(int partition) {
        this.partition = partition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDoor() {
        return door;
    }

    public void setDoor(int door) {
        this.door = door;
    }

    public int getEq_size() {
        return eq_size;
    }

    public void setEq_size(int eq_size) {
        this.eq_size = eq_size;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }
}
