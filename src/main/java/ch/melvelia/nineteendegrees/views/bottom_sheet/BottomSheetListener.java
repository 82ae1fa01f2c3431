/*
 * The callbacks the observer relays: fractions between neighbouring positions, each new state, and
 * a changed top favorite.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

import ch.melvelia.nineteendegrees.models.Poi;

public interface BottomSheetListener {

    void miniToPreviewInterpolation(float factor);

    void previewToFullInterpolation(float factor);

    void newBottomSheetState(BottomSheetState bottomSheetState);

    void newTopFavorite(Poi poi);

}
