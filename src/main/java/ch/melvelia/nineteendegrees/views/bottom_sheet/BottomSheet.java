/*
 * A card the user drags vertically between three resting positions. Minimized and preview sit at
 * heights above the parent's bottom, read from XML, and full sits at the parent's top. Position is
 * set only through translationY. During a drag the card follows the finger within the
 * minimized-to-full range. On release it either snaps to a resting position, chosen by direction
 * and distance, with a decelerating animation, or treats a short, nearly still touch as a tap that
 * opens the top favorite's details. The new state reaches BottomSheetObserver after the
 * animation's duration, and the interpolation getters report how far the card sits between
 * neighbouring positions.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.views.utils.DensityUtility;

import static ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState.FULL;
import static ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState.MINIMIZED;
import static ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState.PREVIEW;

public class BottomSheet extends CardView implements View.OnTouchListener {

    private final static String TAG = "BottomSheet";
    /**
     * Heights above the parent's bottom in pixels. They come from the XML dimensions and stay 0
     * when an attribute is absent.
     */
    public float minimizedPositionHeightRaw = 0;
    public float previewPositionHeightRaw = 0;
    /**
     * Set on release before the snap animation starts, and observers receive it only once
     * animationDuration has passed.
     */
    public BottomSheetState state = BottomSheetState.MINIMIZED;
    ViewGroup parentViewGroup;
    /**
     * A release must land this many pixels past a resting position before the card snaps. Moving
     * up from preview to full needs twice this.
     */
    float animationThreshold = 30.0f;
    /**
     * The parent's bottom edge, captured on each layout. The minimized and preview targets are
     * measured up from it.
     */
    private float bottomOfParentRaw = 0.0f;
    private float lastYPosition = minimizedPositionHeightRaw;
    /**
     * The distance from the touch point down to the card's top, fixed on ACTION_DOWN so the card
     * does not jump to put its top under the finger.
     */
    private float yOffSet = 0.0f;
    private boolean touchIsMovingUp = true;
    /**
     * Lets onLayout place the card at minimized only on the first layout, so later layouts keep
     * the position the user left.
     */
    private boolean startUpAnimationDone = false;

    private long animationDuration = 350; // ms
    private PointF startTouchPoint = new PointF(0, 0);
    private long startTouchPointTimeStamp = 0;

    public BottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomSheet(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        getXMLAttributes(attrs);
        setUpViewListener();
    }

    /**
     * getDimension converts the XML dimension to pixels, and the current field values act as
     * defaults.
     */
    private void getXMLAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSheet);
        minimizedPositionHeightRaw = a.getDimension(R.styleable.BottomSheet_minimizedPositionHeight, minimizedPositionHeightRaw);
        previewPositionHeightRaw = a.getDimension(R.styleable.BottomSheet_previewPositionHeight, previewPositionHeightRaw);
        a.recycle();
    }


    private void setUpViewListener() {
        setOnTouchListener(BottomSheet.this);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-read on every layout so the parent's bottom and top follow changes in the parent's
        // size.
        getParentViewGroup();
        if (!startUpAnimationDone) {
            startUpAnimationDone = true;
            setToMinimizedPositionUnAnimated();
        }
    }

    /**
     * Jumps at once and notifies observers immediately, unlike the animated path, which notifies
     * after the animation's duration.
     */
    public void setToMinimizedPositionUnAnimated() {
        setToRawYPosition(getMinimizedPositionYInRawPixel());
        BottomSheetObserver.getInstance().newBottomSheetState(MINIMIZED);
    }


    private void getParentViewGroup() {
        ViewParent parentView = this.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            parentViewGroup = (ViewGroup) parentView;
            bottomOfParentRaw = parentViewGroup.getBottom();
        }
    }

    private void setToRawYPosition(float yPosRaw) {
        this.setTranslationY(yPosRaw);
    }

    private void setToRawYPositionAnimated(float yPosRaw) {
        this.animate()
                .translationY(yPosRaw)
                .setDuration(animationDuration)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        // The observer call is posted to fire about when the animation ends. It reads the state
        // field when it runs, not when it was posted.
        callBottomSheetObserverDelayed();

    }

    public void setToMinimizedPositionAnimated() {
        state = MINIMIZED;
        setToRawYPositionAnimated(getMinimizedPositionYInRawPixel());
    }

    private void callBottomSheetObserverDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetObserver.getInstance().newBottomSheetState(state);
            }
        }, animationDuration);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns false, so the view's own touch handling still runs after this
        // listener.
        if (v == BottomSheet.this) {
            float pointYRaw = event.getRawY();
            // viewY is the card top that the finger implies. Example: a card top at 800 touched at
            // 850 gives yOffSet 50, and moving the finger to 700 gives viewY 650.
            float viewY = pointYRaw - yOffSet;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yOffSet = pointYRaw - this.getY();
                    startTouchPoint.set(event.getRawX(), event.getRawY());
                    startTouchPointTimeStamp = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction comes only from the last move event, so the final pixels of a drag
                    // decide which way the card snaps.
                    touchIsMovingUp = pointYRaw < lastYPosition;

                    // Positions below minimized or above full are ignored, so the card stays at
                    // its last in-range position.
                    if (isBetweenMiniAndFull(viewY)) {
                        setToRawYPosition(viewY);
                    }
                    lastYPosition = pointYRaw;
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "v.getY " + v.getY());
                    Log.d(TAG, "event.getY " + event.getY());

                    boolean wasTap = wasTapped(event.getRawX(), event.getRawY());
                    if (wasTap) {
                        Log.d(TAG, "was Tapped On valid position");
                        Navigator.getInstance().showDetailsOfTopFavorite(-1, new PointF(event.getRawX(), event.getRawY()));
                    } else {
                        // If no threshold check passes, the card stays where the drag left it and
                        // state is unchanged.
                        float newViewPos = -1;
                        // Both checks run in order, so a release far enough above preview
                        // overrides preview with full. Example: with minimized at 1700, preview at
                        // 1200 and threshold 30, a release at 1500 snaps to preview, and a release
                        // at 1100 (below 1140) snaps to full.
                        if (touchIsMovingUp) {
                            if (viewY < getMinimizedPositionYInRawPixel() - animationThreshold) {
                                newViewPos = getPreviewPositionYInRawPixel();
                                state = PREVIEW;
                            }
                            if (viewY < getPreviewPositionYInRawPixel() - animationThreshold * 2) {
                                newViewPos = getFullPositionInRawPixel();
                                state = FULL;
                            }
                        } else {
                            // The later check wins here too. Example: with full at 0 and preview
                            // at 1200, a release at 500 snaps to preview, and a release at 1300
                            // (above 1230) snaps to minimized.
                            if (viewY > getFullPositionInRawPixel() + animationThreshold) {
                                newViewPos = getPreviewPositionYInRawPixel();
                                state = PREVIEW;
                            }
                            if (viewY > getPreviewPositionYInRawPixel() + animationThreshold) {
                                newViewPos = getMinimizedPositionYInRawPixel();
                                state = MINIMIZED;
                            }
                        }
                        if (newViewPos != -1) {
                            setToRawYPositionAnimated(newViewPos);
                        }
                    }
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Counts as a tap when the finger moved less than 10 dp from the down point and lifted within
     * 300 ms.
     */
    private boolean wasTapped(float upX, float upY) {

        PointF diffVec = new PointF(startTouchPoint.x - upX, startTouchPoint.y - upY);

        boolean wasTap = diffVec.length() < DensityUtility.getInstance().dpToPx(10, isInEditMode()) && tapWasShort();
        if (wasTap) {
            Log.d(TAG, "Tap On BottomSheet");
        } else {
            Log.d(TAG, "NO Tap BottomSheet");
        }
        return wasTap;
    }

    private boolean tapWasShort() {
        return System.currentTimeMillis() - startTouchPointTimeStamp < 300;
    }

    /**
     * Example: a parent bottom of 1800 and a minimized height of 100 give a card top of 1700.
     */
    private float getMinimizedPositionYInRawPixel() {
        return bottomOfParentRaw - minimizedPositionHeightRaw;
    }

    private float getPreviewPositionYInRawPixel() {
        return bottomOfParentRaw - previewPositionHeightRaw;
    }

    /**
     * Reads parentViewGroup, which is assigned in onLayout.
     */
    private float getFullPositionInRawPixel() {
        return parentViewGroup.getTop();

    }

    /**
     * Goes from 0 at preview to 1 at full. Example: with preview at 1200, full at 0 and the card
     * at 300, the result is 1 - 300/1200 = 0.75. Outside that range it returns 0.
     */
    public float previewToFullInterpolation() {
        float y = this.getY();
        if (isPositionBetweenPreviewAndFull(y)) {
            return 1 - 1 / (getPreviewPositionYInRawPixel() - getFullPositionInRawPixel()) * (y - getFullPositionInRawPixel());

        }
        return 0;
    }

    /**
     * Goes from 0 at minimized to 1 at preview, and stays at 1 anywhere between preview and full.
     * Example: with minimized at 1700, preview at 1200 and the card at 1450, the result is 1 -
     * 250/500 = 0.5.
     */
    public float miniToPreviewInterpolation() {
        float y = this.getY();
        if (isPositionBetweenMiniAndPreview(y)) {
            return 1 - 1 / (getMinimizedPositionYInRawPixel() - getPreviewPositionYInRawPixel()) * (y - getPreviewPositionYInRawPixel());
        } else if (isBetweenPreviewAndFull()) {
            return 1;
        }
        return 0;
    }

    private boolean isPositionBetweenPreviewAndFull(float y) {
        return y <= getPreviewPositionYInRawPixel() && y >= getFullPositionInRawPixel();
    }

    /**
     * The lower bound is strict, so a card exactly at preview falls only in the preview-to-full
     * range.
     */
    private boolean isPositionBetweenMiniAndPreview(float y) {
        return y <= getMinimizedPositionYInRawPixel() && y > getPreviewPositionYInRawPixel();
    }

    private boolean isBetweenMiniAndFull(float y) {
        return y <= getMinimizedPositionYInRawPixel() && y >= getFullPositionInRawPixel();
    }

    public boolean isBetweenPreviewAndFull() {
        return isPositionBetweenPreviewAndFull(this.getY());
    }

    public boolean isBetweenMiniAndPreview() {
        return isPositionBetweenMiniAndPreview(this.getY());
    }

}
