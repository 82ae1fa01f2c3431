package ch.melvelia.nineteendegrees.views.utils;

import android.content.res.Resources;

import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;

public class DensityUtility {
    private static final DensityUtility ourInstance = new DensityUtility();

    public static DensityUtility getInstance() {
        return ourInstance;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param pixels A value in px (pixels) unit. Which we need to convert into dp
     * @return A float value to represent dps equivalent to px value
     */
    public float convertPixelsToDp(float pixels) {
        Resources r = NineteenDegreeApplication.getContext().getResources();
        // Example: with density 2.0, 30 px gives 15.0.
        return pixels / r.getDisplayMetrics().density;
    }

    /**
     * In edit mode the value comes back unscaled. Otherwise, with density 3.0, 8 gives 24.0.
     */
    public float dpToPx(int dp, boolean isInEditMode) {
        if(isInEditMode) {
            return dp;
        } else {
            final float scale = NineteenDegreeApplication.getContext().getResources().getDisplayMetrics().density;
            return dp * scale;
        }
    }
}
