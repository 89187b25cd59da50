/*
 * Uploads a list of files as one multipart POST, running off the main thread as an AsyncTask. The
 * target URL is built from the server base address and a verify code read from SPConfig. Results
 * go out only as String events on the default EventBus: "IMG" + the server value on success, the
 * server's message on a reported error, or "上传失败" on failure. The failure event is sent through a
 * Handler on the main looper, which also shows a toast.
 */
package com.fenvaren.maintenance.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvaren.maintenance.api.BaseApi;
import com.fenvaren.maintenance.config.SPConfig;

import de.greenrobot.event.EventBus;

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

/**
 * The task takes no parameters, never publishes progress and returns no result; subscribers learn
 * the outcome only through EventBus.
 */
public class HttpMultipartPost extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = HttpMultipartPost.class.getName();

    private Context context;
    private List<String> listFile;

    public HttpMultipartPost(Context context, List<String> listFile) {
        this.context = context;
        this.listFile = listFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogUtil.e(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogUtil.e(TAG, "doInBackground");
        // The verify code is appended to the query string without URL encoding.
        String url = BaseApi.HTTP_SERVER + "/com/api/v1/FileUploadSvc?method=uploadEqImage&verifyCode=" + SPConfig.getVerifyCode(context);
        HttpClient httpClient = null;
        try {
            httpClient = HttpUtils.getNewHttpClient(context);
            HttpPost httpPost = new HttpPost(url);

            // The progress callback is empty, so upload progress is never reported.
            CustomMultipartEntity reqEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                }
            });
            // Files are added in list order, and the loop stops at the first missing path, so
            // later files are skipped even if they exist. An empty list, or a missing first file,
            // still sends a request with no parts.
            for (int i = 0; i < listFile.size(); i++) {
                String path = listFile.get(i);
                LogUtil.e(TAG, "path == " + path);
                File file = new File(path);
                boolean isExists = file.exists();
                LogUtil.e(TAG, "isExists == " + isExists);
                if (isExists) {
                    FileBody fileBody = new FileBody(file);
                    // Each file adds three parts, "file", "data" (its path) and "enctype", so two
                    // files produce six parts with repeated names.
                    reqEntity.addPart("file", fileBody);
                    reqEntity.addPart("data", new StringBody(path, Charset.forName("UTF-8")));
                    reqEntity.addPart("enctype", new StringBody("multipart/form-data"));
                } else {
                    break;
                }
            }
            // The total size is only logged.
            long totalSize = reqEntity.getContentLength();
            LogUtil.e(TAG, "totalSize == " + totalSize);
            httpPost.setEntity(reqEntity);
            //参数设置完成后
            LogUtil.i(TAG, "参数设置完成...");
            // execute blocks this background thread until the server responds.
            HttpResponse response = httpClient.execute(httpPost);
            LogUtil.e(TAG, "上传文件 response == " + response.toString());
            int statusCode = response.getStatusLine().getStatusCode();
            LogUtil.e(TAG, "上传完返回响应 statusCode == " + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    StringBuilder sb = new StringBuilder();
                    InputStream inputStream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one string.
                    // The reader decodes with the platform's default charset.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    LogUtil.e(TAG, "sb == "+sb.toString());
                    reader.close();
                    String result = sb.toString();
                    // An empty body posts no event at all, so subscribers never hear about this
                    // upload.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        // getInt and getString throw JSONException if a key is missing; the catch
                        // below treats that as a failed upload, which also applies to "message" in
                        // the error branch.
                        int code = json.getInt("code");
                        String value =  json.getString("value");
                        Gson gson = new Gson();
                        if (code == MessageID.S_SUCC) {
                            // The prefix lets subscribers tell success apart from other String
                            // events; for example, value "a.jpg" is posted as "IMGa.jpg".
                            EventBus.getDefault().post("IMG"+value);
                        } else {
                            String message = json.getString("message");
                            EventBus.getDefault().post(message);
                        }
                    }
                }
            }else {
                LogUtil.e(TAG, "服务端返回 ："+"图片上传失败!");
                // obtainMessage(-1) sets what to -1 and leaves arg1 and arg2 at 0, which the
                // default branch treats as failure.
                progressHandler.obtainMessage(-1).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "异常：图片上传失败!");
            // Any exception, including network and JSON errors, is reported the same way as a
            // non-200 status.
            progressHandler.obtainMessage(-1).sendToTarget();
        } finally {
            // Shuts down the connection manager on every path, releasing its connections.
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Bound to the main looper, so the toast and event run on the UI thread even though messages
     * are sent from doInBackground.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int total = msg.arg1;
            int progress = msg.arg2;
            LogUtil.e(TAG,"progressHandler what == "+what+" total == "+total+" progress == "+progress);
            // Only the default branch acts; cases 1 to 3 do nothing, and no code here sends those
            // codes.
            switch (what) {
                default: //上传失败
                    EventBus.getDefault().post("上传失败");
                    // The context given to the constructor must still be valid when this message
                    // is handled.
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:  //百分比
                    break;

                case 2:  //总大小
                    break;

                case 3:  //当前大小
                    break;

            }
        }
    };

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LogUtil.e(TAG, "onPostExecute ");
    }
}
