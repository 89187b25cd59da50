package org.hy.android.http.model;

/**
 * Reply envelope with a payload: code and message as in ResultInfo, plus data.
 */
public class Result<T> extends ResultInfo {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
