package org.hy.android.http.response;

/**
 * One room of a unit.
 */
public class SearchRoomsResponse {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
