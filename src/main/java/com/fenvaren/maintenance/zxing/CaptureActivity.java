package com.fenvaren.maintenance.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvaren.maintenance.ui.visitor.ScanRegisterActivity;
import com.fenvaren.maintenance.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.project.visitor.R;

import java.io.IOException;

import org.hy.android.http.LogUtil;

/**
 * QR scanner: decodes the back camera's preview frames with zxing core. A community code
 * ("https://...communityId=ID") opens ScanRegisterActivity for that community and closes the
 * scanner; any other code is reported and scanning goes on.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    private static final String COMMUNITY_KEY = "communityId=";

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    /** The last code that was not a community code, so a code held in view is reported once. */
    private String lastRejected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView preview = findViewById(R.id.preview_view);
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            ToastUtil.showShort(this, "无法打开摄像头");
            finish();
            return;
        }
        camera.setDisplayOrientation(90);
        // Frames are delivered to onPreviewFrame from here on; the preview shows once the
        // surface exists.
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LogUtil.e(TAG, "预览失败：" + e.getMessage());
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The frame is NV21: its first width*height bytes are the luminance plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // no readable QR code in this frame
        } finally {
            reader.reset();
        }
        handleText(cam, result.getText());
    }

    private void handleText(Camera cam, String text) {
        LogUtil.i(TAG, "扫码结果：" + text);
        int at = text.indexOf(COMMUNITY_KEY);
        if (text.startsWith("https://") && at >= 0 && at + COMMUNITY_KEY.length() < text.length()) {
            // Same reading as VisitorFragment's result handler: everything after "communityId=".
            cam.setPreviewCallback(null);
            Intent intent = new Intent(this, ScanRegisterActivity.class);
            intent.putExtra("communityId", text.substring(at + COMMUNITY_KEY.length()));
            startActivity(intent);
            finish();
        } else if (!text.equals(lastRejected)) {
            lastRejected = text;
            ToastUtil.showShort(this, "该二维码不是小区二维码");
        }
    }
}
