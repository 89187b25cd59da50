package org.hy.android.http.response;

/**
 * Lock configuration detail of a Bluetooth lock.
 */
public class ConfigDetailResponse {
    private String effectKey;

    public String getEffectKey() {
        return effectKey;
    }
}
