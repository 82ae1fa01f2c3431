/*
 * Drives the favourites bottom sheet of the activity from AppFixture with simulated touches.
 * Before each test, once the stored content holds five stations, POIs 1 and 4 are made favourites
 * through the Realm writer. The tests read the sheet's state from the shared BottomSheetObserver,
 * the shown texts from the views, and the favourites' order from Realm after swipes and drags.
 */
package ch.melvelia.nineteendegrees.views;

import static ch.melvelia.nineteendegrees.Touches.dragSheet;
import static ch.melvelia.nineteendegrees.Touches.openSheet;
import static ch.melvelia.nineteendegrees.Touches.tap;
import static ch.melvelia.nineteendegrees.Touches.touch;
import static ch.melvelia.nineteendegrees.Waiter.idle;
import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.melvelia.nineteendegrees.AppFixture;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmReader;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesSheetTest extends AppFixture {

    private final MelveliaRealmReader reader = MelveliaRealmManager.getInstance().getNewRealmReader();
    private final Realm realm = MelveliaRealmManager.getInstance().getUIRealm();

    @Before
    public void addFavourites() {
        // Five stations mean the content is stored, so POIs 1 and 4 can be looked up; they become
        // the first and second favourite.
        waitFor("the content", () -> reader.getAllStations(realm).size() == 5);
        MelveliaRealmManager.getInstance().getNewRealmWriter().addFavorite(reader.getPoiWithId(1, realm));
        MelveliaRealmManager.getInstance().getNewRealmWriter().addFavorite(reader.getPoiWithId(4, realm));
        idle(100);
    }

    /**
     * Only direct TextView children count, in child order, so index 4 is the fifth TextView
     * directly in the group; views inside nested groups are skipped.
     */
    private List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    private List<String> favouriteNames() {
        List<String> names = new ArrayList<>();
        for (Poi poi : reader.getFavorites(realm)) {
            names.add(poi.getName());
        }
        return names;
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        // The holder is null when no row is bound at that position, so the row must be laid out
        // before this is called.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSheetShowsTheTopFavouriteAndMovesBetweenItsPositions() {
        View sheet = activity.findViewById(R.id.bottom_sheet);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet_container).getVisibility());
        List<String> texts = texts(activity.findViewById(R.id.animation_container));
        // Minimized, the sheet shows the first favourite, POI 1.
        assertEquals(" 21° ", texts.get(0));
        assertEquals("Zürichsee", texts.get(1));
        assertEquals("Zürich", texts.get(2));
        assertEquals("21.9°", texts.get(4));
        assertEquals(BottomSheetState.MINIMIZED, BottomSheetObserver.getInstance().getBottomSheetState());

        float minimized = sheet.getY();
        // Starting 20 px below the sheet's top and ending 60 px above it moves the finger 80 px
        // up, which leaves the sheet in preview.
        dragSheet(sheet, minimized + 20, minimized - 60);
        assertEquals(BottomSheetState.PREVIEW, BottomSheetObserver.getInstance().getBottomSheetState());

        // Dragging on to y 40 opens it fully: it ends at y 0, hides the minimized content and
        // shows the list unshifted, within 2 px.
        dragSheet(sheet, sheet.getY() + 20, 40);
        assertEquals(BottomSheetState.FULL, BottomSheetObserver.getInstance().getBottomSheetState());
        assertEquals(0, sheet.getY(), 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.animation_container).getVisibility());
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        assertEquals(0, list.getTranslationY(), 2);
        assertEquals(2, list.getChildCount());
        assertEquals(List.of(" 21° ", "Zürichsee", "Zürich"), texts((ViewGroup) row(0)));
    }

    @Test
    public void aTapOnTheSheetOpensTheTopFavourite() {
        View sheet = activity.findViewById(R.id.bottom_sheet);
        // 20 px below the sheet's top edge, where the minimized favourite shows.
        tap(sheet, 200, sheet.getY() + 20);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_fragment).getVisibility());
        assertEquals("Zürichsee", ((TextView) activity.findViewById(R.id.waters)).getText().toString());
    }

    @Test
    public void aTapOnARowOpensItsStation() {
        // Row 1 is the second favourite, POI 4, so its detail names the Rhein.
        tap(row(1), 200, 20);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_fragment).getVisibility());
        assertEquals("Rhein", ((TextView) activity.findViewById(R.id.waters)).getText().toString());
    }

    @Test
    public void aLeftSwipeRemovesAFavourite() {
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        View row = row(0);
        // row.getY() is relative to the list, so y is the row's vertical centre in the coordinates
        // of the list, which receives the touches.
        float y = row.getY() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        // 24 moves of 10 px, from x 240 down to 10, each followed by idle(10), carry the finger
        // 240 px to the left.
        for (float x = 240; x >= 10; x -= 10) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
            idle(10);
        }
        touch(list, MotionEvent.ACTION_UP, 10, y);
        idle(1000);

        assertEquals(List.of("Rhein"), favouriteNames());
    }

    @Test
    public void aDragFromTheLeftEdgeReordersTheFavourites() {
        openSheet(activity.findViewById(R.id.bottom_sheet));
        RecyclerView list = activity.findViewById(R.id.favoritesRecyclerView);
        View row = row(0);
        float y = row.getY() + row.getHeight() / 2f;
        // The press lands at x 20, near the list's left edge, whereas the swipe test presses at x
        // 250.
        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        // the finger goes on over the neighbour faster than the list is laid out again: two moves
        // lie past it
        for (float to = y + 5; to <= y + row.getHeight() + 10; to += 5) {
            touch(list, MotionEvent.ACTION_MOVE, 20, to);
        }
        touch(list, MotionEvent.ACTION_UP, 20, y + row.getHeight() + 10);
        idle(1000);

        // The first favourite has moved below the second, so Rhein now leads.
        assertEquals(List.of("Rhein", "Zürichsee"), favouriteNames());
    }
}
