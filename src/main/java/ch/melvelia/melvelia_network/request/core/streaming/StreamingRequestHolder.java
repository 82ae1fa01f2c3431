/*
 * Runs one GET request on a private single-thread executor and streams a successful body to the
 * listener through a character-counting UTF-8 reader. sendRequestToNetwork marks the holder as
 * started and queues runRequest. That method builds the URL from the params, copies the headers
 * and checks the method. It then calls onResponse, onStreamingError with the HTTP status, or
 * onStreamingError with -1 and the exception. The request factory is told the holder finished,
 * with the holder itself as the token.
 */
package ch.melvelia.melvelia_network.request.core.streaming;

import android.net.TrafficStats;

import ch.melvelia.melvelia_network.request.RequestFactory;
import ch.melvelia.melvelia_network.request.RequestParams;
import ch.melvelia.melvelia_network.request.core.RequestHolder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StreamingRequestHolder<CX> extends RequestHolder<CX, GenericStreamingRequestListener<CX, CountingInputStreamReaderUTF8>> {

    private boolean didInitRequest = false;
    private final RequestFactory requestFactory;
    private Executor pool;

    /**
     * Constructor
     *
     * @param params              Params with the full url to query and some headers.
     * @param dataRequestListener Data-Listener to receive the data
     */
    public StreamingRequestHolder(RequestFactory requestFactory, RequestParams<CX> params, GenericStreamingRequestListener<CX, CountingInputStreamReaderUTF8> dataRequestListener) {
        super(params, dataRequestListener);
        this.requestFactory = requestFactory;
        dataRequestListener.setParams(params);
        // One worker thread means runs queued on this holder execute one after another.
        pool = Executors.newFixedThreadPool(1);
    }

    @Override
    protected boolean didInitRequest() {
        return didInitRequest;
    }

    @Override
    public void sendRequestToNetwork() {
        didInitRequest = true;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                runRequest();
            }
        });
    }

    private void runRequest() {
        try {
            // Tags this worker thread's socket traffic for Android traffic statistics.
            TrafficStats.setThreadStatsTag(10);
            URL url = new URL(getParams().getFullUrlWithParams());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            addHeaders(urlConnection);
            // only method 0 (GET) is supported
            if (getParams().getMethod() != 0)
                throw new RuntimeException("ONLY GET REQUEST ARE SUPPORTED");
            urlConnection.setRequestMethod("GET");
            try {
                // Status 200 to 299 inclusive counts as success: 204 reaches onResponse, while 404
                // goes to onStreamingError(404, null).
                if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() <= 299) {
                    // onResponse must finish reading the stream before returning, because the
                    // finally block disconnects the connection right after.
                    getHandler().onResponse(new CountingInputStreamReaderUTF8(urlConnection.getInputStream()));
                } else {
                    getHandler().onStreamingError(urlConnection.getResponseCode(), null);
                }
            } finally {
                urlConnection.disconnect();
                requestFactory.onRequestFinishedByToken(this);
            }
        } catch (Exception e) {
            getHandler().onStreamingError(-1, e);
            requestFactory.onRequestFinishedByToken(this);
        }
    }

    private void addHeaders(HttpURLConnection urlConnection) {
        for (String key : getParams().getHeaders().keySet())
            urlConnection.setRequestProperty(key, getParams().getHeaders().get(key));
    }

    @Override
    protected boolean doesHolderOwnRequest(Object request) {
        // Ownership is identity, matching the holder passed as token to onRequestFinishedByToken.
        return request == this;
    }

    @Override
    public void finishRequest(Object request) {
    }
}
