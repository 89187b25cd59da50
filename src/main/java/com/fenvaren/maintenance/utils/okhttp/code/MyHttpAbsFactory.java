/*
 * Sends HTTP requests over HttpURLConnection objects supplied by subclasses and turns each JSON
 * reply into a callback on a MyHttpCompleteListener, reporting failures through a MyHttpException
 * handler instead of throwing. CREATOR picks the concrete factory. Subclasses implement transByGet
 * and the two transByPost overloads and delegate to doGet or to one of the doPost methods. doPost
 * connects, writes the body via singleTranslation or singleFileTranslation (plus uploadFiles for
 * files), closes the output, checks the status and hands the stream to readResponse. Both
 * directions encrypt or decrypt by the static HttpConfig.EncryptAlgSetting, which must match the
 * server before any call.
 */
package com.fenvaren.maintenance.utils.okhttp.code;

import android.text.TextUtils;
import android.util.Log;

import com.fenvaren.maintenance.utils.okhttp.alg.AESHelper;
import com.fenvaren.maintenance.utils.okhttp.alg.AlgType;
import com.fenvaren.maintenance.utils.okhttp.alg.DesUtil;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpCompleteListener;
import com.fenvaren.maintenance.utils.okhttp.listener.MyHttpException;
import com.fenvaren.maintenance.utils.okhttp.log.ConsoleLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.UUID;

