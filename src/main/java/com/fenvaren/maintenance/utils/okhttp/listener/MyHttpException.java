/*
 * Receives HTTP failures sorted by kind. Every method except otherExceptions gets a parameter
 * string, an IOException (a SocketTimeoutException for timeouts) or both, and otherExceptions
 * reports anything else as a name and content string.
 */
package com.fenvaren.maintenance.utils.okhttp.listener;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 事务处理常见的Http异常
 */
public interface MyHttpException {
    public void createConnectionFailed(String params);

    public void timeOut(String params, SocketTimeoutException e);

    public void desKeyError(String params);

    public void urlError(String params, IOException e);

    public void IOException(IOException e);

    public void readResponseError(IOException e);

    public void serverError(IOException e);

    public void otherExceptions(String exceptionName, String exceptionContent);

}
