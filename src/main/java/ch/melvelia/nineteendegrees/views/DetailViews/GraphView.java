/*
 * Draws a five-day temperature chart for one station on a transparent surface placed above the
 * window. onSizeChanged fixes the plot rectangle, with a label margin on the left and a margin
 * above and below. onDraw always draws the axes and the background bitmap. Once
 * setReadyToDraw(true) and setStationModel have both been called, it also rescales from the
 * current measurements, labels the whole-degree range and the last five days, and draws the
 * measurement line. X maps the time since five days ago, Y maps temperature downward from the
 * rounded-up maximum, and the line colour switches wherever it crosses the dashed 19 degree mark.
 */
package ch.melvelia.nineteendegrees.views.DetailViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceView;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.pins.BitmapProvider;
import ch.melvelia.nineteendegrees.views.FontViews.FontCreator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphView extends SurfaceView {

    /**
     * Gates the scaling and data drawing in onDraw and the redraw request in draw(); it is set
     * through setReadyToDraw.
     */
    private boolean readyToDraw = false;
    private DetailModel stationModel;
    private Context mContext;

    /**
     * Plot rectangle in pixels, set in onSizeChanged: x runs from the label margin to the full
     * width, y from a top margin to the height minus that margin.
     */
    private float xOffset;
    private float yOffset;
    private float xEnd;
    private float yEnd;

    /**
     * Pixels per degree and per millisecond, recomputed in setXYFactor on every data draw; start
     * is the left-edge time they are measured from.
     */
    private float yFactor;
    private float xFactor;
    private long start;

    private static final int LABEL_WIDTH = 30;

    private float density;

    private Paint axisPaint;
    private Paint dataPaint;
    private Paint nineteenPaint;

    public GraphView(Context context) {
        super(context);
        initGraphView(context);
    }

    public GraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initGraphView(context);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initGraphView(context);
    }

    private void initGraphView(Context context) {
        mContext = context;
        // Puts the surface above the window and makes it transparent, so only what onDraw paints
        // is visible.
        this.setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // A SurfaceView skips its own onDraw unless told otherwise.
        setWillNotDraw(false);
        // Scale for converting the dp sizes below into pixels.
        density = context.getResources().getDisplayMetrics().density;
        initAxisPaint(context);
        initDataPaint(context);
        init19Paint(context);
    }

    private void initAxisPaint(Context context) {
        // Paint settings
        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(context, R.color.white));
        axisPaint.setStrokeWidth(1 * density);
        axisPaint.setTextSize(9 * density);
        // Skips the custom font in the layout editor preview.
        if (!isInEditMode())
            axisPaint.setTypeface(FontCreator.getInstance().getMontserratBold());
    }

    private void init19Paint(Context context) {
        nineteenPaint = new Paint();
        nineteenPaint.setColor(ContextCompat.getColor(context, R.color.white));
        nineteenPaint.setStrokeWidth(1 * density);
        nineteenPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 4 dp separated by 2 dp gaps for the 19 degree reference line.
        nineteenPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 2 * density}, 0));
    }

    private void initDataPaint(Context context) {
        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(ContextCompat.getColor(context, R.color.greenish_yellow));
        dataPaint.setStrokeWidth(3 * density);
        dataPaint.setStyle(Paint.Style.STROKE);
        // Rounds the joins between measurement segments; the colour set here is replaced by
        // setDataColor before any data is drawn.
        dataPaint.setPathEffect(new CornerPathEffect(20));
    }


    public void setStationModel(DetailModel stationModel) {
        this.stationModel = stationModel;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The axes and background are drawn even before data is ready, so an empty frame shows.
        drawAxisLines(canvas);
        if (readyToDraw && stationModel != null) {
            // Factors must be recomputed before the labels and the data, since both go through
            // getXForTime and getYForTemp.
            setXYFactor();
            drawAxisValues(canvas);
            drawData(canvas);
        }
    }

    public void draw() {
        // Only requests a redraw; setReadyToDraw alone does not trigger one.
        if (readyToDraw) invalidate();
    }

    public void setReadyToDraw(boolean b) {
        readyToDraw = b;
    }

    /**
     * The left edge is exactly five calendar days before now and the right edge is now, so xFactor
     * is the plot width over that span in milliseconds. yFactor divides yEnd by the count of whole
     * degrees in the range: with a maximum of 22 and a minimum of 17 the range holds six values,
     * so each degree gets yEnd / 6 pixels.
     */
    private void setXYFactor() {
        long now = new Date().getTime();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -5);
        start = cal.getTimeInMillis();
        // calculate factors
        yFactor = (yEnd) / (float) (getTempRange().length);
        xFactor = (xEnd - xOffset) / (float) (now - start);
    }

    private void drawAxisLines(Canvas canvas) {
        canvas.drawLine(xOffset, 0, xOffset, yEnd, axisPaint); // vertical y-axis
        canvas.drawLine(xOffset, yEnd, xEnd, yEnd, axisPaint); // horizontal x-axis

        Bitmap graphBG = BitmapProvider.getInstance().getGraphBG();
        RectF dst = new RectF(xOffset, yOffset, xEnd, yEnd);
        // Stretches the background bitmap over the plot rectangle, painted after the axis lines.
        canvas.drawBitmap(graphBG, null, dst, null);
    }

    /**
     * Writes one label per whole degree, from the maximum down to the minimum, at a quarter of the
     * left margin. Adds the dashed line when 19 falls in that range, then writes dates under the
     * x-axis for today and the four days before it. With no measurements the range is empty and no
     * temperature labels appear.
     */
    private void drawAxisValues(Canvas canvas) {

        int[] yRange = getTempRange();

        SimpleDateFormat sdf = new SimpleDateFormat("d.M.", Locale.getDefault());

        // draw y-axis values (temperature)
        for (int i = 0; i < yRange.length; i++) {
            canvas.drawText(String.format(Locale.getDefault(), "%d\u00b0", yRange[i]), xOffset / 4, getYForTemp(yRange[i]), axisPaint);
            // draw 19 degrees line
            if (yRange[i] == 19) {
                Path nineteenPath = new Path();
                nineteenPath.moveTo(xOffset, getYForTemp(19));
                nineteenPath.lineTo(xEnd, getYForTemp(19));
                canvas.drawPath(nineteenPath, nineteenPaint);
            }
        }

        float hour24 = 10 * density;

        // label the last 5 days, starting at today's midnight
        Calendar cal = Calendar.getInstance();
        // Hour and minute are zeroed, so each date label starts near that day's midnight; seconds
        // are left as they are.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);


        for (int i = 1; i < 6; i++) {

            float x = getXForTime(cal.getTimeInMillis());

            // The text baseline sits 10 dp below the x-axis, starting at the day's x position.
            canvas.drawText(sdf.format(cal.getTime()), x, yEnd + hour24, axisPaint);

            cal.add(Calendar.DATE, -1);

        }

    }


    /**
     * Builds one path through the measurement list in order, starting at its first entry. Whenever
     * a segment crosses the 19 degree line, the path so far is drawn in the current colour, so
     * each crossing segment takes the colour of its starting point. An empty list draws nothing.
     */
    private void drawData(Canvas canvas) {

        List<Measurement> temps = stationModel.getTmpMeasurements();

        if (temps.size() > 0) {

            Path path = new Path();

            float lastX = getXForTime(temps.get(0).getDate().getTime());
            float lastY = getYForTemp(temps.get(0).getValue());

            setDataColor(lastY);


            path.moveTo(lastX, lastY);


            for (int i = 1; i < temps.size(); i++) {

                // Once the previous point is at or left of the y-axis, the rest of the list is
                // skipped.
                if (!(lastX > xOffset)) {
                    break;
                }

                float x = getXForTime(temps.get(i).getDate().getTime());
                float y = getYForTemp(temps.get(i).getValue());

                // A point past the left edge is replaced by where the segment meets x = xOffset.
                // lastX is right of xOffset and x is left of it, so the slope divisor is never
                // zero. Example: previous (100, 50), this (20, 90) and xOffset 60 give m = -0.5, b
                // = 100 and y = 70; the next pass then stops because lastX equals xOffset.
                if (x < xOffset) {
                    float m = (lastY - y) / (lastX - x);
                    float b = y - m * x;

                    x = xOffset;
                    y = m * x + b;
                }

                path.lineTo(x, y);

                // if water-color has to change draw path and start with new color
                if (((lastY > getYForTemp(19) && y <= getYForTemp(19))) || ((lastY <= getYForTemp(19) && y > getYForTemp(19)))) {

                    canvas.drawPath(path, dataPaint); //draw the last part of the path with last color

                    // The new path's colour comes from the crossing segment's end point, where the
                    // new path starts.
                    setDataColor(y);

                    path.reset();

                    path.moveTo(x, y); //start new path at last connecting point

                }

                lastX = x;
                lastY = y;

            }
            canvas.drawPath(path, dataPaint); //draw the last part of the path
        }
    }

    /**
     * Screen y grows downward, so y at or above the 19 degree line (19 degrees or warmer) picks
     * warm_water and anything colder picks lake_water. The shared dataPaint is changed in place
     * for every later drawPath.
     */
    private void setDataColor(float y) {
        if (y <= getYForTemp(19)) {
            dataPaint.setColor(ContextCompat.getColor(mContext, R.color.warm_water));
        } else {
            dataPaint.setColor(ContextCompat.getColor(mContext, R.color.lake_water));
        }
    }


    private float getXForTime(long time) {
        // Time since start, scaled and shifted right past the label margin; start maps to xOffset
        // and the moment setXYFactor ran maps to xEnd.
        return (time - start) * xFactor + xOffset;
    }

    private float getYForTemp(double temp) {
        // The rounded-up maximum maps to yOffset, and each degree below it moves yFactor pixels
        // down; with a maximum of 22, a reading of 20.5 lands 1.5 yFactor below the top.
        return yOffset + (float) (getMaxTemp() - temp) * yFactor;
    }

    /**
     * Rounds the lowest reading down to a whole degree, starting from 100, so an empty list
     * returns 100.
     */
    private int getMinTemp() {
        List<Measurement> temps = stationModel.getTmpMeasurements();
        int min = 100;
        for (Measurement temp : temps) {
            min = (int) Math.floor(Math.min(min, temp.getValue()));
        }
        return min;
    }

    /**
     * Rounds the highest reading up to a whole degree, starting from -100, so an empty list
     * returns -100.
     */
    private int getMaxTemp() {
        List<Measurement> temps = stationModel.getTmpMeasurements();
        int max = -100;
        for (Measurement temp : temps) {
            max = (int) Math.ceil(Math.max(max, temp.getValue()));
        }
        return max;
    }


    /**
     * Lists every whole degree from max down to min inclusive; 22 and 17 give {22, 21, 20, 19, 18,
     * 17}. With no measurements min is 100 and max is -100, so the empty array is returned.
     */
    private int[] getTempRange() {

        int maxRange = getMaxTemp();
        int minRange = getMinTemp();
        int[] ints;

        if (minRange <= maxRange) {

            ints = new int[maxRange - (minRange - 1)];

            for (int i = 0; i < ints.length; i++) {
                ints[i] = maxRange - i;
            }
        } else {
            ints = new int[]{};
        }
        return ints;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Leaves 30 dp on the left for temperature labels and 10 dp above and below the plot,
        // where the bottom margin holds the date labels.
        xOffset = LABEL_WIDTH * density;
        xEnd = w;

        yOffset = 10 * density;
        yEnd = h - yOffset;
    }
}
