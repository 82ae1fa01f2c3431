/*
 * Builds and sends the app's backend GET requests through one shared factory instance. Each
 * request method describes its call with RequestParams and gets a holder from
 * findOrCreateRequestHolderFor. It passes a lambda that makes a GSONRequestHolder parsing into
 * ContentResponse and reporting to the matching handler, then sets the cool-down and sends. Queued
 * requests go through addToRequestQueue, which turns off Volley's response cache, and getNewGson
 * supplies the Gson used to map bodies.
 */
package ch.melvelia.nineteendegrees.net;

import android.content.Context;

import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.net.serializer.MelveliaDateDeserializer;
import ch.melvelia.nineteendegrees.net.serializer.MelveliaDateSerializer;
import ch.melvelia.melvelia_network.request.RequestFactory;
import ch.melvelia.melvelia_network.request.RequestParams;
import ch.melvelia.melvelia_network.request.core.BaseVolleyRequest;
import ch.melvelia.melvelia_network.request.core.GSONRequestHolder;
import ch.melvelia.melvelia_network.request.core.RequestHolder;

import com.android.volley.Request;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.util.Date;

public class MelveliaRequestFactory extends RequestFactory {
    /**
     * Singleton instance
     */
    private static MelveliaRequestFactory ourInstance = new MelveliaRequestFactory(NineteenDegreeApplication.getContext());

    private static final String CONTENT_ACTION = "contents";
    private static final String BASE_URL = "https://backend.example/api/";

    /**
     * 5 * 60 * 1000 evaluates to 300000; the same value is given to every holder this factory
     * sends.
     */
    private static final int COOL_DOWN_TIME = 5 * 60 * 1000;

    /**
     * Only reached from the static initialiser, which passes
     * NineteenDegreeApplication.getContext(), so that context must exist when this class is first
     * loaded.
     */
    private MelveliaRequestFactory(Context context) {
        super(context);
    }

    /**
     * The backend's base URL: the setting "backend.url" (a system property), else BASE_URL.
     */
    private static String getBaseUrl() {
        return System.getProperty("backend.url", BASE_URL);
    }

    public static MelveliaRequestFactory getInstance() {
        return ourInstance;
    }

    /**
     * Requests the contents from the server.
     */
    public void getContent() {
        RequestParams<Object> params = new RequestParams<>(getBaseUrl(), Request.Method.GET, CONTENT_ACTION);
        // The lambda builds the holder used when one has to be created: it parses into
        // ContentResponse and reports to a new ContentHandler.
        RequestHolder requestHolder = findOrCreateRequestHolderFor(params, in ->new GSONRequestHolder<>(this, in, null, ContentResponse.class, new ContentHandler()));
        requestHolder.setCoolDownTime(COOL_DOWN_TIME);
        requestHolder.sendRequest();
    }

    public void getAllMeasurements(Poi poi) {
        //we need to append a / and the poi id to the action we want here
        RequestParams<Object> params = new RequestParams<>(getBaseUrl(), Request.Method.GET, CONTENT_ACTION, "/" + poi.getId(), false);
        // Same holder setup as getContent, except responses go to MeasurementsHandler, which
        // stores them as measurements.
        RequestHolder requestHolder = findOrCreateRequestHolderFor(params, in -> new GSONRequestHolder<>(this, in, null, ContentResponse.class, new MeasurementsHandler()));
        requestHolder.setCoolDownTime(COOL_DOWN_TIME);
        requestHolder.sendRequest();

    }

    @Override
    public synchronized void addToRequestQueue(Request req) {
        // Every request queued through this factory skips Volley's cache before it is added.
        req.setShouldCache(false);
        super.addToRequestQueue(req);
    }

    @Override
    public synchronized Gson getNewGson(RequestParams<?> params) {
        return new GsonBuilder()
                .serializeNulls()
                .setExclusionStrategies(new ExclusionStrategy() {
                    //this ExclusionStrategy skips Realm internals and request objects
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips fields declared by RealmObject itself and any field typed
                        // BaseVolleyRequest; no whole class is excluded, since shouldSkipClass
                        // returns false.
                        return (f.getDeclaringClass().equals(RealmObject.class)) ||
                                f.getDeclaredClass().equals(BaseVolleyRequest.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).
                //..Now we register Type adapters..
                registerTypeAdapter(Date.class, new MelveliaDateDeserializer())
                .registerTypeAdapter(Date.class, new MelveliaDateSerializer())
                .create();
    }

}
