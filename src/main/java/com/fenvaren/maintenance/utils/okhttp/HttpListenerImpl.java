/*
 * Adapts the low-level HTTP success and failure hooks to one OnCallback. Each failure hook maps to
 * a fixed ErrorCode constant and message, then funnels through onError. onError forwards only the
 * first error per listener. In DEBUG builds it also broadcasts the message through HttpObservable.
 * onComplete turns the server JSON into an HttpResult before handing it on, and it does not
 * consult the error flag.
 */
package com.fenvaren.maintenance.utils.okhttp;

import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;
import com.fenvaren.maintenance.utils.okhttp.code.JSONUtil;
import com.fenvaren.maintenance.utils.okhttp.code.VersionType;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpCompleteListener;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpException;
import com.fenvaren.maintenance.utils.okhttp.listener.OnCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.hy.android.http.LogUtil;
import org.json.JSONObject;

/**
 * okhttp网络请求监听
 */

public final class HttpListenerImpl implements MyHttpCompleteListener,
		MyHttpException
{
	/**
	 * tag value
	 */
	private final static String TAG = "HttpEventListener";
	
	/**
	 * 消息回调接口
	 */
	private OnCallback mCallBack;

	/**
	 * 异常是否发生了
	 */
	private boolean isExceptionHappened = false;
	
	/**
	 * The callback is stored as given. Every path later calls it without a null check.
	 */
	public HttpListenerImpl ( OnCallback callback )
	{
		mCallBack = callback;
		isExceptionHappened = false;
	}

	@Override
	public void IOException(IOException ioe) {
		// The exception itself is dropped, and only the code and a fixed message reach the
		// callback.
		onError(ErrorCode.ERROR_IOEXCEPTION, "网络异常!");
		
	}

	@Override
	public void createConnectionFailed(String urlStr) {
		onError(ErrorCode.ERROR_CREATE_CONNECT_FAILD, "请求服务端连接失败!");
	}
	


	@Override
	public void urlError(String urlStr, IOException ioe) {
		onError(ErrorCode.ERROR_URL, "请求URL错误!");
		
	}

	@Override
	public void timeOut(String urlStr, SocketTimeoutException ste) {
		onError(ErrorCode.ERROR_TIME_OUT, "连接超时异常!");
	}

	@Override
	public void readResponseError(IOException ioe) {
		onError(ErrorCode.ERROR_READ_RESPONSE, "读取HTTP响应内容异常!");
	}

	@Override
	public void serverError(IOException ioe) {
		onError(ErrorCode.ERROR_SERVER, "服务端异常!");
	}

	@Override
	public void desKeyError(String urlStr) {
		onError(ErrorCode.ERROR_DES_KEY, "DES加密密钥不正确!");
	}

	@Override
	public void onComplete(JSONObject result) {
		// A null body is reported as a read-response error, not passed to the parser.
		if ( result == null )
		{
			onError(ErrorCode.ERROR_READ_RESPONSE, "返回的JSON对象为空!");
			return;
		}
		LogUtil.d(TAG, "==================================================");
		LogUtil.d(TAG, "服务端下发内容：" + "\n" + result.toString());
		HttpResult httpResult = JSONUtil.getHttpResult(result);
		if ( httpResult == null )
		{
			// A null HttpResult from JSONUtil is reported under ERROR_DES_KEY.
			onError(ErrorCode.ERROR_DES_KEY, "解析JSON后返回空对象");
			return;
		}
		mCallBack.onComplete(httpResult);
	}

	@Override
	public void onError(int errorCode, String errorInfo) 
	{
		// Once this flag is set, later errors from the same listener are dropped silently. For
		// example, a timeout followed by a read error reports only the timeout.
		if (!isExceptionHappened) {
			mCallBack.onError(errorCode, errorInfo);
			// 只回调第一次发生的异常
			isExceptionHappened = true;
			// Observers are notified only in DEBUG builds, and only for that first error.
			if ( BaseOkHttp.versionType == VersionType.DEBUG )
			{
				LogUtil.e(TAG, "+++ Debug Model +++");
				HttpObservable.getInstance().notifyToObservers(errorInfo);
			}
		}
	}

	@Override
	public void otherExceptions(String exceptionName, String exceptionContent) {
		// Builds a message that embeds both the exception name and its content, and logs it before
		// reporting.
		String errorInfo = "其他情况异常!异常名称[" + exceptionName + "],异常内容:\n" + exceptionContent ;
		LogUtil.e(TAG, errorInfo);
		onError(ErrorCode.ERROR_OTHERS, errorInfo);
		
	}

}
