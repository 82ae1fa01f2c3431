package ch.melvelia.melvelia_network.imageloader;

import android.net.Uri;

import com.android.volley.VolleyError;

import java.util.List;

/**
 * For disk hits, onImageLoaded is called from the loader's background pool, so implementations
 * must not assume the UI thread.
 */
public interface ImageLoaderListener {
    /**
     * This method will be called by the image loader when it is unable to load the image
     *
     * @param error the error
     * @param targetUrl the request url
     */
    void onImageLoadError(VolleyError error, String targetUrl);

    /**
     * This method will be called by the image loader each time an image has been loaded, from disk or from http
     *
     * @param uri the uri where the loaded image can be found
     */
    void onImageLoaded(Uri uri);

    /**
     * This method will be called when the cache of the image loader is invalidated
     *
     * @param uris the uri's that are invalid now
     */
    void onCacheInvalidated(List<Uri> uris);
}
