/*
 * Stores bitmaps as PNG files in one directory, named from the URL-encoded key, and returns file
 * Uris for them. Each get hit refreshes the file's modification time, so cleanUpOldFiles removes
 * images by time since last write or read. Every public method is synchronized on the instance.
 */
package ch.melvelia.melvelia_network.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimpleImageDiskCache {

    private final File root;

    public SimpleImageDiskCache(File root) {
        this.root = root;
        // Creates the root and any missing parents; a failed mkdirs is ignored here.
        createDirectory();
    }

    private void createDirectory() {
        if(!root.exists()) {
            root.mkdirs();
        }
    }

    public synchronized Uri put(String key, Bitmap bitmap) {
        key = getValidKey(key);
        saveBitmap(key, bitmap);
        // The bitmap is recycled after writing, so callers must not use it again once put returns.
        bitmap.recycle();
        return Uri.fromFile(new File(getFilePathForBitmap(key)));
    }

    public synchronized List<Uri> cleanUpOldFiles(long maxCacheAge) {
        // Example: with maxCacheAge 86400000 and the clock at T, files last modified before T
        // minus one day are deleted.
        long deleteFileTimeStamp = System.currentTimeMillis() - maxCacheAge;
        File[] files = root.listFiles();
        List<Uri> uriList = new ArrayList<>();
        // the directory may have been removed in the meantime
        if (files == null) {
            return uriList;
        }
        for (File file : files) {
            if(file.lastModified() < deleteFileTimeStamp) {
                if(file.delete()) {
                    uriList.add(Uri.fromFile(file));
                } else {
                    Log.e(this.getClass().getName(), "Could not delete file: " + file.getAbsolutePath());
                }
            }
        }
        return uriList;
    }

    public synchronized Uri get(String key) {
        key = getValidKey(key);
        File file = new File(getFilePathForBitmap(key));
        if (file.exists()) {
            // Refreshing the timestamp keeps recently read files from being removed by
            // cleanUpOldFiles.
            if(!file.setLastModified(new Date().getTime())) {
                Log.i("IO-Warning", "could not update lastModified");
            }
            return Uri.fromFile(file);
        }
        return null;
    }

    private void saveBitmap(String key, Bitmap bitmap) {
        File file = new File(getFilePathForBitmap(key));
        try (OutputStream fOut = new FileOutputStream(file, false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            // A write failure is only logged; put still returns the Uri of the expected path.
            Log.e(this.getClass().getName(), "Could not write file: " + key);
        }
    }

    /**
     * URL encoding turns slashes and colons into percent escapes, so a whole URL becomes a single
     * file name.
     */
    private String getValidKey(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(this.getClass().getName(), "Could not url encode: " + key);
            /** in this case key is something wrong, so store it under a common key */
            return "same_key_for_all";
        }
    }

    private String getFilePathForBitmap(String key) {
        return root.getAbsolutePath() + "/" + getValidKey(key) + ".png";
    }
}
