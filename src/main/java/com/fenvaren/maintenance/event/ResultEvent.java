package com.fenvaren.maintenance.event;

/**
 * A result of the given type with two values: for a location (LocationUtils) longitude and
 * latitude.
 */
public class ResultEvent<T> {
    private int type;
    private T lon;
    private T lat;

    public ResultEvent(int type, T lon, T lat) {
        this.type = type;
        this.lon = lon;
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public T getLon() {
        return lon;
    }

    public T getLat() {
        return lat;
    }
}
