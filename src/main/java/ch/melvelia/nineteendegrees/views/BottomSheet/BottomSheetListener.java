/*
 * Callbacks the observer fans out: drag progress between positions, snapped states and a new top
 * favorite.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

import ch.melvelia.nineteendegrees.models.Poi;

public interface BottomSheetListener {

	void miniToPreviewInterpolation (float interpolation);
	void previewToFullInterpolation (float interpolation);
	void newBottomSheetState(BottomSheetState bottomSheetState);
	void newTopFavorite(Poi newTopFavorite);
}
