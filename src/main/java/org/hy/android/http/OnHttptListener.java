/*
 * Callbacks for a request's outcome: dismissDialog, onSucc with a BaseResponse, and onFail with
 * text.
 */
package org.hy.android.http;

import org.hy.android.http.response.BaseResponse;

/**
 * 网络请求响应回调接口
 */
public interface OnHttptListener {
    void dismissDialog();

    void onSucc(BaseResponse baseResp);

    void onFail(String info);
}
