/*
 * Runs one Volley queue with a 1 MiB disk cache and four network threads, delivering results on a
 * cached thread pool. It keeps request holders keyed by parameter identifier so that identical
 * parameters share one holder. The queue is started or stopped to follow connectivity, both when a
 * request is added and when a ConnectionManager arrives on the network event bus. When Volley
 * reports a request finished, holders that accept it are dropped unless in cool-down; cool-down
 * holders stay until removed while idle. Most methods synchronize on the factory, which guards the
 * map and the running flag.
 */
package ch.melvelia.melvelia_network.request;

import android.content.Context;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.melvelia_network.internetconnection.ConnectionManager;
import ch.melvelia.melvelia_network.request.core.CustomHurlStack;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;
import ch.melvelia.melvelia_network.request.core.RequestHolder;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class RequestFactory implements RequestQueue.RequestFinishedListener<Object> {

    private final RequestQueue mRequestQueue;
    private boolean mRequestQueueIsRunning;
    /**
     * Keys come from RequestParams.getParameterIdentifier: full URL with query, method, context
     * JSON and an optional extra string.
     */
    private final HashMap<String, RequestHolder> requestHolders;

    public synchronized Gson getNewGson (RequestParams<?> params) {
        return new GsonBuilder().create();
    }

    public RequestFactory (Context context) {
        this(context, true);
    }

    public RequestFactory (Context context, boolean verifyHostname) {
        // 1024 × 1024 = 1,048,576 bytes, stored under the app's cache directory.
        int CACHE_SIZE = 1024*1024;
        DiskBasedCache diskCache = new DiskBasedCache(context.getCacheDir(), CACHE_SIZE);
        CustomHurlStack stack = new CustomHurlStack(verifyHostname);
        BasicNetwork network = new BasicNetwork(stack);
        // Delivering through an executor means listener callbacks run on pool threads, not on the
        // main thread as with Volley's default delivery.
        mRequestQueue = new RequestQueue(diskCache, network, 4, new ExecutorDelivery(Executors.newCachedThreadPool()));
        requestHolders = new HashMap<String, RequestHolder>();
        mRequestQueue.start();
        mRequestQueueIsRunning = true;
        mRequestQueue.addRequestFinishedListener(this);
        // Registration lets onNetworkChanged receive the ConnectionManager instances posted on
        // state flips.
        SMNotificationCenter.registerOnNetworkEventBus(this);
    }

    public synchronized void addToRequestQueue(Request req) {
        // checkIsConnected re-reads connectivity. When offline, the request is still queued and
        // waits until the queue is started again.
        if (!ConnectionManager.checkIsConnected()) {
            mRequestQueue.stop();
            mRequestQueueIsRunning = false;
        } else {
            if (!mRequestQueueIsRunning) {
                mRequestQueue.start();
                mRequestQueueIsRunning = true;
            }
        }
        mRequestQueue.add(req);
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // The finished Request itself is the token each holder's tryFinishRequest is asked about.
        onRequestFinishedByToken(request);
    }

    public synchronized void onRequestFinishedByToken(Object initToken) {
        // Removals are collected first, because removing from the HashMap while iterating values()
        // would throw ConcurrentModificationException.
        ArrayList<RequestHolder> toRemove = new ArrayList<RequestHolder>();
        for (RequestHolder requestHolder : requestHolders.values()) {
            if (requestHolder.tryFinishRequest(initToken)) {
                // A holder in cool-down stays mapped, so a later request with the same identifier
                // finds it instead of creating a new one.
                if (!requestHolder.isInCoolDown())
                    toRemove.add(requestHolder);
            }
        }
        for (RequestHolder remove : toRemove) {
            onRequestHolderFinish(remove.getParams());
        }
    }

    public synchronized void removeAllRequestHoldersInCoolDown () {
        ArrayList<RequestHolder> requestHoldersToRemove = new ArrayList<RequestHolder>();
        for (RequestHolder requestHolder : requestHolders.values()) {
            // Only idle holders are removed, so a running request keeps its holder.
            if ((!requestHolder.isRunning()) && requestHolder.isInCoolDown()) {
                requestHoldersToRemove.add(requestHolder);
            }
        }
        for (RequestHolder toRemove : requestHoldersToRemove) {
            onRequestHolderFinish(toRemove.getParams());
        }
    }

    /**
     * Example: two calls whose URL, method and context JSON match yield one identifier. The second
     * call returns the first holder with refreshed params and never invokes the constructor.
     */
    public synchronized <CX,H> RequestHolder findOrCreateRequestHolderFor (RequestParams<CX> params, RequestHolderConstructor<CX> requestHolderConstructor) {
        RequestHolder requestHolder;
        String identifier = params.getParameterIdentifier();
        if (requestHolders.containsKey(identifier)) {
            requestHolder = requestHolders.get(identifier);
            requestHolder.updateParams (params);
        } else {
            requestHolder = requestHolderConstructor.createRequestHolder(params);
            requestHolders.put(identifier, requestHolder);
        }
        return requestHolder;
    }

    public synchronized void resetAllCoolDowns () {
        for (RequestHolder requestHolder : requestHolders.values()) {
            requestHolder.resetCoolDown();
        }
    }

    /**
     * The key is recomputed from params at removal time, so it matches the stored key only while
     * the identifier inputs are unchanged.
     */
    public synchronized void onRequestHolderFinish (RequestParams<?> params) {
        String identifier = params.getParameterIdentifier();
        requestHolders.remove(identifier);
    }

    public synchronized boolean isRequestRunning () {
        for (RequestHolder requestHolder : requestHolders.values()) {
            if (requestHolder.isRunning())
                return true;
        }
        return false;
    }

    //* Is a Request for a selected class running
    protected synchronized <T extends GenericVolleyRequestListener > boolean isRequestRunningForHandler (Class<T> handlerClass) {
        // isAssignableFrom lets holders whose handler is a subclass of handlerClass count as a
        // match.
        for (RequestHolder requestHolder : requestHolders.values()) {
            if (handlerClass.isAssignableFrom(requestHolder.getRequestHandlerClass())) {
                if (requestHolder.isRunning())
                    return true;
            }
        }
        return false;
    }

    @Subscribe
    public synchronized void onNetworkChanged (ConnectionManager connectionManager) {
        // isConnected re-reads state, so the queue follows connectivity at handling time rather
        // than at posting time. Volley's start() stops any running dispatchers before creating new
        // ones.
        if (connectionManager.isConnected()) {
            mRequestQueue.start();
            mRequestQueueIsRunning = true;
        } else {
            mRequestQueue.stop();
            mRequestQueueIsRunning = false;
        }
    }

    public RequestQueue getRequestQueue () {
        return this.mRequestQueue;
    }
}
