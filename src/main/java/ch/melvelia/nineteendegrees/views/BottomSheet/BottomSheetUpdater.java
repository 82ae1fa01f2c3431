/*
 * Keeps the favorites list, the top-favorite card and the sheet container in step with the sheet
 * and with stored favorites. The constructor loads favorites, binds the first top favorite and
 * sets the list's hidden offset. onResume registers it as a priority observer listener and
 * attaches a Realm change listener; onPause undoes both, so the two have to be called in pairs.
 * Sheet drag progress moves the list in from the hidden offset, and snapped states toggle which
 * top-favorite view is shown.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;
import ch.melvelia.nineteendegrees.databinding.ActivityMainBinding;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.FavoritesList.FavoritesAdapter;
import ch.melvelia.nineteendegrees.views.Utils.DensityUtility;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

public class BottomSheetUpdater implements BottomSheetListener {

	/**
	 * Offset that pushes the list off screen; the constructor replaces this start value with 800
	 * dp in pixels.
	 */
	private float favoriteRecyclerViewHiddenPosition = 1500;
	private ActivityMainBinding activityMainBinding;
	private FavoritesAdapter favoritesAdapter;
	private RecyclerView favoritesRecyclerView;
	private RealmList<Poi> favorites;
	private RealmChangeListener userFavoritesChangeListener;

	public BottomSheetUpdater(RecyclerView favoritesRecyclerView, FavoritesAdapter favoritesAdapter, ActivityMainBinding activityMainBinding) {
		this.favoritesRecyclerView = favoritesRecyclerView;
		this.favoritesAdapter = favoritesAdapter;
		this.activityMainBinding = activityMainBinding;
		// Must run first, because it loads favorites, which updateBottomSheetVisibility reads. Its
		// listener is registered in onResume.
		updateFavorites();
		setTopFavorite(favoritesAdapter.getTopFavorite());
		calculateFavoriteRecyclerViewHiddenPosition();
	}

	private void calculateFavoriteRecyclerViewHiddenPosition() {
		favoriteRecyclerViewHiddenPosition = DensityUtility.getInstance().dpToPx(800, false);
	}

	private void updateFavorites() {
		favorites = MelveliaRealmManager.getInstance().getNewRealmReader().getFavorites(MelveliaRealmManager.getInstance().getUIRealm());
	}

	@Override
	public void miniToPreviewInterpolation(float interpolation) {
		// Only pushes the list down, never pulls it up, while the sheet is between minimized and
		// preview.
		if (favoritesRecyclerView.getTranslationY() < favoriteRecyclerViewHiddenPosition) {
			favoritesRecyclerView.setTranslationY(favoriteRecyclerViewHiddenPosition);
		}
	}

	@Override
	public void previewToFullInterpolation(float interpolation) {
		// Linear slide-in; e.g. with a hidden offset of 2400 px, interpolation 0.25 puts the list
		// at 1800 and 1 at 0.
		favoritesRecyclerView.setTranslationY((1 - interpolation) * favoriteRecyclerViewHiddenPosition);
		// Short of full, the adapter's top-favorite item is hidden, the animation container shown,
		// and a list scrolled more than 2 px returns to the top.
		if (interpolation < 1) {
			setTopFavoriteVisibility(false);

			if (favoritesRecyclerView.computeVerticalScrollOffset() > 2) {
				favoritesRecyclerView.smoothScrollToPosition(0);
			}
		}
	}

	@Override
	public void newBottomSheetState(BottomSheetState bottomSheetState) {
		// Full swaps the animation container for the list's top favorite; any other state resets
		// the scroll and pushes the list back to its hidden offset.
		switch (bottomSheetState) {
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
	public void newTopFavorite(Poi newTopFavorite) {
		setTopFavorite(newTopFavorite);
	}

	/**
	 * A null favorite skips binding but still refreshes the container visibility.
	 */
	private void setTopFavorite(@Nullable Poi topFavorite) {
		if (topFavorite != null) {
			Navigator.getInstance().setTopFavorite(topFavorite);
			activityMainBinding.setModel(new DetailModel(topFavorite));
			activityMainBinding.executePendingBindings();
		}
		updateBottomSheetVisibility();
	}

	/**
	 * Shown only with at least one favorite in portrait; otherwise it is made invisible (keeping
	 * its layout space) and the sheet snaps to minimized without animation.
	 */
	private void updateBottomSheetVisibility() {
		if (favorites.size() > 0 && deviceIsInPortraitOrientation()) {
			setBottomSheetVisibility(true);
		} else {
			setBottomSheetVisibility(false);
			activityMainBinding.bottomSheet.setToMinimizedPositionUnAnimated();
		}
	}

	private boolean deviceIsInPortraitOrientation() {
		return NineteenDegreeApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private void setBottomSheetVisibility(boolean visible) {
		activityMainBinding.bottomSheetContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void setTopFavoriteVisibility(boolean b) {
		favoritesAdapter.setVisibilityOfTopFavorite(b);
		activityMainBinding.animationContainer.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
	}

	private void addRealmListener() {
		// Reloads favorites before attaching, so the listener sits on the list object that
		// removeRealmListener later detaches from.
		updateFavorites();
		userFavoritesChangeListener = new RealmChangeListener() {
			@Override
			public void onChange(Object o) {
				// The first stored favorite becomes the top favorite, and the sheet's current
				// position is re-sent so listeners reapply their offsets.
				if(favorites.size() > 0) {
					setTopFavorite(favorites.get(0));
					redrawTopFavorite();
				}
				updateBottomSheetVisibility();
			}
		};
		favorites.addChangeListener(userFavoritesChangeListener);
	}

	private void redrawTopFavorite () {
			BottomSheetObserver.getInstance().bottomSheetMoved(activityMainBinding.bottomSheet);
	}

	private void removeRealmListener() {
		favorites.removeChangeListener(userFavoritesChangeListener);
	}

	public void onResume() {
		// Priority registration puts this updater ahead of other observer listeners.
		BottomSheetObserver.getInstance().registerPriorityListener(this);
		addRealmListener();
		updateTopFavoriteOfLinearLayoutAdapter();
		favoritesAdapter.onResume();
		updateBottomSheetVisibility();
	}

	private void updateTopFavoriteOfLinearLayoutAdapter() {
		// The adapter only gets the position-0 holder when it is currently laid out.
		if (favoritesRecyclerView.findViewHolderForAdapterPosition(0) != null) {
			favoritesAdapter.setTopFavoriteViewHolder((FavoritesAdapter.FavoriteViewHolder) favoritesRecyclerView.findViewHolderForAdapterPosition(0));
		}
	}

	/**
	 * Reverses onResume: observer and Realm listeners are detached and the adapter is paused.
	 */
	public void onPause() {
		BottomSheetObserver.getInstance().unregisterListener(this);
		removeRealmListener();
		favoritesAdapter.onPause();
	}
}
