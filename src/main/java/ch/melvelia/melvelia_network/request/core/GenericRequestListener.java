package ch.melvelia.melvelia_network.request.core;

/**
 * Receives the parsed response of a request.
 */
public interface GenericRequestListener<T> {
    void onResponse(T response);
}
