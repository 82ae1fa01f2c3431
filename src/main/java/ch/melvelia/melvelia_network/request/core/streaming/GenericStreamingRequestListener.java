package ch.melvelia.melvelia_network.request.core.streaming;

import ch.melvelia.melvelia_network.request.RequestParams;

/**
 * Receives a streamed response. T is the reader the body arrives through.
 */
public interface GenericStreamingRequestListener<CX, T> {

    void setParams(RequestParams<CX> params);

    /**
     * Called on the holder's worker thread with the open body of a 2xx response.
     */
    void onResponse(T reader);

    /**
     * code is the HTTP status of a non-2xx response, with a null exception, or -1 with the
     * exception that ended the request.
     */
    void onStreamingError(int code, Exception e);
}
