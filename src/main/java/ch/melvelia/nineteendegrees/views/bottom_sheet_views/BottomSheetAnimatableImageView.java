/*
 * Image view that listens to the bottom sheet observer and stays fully transparent unless the
 * sheet is in the second half of its preview-to-full movement or fully open.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;

/**
 * ImageView which fades in during the second half of the preview to full transition of the bottom sheet.
 */
public class BottomSheetAnimatableImageView extends AppCompatImageView implements BottomSheetListener {

    public BottomSheetAnimatableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupListener();
    }

    public BottomSheetAnimatableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListener();
    }

    /**
     * Registration happens in both constructors, so every inflated instance receives the sheet
     * callbacks.
     */
    private void setupListener() {
        BottomSheetObserver.getInstance().registerListener(this);
    }

    @Override
    public void miniToPreviewInterpolation(float percentage) {
        setAlpha(0);
    }

    @Override
    public void previewToFullInterpolation(float percentage) {
        if (percentage > 0.5) {
            // Maps 0.5..1 onto alpha 0..1; for example, percentage 0.75 gives alpha 0.5.
            setAlpha((percentage-0.5f)*2);
        } else {
            setAlpha(0);
        }
    }

    @Override
    public void newBottomSheetState(BottomSheetState newState) {
        // Settled states snap the alpha, covering cases where the last interpolation step did not
        // land exactly on 1 or 0.
        switch (newState) {
            case FULL:
                setAlpha(1);
                break;
            default:
                setAlpha(0);
        }
    }

    @Override
    public void newTopFavorite(Poi topFavorite) {

    }
}
