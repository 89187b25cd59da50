package com.fenvaren.maintenance.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image helpers for uploads.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes the image at src to dest as a JPEG of the given quality (0-100) and returns dest. A
     * file that is not an image is not compressed: its own path src is returned.
     */
    public static String compressImage(String src, String dest, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return src;
        }
        File out = new File(dest);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return dest;
    }
}
