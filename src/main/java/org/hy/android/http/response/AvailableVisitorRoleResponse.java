package org.hy.android.http.response;

/**
 * A community and door location the user may visit. checked is set on the client only;
 * kept as JSON by fastjson, so it has a no-arg constructor, getters and setters.
 */
public class AvailableVisitorRoleResponse {
    private String id;
    private String community;
    private String location;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
