/*
 * Shows the network error text as a long toast on the main thread, so code on worker threads can
 * report a failure.
 */
package ch.melvelia.nineteendegrees.views;

import android.widget.Toast;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.core.eventBus.UIExecutor;
import ch.melvelia.nineteendegrees.R;

/**
 * Shows messages to the user from any thread.
 */
public class MessageDispatcher {

    public static void showNetworkError() {
        // Each call builds its own UIExecutor, but all of them post to the one main looper, so the
        // toasts keep their call order.
        new UIExecutor().execute(() ->
                Toast.makeText(MelveliaApplication.getContext(), R.string.error_network, Toast.LENGTH_LONG).show());
    }
}
