/*
 * Keeps the bottom sheet's favorites list and its top-favorite header in step with the sheet's
 * movement and with the stored favorites. BottomSheetObserver drives the interpolation and state
 * callbacks, which slide the favorites RecyclerView in and out and switch between the list's top
 * row and the separate animation container. A Realm change listener on the favorites list pushes
 * the first favorite into the Navigator and the data-binding model and rechecks whether the sheet
 * may be shown. onResume attaches the observer and Realm listeners and onPause detaches them, so
 * calls must alternate in that order.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;
import ch.melvelia.nineteendegrees.databinding.ActivityMainBinding;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter;
import ch.melvelia.nineteendegrees.views.utils.DensityUtility;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

/**
 * Detects and forwards changes concerning the availability of the locations and updates the views of the
 * bottom_sheet_view_container accordingly.
 */
public class BottomSheetUpdater implements BottomSheetListener {

    private ActivityMainBinding activityMainBinding;
    private RecyclerView favoritesRecyclerView;
    private FavoritesAdapter favoritesAdapter;
    private RealmList<Poi> favorites;
    /**
     * TranslationY in pixels at which the favorites list sits below the visible area; 1500 only
     * holds until the constructor replaces it with 800dp converted to pixels.
     */
    private float favoriteRecyclerViewHiddenPosition = 1500;

    /**
     * Kept in a field so removeRealmListener can detach the same instance that addRealmListener
     * attached.
     */
    private RealmChangeListener userFavoritesChangeListener;

    /**
     * Loads the favorites first, because setTopFavorite reads the favorites list, which is null
     * until updateFavorites has run. Its listener is registered in onResume.
     */
    public BottomSheetUpdater(RecyclerView favoritesRecyclerView, FavoritesAdapter favoritesAdapter, ActivityMainBinding activityMainBinding) {
        this.favoritesRecyclerView = favoritesRecyclerView;
        this.favoritesAdapter = favoritesAdapter;
        this.activityMainBinding = activityMainBinding;

        updateFavorites();
        setTopFavorite(favoritesAdapter.getTopFavorite());
        calculateFavoriteRecyclerViewHiddenPosition();
    }

    private void calculateFavoriteRecyclerViewHiddenPosition() {
        favoriteRecyclerViewHiddenPosition = DensityUtility.getInstance().dpToPx(800, false);
    }

    private void updateFavorites() {
        this.favorites = MelveliaRealmManager.getInstance().getNewRealmReader().getFavorites(MelveliaRealmManager.getInstance().getUIRealm());
    }

    @Override
    public void miniToPreviewInterpolation(float percentage) {
        // Ignores percentage: while the sheet moves between minimized and preview, the list is
        // only pushed down, never pulled up, so it stays hidden for that whole phase.
        if (favoritesRecyclerView.getTranslationY() < favoriteRecyclerViewHiddenPosition) {
            favoritesRecyclerView.setTranslationY(favoriteRecyclerViewHiddenPosition);
        }
    }

    @Override
    public void previewToFullInterpolation(float percentage) {
        // Slides the list up as the sheet opens; with a hidden position of 2400px, percentage 0.25
        // gives 1800px and 1 gives 0.
        favoritesRecyclerView.setTranslationY((1 - percentage) * favoriteRecyclerViewHiddenPosition);
        if (percentage < 1) {

            setTopFavoriteVisibility(false);

            // Scrolls back to the top only when the list is more than 2px away from it, so small
            // offsets do not start a smooth scroll on every frame.
            if (favoritesRecyclerView.computeVerticalScrollOffset() > 2) {
                favoritesRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void newBottomSheetState(BottomSheetState newState) {
        // FULL shows the list's own top row and hides the animation container; any other state
        // resets the list to its top and pushes it back off-screen.
        switch (newState) {
            case FULL:
                setTopFavoriteVisibility(true);
                break;
            default:
                setTopFavoriteVisibility(false);
                favoritesRecyclerView.scrollToPosition(0);
                miniToPreviewInterpolation(0);
                break;
        }
    }

    @Override
    public void newTopFavorite(Poi topFavorite) {
        setTopFavorite(topFavorite);
    }

    /**
     * A null favorite skips the Navigator and binding update, but the sheet's visibility is still
     * rechecked.
     */
    private void setTopFavorite(Poi topFavorite) {
        if (topFavorite != null) {
            //Update Compass
            Navigator.getInstance().setTopFavorite(topFavorite);
            // Update topFavorite
            activityMainBinding.setModel(new DetailModel(topFavorite));
            // Update Views
            activityMainBinding.executePendingBindings();
        }
        updateBottomSheetVisibility();
    }

    private void updateBottomSheetVisibility() {
        // Needs favorites to be loaded; INVISIBLE keeps the container's layout space.
        if (favorites.size() > 0 && deviceIsInPortraitOrientation()) {
            setBottomSheetVisibility(true);
        } else {
            setBottomSheetVisibility(false);
            // Snaps the hidden sheet to minimized without animation, so it shows up in that
            // position when it becomes visible again.
            activityMainBinding.bottomSheet.setToMinimizedPositionUnAnimated();
        }
    }

    private boolean deviceIsInPortraitOrientation() {
        return NineteenDegreeApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void setBottomSheetVisibility(boolean visible) {
        activityMainBinding.bottomSheetContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setTopFavoriteVisibility(boolean visible) {
        favoritesAdapter.setVisibilityOfTopFavorite(visible);
        activityMainBinding.animationContainer.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void addRealmListener() {
        // Loads the list again before attaching, so the listener sits on the same list instance
        // that removeRealmListener later detaches from.
        updateFavorites();
        userFavoritesChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // An empty list leaves the header as it was and only rechecks visibility, which
                // then hides the sheet.
                if (favorites.size() > 0) {
                    setTopFavorite(favorites.get(0));
                    redrawTopFavorite();
                }
                updateBottomSheetVisibility();
            }
        };
        favorites.addChangeListener(userFavoritesChangeListener);
    }

    private void redrawTopFavorite() {
        // Reports a move of the current sheet view to the observer so that its listeners lay out
        // again for the new top favorite.
        BottomSheetObserver.getInstance().bottomSheetMoved(activityMainBinding.bottomSheet);
    }

    private void removeRealmListener() {
        favorites.removeChangeListener(userFavoritesChangeListener);
    }

    public void onResume() {
        // Registers as a priority listener before the Realm listener and visibility check run, so
        // state callbacks reach this updater.
        BottomSheetObserver.getInstance().registerPriorityListener(this);
        addRealmListener();
        updateTopFavoriteOfLinearLayoutAdapter();
        favoritesAdapter.onResume();
        updateBottomSheetVisibility();
    }

    private void updateTopFavoriteOfLinearLayoutAdapter() {
        // Position 0 has a view holder only once the list has laid it out; otherwise the adapter
        // keeps the holder it already had.
        if (favoritesRecyclerView.findViewHolderForAdapterPosition(0) != null) {
            FavoritesAdapter.FavoriteViewHolder topFavoriteViewHolder = (FavoritesAdapter.FavoriteViewHolder) favoritesRecyclerView.findViewHolderForAdapterPosition(0);
            favoritesAdapter.setTopFavoriteViewHolder(topFavoriteViewHolder);
        }
    }

    public void onPause() {
        BottomSheetObserver.getInstance().unregisterListener(this);
        removeRealmListener();
        favoritesAdapter.onPause();
    }

}
