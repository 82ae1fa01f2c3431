/*
 * Holds everything needed to send one request and tracks whether it is running. The constructor
 * turns the payload into a JSON string once, through Gson and the listener's onPreProcessBody
 * hook. sendRequest then builds and queues a fresh GSONRequest only when the previous one has
 * finished and the cooldown has passed. finishRequest clears the running flag when it is given
 * that same request. STARTED and DONE are posted on the network event bus at those two points.
 */
package ch.melvelia.melvelia_network.request;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.melvelia_network.request.core.GSONRequest;
import ch.melvelia.melvelia_network.request.core.GenericRequestListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Holder class for all Information of a single Request.
 */
public class RequestHolder<CX, T> {


    public enum REQUEST_STATE {
        STARTED, DONE
    }

    private final RequestParams<CX> mParams;
    private final GenericRequestListener<CX, T> mHandler;
    private final Class<T> mResponseType;
    private GSONRequest<CX, T> mRequest;
    /**
     * Set in sendRequest and cleared only by finishRequest with the matching request object.
     */
    private boolean isRunning = false;

    /**
     * With the default of 0, isInCoolDown is true only within the same millisecond as the last
     * send.
     */
    private long coolDownTime = 0;
    private long lastSentTimestamp;

    public boolean isRunning() {
        return isRunning;
    }

    public void setCoolDownTime(long milliseconds) {
        this.coolDownTime = milliseconds;
    }


    public synchronized void sendRequest() {
        // The first call always sends because mRequest is null; after that, calls are ignored
        // until the last run finished and the cooldown expired. With a cooldown of 5000 and a send
        // at t=1000, a call at 5500 is ignored (5500 <= 6000), while one at 6001 sends.
        if (mRequest == null || (!isRunning && !isInCoolDown())) {
            lastSentTimestamp = System.currentTimeMillis();
            isRunning = true;
            mRequest = new GSONRequest<>(mParams, mPayload, mResponseType, mHandler, requestFactory.getNewGson(mParams));
            // Each attempt times out after 2500 ms, with up to 5 retries; a backoff multiplier of
            // 1.0 keeps every timeout at 2500 ms.
            mRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 5, 1.0f));
            // The listener is linked to the request before it is queued, so the link exists before
            // any response can arrive.
            mHandler.setBaseRequest(mRequest);
            requestFactory.addToRequestQueue(mRequest);
            SMNotificationCenter.postOnNetworkEventBus(REQUEST_STATE.STARTED);
        }
    }

    public RequestParams getParams() {
        return mParams;
    }

    public boolean isInCoolDown() {
        long now = System.currentTimeMillis();
        // The comparison is inclusive, so the cooldown still holds at exactly lastSentTimestamp +
        // coolDownTime.
        return now <= lastSentTimestamp + coolDownTime;
    }

    public void resetCoolDown() {
        // Moves the end of the cooldown window to the current moment instead of clearing
        // lastSentTimestamp.
        lastSentTimestamp = System.currentTimeMillis() - coolDownTime;
    }


    /**
     * Marks Requests as done
     *
     * @param request Potential Request to be marked as done
     * @return whether request was handled by this Holder
     */
    public boolean finishRequest(Request<Object> request) {
        boolean matched = false;
        // Matched by reference identity. true is returned even when the request was already marked
        // done, but DONE is posted only once per run.
        if (mRequest == request) {
            if (isRunning) {
                isRunning = false;
                SMNotificationCenter.postOnNetworkEventBus(REQUEST_STATE.DONE);
            }
            matched = true;
        }
        return matched;
    }

    private RequestFactory requestFactory;
    private String mPayload;

    public RequestHolder(RequestFactory factory, RequestParams<CX> params, Object payload,
                         Class<T> responseType, GenericRequestListener<CX, T> handler) {
        mParams = params;
        requestFactory = factory;
        Gson g = requestFactory.getNewGson(params);
        try {
            // An object is tried first; a payload that serializes to an array makes this throw, so
            // the array path is tried next. If both fail, for example for a null payload
            // serialized as "null", the body falls back to "{}".
            JSONObject ob = new JSONObject(g.toJson(payload));
            mPayload = handler.onPreProcessBody(ob, params.getMethod(), params.getContextObject()).toString();
        } catch (JSONException e) {
            try {
                JSONArray ob = new JSONArray(g.toJson(payload));
                mPayload = handler.onPreProcessBody(ob, params.getMethod(), params.getContextObject()).toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
                mPayload = "{}";
            }
        }
        mHandler = handler;
        mResponseType = responseType;
    }
}
