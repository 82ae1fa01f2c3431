/*
 * Process-wide singleton that keeps an ordered list of listeners and the last reported sheet
 * state. It turns a sheet's current position into interpolation callbacks and relays state and
 * top-favorite changes to every registered listener in list order.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

import ch.melvelia.nineteendegrees.models.Poi;

import java.util.ArrayList;

public class BottomSheetObserver {

	private static final BottomSheetObserver ourInstance = new BottomSheetObserver();
	/**
	 * Duplicates are allowed; listeners must not register or unregister inside a callback, since
	 * the for-each loops would then throw ConcurrentModificationException.
	 */
	private ArrayList<BottomSheetListener> listeners = new ArrayList<>();
	private BottomSheetState bottomSheetState = BottomSheetState.MINIMIZED;

	public static BottomSheetObserver getInstance() {
		return ourInstance;
	}

	private BottomSheetObserver() {
	}

	public void registerListener(BottomSheetListener newListener) {
		listeners.add(newListener);
	}

	public void registerPriorityListener(BottomSheetListener newPriorityListener) {
		// Inserted at the front, so this listener is notified before earlier registrations.
		listeners.add(0, newPriorityListener);
	}

	public void unregisterListener(BottomSheetListener listenerToRemove) {
		listeners.remove(listenerToRemove);
	}

	public void bottomSheetMoved(BottomSheet bottomSheet) {
		// Both checks are independent; at exactly the preview position only the preview-to-full
		// range matches.
		if (bottomSheet.isBetweenMiniAndPreview()) {
			float interpolation = bottomSheet.miniToPreviewInterpolation();
			miniToPreviewInterpolation(interpolation);
		}
		if (bottomSheet.isBetweenPreviewAndFull()) {
			float interpolation = bottomSheet.previewToFullInterpolation();
			previewToFullInterpolation(interpolation);
		}
	}

	public void miniToPreviewInterpolation (float interpolation) {
		for (BottomSheetListener listener : listeners) {
			listener.miniToPreviewInterpolation(interpolation);
		}
	}

	public void previewToFullInterpolation (float interpolation) {
		for (BottomSheetListener listener : listeners) {
			listener.previewToFullInterpolation(interpolation);
		}
	}

	public void newBottomSheetState (BottomSheetState bottomSheetState) {
		// Stored before fan-out so getBottomSheetState already returns the new value inside
		// callbacks.
		this.bottomSheetState = bottomSheetState;
		for (BottomSheetListener listener : listeners) {
			listener.newBottomSheetState(bottomSheetState);
		}
	}

	public void newTopFavorite (Poi newTopFavorite) {
		for (BottomSheetListener listener : listeners) {
			listener.newTopFavorite(newTopFavorite);
		}
	}

	public BottomSheetState getBottomSheetState() {
		return bottomSheetState;
	}
}
