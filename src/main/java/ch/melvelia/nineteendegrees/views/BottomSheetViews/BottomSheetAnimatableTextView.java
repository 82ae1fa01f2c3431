/*
 * A text view whose position, width and text size follow the bottom sheet through three key points
 * read from XML attributes: start (minimized), middle (preview) and end (full). It registers with
 * the BottomSheetObserver singleton, which calls the two interpolation methods while the sheet
 * moves and newBottomSheetState when it settles. The state handler reuses the interpolation
 * methods at ratio 0 or 1. X and text size can follow a curve, while Y always moves linearly. The
 * parent width is cached from its first nonzero measurement.
 */
package ch.melvelia.nineteendegrees.views.BottomSheetViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetListener;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetState;
import ch.melvelia.nineteendegrees.views.Utils.DensityUtility;

public class BottomSheetAnimatableTextView extends AppCompatTextView implements BottomSheetListener {

    /**
     * Coordinates are translations in pixels, because getDimension converts dimension attributes
     * to pixels.
     */
    private float startY = 0f, middleY = 0f, endY = 0f;
    private float startX = 0f, middleX = 0f, endX = 0f;
    /**
     * A text size of 0 means unset, and the matching phase then leaves the text size alone.
     */
    private float startTextSize = 0f, middleTextSize = 0f, endTextSize = 0f;
    private boolean moveInCurve = false;
    private float parentWidth = 0, textWidth = 0;

    /**
     * Built from code, the view reads no attributes and does not register with the observer, so it
     * never receives sheet updates.
     */
    public BottomSheetAnimatableTextView(Context context) {
        super(context);
    }

