/*
 * Decodes a response body into a Bitmap in the requested pixel config and fails the request with a
 * ParseError when the bytes are not an image; construction and delivery are left to
 * BaseVolleyRequest.
 */
package ch.melvelia.melvelia_network.request.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Decodes the response body into a Bitmap of the given config.
 */
public class ImageRequest<CX> extends BaseVolleyRequest<CX, Bitmap> {

    /**
     * Given to BitmapFactory as inPreferredConfig, which the decoder treats as a preference rather
     * than a guarantee.
     */
    private final Bitmap.Config config;

    public ImageRequest(RequestParams<CX> params, Bitmap.Config config, String requestBody,
                        GenericVolleyRequestListener<CX, Bitmap> listener) {
        super(params, requestBody, listener);
        this.config = config;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        // decodeByteArray returns null for bytes it cannot decode, for example an empty body, and
        // that becomes a Volley error instead of a null success.
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }
}
