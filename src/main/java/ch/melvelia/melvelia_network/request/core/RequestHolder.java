package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.melvelia_network.request.RequestHolderObserver;
import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * A RequestHolder wraps a request, including its information for an easy control.
 *
 * @param <CX> Type of the context object of the request params
 * @param <H> Type of the request handler
 *
 */
public abstract class RequestHolder<CX,H> {

    public enum REQUEST_STATE {STARTED, DONE}

    private RetryPolicy policy;
    /**
     * lastSentTimestamp starts at 0, so the first send is never held back by the cool down.
     */
    private long coolDownTime = 0;
    private long lastSentTimestamp;
    private boolean isRunning = false;
    private RequestParams<CX> mParams;
    private H mHandler;
    private RequestHolderObserver observer;

    public RequestHolder(RequestParams<CX> params, H handler) {
        mParams = params;
        mHandler = handler;
    }

    public Class getRequestHandlerClass(){
        return (mHandler != null) ? mHandler.getClass() : null;
    }

    public H getHandler() {
        return mHandler;
    }

    /**
     * Set Minimum Time in ms between to sent Requests
     *
     * @param millis Minimum Time in ms between to sent Requests
     */
    public void setCoolDownTime(long millis) {
        coolDownTime = millis;
    }

    public void setRetryPolicy(RetryPolicy policy) {
        this.policy = policy;
    }

    public void setObserver(RequestHolderObserver o){
        observer = o;
    }

    protected void notifyObservers(REQUEST_STATE state, VolleyError e){
        if(null != observer) {
            observer.changed(state, e);
        }
    }

    public RequestParams<CX> getParams(){
        return mParams;
    }

    /**
     * Takes effect when the next request is built. A request already sent keeps its own params.
     */
    public void updateParams(RequestParams params){
        mParams = params;
    }

    /**
     * Whether the Cool down timer triggers
     *
     * @return True, if Cool Down is active, False else.
     */
    public boolean isInCoolDown() {
        // The check is inclusive. For example, a send at 10000 ms with a 3000 ms cool down blocks
        // new sends up to and including 13000 ms. With 0, only the same millisecond is blocked.
        return System.currentTimeMillis() <= (lastSentTimestamp + coolDownTime);
    }

    public void resetCoolDown() {
        // Backdates the last send so the window ends at the current millisecond. A send in any
        // later millisecond goes through.
        lastSentTimestamp = System.currentTimeMillis() - coolDownTime;
    }

    public abstract void sendRequestToNetwork();

    public abstract void finishRequest(Object object);



    public synchronized void sendRequest() {
        // The running and cool down checks only apply once a request exists, so the first call
        // always sends.
        if(didInitRequest() && (isRunning || isInCoolDown())) {
            // Request is already running or still in cool down
            return;
        }
        // The timestamp and flag are set before queueing, so a fast response already finds the
        // holder running.
        lastSentTimestamp = System.currentTimeMillis();
        isRunning = true;
        sendRequestToNetwork();
        SMNotificationCenter.postOnNetworkEventBus(REQUEST_STATE.STARTED);
        notifyObservers(REQUEST_STATE.STARTED, null);
    }

    /**
     *
     * Checks is the RequestHolder holds the given request
     * If so, It will finishes the request.
     *
     * @param object The to block request.
     *
     * @return true when the request was owned by the holder, false else.
     *
     */
    public boolean tryFinishRequest(Object object) {
        if (doesHolderOwnRequest(object)) {
            // A holder that owns the request but is no longer running still returns true. DONE is
            // posted only once per send.
            if (isRunning) {
                isRunning = false;
                VolleyError error = null;
                if(object instanceof BaseVolleyRequest) {
                    // The error is read before finishRequest cancels the request. It is null on
                    // success.
                    error = ((BaseVolleyRequest) object).getRequestError();
                }
                finishRequest(object);
                SMNotificationCenter.postOnNetworkEventBus(REQUEST_STATE.DONE);
                notifyObservers(REQUEST_STATE.DONE, error);
            }
            return true;
        }
        return false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Whether the holder already initialized its request
     * @return true if a request has been sent to the network, false else.
     */
    protected abstract boolean didInitRequest();

    public RetryPolicy getPolicy() {
        return this.policy;
    }

    protected abstract boolean doesHolderOwnRequest(Object request);
}
