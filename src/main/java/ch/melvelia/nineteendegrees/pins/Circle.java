package ch.melvelia.nineteendegrees.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.map.Pin;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

/**
 * Represents a circle pin associated with a Poi. Circle has a radius, and draws its current temperature.
 */
public class Circle extends Pin {

    /**
     * Sentinel for "no temperature". A real reading of -200 cannot be told apart from it, and it
     * selects the blue marker and cold colours.
     */
    private static final int NO_TEMP = -200;

    /**
     * The Radius of the circle.
     */
    private final float radius;

    /**
     * Viewcoordinates.
     */
    private PointF viewCoord;

    /**
     * The background color.
     */
    private int backColor;

    /**
     * The text color.
     */
    private int textColor;

    /**
     * The z-level of this Circle.
     */
    private int layer = 2;

    /**
     * A flag to indicate that no temperature has been supplied yet. While set, nothing is drawn.
     * You have to supply an temperature to change the state.
     */
    private boolean disabled = true;

    /**
     * Paint which will be used to draw on the Canvas.
     */
    private Paint paint;

    /**
     * This is the poi we are connected to.
     */
    private final Poi poi;

    /**
     * The source coordinate of the circle centre.
     */
    private final PointF sourceCoord;

    /**
     * current Temperature of the Poi.
     */
    private int temperature;

    /**
     * Flag indicating that this Circle has an up-to-date Temperature available. If not, it's temperature will get set to {@link #NO_TEMP}.
     * This also affects the visual appearance (question mark).
     */
    private boolean hasCurrentTemp;


    /**
     * Create a Circle with a given Radius around a Coordinate.
     * Also takes in the poi to get information.
     *
     * @param sourceCoord the coordinate which is the center of the circle.
     * @param poi         the poi on which this circle is lying
     */
    public Circle(PointF sourceCoord, Poi poi) {
        this.poi = poi;
        Context context = MelveliaApplication.getContext();
        this.sourceCoord = sourceCoord;
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, e.g. density 2 gives 40 px.
        radius = 20 * density;
        initPaint();
    }

