/*
 * The sheet's three resting positions, from lowest on screen to highest.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

public enum BottomSheetState {
    MINIMIZED, PREVIEW, FULL
}
