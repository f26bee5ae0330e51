/*
 * Fetches an image over HTTP, checks that it decodes as a bitmap, and re-encodes it as PNG into a
 * randomly named file under an adsdk_cache folder on external storage. download() returns a map
 * with a "file" entry, which is null on failure, and an "error" entry; SelfAdController reads
 * both. loadBitmap turns such a file back into a Bitmap.
 */
package com.fenreno.mobile.ad.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.fenreno.mobile.ad.base.internal.service.AdError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageDownloader {
    /**
     * The cache path is built once, when the class loads, from the external storage root.
     */
    private static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "adsdk_cache/";

    public static Bitmap loadBitmap(File file) {
        FileInputStream fis = null;
        Bitmap bitmap;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inTempStorage = new byte[16384];
            // The image is decoded through the stream's file descriptor with a 16 KB scratch
            // buffer. An IOException gives a null result.
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static Map<String, Object> download(String url) {
        Map<String, Object> dataMap = new HashMap<>();
        File file = null;
        // NO_FILL is also what a successful download leaves under "error", so callers must judge
        // success by "file" and not by this value.
        AdError error = AdError.ERROR_CODE_NO_FILL;

        // For a null or empty URL, no connection is tried and the error is INVALID_ARGUMENT.
        if (TextUtils.isEmpty(url)) {
            dataMap.put("file", null);
            dataMap.put("error", AdError.ERROR_CODE_INVALID_ARGUMENT);
            return dataMap;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            Bitmap bitmap;
            try (InputStream is = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            // A reply that is not an image gives no file, and the error stays NO_FILL.
            if (bitmap == null) {
                dataMap.put("file", null);
                dataMap.put("error", error);
                return dataMap;
            }

            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            // The random UUID name makes each download write a new file; earlier files are neither
            // reused nor removed here.
            file = new File(cacheDir + UUID.randomUUID().toString());
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file))) {
                // PNG is lossless and Android ignores the quality argument for it, so the saved
                // file keeps the decoded pixels exactly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            }
        } catch (MalformedURLException e) {
            error = AdError.ERROR_CODE_INTERNAL_ERROR;
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            error = AdError.ERROR_CODE_NETWORK_ERROR;
            e.printStackTrace();
            file = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        dataMap.put("file", file);
        dataMap.put("error", error);

        return dataMap;
    }
}
