/*
 * Starts the system gallery picker or the camera app for a result. Two static fields carry state
 * between calls: photoName, the file name of the next photo, and photoFilePath, its full path.
 * takePhoto generates a fresh name, stores the full path, and asks the camera to write into that
 * file, so the caller can read the path back with getPhotoFilePath when the result arrives. On API
 * 24 and up the file is shared through the app's FileProvider, using the authority package name +
 * ".fileProvider"; below that a plain file URI is used.
 */
package com.fenvaren.maintenance.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

import org.hy.android.http.LogUtil;

public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * takePhoto sets this field, but openSysCamera only reads it, so a name must already be set
     * before openSysCamera is called.
     */
    public static String photoName;
    private static String photoFilePath;
    /**
     * Both camera methods store photos in the DCIM/Camera folder under external storage.
     */
    public static String mPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera";
    public static final String PREVIEW_IMG_PATH = Environment.getExternalStorageDirectory() + File.separator+"canal_img";


    /**
     * For example, "abc.jpg" becomes ".../DCIM/Camera/abc.jpg"; the result is both cached for
     * getPhotoFilePath and returned.
     */
    public static String setPhotoFilePath(String name) {
        photoFilePath = mPhotoPath + File.separator + name;
        return photoFilePath;
    }

    public static String getPhotoFilePath() {
        return photoFilePath;
    }

    /*
    * 打开手机图库,并跳转到指定的Activity
    * */
    public static void selectLocationPhoto(Activity activity, int requestCode) {
        // The picker starts only when external storage is mounted; otherwise a toast is shown and
        // no result will arrive.
        if (isExistSDcard()) {
            Intent mIntent = new Intent(Intent.ACTION_PICK, null);
            // Limits the picker to images; the chosen item comes back in onActivityResult under
            // requestCode.
            mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(mIntent, requestCode);
        } else {
            Toast.makeText(activity, "sd卡不存在!", Toast.LENGTH_LONG).show();
        }
    }

    // 打开系统相机
    public static void openSysCamera(Activity activity, int requestCode) {
        Intent intent = new Intent ("android.media.action.IMAGE_CAPTURE");
        // 创建文件夹
        File file = new File (mPhotoPath);
        // mkdirs also creates any missing parent folders; its return value is not checked.
        if (! file.exists()) {
            file.mkdirs(); // 如果文件不存在就创建文件
        }
        // 创建文件
        File photoFile = new File (mPhotoPath, photoName);
        // The FileProvider authority must match one the app declares, and the file must lie within
        // that provider's configured paths, or getUriForFile throws IllegalArgumentException.
        Uri photoUri;
        // 获取系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于等于版本24（7.0）的场合
            //获得图片的uri
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoFile);
        } else {
            //小于7.0的场合
            photoUri = Uri.fromFile(photoFile);
        }
        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, requestCode);


    }

    // 打开系统相机
    public static void takePhoto(Activity activity, int requestCode) {
        if (isExistSDcard()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // A new name is generated for each call, so earlier photos in the folder are not
            // overwritten.
            photoName = getPhotoName();
            LogUtil.e(TAG,"photoName == "+photoName);
            // 创建文件夹
            File file = new File(mPhotoPath);
            if (!file.exists()) {
                file.mkdirs(); // 如果文件不存在就创建文件
            } else {
                LogUtil.v(TAG, "照片已存在");
            }
            // The path is stored before the camera starts, so the caller can read it back after
            // the result.
            setPhotoFilePath(photoName);
            // 创建文件
            File photoFile = new File(mPhotoPath, photoName);
            Uri photoUri;
            // 获取系统版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // MediaStore.ACTION_IMAGE_CAPTURE has the same action string as the literal used
                // in the other branch, so both branches send the same action and differ only in
                // the URI.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 获取uri: through the app's FileProvider, as in openSysCamera (from Android 10 on a
                // MediaStore row may not name its own file path)
                photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoFile);
            } else {
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                photoUri = Uri.fromFile(photoFile);
            }
            // 指定拍摄后图片的保存位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "sd卡不存在!", Toast.LENGTH_LONG).show();
        }

    }

    // 生成照片文件名
    private static String getPhotoName() {
        // Removes the four hyphens from the 36-character UUID, leaving 32 hex characters plus
        // ".jpg".
        return UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    // 检查是否存在sd卡
    private static boolean isExistSDcard() {
        LogUtil.e(TAG, "getExternalStorageDirectory == " + Environment.getExternalStorageDirectory());
        LogUtil.e(TAG, "getExternalStorageState == " + Environment.getExternalStorageState());
        // Only MEDIA_MOUNTED counts as present, so read-only storage also returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
