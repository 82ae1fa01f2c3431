/*
 * Text view that, once constructed with attributes, registers with the bottom sheet observer and
 * moves and resizes itself as the sheet travels from minimized through preview to full. Positions
 * and text sizes for the three points come from XML attributes; each callback interpolates between
 * the start and middle values or between the middle and end values. Before each move it caps its
 * width to the measured text or to the space left up to the parent's right edge. A middle X of
 * zero means the view is centered horizontally in its parent at preview.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;
import ch.melvelia.nineteendegrees.views.utils.DensityUtility;

/**
 * TextView which is animated through position and textsize changes while the bottom sheet moves. The Constructors expect
 * Animation attributes defined in the BottomSheetAnimatableTextView styleable.
 */
public class BottomSheetAnimatableTextView extends AppCompatTextView implements BottomSheetListener {

    /**
     * Translation values in pixels, because getDimension converts the XML dimension.
     */
    private float startY = 0;
    private float middleY = 0;
    private float endY = 0;
    private float startX = 0;
    private float middleX = 0;
    private float endX = 0;
    /**
     * Also read as pixels through getDimension; a zero on either end of a phase turns off text
     * resizing for that phase.
     */
    private float startTextSize = 0, middleTextSize = 0, endTextSize = 0;
    /**
     * When true, X and text size are eased while Y stays linear, so the view moves along a curve.
     */
    private boolean moveInCurve = false;

    /**
     * Cached parent width; stays 0 and is read again until the parent has been laid out.
     */
    private float parentWidth = 0;
    private float textWidth = 0;

    /**
     * Reads no attributes and does not register, so this instance never animates and keeps all
     * values at zero.
     */
    public BottomSheetAnimatableTextView(Context context) {
        super(context);
    }

