/*
 * Tests RawRequestHolder and StreamingRequestHolder against a LocalServer that serves BODY at
 * /body. The raw test checks the status and bytes of the unparsed response. The streaming test
 * reads the body in three ways and checks the text and the character count. It then expects a 404
 * code with no exception, -1 with a RuntimeException for a POST, and -1 with an IOException when
 * nothing listens.
 */
package ch.melvelia.melvelia_network.request;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.melvelia.melvelia_network.LocalServer;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;
import ch.melvelia.melvelia_network.request.core.RawRequestHolder;
import ch.melvelia.melvelia_network.request.core.streaming.CountingInputStreamReaderUTF8;
import ch.melvelia.melvelia_network.request.core.streaming.GenericStreamingRequestListener;
import ch.melvelia.melvelia_network.request.core.streaming.StreamingRequestHolder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RawAndStreamingRequestTest {

    /**
     * Contains °, – and ü, which take more than one byte in UTF-8, so the expected count of 32
     * characters is below the byte count and shows that characters, not bytes, are counted.
     */
    private static final String BODY = "Wassertemperatur 21° – Zürichsee";

    /**
     * Started in a field initializer, so /body is registered before each test runs.
     */
    private final LocalServer server = startServer();
    private final RequestFactory factory = new RequestFactory(RuntimeEnvironment.getApplication());
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private static LocalServer startServer() {
        LocalServer server = new LocalServer();
        server.serve("/body", "text/plain; charset=utf-8", BODY.getBytes(StandardCharsets.UTF_8));
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRawResponseReachesTheListener() {
        // A base URL plus the action "body"; the 200 answer carrying BODY shows that the two
        // combine to /body.
        RequestParams<Object> params = new RequestParams<>(server.url("/"), Request.Method.GET, "body");
        new RawRequestHolder(factory, params, null, NetworkResponse.class, new GenericVolleyRequestListener<Object, NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                heard.add(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                heard.add(error);
            }
        }).sendRequest();

        waitFor("the response", () -> heard.size() == 1);
        NetworkResponse response = (NetworkResponse) heard.get(0);
        assertEquals(200, response.statusCode);
        assertEquals(BODY, new String(response.data, StandardCharsets.UTF_8));
    }

    private interface ReadWay {
        String readAll(CountingInputStreamReaderUTF8 reader) throws IOException;
    }

    /**
     * Joins lines with "\n"; BODY has no line break, so the text comes back unchanged.
     */
    private static final ReadWay BUFFERED = reader -> new BufferedReader(reader).lines().collect(Collectors.joining("\n"));

    private static final ReadWay CHAR_BY_CHAR = reader -> {
        StringBuilder text = new StringBuilder();
        for (int c = reader.read(); c != -1; c = reader.read())
            text.append((char) c);
        return text.toString();
    };

    private static final ReadWay INTO_ARRAY = reader -> {
        StringBuilder text = new StringBuilder();
        // At most five chars per call: 32 characters need at least seven reads with text before
        // -1, and only the n chars each read returns are appended.
        char[] chars = new char[5];
        for (int n = reader.read(chars); n != -1; n = reader.read(chars))
            text.append(chars, 0, n);
        return text.toString();
    };

    private void stream(String url, int method) {
        stream(url, method, BUFFERED);
    }

    private void stream(String url, int method, ReadWay way) {
        RequestParams<Object> params = new RequestParams<>(url, method, null);
        new StreamingRequestHolder<>(factory, params, new GenericStreamingRequestListener<Object, CountingInputStreamReaderUTF8>() {
            @Override
            public void setParams(RequestParams<Object> params) {
            }

            @Override
            public void onResponse(CountingInputStreamReaderUTF8 reader) {
                try {
                    // Text and count go into one entry so a single comparison checks both; a read
                    // error is recorded instead of thrown.
                    heard.add(way.readAll(reader) + " / " + reader.getReadCharacterCount());
                } catch (IOException e) {
                    heard.add(e);
                }
            }

            @Override
            public void onStreamingError(int code, Exception e) {
                // The code and the exception are two entries, which is why the error cases wait
                // for a size of 2.
                heard.add(code);
                heard.add(e == null ? "no exception" : e);
            }
        }).sendRequest();
    }

    @Test
    public void aStreamedBodyIsCountedAndErrorsAreReported() {
        for (ReadWay way : List.of(BUFFERED, CHAR_BY_CHAR, INTO_ARRAY)) {
            heard.clear();
            stream(server.url("/body"), Request.Method.GET, way);
            // Waits on each pass, because heard is cleared at the start of each one.
            waitFor("the body", () -> heard.size() == 1);
            assertEquals(BODY + " / " + BODY.length(), heard.get(0));
        }

        heard.clear();
        stream(server.url("/missing"), Request.Method.GET);
        waitFor("the error", () -> heard.size() == 2);
        // A 404 arrives as a status code with no exception object.
        assertEquals(List.of(404, "no exception"), heard);

        heard.clear();
        stream(server.url("/body"), Request.Method.POST);
        waitFor("the rejection", () -> heard.size() == 2);
        assertEquals(-1, heard.get(0));
        // The test expects a POST to be refused with a RuntimeException rather than sent.
        assertTrue(heard.get(1) instanceof RuntimeException);

        heard.clear();
        // Nothing listens on port 1, so the connection fails with an IOException.
        stream("http://127.0.0.1:1/body", Request.Method.GET);
        waitFor("the failure", () -> heard.size() == 2);
        assertEquals(-1, heard.get(0));
        assertTrue(heard.get(1) instanceof IOException);
    }
}
