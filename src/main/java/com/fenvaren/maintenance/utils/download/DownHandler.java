/*
 * Callback contract through which a download reports byte progress and failures.
 */
package com.fenvaren.maintenance.utils.download;

public abstract class DownHandler {
    public abstract void setSize(int size);
    public abstract void onFailDownload(String msg);
}
