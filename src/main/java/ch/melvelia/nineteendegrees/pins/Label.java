package ch.melvelia.nineteendegrees.pins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.map.Pin;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

/**
 * A simple label drawn on the bottom of a Circle with 'small'
 * text.
 *
 */

public class Label extends Pin {

    /**
     * The z-level of this Pin
     */
    private static final int LAYER = 1;

    /**
     * The text from the Poi. Saved here because we don't want to query it on EVERY redraw.
     */
    private final String label;
    /**
     * Paint which will be used to draw on the Canvas.
     */
    private Paint paint;

    /**
     * Saves here the poi to easily reference from class.
     */
    private final Poi poi;

    /**
     * The color of this Label. Defaults to white
     */
    private final int color;

    /**
     * The normal coordinates.
     */
    private final PointF sourceCoord;

    /**
     * The shadow color used for the paint.
     */
    private final int shadowColor;

    /**
     * The ViewCoordinates of this Label. Changes with MapView-Redraw.
     */
    private PointF viewCoord;

    /**
     * The dpi-rate of the system. Used to scale the font.
     */
    private final float density;

    /**
     * Create a Label at a given coordinate showing the name of the poi.
     * @param sourceCoord    the coordinate where the label is placed.
     * @param poi            the poi whose name is shown
     */
    public Label(PointF sourceCoord, Poi poi){
        this.sourceCoord = sourceCoord;
        // Fixed at white; getColor always returns it.
        this.color = Color.WHITE;
        this.poi = poi;
        Context context = MelveliaApplication.getContext();
        shadowColor = ContextCompat.getColor(context, R.color.pin_shadow);
        // The name is read once here, so a later rename of the Poi shows only on a newly built
        // Label.
        this.label = poi.getName();
        density = context.getResources().getDisplayMetrics().density;
        initPaint();
    }

    /**
     * Initialize the paint.
     */
    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        // 11 dp text, e.g. density 2 gives 22 px.
        paint.setTextSize(density * 11);
        paint.setTypeface(FontCreator.getInstance().getMontserratRegular());
        paint.setColor(color);
        // Shadow blur is 0.5 dp, offset 0.5 dp right and 1 dp down, e.g. density 2 gives blur 1 px
        // and offset (1, 2) px.
        float pad = density * .5f;
        paint.setShadowLayer(pad, pad, pad * 2, shadowColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Click method, does nothing.
     */
    @Override
    public void onClick() {
    }

    /**
     * Draw this pin on a canvas.
     * Note that the given Point is the left end of the text baseline.
     *
     * @param canvas        canvas to draw on
     * @param viewCoord     point where to draw
     * @param drawingRadius not used by this pin.
     */
    @Override
    public void draw(Canvas canvas, PointF viewCoord, Float drawingRadius) {
        this.viewCoord = viewCoord;
        // The bullet and name start at the given point and run to the right, since the paint is
        // left-aligned.
        canvas.drawText("• " + label, viewCoord.x, viewCoord.y, paint);
    }

    /**
     * @return the source coordinate of this pin
     */
    @Override
    public PointF getSourceCoord() {
        return sourceCoord;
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
     * Getter for the radius. It's 0f, because a Label has not a radius.
     *
     * @return the radius
     */
    @Override
    public float getRadius() {
        // A Label reports no extent, unlike Circle's scaled radius.
        return 0f;
    }

    /**
     * Get the level of this Pin, always 1
     *
     * @return the z-level
     */
    @Override
    public int getZLevel() {
        // Fixed at 1, compared with Circle's default 2 and PositionMarker's 4.
        return LAYER;
    }

    /**
     * Get the id of this label. The ID gets passed in by the Poi.
     *
     * @return the Poi ID
     */
    @Override
    public int getId() {
        return poi.getId();
    }
}
