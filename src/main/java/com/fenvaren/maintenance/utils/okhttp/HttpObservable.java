/*
 * Broadcasts HTTP error text to registered java.util.Observer instances through one lazily created
 * shared Observable. HttpListenerImpl calls notifyToObservers in debug builds. Listeners register
 * through addObservable.
 */
package com.fenvaren.maintenance.utils.okhttp;

import java.util.Observable;
import java.util.Observer;

import org.hy.android.http.LogUtil;

/**
 * http 请求异常通知类
 */
public final class HttpObservable extends Observable
{
	
	private final static String TAG = "HttpObservable";
	
	/**
	 * 单例管理
	 */
	private static HttpObservable instance;
	
	/**
	 * 获取单例
	 */
	public final static HttpObservable getInstance()
	{
		if ( instance == null )
		{
			instance = new HttpObservable();
		}
		return instance;
	}
	
	private HttpObservable()
	{
		
	}
	
	/**
	 * 添加监听者
	 */
	public final void addObservable( Observer observer )
	{
		// Null observers are ignored rather than passed to addObserver.
		if ( observer != null )
		{
			LogUtil.e(TAG, "myObserable add a new observer");
			addObserver(observer);
		}
	}
	
	/**
	 * 通知所有监听者
	 */
	public final void notifyToObservers( String exceptionContent )
	{
		int length = countObservers();
		// Returns early when nobody is registered, which skips the log line as well.
		if ( length == 0 )
		{
			return;
		}
		// Without setChanged, notifyObservers would not call any observer.
		setChanged();
		LogUtil.e(TAG, "notify Content :\n" + exceptionContent );
		notifyObservers( exceptionContent );
		clearChanged();
	}
	
	


}
