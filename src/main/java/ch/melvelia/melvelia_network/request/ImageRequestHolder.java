/*
 * Specializes the generic request holder for image downloads by fixing the response type to
 * Bitmap. Each new request it builds is an ImageRequest that decodes to RGB_565 and carries its
 * own retry policy. Parameters, payload and listener pass through unchanged.
 */
package ch.melvelia.melvelia_network.request;

import android.graphics.Bitmap;

import ch.melvelia.melvelia_network.request.core.BaseVolleyRequest;
import ch.melvelia.melvelia_network.request.core.GSONRequestHolder;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;
import ch.melvelia.melvelia_network.request.core.ImageRequest;

import com.android.volley.DefaultRetryPolicy;

public class ImageRequestHolder<CX> extends GSONRequestHolder<CX, Bitmap> {

    public ImageRequestHolder (RequestFactory factory, RequestParams<CX> params, Object requestInitToken, GenericVolleyRequestListener<CX, Bitmap> requestHandler) {
        super (factory, params, requestInitToken, Bitmap.class, requestHandler);
    }

    @Override
    public BaseVolleyRequest<CX, Bitmap> getNewRequest (RequestParams<CX> params, String payload, Class<Bitmap> responseClass,
                                                 GenericVolleyRequestListener<CX, Bitmap> requestHandler, RequestFactory factory) {
        // RGB_565 uses two bytes per pixel and has no alpha channel, halving memory against
        // ARGB_8888.
        ImageRequest<CX> request = new ImageRequest<CX>(
                params,
                Bitmap.Config.RGB_565,
                payload,
                requestHandler);
        // Volley starts at 2500 ms and grows the timeout by timeout × multiplier on each retry.
        // With the default multiplier of 1 this gives 2500, 5000, 10000, 20000, 40000 and 80000 ms
        // across up to six attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }
}
