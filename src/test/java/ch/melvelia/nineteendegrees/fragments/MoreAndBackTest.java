/*
 * Covers the more screen and the order in which back steps out of the stacked screens. The first
 * test opens the more screen, reads the version and the highlight colour, and checks the rating
 * button's store intent through Robolectric's record of started activities. The second test builds
 * the full stack first: it waits for station 4 in Realm, stores it as a favourite, drags the sheet
 * open, then opens more and finally the detail. It then presses back four times.
 */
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

import ch.melvelia.nineteendegrees.AppFixture;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmReader;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAndBackTest extends AppFixture {


    @Test
    public void theMoreButtonRevealsTheVersionAndTheRatingButtonOpensTheStorePage() {
        activity.findViewById(R.id.more_button).performClick();
        idle(1000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_fragment).getVisibility());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.cerulean), Navigator.getInstance().getClickedColor());

        activity.findViewById(R.id.rating_button).performClick();
        // The intent is only recorded by Robolectric and never run, so the test reads it back
        // here.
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
        // openSheet makes two upward drags, ending in the FULL state that is asserted after the
        // first back.
        openSheet(activity.findViewById(R.id.bottom_sheet));
        activity.findViewById(R.id.more_button).performClick();
        idle(1000);
        Navigator.getInstance().showDetailFragment(0, new PointF(100, 100), reader.getPoiWithId(4, realm));
        idle(1000);
        View detail = activity.findViewById(R.id.detail_fragment);
        View more = activity.findViewById(R.id.more_fragment);
        assertEquals(View.VISIBLE, detail.getVisibility());

        // Each back undoes one layer. The first hides the detail and leaves the sheet full, the
        // second minimizes the sheet with more still showing, and the third hides more; only the
        // fourth finishes the activity.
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

        // No idle follows, so the fourth back must mark the activity as finishing right away.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
