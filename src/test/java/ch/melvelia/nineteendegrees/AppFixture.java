package ch.melvelia.nineteendegrees;

import android.view.View;

import backend.StubBackend;
import ch.melvelia.nineteendegrees.activities.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity started against the stub backend. The screens' states live in the process, so
 * after each test they are reset as a new process would have them.
 */
public abstract class AppFixture {

    protected final StubBackend backend = StubBackends.start();
    protected final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    protected final MainActivity activity = controller.get();

    @After
    public void stopApp() {
        Navigator.getInstance().setDetailFragmentVisibility(View.INVISIBLE);
        Navigator.getInstance().setMoreFragmentVisibility(View.INVISIBLE);
        controller.pause().stop().destroy();
        backend.stop();
    }
}