    public BottomSheetAnimatableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomSheetAnimatableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        getXMLAttributes(attrs);
        BottomSheetObserver.getInstance().registerListener(this);
    }

    private void getXMLAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.BottomSheetAnimatableTextView
        );

        startY = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_startY, startY);
        middleY = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_middleY, middleY);
        // endY falls back to startY rather than 0, so a view without an end position goes back to
        // its start position; endX works the same way.
        endY = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_endY, startY);

        startX = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_startX, startX);
        middleX = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_middleX, middleX);
        endX = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_endX, startX);

        startTextSize = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_startTextSizeInSp, 0);
        middleTextSize = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_middleTextSizeInSp, 0);
        endTextSize = typedArray.getDimension(R.styleable.BottomSheetAnimatableTextView_endTextSizeInSp, 0);

        moveInCurve = typedArray.getBoolean(R.styleable.BottomSheetAnimatableTextView_moveInCurve, false);

        // TypedArray must be recycled after reading.
        typedArray.recycle();
    }

    @Override
    public void miniToPreviewInterpolation(float percentage) {
        if (startTextSize != 0 && middleTextSize!= 0 && !isInEditMode()) {
            // The pixel size is converted to dp and set as DIP, so the text ends up at the
            // interpolated pixel size.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtility.getInstance().convertPixelsToDp(getInterpolatedTextSizeMiniToPreview(percentage)));
        }
        // The width is computed from the translation left by the previous call, before the new
        // translation is applied.
        setWidth(getAllowedWidth());
        setTranslationY(getInterpolatedYMiniToPreview(percentage));
        setTranslationX(getInterpolatedXMiniToPreview(percentage));
    }

    @Override
    public void previewToFullInterpolation(float percentage) {
        if (middleTextSize != 0 && endTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtility.getInstance().convertPixelsToDp(getInterpolatedTextSizePreviewToFull(percentage)));
        }
        setWidth(getAllowedWidth());
        setTranslationY(getInterpolatedYPreviewToFull(percentage));
        setTranslationX(getInterpolatedXPreviewToFull(percentage));
    }

    @Override
    public void newBottomSheetState(BottomSheetState newState) {
        // No default branch: any other state leaves the view where it is.
        switch (newState) {
            case MINIMIZED:
                miniToPreviewInterpolation(0f);
                break;
            case PREVIEW:
                previewToFullInterpolation(0f);
                break;
            case FULL:
                previewToFullInterpolation(1);
                break;

        }
    }

    @Override
    public void newTopFavorite(Poi topFavorite) {
        // Replays the current state so that new text is measured and placed again.
        newBottomSheetState(BottomSheetObserver.getInstance().getBottomSheetState());
    }

    private float getInterpolatedXMiniToPreview(float percentage) {
        float xPosition;
        percentage = applySquaredCurveIfNecessary(percentage);

        // Example of centering: parent 1080px and width 400px give (1080 - 400) / 2 = 340px.
        if (middleX == 0) {
            xPosition = getInterpolatedValue(startX, getXForCentering(), percentage);
        } else {
            xPosition = getInterpolatedValue(startX, middleX, percentage);
        }

        return xPosition;
    }

    private float getInterpolatedYMiniToPreview(float percentage) {
        return getInterpolatedValue(startY, middleY, percentage);
    }

    private float getInterpolatedTextSizeMiniToPreview(float percentage) {
        percentage = applySquaredCurveIfNecessary(percentage);
        return getInterpolatedValue(startTextSize, middleTextSize, percentage);
    }

    private float applySquaredCurveIfNecessary(float percentage) {
        // Squaring in the first phase and taking the square root in the second are both slow near
        // the ends of the whole movement; for example, 0.5 becomes 0.25 going to preview and about
        // 0.71 going to full.
        return moveInCurve ? (float) Math.pow(percentage, 2) : percentage;
    }

    private float applySquareRootCurveIfNecessary(float percentage) {
        return moveInCurve ? (float) Math.sqrt(percentage) : percentage;
    }

    private float getInterpolatedXPreviewToFull(float percentage) {
        float xPosition;
        percentage = applySquareRootCurveIfNecessary(percentage);

        if (middleX == 0) {
            xPosition = getInterpolatedValue(getXForCentering(), endX, percentage);
        } else {
            xPosition = getInterpolatedValue(middleX, endX, percentage);
        }

        return xPosition;
    }

    private float getInterpolatedYPreviewToFull(float percentage) {
        return getInterpolatedValue(middleY, endY, percentage);
    }

    private float getInterpolatedTextSizePreviewToFull(float percentage) {
        percentage = applySquareRootCurveIfNecessary(percentage);
        return getInterpolatedValue(middleTextSize, endTextSize, percentage);
    }

    /**
     * Example: parent 1080px, translationX 800px and 10dp at 30px leave 250px; text measuring
     * 400px is then capped to 250px. Both values are cut to int.
     */
    private int getAllowedWidth() {
        int allowedWidth;
        float allowedSize = getTextWidth();

        float leftOfTextView = getParentWidth() - getTranslationX() - DensityUtility.getInstance().dpToPx(10, isInEditMode());

        if(leftOfTextView > allowedSize) {
            allowedWidth = (int) allowedSize;
        }
        else {
            allowedWidth = (int) leftOfTextView;
        }

        return allowedWidth;
    }

    private float getXForCentering() {
        // Uses the current width, so the center point moves when the width changes.
        return (getParentWidth() - getWidth()) / 2f;
    }

    private float getParentWidth() {
        if (parentWidth == 0) {
            ViewGroup parent = getParentViewGroup();
            if (parent != null) {
                parentWidth = parent.getWidth();
            }
        }
        return parentWidth;
    }

    private ViewGroup getParentViewGroup() {
        ViewParent parentView = getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            return (ViewGroup) parentView;
        }
        return null;
    }

    private float getTextWidth() {
        // Measures the full text with the current paint, so the text size set above affects the
        // result.
        textWidth = getPaint().measureText(getText().toString());
        return textWidth;
    }

    /**
     * Linear interpolation: 0 gives the start value and 1 the end value; start 100, end 300 and
     * percentage 0.25 give 150.
     */
    private float getInterpolatedValue(float startvalue, float endvalue, float percentage) {
        float difference = endvalue - startvalue;
        float progress = difference * percentage;
        return startvalue + progress;
    }
}
