/*
 * A draggable card that slides vertically inside its parent between three resting positions
 * (minimized, preview and full) by setting its translation. A touch-down records the finger's
 * offset and the start time. Moves drag the card while it stays inside the minimized-to-full
 * range. A release either counts as a tap and opens the top favorite's details, or snaps the card
 * to a position chosen by drag direction and thresholds. Positions come from the parent's bounds,
 * refreshed on every layout, and each snapped state reaches the shared observer once the snap
 * animation's duration has passed.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.views.Utils.DensityUtility;

public class BottomSheet extends CardView implements View.OnTouchListener {

    private static final String TAG = "BottomSheet";

    /**
     * Parent found on each layout; its top is the full position and its bottom anchors the other
     * two positions.
     */
    ViewGroup parentViewGroup;

    public float minimizedPositionHeightRaw = 0; // y-CoordinatenPunkt wo die Kante endet im Minimized Zustand
    /**
     * Height the card shows in preview, read from the second styleable attribute; it has to exceed
     * the minimized height for preview to sit above minimized.
     */
    public float previewPositionHeightRaw = 0;
    /**
     * Last position chosen on release; it is read when the delayed observer callback fires.
     */
    public BottomSheetState state = BottomSheetState.MINIMIZED;

    float animationThreshold = 30; // y-position auf wie viele Pixel soll ein Gebiet groß sein um in entsprechenden Zustand beim Loslassen vom Screen zu kommen

    private float bottomOfParentRaw = 0;
    /**
     * Raw y of the previous touch event, compared with the current one on each move to set the
     * drag direction.
     */
    private float lastYPosition = minimizedPositionHeightRaw;

    /**
     * Distance from the card's top to the finger at touch-down, subtracted from later raw y values
     * so the card keeps its grip point instead of jumping its top under the finger.
     */
    private float yOffSet = 0;
    private boolean touchIsMovingUp = true; // der Touch bewegt sich nach oben oder unten
    /**
     * Makes the first layout's minimized snap happen once; later layouts keep the current
     * position.
     */
    private boolean startUpAnimationDone = false;

    /**
     * Snap animation length in ms, also used as the delay before the observer hears the new state.
     */
    private long animationDuration = 350;
    private PointF startTouchPoint = new PointF(0, 0);
    private long startTouchPointTimeStamp = 0;

    public BottomSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        getXMLAttributes(attrs);
        setUpViewListener();
    }

    /**
     * Reads the two heights by index 0 and 1 of the styleable; a missing attribute keeps the
     * default of 0. The array is recycled once read.
     */
    private void getXMLAttributes(AttributeSet attrs) {
        TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSheet);
        minimizedPositionHeightRaw = attrsArray.getDimension(0, minimizedPositionHeightRaw);
        previewPositionHeightRaw = attrsArray.getDimension(1, previewPositionHeightRaw);
        attrsArray.recycle();
    }

    private void setUpViewListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs before the snap so the minimized position uses the parent's current bottom.
        getParentViewGroup();
        if (!startUpAnimationDone) {
            startUpAnimationDone = true;
            setToMinimizedPositionUnAnimated();
        }
    }

    /**
     * Jumps without animation and notifies the observer at once; the state field is left as it
     * was.
     */
    public void setToMinimizedPositionUnAnimated() {
        setToRawYPosition(getMinimizedPositionYInRawPixel());
        BottomSheetObserver.getInstance().newBottomSheetState(BottomSheetState.MINIMIZED);
    }

    private void getParentViewGroup() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parentViewGroup = (ViewGroup) parent;
            bottomOfParentRaw = parentViewGroup.getBottom();
        }
    }

    /**
     * Positions are applied as translations, so they are offsets from the card's laid-out top.
     */
    private void setToRawYPosition(float positionInRawPixel) {
        setTranslationY(positionInRawPixel);
    }

    private void setToRawYPositionAnimated(float positionInRawPixel) {
        animate()
                .translationY(positionInRawPixel)
                .setDuration(animationDuration)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        callBottomSheetObserverDelayed();
    }

    public void setToMinimizedPositionAnimated() {
        state = BottomSheetState.MINIMIZED;
        setToRawYPositionAnimated(getMinimizedPositionYInRawPixel());
    }

    /**
     * Posted so listeners hear the state after the animation ends; the state is read when the
     * runnable runs, so a change made in between is what gets sent.
     */
    private void callBottomSheetObserverDelayed() {
        postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BottomSheetObserver.getInstance().newBottomSheetState(state);
                        }
                    },
                animationDuration);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this) {
            float eventPositionY = event.getRawY();
            float positionWithOffset = eventPositionY - yOffSet; // bezieht OffSet mit ein

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yOffSet = eventPositionY - getY();
                    startTouchPoint.set(event.getRawX(), event.getRawY());
                    startTouchPointTimeStamp = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // -1 means no threshold was crossed, so the card is left where the drag ended.
                    float endPosition = -1;
                    Log.d(TAG, "v.getY " + v.getY());
                    Log.d(TAG, "event.getY " + event.getY());

                    if (wasTapped(event.getRawX(), event.getRawY())) { // wenn kleiner als 10 dp verschoben wurde, soll direkt auf favorite gesprungen werden
                        Log.d(TAG, "was Tapped On valid position");
                        Navigator.getInstance().showDetailsOfTopFavorite(-1, new PointF(event.getRawX(), event.getRawY()));
                        // A tap skips snapping entirely.
                        break;
                    }

                    // Both checks run in order, so the later one wins. Example: parent bottom
                    // 1920, minimized height 200, preview height 600, threshold 30 give minimized
                    // 1720 and preview 1320; dragging up, a release above y 1690 snaps to preview
                    // and above 1260 to full.
                    if (touchIsMovingUp) {
                        if (positionWithOffset < getMinimizedPositionYInRawPixel() - animationThreshold) {
                            endPosition = getPreviewPositionYInRawPixel();
                            state = BottomSheetState.PREVIEW;
                        }
                        if (positionWithOffset < getPreviewPositionYInRawPixel() - 2 * animationThreshold) {
                            endPosition = getFullPositionInRawPixel();
                            state = BottomSheetState.FULL;
                        }
                    } else {
                        // Dragging down with full at 0, a release below y 30 snaps to preview and
                        // below 1350 to minimized.
                        if (positionWithOffset > getFullPositionInRawPixel() + animationThreshold) {
                            endPosition = getPreviewPositionYInRawPixel();
                            state = BottomSheetState.PREVIEW;
                        }
                        if (positionWithOffset > getPreviewPositionYInRawPixel() + animationThreshold) {
                            endPosition = getMinimizedPositionYInRawPixel();
                            state = BottomSheetState.MINIMIZED;
                        }
                    }

                    if(endPosition != -1){
                        setToRawYPositionAnimated(endPosition);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction comes from the raw finger y, not the offset one.
                    touchIsMovingUp = eventPositionY < lastYPosition;
                    // A move outside the full-to-minimized range is ignored, so the card stops at
                    // its last in-range position rather than being clamped.
                    if (isBetweenMiniAndFull(positionWithOffset)) {
                        setToRawYPosition(positionWithOffset);
                    }
                    lastYPosition = eventPositionY;
                    break;
            }
        }
        return false;
    }

    /**
     * A tap is a release within 10 dp of the touch-down point and within 300 ms of it.
     */
    private boolean wasTapped(float x, float y) {
        PointF distance = new PointF(startTouchPoint.x - x, startTouchPoint.y - y); // berechnet Abweichung von Start Point zu Endpoint
        boolean tapTo = false;
        if (distance.length() < DensityUtility.getInstance().dpToPx(10,isInEditMode()) && tapWasShort()) {
            Log.d(TAG, "Tap On BottomSheet");
            tapTo = true;
        } else {
            Log.d(TAG, "NO Tap BottomSheet");
        }
        return tapTo;
    }

    private boolean tapWasShort() {
        int thresholdInMillis = 300;
        return (System.currentTimeMillis() - startTouchPointTimeStamp) < thresholdInMillis;
    }

    /**
     * Parent bottom minus the visible height, e.g. 1920 - 200 = 1720.
     */
    private float getMinimizedPositionYInRawPixel() {
        return bottomOfParentRaw - minimizedPositionHeightRaw;
    }

    private float getPreviewPositionYInRawPixel() {
        return bottomOfParentRaw - previewPositionHeightRaw;
    }

    /**
     * Full is the parent's top, as found during layout.
     */
    private float getFullPositionInRawPixel() {
        return parentViewGroup.getTop();
    }

    /**
     * Returns 0 at preview, rising linearly to 1 at full; e.g. preview 1320, full 0, y 660 gives 1
     * - 660/1320 = 0.5. Outside that range it returns 0.
     */
    public float previewToFullInterpolation() {
        float interpolate = 0;
        float ViewPosition = getY();
        if (isPositionBetweenPreviewAndFull(ViewPosition)) {
            float differenceWithFull = getPreviewPositionYInRawPixel() - getFullPositionInRawPixel();
            float differenceWithFullCurrent = ViewPosition - getFullPositionInRawPixel();
            interpolate = 1 - 1 / differenceWithFull * differenceWithFullCurrent;
        }
        return interpolate;
    }

    /**
     * Returns 0 at minimized, rising toward 1 at preview; e.g. minimized 1720, preview 1320, y
     * 1520 gives 1 - 200/400 = 0.5. Between preview and full it returns 1; anywhere else outside
     * these ranges it returns 0.
     */
    public float miniToPreviewInterpolation() {
        float interpolate = 1;
        float viewPosition = getY();
        if (isPositionBetweenMiniAndPreview(viewPosition)) {
            float differenceWithMin = getMinimizedPositionYInRawPixel() - getPreviewPositionYInRawPixel();
            float differenceWithMinCurrent = viewPosition - getPreviewPositionYInRawPixel();
            interpolate = 1 - 1 / differenceWithMin * differenceWithMinCurrent;
        } else if (!isBetweenPreviewAndFull()) {
            interpolate = 0;
        }
        return interpolate;
    }

    private boolean isPositionBetweenPreviewAndFull(float ViewPosition) {
        return ViewPosition <= getPreviewPositionYInRawPixel() && ViewPosition >= getFullPositionInRawPixel();
    }

    /**
     * Preview itself is excluded here but included in the preview-to-full range, so at exactly
     * preview only that range matches.
     */
    private boolean isPositionBetweenMiniAndPreview(float position) {
        return position <= getMinimizedPositionYInRawPixel() && position > getPreviewPositionYInRawPixel();
    }

    private boolean isBetweenMiniAndFull(float ViewPosition) {
        return ViewPosition <= getMinimizedPositionYInRawPixel() && ViewPosition >= getFullPositionInRawPixel();
    }

    public boolean isBetweenPreviewAndFull() {
        float YPosition = getY();
        return isPositionBetweenPreviewAndFull(YPosition);
    }

    public boolean isBetweenMiniAndPreview() {
        float YPosition = getY();
        return isPositionBetweenMiniAndPreview(YPosition);
    }

}
