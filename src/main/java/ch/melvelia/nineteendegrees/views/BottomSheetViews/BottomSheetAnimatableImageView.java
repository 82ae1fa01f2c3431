/*
 * An image that follows the bottom sheet: on construction it registers with the
 * BottomSheetObserver singleton, which then passes it interpolation ratios and settled states. It
 * stays hidden while the sheet is minimized or in preview, and it becomes visible only as the
 * sheet moves into the full state and while it rests there.
 */
package ch.melvelia.nineteendegrees.views.BottomSheetViews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetState;

public class BottomSheetAnimatableImageView extends AppCompatImageView implements BottomSheetListener {

    public BottomSheetAnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListener();
    }

    public BottomSheetAnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListener();
    }

    private void setupListener() {
        BottomSheetObserver.getInstance().registerListener(this);
    }

    @Override
    public void newTopFavorite(Poi newTopFavorite) {

    }

    @Override
    public void miniToPreviewInterpolation(float interpolationRatio) {
        // Between minimized and preview the image stays hidden whatever the ratio.
        this.setAlpha(0f);
    }

    @Override
    public void previewToFullInterpolation(float interpolationRatio) {
        // Fade in during the second half of the transition
        if (interpolationRatio > .5) {
            // Maps 0.5..1 onto 0..1, so a ratio of 0.75 gives alpha 0.5.
            this.setAlpha((interpolationRatio - .5f) * 2);
        } else {
            this.setAlpha(0f);
        }
    }

    @Override
    public void newBottomSheetState(BottomSheetState bottomSheetState) {
        switch (bottomSheetState) {
            case FULL:
                this.setAlpha(1f);
                break;
            default:
                this.setAlpha(0f);
        }
    }
}
