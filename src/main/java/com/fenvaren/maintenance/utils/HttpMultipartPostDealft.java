/*
 * Uploads a list of local files, compressed first when a photo name is given, as one multipart
 * POST to the file-upload service on a background thread, and reports the outcome through a
 * Handler supplied by the caller. The constructor stores the files, the service method name, the
 * optional photo name and the result handler. doInBackground builds and sends the request, parses
 * the JSON reply and posts either the reply's value or its message to that handler. Failures go
 * through the inner progressHandler, which runs on the main looper and forwards them to the
 * caller's handler as what -1.
 */
package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.config.SPConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.hy.android.http.LogUtil;
import org.hy.android.http.contants.MessageID;
import org.json.JSONObject;

public class HttpMultipartPostDealft extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = HttpMultipartPost.class.getName();


    private Context context;
    private List<String> listFile;
    private String PhotoName;
    /**
     * method is placed as given into the method query parameter of the upload URL; a non-empty
     * PhotoName turns on compression of every file.
     */
    private String method = "";

    /**
     * 构造函数
     *
     * @param context
     * @param listFile
     */
    public HttpMultipartPostDealft(Context context, List<String> listFile,
                                   String method, String PhotoName, Handler handler) {
        this.context = context;
        this.listFile = listFile;
        this.handler = handler;
        this.method = method;
        this.PhotoName = PhotoName;
    }

    /**
     * Runs on the main looper, so failures posted here from doInBackground reach the caller's
     * handler on that thread. A what of 1, 2 or 3 is only logged; any other what is forwarded as
     * what -1 with the fixed text "上传失败", so the caller never sees the text posted here.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            int total = message.arg1;
            int progress = message.arg2;
            LogUtil.e(TAG, "progressHandler what == " + what + " total == " + total + " progress == " + progress);

            // 1、2、3 为上传进度消息，其余视为上传失败
            if (what != 1 && what != 2 && what != 3) {
                handler.obtainMessage(-1, "上传失败").sendToTarget();
            }

        }
    };

    @Override
    protected void onPreExecute() {  // 准备
        super.onPreExecute();
        LogUtil.e(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogUtil.e(TAG, "doInBackground");
        HttpClient client = null;
        // The verify code is read from stored settings when the task runs, not when it is
        // constructed.
        String url = BaseApi.HTTP_SERVER + "/com/api/v1/FileUploadSvc?method="+method+"&verifyCode=" + SPConfig.getVerifyCode(context);

        Log.e(TAG, "doInBackground: url == "+url );
        try {
            client = HttpUtils.getNewHttpClient(context);
            HttpPost httpPost = new HttpPost(url);
            CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {  // num 读取文件的进度
                }
            });

            boolean isExists;
            // Each file that exists adds three parts: the file, its path as "data", and "enctype".
            // With an empty list no parts are added and the POST is still sent.
            for (int i = 0; i < listFile.size(); i++) {
                // 在这里我们可以将文件进行压缩再上传,这里不仅仅只是图片，还有其他格式的文件
                String path = listFile.get(i);
                LogUtil.e(TAG, "path == " + path);
                // The compressed copy is written to a path built from PhotoName, and that copy is
                // uploaded in place of the original.
                if (PhotoName != null && !PhotoName.isEmpty()){
                    // 图片保存路径
                    String endPath = CameraUtil.setPhotoFilePath(PhotoName);
                    // 比例压缩 ，这里是30%
                    path = ImageUtils.compressImage(path, endPath, 30);
                }

                File file = new File(path);
                // 判断是否存在
                isExists = file.exists();
                LogUtil.e(TAG, "isExists == " + isExists);
                // For files [a, missing, c] only a's parts are added: the loop stops at the first
                // missing file, and the request is still sent with what was added.
                if (isExists) {
                    entity.addPart("file", new FileBody(file));
                    // 如果参数有多个，可以接着addPart
                    entity.addPart("data", new StringBody(path, Charset.forName("UTF-8")));
                    entity.addPart("enctype", new StringBody("multipart/form-data"));
                } else {
                    break;
                }
            }

            // The length is only logged; the progress listener above does nothing with the bytes
            // transferred.
            long totalSize = entity.getContentLength();
            LogUtil.e(TAG, "totalSize == " + totalSize);

            httpPost.setEntity(entity);
            LogUtil.i(TAG, "参数设置完成...");
            HttpResponse response = client.execute(httpPost);
            LogUtil.e(TAG, "上传文件 response == " + response.toString());

            int statusCode = response.getStatusLine().getStatusCode();

            LogUtil.e(TAG, "上传完返回响应 statusCode == " + statusCode);
            // Only status 200 reads the body; any other status is posted as an upload failure.
            if (statusCode == HttpStatus.SC_OK) {  // 200
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    StringBuilder sb = new StringBuilder();
                    try {

                        InputStream is = resEntity.getContent();         // 得到一个输入流
                        BufferedReader in = new BufferedReader(new InputStreamReader(is));
                        String line = null;

                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        LogUtil.e(TAG, "sb == " + sb.toString());
                        in.close();
                        String result = sb.toString();
                        // A null entity or an empty body posts nothing to the caller's handler.
                        if(!TextUtils.isEmpty(result)){
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without an integer "code" or a string "value" throws
                            // JSONException; the catch below reports it as an upload failure.
                            int code = jsonObject.getInt("code");
                            String data = jsonObject.getString("value");
                            Gson mGson = new Gson();


                            // On success the caller gets what 1 with the "value" string; otherwise
                            // what is the server's code and obj is its "message".
                            if (code == MessageID.S_SUCC) {
                                handler.obtainMessage(1, data).sendToTarget();
                            } else {
                                handler.obtainMessage(code, jsonObject.getString("message")).sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "异常：图片上传失败!");
                        progressHandler.obtainMessage(-1, "图片上传失败!").sendToTarget();
                    }
                }
            } else {
                LogUtil.e(TAG, "服务端返回 ：图片上传失败!");
                progressHandler.obtainMessage(-1, "图片上传失败!").sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "异常：图片上传失败!");
            progressHandler.obtainMessage(-1, "图片上传失败!").sendToTarget();
        } finally {
            // Runs after success and failure alike, releasing the client's connections whenever a
            // client was created.
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LogUtil.e(TAG, "onPostExecute ");
    }

    /**
     * Set only by the constructor; every result and every forwarded failure ends up here.
     */
    private Handler handler;


}
