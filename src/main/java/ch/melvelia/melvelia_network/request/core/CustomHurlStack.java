package ch.melvelia.melvelia_network.request.core;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class extends the HurlStack functionality, so that following HTTP redirects can be switched on or off.
 *
 */
public class CustomHurlStack extends HurlStack {

    private boolean followRedirects;

    public CustomHurlStack(boolean followRedirects) {
        super();
        this.followRedirects = followRedirects;
    }

    @Override
    protected HttpURLConnection createConnection(URL u) throws IOException {
        // Each connection gets its own redirect setting, so the global HttpURLConnection default
        // is left untouched.
        HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
        urlConnection.setInstanceFollowRedirects(followRedirects);
        return urlConnection;
    }
}
