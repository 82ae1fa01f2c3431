package ch.melvelia.nineteendegrees.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.map.Pin;
import ch.melvelia.nineteendegrees.R;

/**
 * An object which draws a 'you are here' pin.
 */

public class PositionMarker extends Pin {

    /**
     * Paint which will be used to draw on the Canvas.
     */
    private Paint paint;

    /**
     * The color of this pin, greenish yellow.
     */
    private final int color;

    /**
     * The normal coordinates.
     */
    private PointF sourceCoord;

    /**
     * The ViewCoordinates of this marker. Changing with MapView-Redraw.
     */
    private PointF viewCoord;

    /**
     * The z-level of this Pin
     */
    private static final int LAYER = 4;

    /**
     * The ID of the PositionMarker.
     */
    private static final int ID = -1;

    /**
     * Only an instance is ever used.
     */
    private static PositionMarker instance;

    /**
     * Private constructor, just initalize.
     */
    private PositionMarker() {
        Context context = MelveliaApplication.getContext();
        // Starts at (-500, -500) so isFixed is false and nothing is drawn until setSourceCoord
        // supplies positive coordinates.
        this.sourceCoord = new PointF(-500f, -500f);
        this.color = ContextCompat.getColor(context, R.color.greenish_yellow);
        initPaint();
    }

    /**
     * Initialize the paint.
     */
    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Get the Instance. If there is no Instance yet, creates one actively.
     *
     * @return the current PositionMarker
     */
    public static PositionMarker getInstance() {
        // Created lazily on the first call, then reused for every later call.
        instance = instance != null? instance : new PositionMarker();
        return instance;
    }

    /**
     * Draw this pin on a canvas, centred on the given point, if the position is fixed.
     *
     * @param canvas        canvas to draw on
     * @param viewCoord     point where to draw
     * @param drawingRadius not used by this pin.
     */
    @Override
    public void draw(Canvas canvas, PointF viewCoord, Float drawingRadius) {
        // Stored even when nothing is drawn, so getViewCoord reflects the last draw call.
        this.viewCoord = viewCoord;
        Bitmap positionMarker = BitmapProvider.getInstance().getPositionMarker();
        if(isFixed()) {
            // Both offsets use half the width with integer division, so centring assumes a square
            // bitmap; a 45 px width shifts by 22.
            canvas.drawBitmap(positionMarker, viewCoord.x - (positionMarker.getWidth() / 2), viewCoord.y - (positionMarker.getWidth() / 2), paint);
        }
    }

    /**
     * Indicate that the sourceCoordinates are usable.
     * @return whether fixed coordinate is usable
     */
    public boolean isFixed() {
        // Both coordinates must be strictly positive: (0, 120) counts as not fixed and the marker
        // stays hidden.
        return sourceCoord.x > 0 && sourceCoord.y > 0;
    }

    /**
     * Click method, does nothing.
     */
    @Override
    public void onClick() {
        // not used right now
    }

    /**
     * @return the source coordinate of this pin
     */
    @Override
    public PointF getSourceCoord() {
        return sourceCoord;
    }

    /**
     * Sets the SourceCoordinate.
     * @param sourceCoord New SourceCoordinate of this PositionMarker to be used.
     */
    public void setSourceCoord(PointF sourceCoord){
        // Must not be null, since isFixed and draw read its fields.
        this.sourceCoord = sourceCoord;
    }

    /**
     * @return The readonly point in viewSpace where this pin currently lies.
     */
    @Override
    public PointF getViewCoord() {
        return viewCoord;
    }

    /**
     * Getter for color
     *
     * @return the color of this pin
     */
    @Override
    public int getColor() {
        return color;
    }

    /**
     * Getter for the radius, half the width of the marker bitmap.
     *
     * @return the radius
     */
    @Override
    public float getRadius() {
        // Integer division before conversion to float: a 45 px width gives 22.
        return BitmapProvider.getInstance().getPositionMarker().getWidth() / 2;
    }

    /**
     * Get the id of this marker, always {@link #ID}.
     *
     * @return the marker ID
     */
    @Override
    public int getId() {
        return ID;
    }

    /**
     * Get the level of this Pin, always 4
     *
     * @return the z-level
     */
    @Override
    public int getZLevel() {
        return LAYER;
    }
}
