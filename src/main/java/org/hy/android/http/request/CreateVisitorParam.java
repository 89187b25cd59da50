/*
 * Write-only request body: callers fill each field through its setter and nothing here reads them
 * back. identity and type are ints, so they stay 0 when left unset.
 */
package org.hy.android.http.request;

/**
 * Body of the create-visit request.
 */
public class CreateVisitorParam {
    private String communityId;
    private String content;
    /**
     * Numeric identity code of the visitor; it stays 0 if setIdentity is never called.
     */
    private int identity;
    private String mobilePhone;
    private String name;
    private String roomId;
    private int type;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
