/*
 * Resolves image URLs to local file Uris through three layers: an in-memory map of url to Uri, a
 * disk cache of PNG files, and HTTP requests built through the request factory. get answers only
 * from the map. On a miss it schedules a background task that checks disk, publishes any hit to
 * the map and listener, and then requests the image unless a disk hit is backed by an unexpired
 * entry in the request queue's cache. A response is optionally post-processed, written to disk by
 * put and announced through onImageLoaded.
 */
package ch.melvelia.melvelia_network.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import ch.melvelia.melvelia_network.request.ImageRequestHolder;
import ch.melvelia.melvelia_network.request.POJOObjectParser;
import ch.melvelia.melvelia_network.request.RequestFactory;
import ch.melvelia.melvelia_network.request.RequestHolderConstructor;
import ch.melvelia.melvelia_network.request.RequestParams;
import ch.melvelia.melvelia_network.request.core.GSONRequestHolder;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {

    private final RequestFactory requestFactory;
    private final ImageLoaderListener listener;
    private final SimpleImageDiskCache diskCache;
    /**
     * Age limit in milliseconds; cleanup deletes files whose last modification is older than now
     * minus this value.
     */
    private final long maxCacheAge;

    /**
     * Starts true, so the first stored image triggers a cleanup; setCacheNeedsCleanup(true) arms
     * it again, and each cleanup resets it to false.
     */
    private boolean cacheNeedsCleanup = true;

    /**
     * Each cleanup replaces this with a fresh empty map, and volatile makes that new map visible
     * to threads calling get.
     */
    private volatile ConcurrentHashMap<String, Uri> storedURIs;
    private ImagePostProcessor postProcessor;
    private Executor pool;

    public ImageLoader(RequestFactory factory, File directory, ImageLoaderListener listener, long maxCacheAge) {
        this.requestFactory = factory;
        this.listener = listener;
        this.storedURIs = new ConcurrentHashMap<>();
        this.diskCache = new SimpleImageDiskCache(directory);
        this.maxCacheAge = maxCacheAge;
        // A cached pool runs each refresh on an idle or new thread, so a slow disk check or
        // request setup does not hold up other misses.
        this.pool = Executors.newCachedThreadPool();
    }

    /**
     * Returns null on a miss, and a miss schedules a refresh each time, so repeated calls before
     * the image arrives schedule repeated refreshes. The Uri is delivered later through
     * onImageLoaded.
     */
    public Uri get(final String targetUrl) {
        Uri uri = storedURIs.get(targetUrl);
        if(uri == null) {
            refreshOnBackground(targetUrl);
        }
        return uri;
    }

    private void refreshOnBackground(final String targetUrl) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = diskCache.get(targetUrl);
                if(uri != null) {
                    storedURIs.put(targetUrl, uri);
                    alertOnImageLoaded(uri);
                }
                // Runs even after a disk hit: with false the request is skipped only while the
                // request queue's cache holds an unexpired entry for the url, so a stale disk
                // image is fetched again.
                sendImageRequest(targetUrl, uri == null);
            }
        });
    }

    /**
     * Synchronized so that cleanup, the disk write and the map update from concurrent responses do
     * not interleave.
     */
    private synchronized void put(String key, Bitmap bitmap) {
        // Cleanup runs before the write, so the entry added below lands in the new empty map
        // instead of being discarded with the old one.
        tryCleanupCache();
        Uri uri = diskCache.put(key, bitmap);
        storedURIs.put(key, uri);
        alertOnImageLoaded(uri);
    }

    private void alertOnImageLoaded(Uri uri) {
        if(listener != null) {
            listener.onImageLoaded(uri);
        }
    }

    private void tryCleanupCache() {
        if(cacheNeedsCleanup) {
            List<Uri> deletedFiles = diskCache.cleanUpOldFiles(maxCacheAge);
            storedURIs = new ConcurrentHashMap<>();
            if(listener != null && !deletedFiles.isEmpty()) {
                listener.onCacheInvalidated(deletedFiles);
            }
            cacheNeedsCleanup = false;
        }
    }

    public void setCacheNeedsCleanup(boolean cacheNeedsCleanup) {
        this.cacheNeedsCleanup = cacheNeedsCleanup;
    }

    private void sendImageRequest(final String targetUrl, boolean isNoEntryInStorage) {
        // Example: a disk miss always sends a request; a disk hit sends one only if the response
        // cache has no entry for the url or its entry has expired.
        if(isNoEntryInStorage || !isValidEntryInRequestCache(targetUrl)) {
            RequestParams<String> requestParams = new RequestParams<>(targetUrl, Request.Method.GET, null, null, false);
            // The url travels with the request as its context object, so the response listener can
            // recover it as the key for put and for error reports.
            requestParams.setContextObject(new POJOObjectParser<String>(targetUrl));
            requestFactory
                    .findOrCreateRequestHolderFor(requestParams, new RequestHolderConstructor<String>() {
                        @Override
                        public GSONRequestHolder createRequestHolder(RequestParams<String> requestParams) {
                            return new ImageRequestHolder<>(
                                    requestFactory, requestParams, null, new ImageRequestListener(ImageLoader.this));
                        }
                    })
                    .sendRequest();
        }
    }

    private boolean isValidEntryInRequestCache(String targetUrl) {
        Cache requestCache = requestFactory.getRequestQueue().getCache();
        // A missing cache or a missing entry counts as not valid, which makes the caller send a
        // request.
        return requestCache != null && requestCache.get(targetUrl) != null && !requestCache.get(targetUrl).isExpired();
    }

    public void setPostProcessor(ImagePostProcessor imagePostProcessor) {
        this.postProcessor = imagePostProcessor;
    }

    /**
     * Routes request results back to the loader: bitmaps pass through the optional post-processor
     * into put, and failures go to onImageLoadError.
     */
    private class ImageRequestListener extends GenericVolleyRequestListener<String, Bitmap> {

        private final ImageLoader imageLoader;

        ImageRequestListener(ImageLoader loader) {
            this.imageLoader = loader;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            if (imageLoader.postProcessor != null) {
                // The processed bitmap replaces the downloaded one; it is the one written to disk
                // and then recycled there.
                bitmap = imageLoader.postProcessor.onProcess(bitmap);
            }
            imageLoader.put(getBaseRequest().getRequestParams().getContextObject(), bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onImageLoadError(error, getBaseRequest().getRequestParams().getContextObject());
            }
        }
    }
}
