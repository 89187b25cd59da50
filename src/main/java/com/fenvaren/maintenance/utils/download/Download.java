/*
 * Downloads one URL through a single HttpURLConnection opened in the constructor. The body is
 * either read as text or copied byte by byte into a file under external storage, with the app's
 * files directory as the fallback. While copying, progress goes to a DownHandler in 256-byte steps
 * plus a final remainder, and any failure goes to its onFailDownload. down2sd then hashes the file
 * with MD5 and stores the match result for isCompareMd5. Everything here is blocking network I/O,
 * so it has to run off the Android main thread.
 */
package com.fenvaren.maintenance.utils.download;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.bean.TestAudioPathBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.hy.android.http.LogUtil;

public class Download {
    private String urlstr, sdcard;
    /**
     * Result of the last MD5 check in down2sd; it stays false until one runs, and down2sd2 never
     * changes it.
     */
    private boolean compareMd5 = false;
    /**
     * Both download methods fill this in: wordid "1", audiopath the directory under external
     * storage, and audioname the full path of the written file.
     */
    TestAudioPathBean testAudioPathBean = new TestAudioPathBean();
    private File file;
    /**
     * Created but not yet connected in the constructor. It is null when the URL can't be parsed or
     * opened; downloadAsString then returns "" and getLength returns 0.
     */
    private HttpURLConnection urlcon;

    public Download(String urlstr) {
        this.urlstr = urlstr; 
        sdcard = Environment.getExternalStorageDirectory() + "/";
        urlcon = getConnection();
    }

