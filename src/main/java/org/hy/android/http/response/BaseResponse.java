package org.hy.android.http.response;

/**
 * Base of parsed replies; remembers the URL the reply came from.
 */
public class BaseResponse {
    private String requestUrl;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
