package ch.melvelia.nineteendegrees.fragments;

import static ch.melvelia.nineteendegrees.Touches.openSheet;
import static ch.melvelia.nineteendegrees.Waiter.idle;
import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import backend.StubBackend;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.StubBackends;
import ch.melvelia.nineteendegrees.activities.MainActivity;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmReader;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreAndBackTest {

    private final StubBackend backend = StubBackends.start();
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void tearDown() {
        // the screens' states live in the process; the next test starts as a new process would
        Navigator.getInstance().setDetailFragmentVisibility(View.INVISIBLE);
        Navigator.getInstance().setMoreFragmentVisibility(View.INVISIBLE);
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void theMoreButtonRevealsTheVersionAndTheRatingButtonOpensTheStorePage() {
        activity.findViewById(R.id.more_button).performClick();
        idle(1000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_fragment).getVisibility());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.cerulean), Navigator.getInstance().getClickedColor());

        activity.findViewById(R.id.rating_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=ch.melvelia.nineteendegrees", intent.getDataString());
    }

    @Test
    public void backHidesTheDetailThenMinimizesTheSheetThenHidesTheMoreScreenThenFinishes() {
        MelveliaRealmReader reader = MelveliaRealmManager.getInstance().getNewRealmReader();
        Realm realm = MelveliaRealmManager.getInstance().getUIRealm();
        waitFor("the content", () -> reader.getPoiWithId(4, realm) != null);
        MelveliaRealmManager.getInstance().getNewRealmWriter().addFavorite(reader.getPoiWithId(4, realm));
        idle(100);
        openSheet(activity.findViewById(R.id.bottom_sheet));
        activity.findViewById(R.id.more_button).performClick();
        idle(1000);
        Navigator.getInstance().showDetailFragment(0, new PointF(100, 100), reader.getPoiWithId(4, realm));
        idle(1000);
        View detail = activity.findViewById(R.id.detail_fragment);
        View more = activity.findViewById(R.id.more_fragment);
        assertEquals(View.VISIBLE, detail.getVisibility());

        activity.onBackPressed();
        idle(1000);
        assertEquals(View.INVISIBLE, detail.getVisibility());
        assertEquals(BottomSheetState.FULL, BottomSheetObserver.getInstance().getBottomSheetState());

        activity.onBackPressed();
        idle(1000);
        assertEquals(BottomSheetState.MINIMIZED, BottomSheetObserver.getInstance().getBottomSheetState());
        assertEquals(View.VISIBLE, more.getVisibility());

        activity.onBackPressed();
        idle(1000);
        assertEquals(View.INVISIBLE, more.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
