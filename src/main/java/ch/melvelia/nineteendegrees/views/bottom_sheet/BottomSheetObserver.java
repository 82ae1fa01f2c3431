/*
 * A single shared hub between the sheet and the code that reacts to it. The sheet and its dim
 * behavior push movement and state changes, and each event is relayed to every registered listener
 * in list order. It keeps the last announced state for getBottomSheetState. Priority listeners are
 * inserted at the front, so they run ahead of every listener present at that time and every later
 * plain registration.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

import ch.melvelia.nineteendegrees.models.Poi;

import java.util.ArrayList;

public class BottomSheetObserver {

    private static final BottomSheetObserver ourInstance = new BottomSheetObserver();

    /**
     * Listeners must not register or unregister during a dispatch, because the for-each loops over
     * this ArrayList would throw ConcurrentModificationException.
     */
    private ArrayList<BottomSheetListener> listeners;
    private BottomSheetState bottomSheetState = BottomSheetState.MINIMIZED;


    public static BottomSheetObserver getInstance() {
        return ourInstance;
    }

    private BottomSheetObserver() {
        listeners = new ArrayList<>();
    }

    public void registerListener(BottomSheetListener listener) {
        // Registering the same listener twice delivers each event to it twice, and one
        // unregisterListener call removes only one entry.
        this.listeners.add(listener);
    }


    /**
     * Registers a listener to be notified before all others are notified.
     *
     * @param listener The listener to register.
     */
    public void registerPriorityListener(BottomSheetListener listener) {
        this.listeners.add(0, listener);
    }

    public void unregisterListener(BottomSheetListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * At exactly the preview position only previewToFull fires, because the mini-to-preview range
     * excludes preview. Above preview, miniToPreview is not sent at all.
     */
    public void bottomSheetMoved(BottomSheet bottomSheet) {
        if (bottomSheet.isBetweenMiniAndPreview()) {
            miniToPreviewInterpolation(bottomSheet.miniToPreviewInterpolation());
        }
        if (bottomSheet.isBetweenPreviewAndFull()) {
            previewToFullInterpolation(bottomSheet.previewToFullInterpolation());
        }
    }

    public void miniToPreviewInterpolation(float factor) {
        for (BottomSheetListener listener : listeners) {
            listener.miniToPreviewInterpolation(factor);
        }
    }

    public void previewToFullInterpolation(float factor) {
        for (BottomSheetListener listener : listeners) {
            listener.previewToFullInterpolation(factor);
        }
    }

    public void newBottomSheetState(BottomSheetState bottomSheetState) {
        // Stored before notifying, so a listener that calls getBottomSheetState during the
        // callback sees the new state.
        this.bottomSheetState = bottomSheetState;
        for (BottomSheetListener listener : listeners) {
            listener.newBottomSheetState(bottomSheetState);
        }
    }

    public void newTopFavorite(Poi topFavorite) {
        for (BottomSheetListener listener : listeners) {
            listener.newTopFavorite(topFavorite);
        }
    }

    public BottomSheetState getBottomSheetState() {
        return bottomSheetState;
    }
}
