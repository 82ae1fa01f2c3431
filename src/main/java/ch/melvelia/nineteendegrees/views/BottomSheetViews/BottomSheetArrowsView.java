/*
 * An arrow icon that follows the bottom sheet. It registers with the BottomSheetObserver singleton
 * on construction, then fades out toward the midpoint of each transition and swaps its drawable
 * there. From minimized to preview it changes from an up arrow to an up-and-down arrow, and from
 * preview to full it changes from up-and-down to a down arrow. Settled states and new favorites
 * leave it unchanged.
 */
package ch.melvelia.nineteendegrees.views.BottomSheetViews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetState;

public class BottomSheetArrowsView extends AppCompatImageView implements BottomSheetListener {

    public BottomSheetArrowsView(Context context) {
        super(context);
        init();
    }

    public BottomSheetArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomSheetArrowsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        BottomSheetObserver.getInstance().registerListener(this);
    }

    @Override
    public void newTopFavorite(Poi newTopFavorite) {

    }

    @Override
    public void miniToPreviewInterpolation(float interpolationRatio) {
        alphaInterpolation(interpolationRatio);
        // Both halves exclude their ends, so at exactly 0, 0.5 and 1 the drawable keeps whatever
        // it showed before.
        if(isInFirstHalfOfInterpolation(interpolationRatio)) {
            setImage(R.drawable.arrow_up);
        }
        if(isInSecondHalfOfInterpolation(interpolationRatio)) {
            setImage(R.drawable.arrow_up_down);
        }
    }

    @Override
    public void previewToFullInterpolation(float interpolationRatio) {
        alphaInterpolation(interpolationRatio);
        if(isInFirstHalfOfInterpolation(interpolationRatio)) {
            setImage(R.drawable.arrow_up_down);
        }
        if(isInSecondHalfOfInterpolation(interpolationRatio)) {
            setImage(R.drawable.arrow_down);
        }
    }

    private boolean isInFirstHalfOfInterpolation(float interpolationRatio) {
        return interpolationRatio > 0 && interpolationRatio < .5;
    }

    private boolean isInSecondHalfOfInterpolation(float interpolationRatio) {
        return interpolationRatio > .5 && interpolationRatio < 1;
    }


    @Override
    public void newBottomSheetState(BottomSheetState bottomSheetState) {

    }

    // Fades out towards the middle of the transition and back in after it
    private void alphaInterpolation(float interpolationRatio) {
        // Alpha peaks at only 0.2 at either end: a ratio of 0 gives 0.2, 0.3 gives 0.05, anything
        // from 0.4 to 0.6 gives 0, and 1 gives 0.2 again.
        if (interpolationRatio < .4f)
            setAlpha((.4f - interpolationRatio) / 2f);
        else if (interpolationRatio > .6f)
            setAlpha((interpolationRatio - .6f) / 2f);
        else
            setAlpha(0f);
    }

    private void setImage(int resourceId) {
        if (getDrawable().getCurrent() != ContextCompat.getDrawable(getContext(), resourceId)) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), resourceId));
        }
    }
}
