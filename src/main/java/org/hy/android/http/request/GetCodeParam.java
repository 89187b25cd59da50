package org.hy.android.http.request;

/**
 * Body of the SMS code request.
 */
public class GetCodeParam {
    private String mobile;
    private String model;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