    /**
     * Initializes the paint used to draw stuff.
     */
    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(FontCreator.getInstance().getMontserratBold());
    }

    /**
     * Draws this circle unless it is disabled.
     *
     * @param canvas        the canvas which we will use to draw
     * @param pointF        point in view space where this pin lives.
     * @param drawingRadius the scale factor applied to the radius of this pin
     */
    @Override
    public void draw(Canvas canvas, PointF pointF, Float drawingRadius) {
        // Stays disabled until updateTemp(int) runs. A null Measurement alone never enables
        // drawing.
        if (disabled) return;
        // Only updated while enabled, so getViewCoord returns null until the first real draw.
        viewCoord = pointF;
        // drawingRadius scales the base radius: 0.5 with a 40 px base gives 20 px.
        drawCircle(canvas, new PointF(pointF.x, pointF.y), drawingRadius * radius);
    }

    /**
     * Draws the Circle on screen.
     *
     * @param canvas the canvas to draw on.
     * @param center the center coordinate of the circle
     * @param radius the scaled radius of the circle; the marker is shrunk if it is smaller than {@link Circle#radius}.
     */
    private void drawCircle(Canvas canvas, PointF center, float radius) {
        Bitmap bitmapMarker;
        // Same 19 threshold as the cold band in setColors, so marker and text colour switch
        // together.
        if (temperature >= 19) {
            bitmapMarker = BitmapProvider.getInstance().getGreenMarker();
        } else {
            bitmapMarker = BitmapProvider.getInstance().getBlueMarker();
        }
        // Only shrinks. At or above the base radius the bitmap keeps its natural size. Example:
        // 17.3 becomes ceil 18, a 36 px diameter.
        if (radius < this.radius) {
            final int scaledDiameter = ((int) Math.ceil(radius)) * 2;
            bitmapMarker = Bitmap.createScaledBitmap(bitmapMarker, scaledDiameter, scaledDiameter, false);
        }

        // Integer division before conversion: a 41 px width gives 20. The width is also used for
        // the vertical offset, so the marker is centred only if square.
        final float adj = bitmapMarker.getWidth() / 2;
        canvas.drawBitmap(bitmapMarker, (center.x - adj), (center.y - adj), paint);

        // Text is three quarters of the scaled radius, e.g. 40 px radius gives 30 px text.
        paint.setTextSize(radius * .75f);
        paint.setColor(textColor);

        if (hasCurrentTemp) {
            // Moves the baseline down by a quarter of the half-width, 5 px for a 20 px offset, so
            // the glyphs sit near the centre.
            canvas.drawText(temperature + "°", center.x, center.y + adj / 4.0f, paint);
        } else {
            canvas.drawText("?", center.x, center.y + adj / 4.0f, paint);
        }
    }


    /**
     * Makes {@link #updateTemp(int)} available with a Measurement instead of a int.
     *
     * @param measurement the new Measurement having the new temperature
     */
    public void updateTemp(Measurement measurement) {
        if (measurement != null) {
            // Rounds to the nearest integer: 18.5 becomes 19 and draws green.
            updateTemp((int) Math.round(measurement.getValue()));
            setHasCurrentTemp(true);
        } else {
            // Sets the temperature to NO_TEMP without recomputing colours. The marker turns blue
            // and shows "?", but getColor keeps the previous band's colour.
            setHasCurrentTemp(false);
        }
    }

    /**
     * Sets the {@link #hasCurrentTemp} flag. If it is false, {@link #temperature} is set to the
     * constant which indicates, at drawing-time, that there is no temperature available.
     * @param hasCurrentTemp whether a current temperature is available
     */
    private void setHasCurrentTemp(boolean hasCurrentTemp) {
        this.hasCurrentTemp = hasCurrentTemp;
        temperature = hasCurrentTemp? temperature : NO_TEMP;
    }

    /**
     * Updates the class-internal Temperature of the pin and sets its colors.
     *
     * @param temperature the new temperature
     */
    public void updateTemp(final int temperature) {
        this.temperature = temperature;
        setColors();
        disabled = false;
        // Passing NO_TEMP still enables drawing, but clears the flag so "?" is shown.
        hasCurrentTemp = temperature != NO_TEMP;
    }

    /**
     * Sets the corresponding colors of background and text to the current temperature.
     */
    private void setColors() {
        Context context = MelveliaApplication.getContext();
        // Bands: below 19 cold, 19 to 20 warm, 21 and above hot. Text is white only in the cold
        // band; both warmer bands use peacock blue.
        backColor = temperature < 19 ? ContextCompat.getColor(context, R.color.cold_water) :
                temperature < 21 ? ContextCompat.getColor(context, R.color.warm_water) :
                        ContextCompat.getColor(context, R.color.hot_water);
        textColor = temperature < 19 ? ContextCompat.getColor(context, R.color.white) :
                temperature < 21 ? ContextCompat.getColor(context, R.color.peacock_blue) :
                        ContextCompat.getColor(context, R.color.peacock_blue);
    }

    /**
     * Give the connected poi.
     *
     * @return the connected Poi
     */
    public Poi getPoi() {
        return poi;
    }

    /**
     * Click listener.
     */
    @Override
    public void onClick() {
        // Clicks are ignored while the detail fragment is animating.
        if (!Navigator.getInstance().getDetailFragment().isAnimating())
            Navigator.getInstance().showDetails(this);
    }

    /**
     * @return the "normal" coordinate of this circle
     */
    @Override
    public PointF getSourceCoord() {
        return sourceCoord;
    }

    /**
     * @return the viewcoordinate of this class
     */
    @Override
    public PointF getViewCoord() {
        return viewCoord;
    }

    /**
     * @return our main color
     */
    @Override
    public int getColor() {
        return backColor;
    }

    /**
     * Return the temperature of the {@link #poi} which we are assigned to.
     * This returns the special temperature constant {@link #NO_TEMP} to indicate "no temperature
     * available".
     * @return the current temperature, or {@link #NO_TEMP} to indicate no available temperature.
     */
    public int getTemperature() {
        // Always NO_TEMP while the flag is false, whatever the stored value.
        return hasCurrentTemp ? temperature : NO_TEMP;
    }

    /**
     * Getter for radius.
     *
     * @return the radius used by this class.
     */
    @Override
    public float getRadius() {
        return radius;
    }

    /**
     * Get the level of this Pin
     *
     * @return the z-level
     */
    @Override
    public int getZLevel() {
        return layer;
    }

    /**
     * Sets the layer-level of this circle, defaults to 2.
     *
     * @param zLevel Level where this Pin lays.
     */
    public void setZLevel(int zLevel) {
        this.layer = zLevel;
    }

    /**
     * Get the id of this circle. The ID get passed in by the Poi.
     *
     * @return the Poi ID
     */
    @Override
    public int getId() {
        return poi.getId();
    }

}
