package ch.melvelia.melvelia_network.request;

import ch.melvelia.melvelia_network.request.core.RequestHolder;

/**
 * Creates the holder for params that RequestFactory has no holder for yet.
 */
public interface RequestHolderConstructor<CX> {
    RequestHolder createRequestHolder(RequestParams<CX> params);
}
