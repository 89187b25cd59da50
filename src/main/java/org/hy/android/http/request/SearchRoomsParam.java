package org.hy.android.http.request;

/**
 * Query of the room list of a unit.
 */
public class SearchRoomsParam {
    private String unitId;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