    public BottomSheetAnimatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomSheetAnimatableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        getXMLAttributes(attrs);
        BottomSheetObserver.getInstance().registerListener(this);
    }

    private void getXMLAttributes(AttributeSet attrs) {
        TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSheetAnimatableTextView);
        startY = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvStartY, startY);
        middleY = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvMiddleY, middleY);
        // An unset end Y or end X falls back to the start value, not the middle one; an unset
        // middle X stays 0, which means centered.
        endY = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvEndY, startY);
        startX = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvStartX, startX);
        middleX = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvMiddleX, middleX);
        endX = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvEndX, startX);
        startTextSize = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvStartTextSize, 0);
        middleTextSize = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvMiddleTextSize, 0);
        endTextSize = attrsArray.getDimension(R.styleable.BottomSheetAnimatableTextView_bstvEndTextSize, 0);
        moveInCurve = attrsArray.getBoolean(R.styleable.BottomSheetAnimatableTextView_bstvMoveInCurve, false);
        // The TypedArray must be recycled once read and not used afterwards.
        attrsArray.recycle();
    }

    @Override
    public void newTopFavorite(Poi newTopFavorite) {
        // Re-applies the layout for the sheet's current state, which also re-measures the text
        // width.
        newBottomSheetState(BottomSheetObserver.getInstance().getBottomSheetState());
    }

    @Override
    public void miniToPreviewInterpolation(float interpolationRatio) {
        // setTextSize with DIP scales by density again, so the interpolated pixel size is first
        // converted back to dp.
        if (startTextSize != 0 && middleTextSize != 0 && !isInEditMode())
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtility.getInstance().convertPixelsToDp(getInterpolatedTextSizeMiniToPreview(interpolationRatio)));
        // Width is computed before the translation is updated, so it uses the translation X left
        // by the previous call.
        setWidth(getAllowedWidth());
        setTranslationY(getInterpolatedYMiniToPreview(interpolationRatio));
        setTranslationX(getInterpolatedXMiniToPreview(interpolationRatio));
    }

    @Override
    public void previewToFullInterpolation(float interpolationRatio) {
        if (middleTextSize != 0 && endTextSize != 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtility.getInstance().convertPixelsToDp(getInterpolatedTextSizePreviewToFull(interpolationRatio)));
        setWidth(getAllowedWidth());
        setTranslationY(getInterpolatedYPreviewToFull(interpolationRatio));
        setTranslationX(getInterpolatedXPreviewToFull(interpolationRatio));
    }

    @Override
    public void newBottomSheetState(BottomSheetState bottomSheetState) {
        switch (bottomSheetState) {
            case FULL:
                // FULL lands on the end values, PREVIEW on the middle values and MINIMIZED on the
                // start values.
                previewToFullInterpolation(1);
                break;
            case PREVIEW:
                previewToFullInterpolation(0);
                break;
            case MINIMIZED:
                miniToPreviewInterpolation(0);
                break;
        }
    }

    private float getInterpolatedXMiniToPreview(float interpolationRatio) {
        // With moveInCurve, squaring makes the move start slowly: a ratio of 0.5 becomes 0.25.
        interpolationRatio = applySquaredCurveIfNecessary(interpolationRatio);
        // Without a middle X the view is centered in its parent
        if (middleX == 0)
            return getInterpolatedValue(startX, getXForCentering(), interpolationRatio);
        else
            return getInterpolatedValue(startX, middleX, interpolationRatio);
    }

    private float getInterpolatedYMiniToPreview(float interpolationRatio) {
        return getInterpolatedValue(startY, middleY, interpolationRatio);
    }

    private float getInterpolatedTextSizeMiniToPreview(float interpolationRatio) {
        return getInterpolatedValue(startTextSize, middleTextSize, applySquaredCurveIfNecessary(interpolationRatio));
    }

    private float applySquaredCurveIfNecessary(float interpolationRatio) {
        if (moveInCurve)
            interpolationRatio = (float) Math.pow(interpolationRatio, 2);
        return interpolationRatio;
    }

    private float applySquareRootCurveIfNecessary(float interpolationRatio) {
        // The square root gives a fast start instead: a ratio of 0.25 becomes 0.5.
        if (moveInCurve)
            interpolationRatio = (float) Math.sqrt(interpolationRatio);
        return interpolationRatio;
    }

    private float getInterpolatedXPreviewToFull(float interpolationRatio) {
        interpolationRatio = applySquareRootCurveIfNecessary(interpolationRatio);
        // A zero middle X again means the view starts this phase centered.
        if (middleX == 0)
            return getInterpolatedValue(getXForCentering(), endX, interpolationRatio);
        else
            return getInterpolatedValue(middleX, endX, interpolationRatio);
    }

    private float getInterpolatedYPreviewToFull(float interpolationRatio) {
        // Y always moves linearly, with no curve applied.
        return getInterpolatedValue(middleY, endY, interpolationRatio);
    }

    private float getInterpolatedTextSizePreviewToFull(float interpolationRatio) {
        interpolationRatio = applySquareRootCurveIfNecessary(interpolationRatio);
        return getInterpolatedValue(middleTextSize, endTextSize, interpolationRatio);
    }

    private float getInterpolatedValue(float start, float end, float interpolationRatio) {
        // Linear interpolation: start 100, end 300 and ratio 0.25 give 150.
        return start + (end - start) * interpolationRatio;
    }

    /**
     * Returns the smaller of the measured text width and the space right of the view less a 10 dp
     * margin. For example, parent 1080 px, translation 340 px and a 30 px margin at density 3
     * leave 710 px, so a 500 px text keeps 500.
     */
    private int getAllowedWidth() {
        float textWidth = getTextWidth();
        float currentPossibleWidth = getParentWidth() - getTranslationX() - DensityUtility.getInstance().dpToPx(10, isInEditMode());

        if (currentPossibleWidth > textWidth)
            return (int) textWidth;
        else
            return (int) currentPossibleWidth;
    }

    private float getXForCentering() {
        float width = (float) this.getWidth();
        float parentWidth = getParentWidth();
        // Uses the view's current width: a 1080 px parent and a 400 px view give 340.
        return (parentWidth - width) / 2f;
    }

    private float getParentWidth() {
        // A width of 0 counts as unknown, so the parent is asked again until it has been laid out;
        // after that the cached value is kept even if the parent resizes.
        if (parentWidth == 0) {
            ViewGroup parent = getParentViewGroup();
            if (parent != null) {
                parentWidth = parent.getWidth();
            }
        }
        return parentWidth;
    }

    private ViewGroup getParentViewGroup() {
        ViewParent parent = this.getParent();
        // instanceof already rejects null.
        if (parent != null && parent instanceof ViewGroup)
            return (ViewGroup) parent;
        return null;
    }

    private float getTextWidth() {
        // Measured with the current paint, which already carries any text size set earlier in the
        // same interpolation call.
        textWidth = getPaint().measureText(this.getText().toString());
        return textWidth;
    }
}
