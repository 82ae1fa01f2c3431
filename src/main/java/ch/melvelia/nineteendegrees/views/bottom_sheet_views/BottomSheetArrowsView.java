/*
 * Arrow image on the bottom sheet that fades out and back in around the middle of each movement
 * phase. The drawable is swapped while the view is invisible: arrow up, then up-down between
 * minimized and preview, and up-down, then down between preview and full. State changes and new
 * top favorites are ignored.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;

public class BottomSheetArrowsView extends AppCompatImageView implements BottomSheetListener {

    public BottomSheetArrowsView(Context context) {
        super(context);
        init();
    }

    public BottomSheetArrowsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomSheetArrowsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        BottomSheetObserver.getInstance().registerListener(this);
    }

    @Override
    public void miniToPreviewInterpolation(float percentage) {
        alphaInterpolation(percentage);
        // The bounds are strict, so exactly 0, 0.5 and 1 keep the current image.
        if (isInFirstHalfOfInterpolation(percentage)) {
            setImage(R.drawable.arrow_up);
        }
        if (isInSecondHalfOfInterpolation(percentage)) {
            setImage(R.drawable.arrow_up_down);
        }
    }

    @Override
    public void previewToFullInterpolation(float percentage) {
        alphaInterpolation(percentage);
        if (isInFirstHalfOfInterpolation(percentage)) {
            setImage(R.drawable.arrow_up_down);
        }
        if (isInSecondHalfOfInterpolation(percentage)) {
            setImage(R.drawable.arrow_down);
        }
    }

    @Override
    public void newBottomSheetState(BottomSheetState newState) {

    }

    @Override
    public void newTopFavorite(Poi topFavorite) {

    }

    private void alphaInterpolation(float percentage) {
        // Alpha is at most 0.2 at the ends of a phase and 0 between 0.4 and 0.6, so the swap at
        // 0.5 is not visible; for example, 0.1 and 0.9 both give 0.15.
        if (percentage < 0.4f) {
            setAlpha((0.4f - percentage) / 2);
        } else if (percentage > 0.6f) {
            setAlpha((percentage - 0.6f) / 2);
        } else {
            setAlpha(0f);
        }
    }

    private void setImage(int resource) {
        // Sets the drawable for the given resource only when the current drawable is a different
        // object from the one just loaded.
        if (getDrawable().getCurrent() != ContextCompat.getDrawable(getContext(), resource)) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
        }
    }

    private boolean isInFirstHalfOfInterpolation(float percentage) {
        return percentage > 0f && percentage < 0.5f;
    }

    private boolean isInSecondHalfOfInterpolation(float percentage) {
        return percentage > 0.5f && percentage < 1f;
    }
}