    /**
     * Decodes with the platform default charset. readLine drops line terminators, so lines "a" and
     * "b" come back as "ab". On any error, including a null connection, it returns what was read
     * before the error, possibly "".
     */
    public String downloadAsString() {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br;
            String result;
            InputStream is = urlcon.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));

            while ((result = br.readLine()) != null) {
                sb.append(result);
            }
            br.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    private HttpURLConnection getConnection() {
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(urlstr);
            urlConnection = (HttpURLConnection) url.openConnection();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    /**
     * Calling getContentLength connects if the connection isn't open yet. It gives -1 when the
     * server sends no length, and 0 is returned here when there is no connection.
     */
    public int getLength() {
        if (urlcon != null)
            return urlcon.getContentLength();
        else
            return 0;
    }

    /**
     * Returns 1 once the copy has finished, or 0 after reporting a failure to handler. filename is
     * appended right after path, so path needs a trailing "/": "audio/" and "a.mp3" give
     * ".../audio/a.mp3", while "audio" gives ".../audioa.mp3". A return of 1 says nothing about
     * the MD5 result.
     */
    public int down2sd(String path, String filename, String md5, DownHandler handler) {
        InputStream bis = null;
        FileOutputStream fos = null;
        testAudioPathBean.setWordid("1");
        StringBuilder sb;
        sb = new StringBuilder(sdcard).append(path);
        testAudioPathBean.setAudiopath(sb.toString());
        file = new File(sb.toString());
        // mkdir creates only the last segment. The directory stays missing when its parent is
        // absent or storage can't be written, and the next check then switches to the files
        // directory.
        if (!file.exists()) {
            file.mkdir();
            Log.d("log", sb.toString());
        }
        if (!file.exists()) {
            // getPath() of the files directory has no trailing separator, unlike sdcard, so one is added.
            sb = new StringBuilder(MaintenanceApplocation.getmContext().getFilesDir().getPath()).append("/").append(path);
            file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdir();
                Log.d("log", sb.toString());
            }
        }
        sb.append(filename);
        file = new File(sb.toString());
        testAudioPathBean.setAudioname(sb.toString());
        try {
            bis = urlcon.getInputStream();
            // createNewFile does nothing to an existing file, and FileOutputStream then truncates
            // it, so a repeated download overwrites the old content.
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1];
            int counts = 0;
            while (bis.read(buf) != -1) {
                fos.write(buf);
                counts++;
                // For a 1000-byte body, setSize(256) is called at 256, 512 and 768, then
                // setSize(1000 % 256 = 232) at 1000. When the length is a multiple of 256, this
                // branch already reports the end. When the length is unknown (-1), the tail is
                // never reported.
                if (counts % 256 == 0) {
                    handler.setSize(256);
                    Log.e("TAG", "down2sd: == 下载数量" + counts);
                }else if(counts == getLength()){
                    handler.setSize(counts % 256);
                    Log.e("TAG", "down2sd: == 下载数量" + counts);
                }
            }
            bis.close();
        } catch (Exception e1) {
            handler.onFailDownload(e1.toString());
            Log.d("TAG", "down2sd: shibai");
            e1.printStackTrace();
            return 0;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {

                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs only after a complete copy. realmd5 is null when hashing fails, and compareMd5 then
        // stores false.
        try {
            if (file.exists()) {
                String realmd5 = fileMD5(file);
                setCompareMd5(compareMd5(realmd5, md5));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 计算md5是否正确
     */
    private boolean compareMd5(String realmd5, String expectmd5) {
        // Both digests must be non-empty. equals is case-sensitive and fileMD5 yields lowercase
        // hex, so expectmd5 must be lowercase. The shorter string is left-padded with "0": realmd5
        // "0abc" and expectmd5 "abc" both become "0abc" and match.
        if (!TextUtils.isEmpty(realmd5) && !TextUtils.isEmpty(expectmd5)) {
            int real = realmd5.length();
            int expect = expectmd5.length();
            if (real == expect && realmd5.equals(expectmd5)) {
                return true;
            } else if (real > expect) {
                int difference = real - expect;
                for (int i = 0; i < difference; i++) {
                    expectmd5 = "0" + expectmd5;
                }
                if (realmd5.equals(expectmd5)) {
                    return true;
                }
            }
            if (real < expect) {
                int difference = expect - real;
                for (int i = 0; i < difference; i++) {
                    realmd5 = "0" + realmd5;
                }
                if (realmd5.equals(expectmd5)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * DigestInputStream feeds every byte it reads into the digest, so the empty loop only has to
     * drain the file. It returns 32 lowercase hex characters, or null when MD5 is unavailable,
     * reading fails or closing fails.
     */
    public static String fileMD5(File file) throws FileNotFoundException {
        MessageDigest md5 = null;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        String data = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file.getPath());
            dis = new DigestInputStream(fis, md5);
            byte[] buffer = new byte[128];
            while (dis.read(buffer) > 0) {

            }
            data = byteArrayToHex(dis.getMessageDigest().digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.i("md5计算", "计算md5出错");
        } catch (IOException e) {
        } finally {
            try {
                dis.close();
                fis.close();
            } catch (Exception e) {
                return null;
            }
        }
        return data;
    }

    public static String byteArrayToHex(byte[] byteArray) {

        String digestInHex = "";

        for (int i = 0; i < byteArray.length; i++) {

            // Masking turns the signed byte into 0..255: byte -1 gives "ff", not "ffffffff". Byte
            // 10 gives "a", which is padded below to "0a".
            String byteInHex = Integer.toHexString(0xFF & byteArray[i]);

            if (byteInHex.length() == 1) {
                digestInHex = digestInHex + "0" + byteInHex;
            } else {
                digestInHex = digestInHex + byteInHex;
            }

            if (i < byteArray.length - 1) {
                digestInHex = "" + digestInHex;
            }

        }

        return digestInHex;

    }


    public boolean isCompareMd5() {
        return compareMd5;
    }

    public void setCompareMd5(boolean compareMd5) {
        this.compareMd5 = compareMd5;
    }

    public File getFirl() {
        return file;
    }

    public TestAudioPathBean getTestAudioPathBean() {
        return testAudioPathBean;
    }

    /**
     * Uses the same path rules and progress steps as down2sd, but skips the MD5 check and leaves
     * compareMd5 unchanged.
     */
    public int down2sd2(String path, String filename, DownHandler handler) {
        InputStream bis = null;
        FileOutputStream fos = null;
        testAudioPathBean.setWordid("1");
        StringBuilder sb;
        sb = new StringBuilder(sdcard).append(path);
        testAudioPathBean.setAudiopath(sb.toString());
        file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdir();
            Log.d("log", sb.toString());
        }
        if (!file.exists()) {
            sb = new StringBuilder(MaintenanceApplocation.getmContext().getFilesDir().getPath()).append("/").append(path);
            file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdir();
                Log.d("log", sb.toString());
            }
        }
        sb.append(filename);
        file = new File(sb.toString());
        testAudioPathBean.setAudioname(sb.toString());
        try {
            bis = urlcon.getInputStream();
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1];
            int counts = 0;
            while (bis.read(buf) != -1) {
                fos.write(buf);
                counts++;
                if (counts % 256 == 0) {
                    handler.setSize(256);
                    Log.e("TAG", "down2sd: == 下载数量" + counts);
                }else if(counts == getLength()){
                    handler.setSize(counts % 256);
                    Log.e("TAG", "down2sd: == 下载数量" + counts);
                }
            }
            bis.close();
            return 1;
        } catch (Exception e1) {
            handler.onFailDownload(e1.toString());
            Log.d("TAG", "down2sd: shibai");
            e1.printStackTrace();
            return 0;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {

                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
