package ch.melvelia.nineteendegrees;

import backend.StubBackend;

import java.io.IOException;

/**
 * Starts the stub backend and points the app's backend setting at it.
 */
public final class StubBackends {

    private StubBackends() {
    }

    public static StubBackend start() {
        try {
            StubBackend backend = new StubBackend();
            System.setProperty("backend.url", backend.getBaseUrl());
            return backend;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
