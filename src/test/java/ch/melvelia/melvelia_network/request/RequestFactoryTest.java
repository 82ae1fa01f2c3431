/*
 * Tests RequestFactory's holder reuse and the RequestHolder life cycle against a StubBackend and a
 * LocalServer. holderFor makes GSON holders that add each parsed JsonObject to responses, while
 * bus subscribers and observers add states or errors to heard. The tests cover one holder for
 * equal params, the cool-down that holds back a resend, UTF-8 reading of JSON that names no
 * charset, and the observer's report of a 404.
 */
package ch.melvelia.melvelia_network.request;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.melvelia_network.LocalServer;
import ch.melvelia.melvelia_network.request.core.GSONRequestHolder;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;
import ch.melvelia.melvelia_network.request.core.RequestHolder;

import backend.StubBackend;
import ch.melvelia.nineteendegrees.StubBackends;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.common.eventbus.Subscribe;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    private final StubBackend backend = StubBackends.start();
    private final RequestFactory factory = new RequestFactory(RuntimeEnvironment.getApplication());
    private final List<JsonObject> responses = new CopyOnWriteArrayList<>();
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        backend.stop();
    }

    private RequestHolder holderFor(String action) {
        return holderFor(new RequestParams<>(backend.getBaseUrl(), Request.Method.GET, action));
    }

    private RequestHolder holderFor(RequestParams<Object> params) {
        // The constructor lambda runs only when the factory has no holder for equal params;
        // otherwise the existing holder is returned and no new listener is created.
        return factory.findOrCreateRequestHolderFor(params, in -> new GSONRequestHolder<>(factory, in, null, JsonObject.class,
                new GenericVolleyRequestListener<Object, JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        responses.add(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    @Test
    public void equalParamsShareOneHolderAndTheCoolDownHoldsResends() {
        Object busListener = new Object() {
            @Subscribe
            public void changed(RequestHolder.REQUEST_STATE state) {
                heard.add(state);
            }
        };
        SMNotificationCenter.registerOnNetworkEventBus(busListener);
        RequestHolder holder = holderFor("contents");
        // The same action gives equal params and therefore the same holder; a different action
        // gets a new holder.
        assertSame(holder, holderFor("contents"));
        assertNotSame(holder, holderFor("contents/1"));
        // Sixty seconds is far longer than the test runs, so the second send below falls inside
        // the cool-down.
        holder.setCoolDownTime(60_000);

        holder.sendRequest();
        // Two states arrive on the network bus, STARTED and then DONE.
        waitFor("the answer", () -> responses.size() == 1 && heard.size() == 2);
        // The stub's contents answer holds 8 POIs.
        assertEquals(8, responses.get(0).getAsJsonArray("pois").size());
        assertEquals(List.of(RequestHolder.REQUEST_STATE.STARTED, RequestHolder.REQUEST_STATE.DONE), heard);

        holderFor("contents").sendRequest();
        // The test counts on the cool-down having held back the resend, so the backend saw only
        // one contents request.
        assertEquals(1, backend.getRequestCount("contents"));
        SMNotificationCenter.unregisterOnNetworkEventBus(busListener);
    }

    @Test
    public void aJsonAnswerWithoutCharsetIsReadAsUtf8() {
        LocalServer server = new LocalServer();
        String url = server.serve("/station", "application/json", "{\"name\":\"Zürichsee\"}".getBytes(StandardCharsets.UTF_8));
        // The Content-Type names no charset, so the ü in the name comes out right only if the body
        // is decoded as UTF-8.
        holderFor(new RequestParams<>(url, Request.Method.GET, null, null, false)).sendRequest();
        waitFor("the answer", () -> responses.size() == 1);
        server.stop();

        assertEquals("Zürichsee", responses.get(0).get("name").getAsString());
    }

    @Test
    public void theObserverHearsOfTheEndAndItsError() {
        RequestHolder holder = holderFor("contents/999");
        // On DONE the observer records the error instead of the state, so heard holds STARTED
        // followed by the error.
        holder.setObserver((state, error) -> heard.add(state == RequestHolder.REQUEST_STATE.DONE ? error : state));

        holder.sendRequest();
        waitFor("the end of the request", () -> heard.size() == 2);

        assertEquals(RequestHolder.REQUEST_STATE.STARTED, heard.get(0));
        // The stub answers 404 for POI 999, and the response listener never receives a response.
        assertEquals(404, ((VolleyError) heard.get(1)).networkResponse.statusCode);
        assertEquals(0, responses.size());
    }
}
