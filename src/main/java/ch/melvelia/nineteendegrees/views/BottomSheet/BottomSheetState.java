/*
 * Resting positions the sheet snaps to, lowest on screen first.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

public enum BottomSheetState {
	MINIMIZED,
	PREVIEW,
	FULL
}