import org.hy.android.http.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyHttpAbsFactory {
    private static final String TAG=MyHttpAbsFactory.class.getSimpleName();
    /**创建http factory 的简单工厂创建方法，根据请求类型创建Factory
     *
     * @param requestType 请求类型（http or https）返回的Factory为不用类型的实例
     * @return 返回创建的Factory实例，并做请求工具的初始化工作
     */
    public static MyHttpAbsFactory CREATOR(RequestType requestType){
        // Only RequestType.HTTP yields the plain factory; any other value, including null, falls
        // through to the HTTPS factory obtained via getInstance.
        if(requestType==RequestType.HTTP)
            return MyOkHttpFactory.newInstance();
        else
            return MyOkHttpsFactory.getInstance();
    }
    /** 上传时的分隔符 */
    protected static final String BOUNDARY = getBoundry();
    /** is use gzip  */
    protected static String ACCEPT_ENCODING=null;

    protected static final String CONTENT_TYPE="content-type";
    protected static final String CONTENT_TYPE_OF_JSON="application/json;charset=UTF-8";
    /**
     * Built from BOUNDARY at class load, so BOUNDARY must stay declared above this line: static
     * fields initialise in text order, and a later BOUNDARY would still be null here, giving the
     * header text "boundary=null". Every instance of every subclass shares this one boundary for
     * the life of the process.
     */
    protected static final String CONTENT_TYPE_OF_MULTIPART_FORM ="multipart/form-data;boundary="+MyHttpAbsFactory.BOUNDARY;
    protected static final String CONTENT_TYPE_OF_OCTET_STREAM="application/octet-stream; charset=UTF-8";

    protected static final String CONTENT_LENGTH="content-length";

    /** default is not use Zip */
    protected boolean isCompressData = false;
    /** 默认的 Content Type为  Send data in JSON format */
    protected String defaultContentType =CONTENT_TYPE_OF_JSON;

    /**
     * 设置是否使用http 压缩
     * @param acceptEncoding 压缩类型 为空时清除前次设置
     */
    public static final void setAcceptEncoding(String acceptEncoding){
        // The value lives in a static field, so it applies to every factory instance, not only the
        // one it is called through; passing null clears a previous setting.
        ACCEPT_ENCODING=acceptEncoding;
    }

    /**
     * 请求URL核对
     */
    protected final void chkConditionBeforeTransaction(String urlStr,MyHttpException handler){
        // A null or empty URL is reported as urlError and checking stops there, so the prefix test
        // below never sees null.
        if(null==urlStr||urlStr.length()==0){
            handler.urlError(urlStr, new IOException("请求URL地址错误[url is null or url length eq 0]"));
            return;
        }
        if(!urlStr.startsWith("http://")&&!urlStr.startsWith("https://")){
            handler.urlError(urlStr,new IOException("请求URL地址错误! url isn't start with http or https "));
            return;
        }
    }
    /**
     * 检查http响应码，状态码不为200时通过异常处理类报告：
     * 5xx 为服务端异常，其余为交互异常。
     * 子类可重写此方法自定义处理方式。
     */
    protected void chkResponseException(HttpURLConnection httpUrlConn,MyHttpException myHttpException)throws IOException{
        // Without a handler there is nobody to report to, so the status code is not even read.
        if(null==myHttpException) return;
        int responseCode =httpUrlConn.getResponseCode();
        ConsoleLogUtil.writeLog("http响应码:" + responseCode);
        if(HttpURLConnection.HTTP_OK != responseCode){
            // Integer division groups codes by class: 503/100 = 5 goes to serverError, while
            // 404/100 = 4, 302/100 = 3 and even 201/100 = 2 fall to the default branch and are
            // reported as an IOException, since only exactly 200 passes.
            switch(responseCode/100){
                case 5:myHttpException.serverError(new IOException("服务端异常!http响应状态码=>"+responseCode));break;// service side exception : this is about server's status code is 500
                default:
                    myHttpException.IOException(new IOException("交互出现异常!http响应状态码=>"+responseCode));
            }
        }
    }
    /**
     * 生成 'multipart/form-data' 请求使用的分隔符
     *
     * @return String
     *
     */
    private static final String getBoundry()
    {
        // A random UUID makes it unlikely that the separator appears by chance inside uploaded
        // field text or file bytes; it is computed once, when the class loads.
        return UUID.randomUUID().toString();
    }

    /**
     * 控制是否对发送的数据进行压缩
     */
    public final boolean isCompressData() {
        return isCompressData;
    }

    /**
     * 控制是否对发送的数据进行压缩
     * @param compressData 压缩标示 gzip 压缩
     */
    public final void setCompressData(boolean compressData) {
        isCompressData = compressData;
    }

    /**
     * 用来控制提交请求时的端
     * @return 用户设置的ContentType 为空返回 CONTENT_TYPE_OF_JSON
     */
    public final String getContentType() {
        // Null or empty falls back to JSON, so setContentType(null) or setContentType("") restores
        // the default rather than leaving no content type.
        if(this.defaultContentType ==null||this.defaultContentType.length()==0)
            return CONTENT_TYPE_OF_JSON;
        else
            return this.defaultContentType;
    }

    /**
     * 用来控制提交请求时的端
     * @param contentType contentType
     */
    public  void setContentType(String contentType) {
        // No validation happens here; the empty and null cases are resolved later by
        // getContentType.
        this.defaultContentType = contentType;
    }

    /**
     * 方法描述：采用GET方式获取一个 Json 对象
     *          将从连接中读取到的字符串转换为JSON对象，读取的过程采用二进制方式读取。
     * @param urlPath url
     * @param params 处理的HttpParams集合
     * @param exceptionHandler 控制异常处理方式类
     * @param listener 读取完成后的监听器
     */
    public abstract void transByGet(String urlPath, HttpParams params,MyHttpException exceptionHandler, MyHttpCompleteListener listener);

    /**
     * 方法描述：对服务器下发的数据进行解密
     *          将从连接中读取到的字符串转换为JSON对象，读取的过程采用二进制方式读取。
     * @param inputStream URLConnection.getInputStream()
     * @param exceptionHandler 控制异常处理方式类
     * @param listener 读取完成后的监听器
     * @throws IOException 取默认编码方式异常
     */
    protected final void readResponse(InputStream inputStream, MyHttpException exceptionHandler, MyHttpCompleteListener listener)throws IOException,IllegalArgumentException{
        // A null stream produces no callback at all, neither to the listener nor to the handler.
        if(null!=inputStream){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try{
                try{
                    // 1KB 的数据块
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // Drains the whole body into memory in 1 KB chunks before any decoding,
                    // because both UTF-8 decoding and the decryptors need the complete byte
                    // sequence.
                    while ((len = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    byte[] data = baos.toByteArray();
                    if(data==null){
                        exceptionHandler.IOException(new IOException("inputstream is empty"));
                        return;
                    }
                    // This UTF-8 text is used only for logging, for the empty check and for the
                    // unencrypted case; the decrypt branches below start again from the raw bytes.
                    String resultStr = new String(data,"utf-8");
                    LogUtil.i(TAG,"服务端下发内容:\n"+resultStr);
                    // The empty and "null" test runs on the raw text before decryption, so a body
                    // consisting of the four letters null in any case, e.g. "NULL", is rejected as
                    // a StringException.
                    if(TextUtils.isEmpty(resultStr)||resultStr.equalsIgnoreCase("null")){
                        exceptionHandler.otherExceptions("StringException", "responseString is empty or null");
                        return;
                    }
                    AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
                    // With no algorithm set the UTF-8 text is used as is; with one set, the text
                    // is replaced by the decrypted result, so a configured algorithm must match
                    // what the server actually sends.
                    if(algType!=null){
                        switch(algType){
                            // The Base64 variants build their input with new String(data), which
                            // uses the platform default charset rather than UTF-8; Base64 text is
                            // plain ASCII, so both give the same characters.
                            case DES_WITH_BASE_64:
                                resultStr=DesUtil.decrypt64(new String(data),HttpConfig.EncryptAlgSetting.desKeyString);
                                break;
                            case DES_ONLY:
                                resultStr=DesUtil.decrypt(data,HttpConfig.EncryptAlgSetting.desKeyString);
                                break;
                            // An AES failure is only printed; resultStr stays null and is reported
                            // below as a readResponseError.
                            case AES_WITH_BASE_64:{
                                resultStr=null;
                                try {
                                    resultStr = AESHelper.Decrypt64(new String(data),HttpConfig.EncryptAlgSetting.desKeyString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Any other AlgType value also leaves resultStr null and ends in the
                            // same readResponseError.
                            default:resultStr=null;
                        }
                    }
                    if(resultStr!=null){
                        // Only a JSON object is accepted: text such as "[1,2]" or "OK" goes to
                        // serverError as non-JSON, and a string that starts with "{" but does not
                        // parse throws JSONException, reported through otherExceptions.
                        if(resultStr.startsWith("{")){
                            listener.onComplete(new JSONObject(resultStr));
                        }else{
                            if(exceptionHandler!=null){
                                ConsoleLogUtil.writeErrorLog(resultStr);
                                exceptionHandler.serverError(new IOException("服务端返回结果非JSON格式"));
                            }
                        }
                    }else {
                        LogUtil.e(TAG,"result为空!");
                        if(exceptionHandler!=null)
                            exceptionHandler.readResponseError(new IOException("处理加密数据结果失败"));
                    }
                }catch(IOException e){
                    if(exceptionHandler!=null)
                        exceptionHandler.readResponseError(e);
                    else
                        e.printStackTrace();
                }catch(JSONException e){
                    if(exceptionHandler!=null)
                        exceptionHandler.otherExceptions("JSONException", e.getMessage());
                    else
                        e.printStackTrace();
                }
            }finally{
                // Closing runs on every path, including the early returns for empty input; a
                // failure to close is reported as an IOException after any callback already made.
                if(inputStream!=null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        if(exceptionHandler!=null){
                            exceptionHandler.IOException(e);
                        }else
                            e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 方法描述：以POST方式提交数据(urlEncodeForm format)
     * 	                                可采用的加密方式有以下几种
     * 	                                 1. 数据不加密
     * 	                                 2. base_64(DES(加密数据))   first:DES second:converted bytes to string with base_64
     * 	                                 3. DES(加密数据)
     *                                   4. AES（加密数据）
     * @param urlPath url
     * @param params 处理的HttpParams集合
     * @param exceptionHandler 控制异常处理方式类
     * @param listener 读取完成后的监听器
     */
    public abstract void transByPost(String urlPath, HttpParams params,MyHttpException exceptionHandler, MyHttpCompleteListener listener);
    /**
     * 方法描述：以Multipart方式提交数据（MULTIPART_FORM_DATA format)
     * @param urlPath url
     * @param params 处理的HttpParams集合
     * @param includeFiles 处理的文件集合
     * @param exceptionHandler 控制异常处理方式类
     * @param listener 读取完成后的监听器
     */
    public abstract void transByPost(String urlPath, HttpParams params, File[] includeFiles,MyHttpException exceptionHandler, MyHttpCompleteListener listener);
    /**
     * Reads a GET response from a connection opened by the subclass and delivers it as JSON;
     * unlike readResponse it never checks the status code and accepts text that is not an object
     * by wrapping it.
     */
    protected final void doGet(HttpURLConnection urlConn,String urlPath,MyHttpException httpException, MyHttpCompleteListener listener){
        Log.e(TAG,"url == > " + urlPath);
        InputStream is = null;
        try {
            is = urlConn.getInputStream();
            if (is == null){
                httpException.IOException(new IOException("inputstream is NULL"));
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // Reads in 512-byte chunks until read returns -1; read returns 0 only for an empty
            // buffer, so the >= 0 test behaves like != -1 here.
            int len = is.read(buffer);
            while (len >= 0) {
                baos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            byte[] data = baos.toByteArray();
            if(data==null){
                httpException.IOException(new IOException("data is NULL"));
                return;
            }
            String result = "";
            // Decryption mirrors readResponse, but the UTF-8 decoding happens only when no
            // algorithm is set, so result stays "" for an AlgType without a case.
            AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
            if(algType!=null){
                switch(algType){
                    case DES_WITH_BASE_64:
                        result=DesUtil.decrypt64(new String(data),HttpConfig.EncryptAlgSetting.desKeyString);
                        break;
                    case DES_ONLY:
                        result=DesUtil.decrypt(data,HttpConfig.EncryptAlgSetting.desKeyString);
                        break;
                    case AES_WITH_BASE_64:
                        try {
                            result = new String(AESHelper.Decrypt64(new String(data),HttpConfig.EncryptAlgSetting.desKeyString));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }else{
                result = new String(data, "utf-8");
            }
            // An empty string, including the "" left by an AlgType without a case, is reported as
            // an IOException.
            if(TextUtils.isEmpty(result)){
                httpException.IOException(new IOException("result is empty"));
                return;
            }

            // Text that is not a JSON object is wrapped rather than rejected: a body of OK reaches
            // the listener as {"result":"OK"}. A null listener is allowed and simply drops the
            // result.
            if(!result.startsWith("{")){
                JSONObject jo = new JSONObject();
                jo.put("result", result);
                if (null != listener)
                    listener.onComplete(jo);

                return;
            }
            JSONObject jsonObj = new JSONObject(result);
            if (null != listener)
                listener.onComplete(jsonObj);
        } catch (IOException e) {
            e.printStackTrace();
            if(httpException!=null)
                httpException.IOException(e);
        } catch (JSONException e) {
            // Parse failures are reported as an IOException carrying the JSON message, not through
            // otherExceptions as in readResponse.
            e.printStackTrace();
            if(httpException!=null)
                httpException.IOException(new IOException("JSON解析异常!"+e.getMessage()));
        } finally {
            // Closing the stream comes first and both calls share one try, so if close throws,
            // disconnect is skipped and the error is only printed.
            try {
                if (is != null)
                    is.close();
                urlConn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends params as a single request body and reads the reply through readResponse. When params
     * is null the method does nothing: no connection and no callback.
     */
    protected final void doPost(HttpURLConnection httpUrlConn, String urlOrderStr, HttpParams params, MyHttpException exceptionHandler, MyHttpCompleteListener listener) {
        chkConditionBeforeTransaction(urlOrderStr, exceptionHandler);
        if(params!=null){
            AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
            // Only DES_WITH_BASE_64 has its key validated up front; an invalid key is reported
            // twice, first as desKeyError from isEncryptData and then as otherExceptions, and
            // nothing is sent.
            if(algType!=null)
                if(algType== AlgType.DES_WITH_BASE_64&&!isEncryptData(exceptionHandler)){
                    exceptionHandler.otherExceptions("noEncrypt","未对数据进行加密处理");
                    return;
                }
            try {
                // Order matters: the body must be written and the output stream closed before the
                // response code is read, because asking HttpURLConnection for the status sends the
                // request and no more body can be written after that.
                httpUrlConn.connect();//connect http core
                singleTranslation(httpUrlConn, params, exceptionHandler);//send data
                httpUrlConn.getOutputStream().close();
                chkResponseException(httpUrlConn, exceptionHandler);//check the response code
                InputStream is =httpUrlConn.getInputStream();
                if(is!=null){
                    readResponse(is,exceptionHandler,listener);
                }else
                    exceptionHandler.IOException(new IOException("Inpustream is NULL"));

            } catch (SocketException e) {
                // Catch order follows the exception hierarchy: SocketException and
                // SocketTimeoutException are both IOExceptions, so they must precede the general
                // IOException catch or the code would not compile. A timeout goes to timeOut,
                // tagged with the name doPost.
                e.printStackTrace();
                String errorMsgStr = "Socket异常！\n" + e.getMessage();
                exceptionHandler.IOException(new IOException(errorMsgStr));
            } catch (SocketTimeoutException e) {
                ConsoleLogUtil.writeErrorLog("=>连接超时:\n" + e.toString());
                exceptionHandler.timeOut("doPost", e);
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException can come from readResponse and is converted to an
                // IOException carrying only its message.
                e.printStackTrace();
                ConsoleLogUtil
                        .writeErrorLog("=>错误信息[IllegalArgumentException]:\n" + e.getMessage());
                exceptionHandler.IOException(new IOException(e.getMessage()));
            } catch (IOException e) {
                ConsoleLogUtil.writeErrorLog("=>错误信息:\n" + e.getMessage());
                exceptionHandler.IOException(e);
            } finally {
                // Past the key check, the connection is disconnected on every path, success or
                // failure.
                httpUrlConn.disconnect();
            }
        }
    }
    /**
     * Multipart counterpart of the other doPost. The BOUNDARY parameter shadows the static field,
     * so the caller's separator is used for every part and must match the one in the request's
     * content-type header.
     */
    protected final void doPost(HttpURLConnection httpUrlConn,String urlOrderStr, HttpParams params,String BOUNDARY, File[] includeFiles, MyHttpException exceptionHandler, MyHttpCompleteListener listener) {
        chkConditionBeforeTransaction(urlOrderStr, exceptionHandler);

        if(params!=null){
            AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
            if(algType!=null)
                if(algType== AlgType.DES_WITH_BASE_64&&!isEncryptData(exceptionHandler)){
                    exceptionHandler.otherExceptions("noEncrypt","未对数据进行加密处理");
                    return;
                }
            try {
                httpUrlConn.connect();//connect http core
                //链接后向输出流写东西
                final String twoHyphens = "--";
                final String lineEnd = "\r\n";
                
                // For boundary X the part separator is "--X" and the closing line is "--X--", as
                // multipart/form-data requires.
                String boundaryCost = twoHyphens + BOUNDARY;
                String endBoundary = twoHyphens + BOUNDARY + twoHyphens;
                //发送数据
                singleFileTranslation(httpUrlConn, params, exceptionHandler,lineEnd,twoHyphens,BOUNDARY,boundaryCost,endBoundary);//send data
                // The closing boundary must be written exactly once. uploadFiles writes it after
                // the last file, so it is written here only when there are no files.
                if(includeFiles!=null)
                    //文件上传
                    uploadFiles(httpUrlConn,includeFiles,exceptionHandler,lineEnd,twoHyphens,BOUNDARY,boundaryCost,endBoundary);
                else
                    //没有文件时在此写结束分隔符
                    httpUrlConn.getOutputStream().write(endBoundary.getBytes());

                httpUrlConn.getOutputStream().close();
                chkResponseException(httpUrlConn, exceptionHandler);//check the response code
                //处理服务器的响应结果
                InputStream is =httpUrlConn.getInputStream();
                if(is!=null){
                    readResponse(is,exceptionHandler,listener);
                }else
                    exceptionHandler.IOException(new IOException("Inpustream is NULL"));

            } catch (SocketException e) {
                e.printStackTrace();
                String errorMsgStr = "Socket异常！\n" + e.getMessage();
                exceptionHandler.IOException(new IOException(errorMsgStr));
            } catch (SocketTimeoutException e) {
                ConsoleLogUtil.writeErrorLog("=>连接超时:\n" + e.toString());
                exceptionHandler.timeOut("doPost", e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ConsoleLogUtil
                        .writeErrorLog("=>错误信息[IllegalArgumentException]:\n" + e.getMessage());
                exceptionHandler.IOException(new IOException(e.getMessage()));
            } catch (IOException e) {
                ConsoleLogUtil.writeErrorLog("=>错误信息:\n" + e.getMessage());
                exceptionHandler.IOException(e);
            } finally {
                httpUrlConn.disconnect();
            }
        }
    }
	
	/**
     * 文件上传
     * @param urlConn
     * @param includeFiles
     * @param exceptionHandler
     * @throws IOException 读文件或写数据失败，交由调用者报告
     */
    private void uploadFiles(HttpURLConnection urlConn, File[] includeFiles, MyHttpException exceptionHandler, String lineEnd, String twoHyphens, String boundary, String boundaryCost, String endBoundary) throws IOException {
        // Streams each file as its own form part after the field part written by
        // singleFileTranslation, then writes the closing boundary.
        FileInputStream fileInputStream = null;
        try {
            DataOutputStream dos = new DataOutputStream(
                    urlConn.getOutputStream());
            for (int i = 0; i < includeFiles.length; i++) {
                File f = includeFiles[i];
                // Null entries are skipped, but the index i still advances, so files {a, null, b}
                // are sent as parts imgfile0 and imgfile2.
                if(f!=null){
                    // The one-argument URLEncoder.encode uses the platform default charset and
                    // turns spaces into '+', so "my photo.jpg" appears as filename "my+photo.jpg".
                    // The blank line ending the header separates it from the raw file bytes.
                    String fileHead = boundaryCost + lineEnd
                            + "Content-Disposition: form-data; name=\"imgfile"
                            + i + "\"; filename=\""
                            + URLEncoder.encode(f.getName())
                            + "\""
                            + lineEnd
                            + "Content-Type: multipart/form-data; charset="
                            + HttpConfig.CODE
                            + lineEnd
                            + lineEnd; // 文件头信息
                    LogUtil.i(TAG,fileHead);
                    dos.writeBytes(fileHead);
                    fileInputStream = new FileInputStream(f);
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    // File bytes are copied unencrypted in 1 KB chunks whatever AlgType is
                    // configured; only the form field part goes through encryption.
                    while ((length = fileInputStream.read(buffer)) != -1) {
                        dos.write(buffer, 0, length);
                        dos.flush();
                    }
                    fileInputStream.close();
                    // The CRLF after the bytes ends the part, so the next "--boundary" starts on
                    // its own line.
                    dos.writeBytes(lineEnd);
                }
            }
            dos.writeBytes(endBoundary);
            dos.flush();
            // Closing the DataOutputStream also closes the connection's output stream that it
            // wraps.
            dos.close();
            if (fileInputStream != null)
                fileInputStream.close();

        } catch (IOException e) {
            // The input file is closed and the exception rethrown, so doPost's catch blocks report
            // it through the handler.
            e.printStackTrace();
            if (fileInputStream != null)
                fileInputStream.close();
            throw e;
        }

    }

    /**
     * 方法描述：数据递交的实现方法
     */
    private final void singleTranslation(HttpURLConnection urlConn, HttpParams params, MyHttpException exceptionHandler)throws IOException{
        // Writes the whole upload string as the request body, encrypted according to the
        // configured AlgType.
        ConsoleLogUtil.writeLog("单表单提交");
        String uploadDataString=params.getUploadString();
        // A null or empty upload string sends an empty body; the request still goes out when
        // doPost reads the response.
        if(uploadDataString!=null&&uploadDataString.length()!=0)
        {
            AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
            if(algType!=null){
                switch(algType){
                    case DES_WITH_BASE_64:{//first:DES second:converted bytes to string with base_64
                        byte[] data=DesUtil.encrypt64(uploadDataString, HttpConfig.EncryptAlgSetting.desKeyString);
                        ConsoleLogUtil.writeLog("DES_WITH_BASE_64 字节数组转字符串："+new String(data));
                        urlConn.getOutputStream().write(DesUtil.encrypt64(uploadDataString, HttpConfig.EncryptAlgSetting.desKeyString));
                        break;
                    }
                    case DES_ONLY:{//DES
                        byte[] result=DesUtil.encrypt(uploadDataString, HttpConfig.EncryptAlgSetting.desKeyString);
                        urlConn.getOutputStream().write(result);
                        break;
                    }
                    // If AES encryption throws, an empty body is sent instead, so the failure
                    // surfaces only in the server's reply.
                    case AES_WITH_BASE_64:{
                        String result= null;
                        try {
                            result= AESHelper.Encrypt64(uploadDataString, HttpConfig.EncryptAlgSetting.desKeyString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result="";
                        }
                        byte[] finalData=result.getBytes();
                        ConsoleLogUtil.writeLog("AES_WITH_BASE_64 字节数组转字符串："+new String(finalData));
                        urlConn.getOutputStream().write(finalData);
                        break;
                    }
                    // An AlgType without a case writes nothing, leaving the body empty.
                    default://NO ENCRYPT
                        break;
                }
            }else{
                //NO ENCRYPT
                urlConn.getOutputStream().write(uploadDataString.getBytes());
            }
            // Flush pushes out buffered bytes; doPost closes the stream afterwards.
            urlConn.getOutputStream().flush();
        }else{
            ConsoleLogUtil.writeLog("提交数据内容为空");
        }
    }


    /**
     * 方法描述：以multipart表单方式递交数据的实现方法
     */
    private final void singleFileTranslation(HttpURLConnection urlConn, HttpParams params, MyHttpException exceptionHandler, String lineEnd, String twoHyphens, String boundary, String boundaryCost, String endBoundary)throws IOException{
        // Builds one form-data part named after HttpConfig.ORDERJSON that holds the upload string.
        // With boundary X, name N and data d, the unencrypted text is "--X\r\nContent-Disposition:
        // form-data; name=\"N\"\r\n\r\nd\r\n".
        ConsoleLogUtil.writeLog("单表单提交");
        String uploadDataString=params.getUploadString();
        if(uploadDataString!=null&&uploadDataString.length()!=0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(boundaryCost).append(lineEnd);
            sb.append("Content-Disposition: form-data; name=\""+URLEncoder.encode(HttpConfig.ORDERJSON)).append("\"").append(lineEnd);
            sb.append(lineEnd);
            sb.append(uploadDataString).append(lineEnd);

            // When an algorithm is set, the whole part is encrypted, separator and headers
            // included, not just the value, so the server must decrypt before parsing the
            // multipart structure.
            AlgType algType=HttpConfig.EncryptAlgSetting.encryptType;
            if(algType!=null){
                switch(algType){
                    case DES_WITH_BASE_64:{//first:DES second:converted bytes to string with base_64
                        byte[] data=DesUtil.encrypt64(sb.toString(), HttpConfig.EncryptAlgSetting.desKeyString);
                        ConsoleLogUtil.writeLog("DES_WITH_BASE_64 字节数组转字符串："+new String(data));
                        urlConn.getOutputStream().write(data);
                        break;
                    }
                    case DES_ONLY:{//DES
                        byte[] result=DesUtil.encrypt(sb.toString(), HttpConfig.EncryptAlgSetting.desKeyString);
                        urlConn.getOutputStream().write(result);
                        break;
                    }
                    // An AES failure here sends an empty part in place of the encrypted text.
                    case AES_WITH_BASE_64:{
                        String jsonStr=null;
                        try {
                            jsonStr = AESHelper.Encrypt64(sb.toString(), HttpConfig.EncryptAlgSetting.desKeyString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            jsonStr="";
                        }
                        byte[] finalData=jsonStr.getBytes();
                        ConsoleLogUtil.writeLog("AES_WITH_BASE_64 字节数组转字符串："+new String(finalData));
                        urlConn.getOutputStream().write(finalData);
                        break;
                    }
                    default://NO ENCRYPT
                        break;
                }
            }else{
                //NO ENCRYPT
                LogUtil.i(TAG,sb.toString());
                // getBytes without a charset encodes with the platform default charset.
                urlConn.getOutputStream().write(sb.toString().getBytes());
            }
            urlConn.getOutputStream().flush();
        }else{
            ConsoleLogUtil.writeLog("提交数据内容为空");
        }
    }


    /**
     * 方法描述：检查DES加密的相关设置
     * @return 是否符合DES加密要求
     */
    private final boolean isEncryptData(MyHttpException exceptionHandler){
        // Accepts only a key of exactly 8 characters, matching the 8-byte DES key size: "abcdefgh"
        // passes, while "abc" triggers desKeyError. A null or empty key gets its own message;
        // either way false is returned, even when no handler is given.
        String desKey=HttpConfig.EncryptAlgSetting.desKeyString;
        if(desKey!=null&&desKey.length()>0){
            if(desKey.length()==8){
                return true;
            }else{
                if(exceptionHandler!=null)
                    exceptionHandler.desKeyError("加密失败！密钥长度必须为8位.");
            }
        }else{
            if(exceptionHandler!=null)
                exceptionHandler.desKeyError("加密失败！未给定加密密钥。请按照提示设置：HttpClientFactory.Settings.desKeyString=\"xxx\".");
        }
        return false;
    }
}
