/*
 * Draws a five-day temperature chart for one station model onto a transparent surface placed above
 * the window. onSizeChanged fixes the plot margins, and each onDraw recomputes the scale from the
 * current time and the measurement range. Times map linearly so that five days ago lands on the
 * left axis and now lands on the right edge. Whole degrees from the rounded-up maximum down to the
 * rounded-down minimum run top to bottom. The temperature line changes colour where it crosses 19
 * degrees, and a dashed guide marks that value when it falls within the range.
 */
package ch.melvelia.nineteendegrees.views.detail_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.pins.BitmapProvider;
import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphView extends SurfaceView {

    /**
     * Width of the left label column in dp; onSizeChanged turns it into xOffset in pixels.
     */
    private static final int LABEL_WIDTH = 30;

    private Context mContext;

    private Paint axisPaint;
    private Paint dataPaint;
    private Paint nineteenPaint;
    private float density;
    private float xOffset; // Left distance
    private float xEnd; //Right distance
    private float yOffset; //Upper distance
    private float yEnd;//Bottom distance

    //Info about drawing
    private DetailModel stationModel;
    /**
     * Pixels per millisecond and pixels per degree, both recomputed on every data draw by
     * setXYFactor.
     */
    private float xFactor;
    private float yFactor;
    private boolean readyToDraw = false;

    /**
     * Epoch millis of the left edge of the time axis, exactly five days before the moment of
     * drawing.
     */
    private long start;

    public GraphView(Context context) {
        super(context);
        initGraphView(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraphView(context);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGraphView(context);
    }

    private void initGraphView(Context context) {
        this.mContext = context;
        // Putting the surface on top with a transparent format lets only what onDraw paints cover
        // the content behind it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // A SurfaceView skips its own onDraw unless told otherwise.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        initAxisPaint(context);
        initDataPaint(context);
        init19Paint(context);
    }


    private void initAxisPaint(Context context) {
        axisPaint = new Paint();
        axisPaint.setColor(ContextCompat.getColor(context, R.color.white));
        axisPaint.setStrokeWidth(1.0f * density);
        axisPaint.setTextSize(9.0f * density);
        if (!isInEditMode()) {
            FontCreator fontCreator = FontCreator.getInstance();
            axisPaint.setTypeface(fontCreator.getMontserratBold());
        }
    }

    private void init19Paint(Context context) {
        nineteenPaint = new Paint();
        nineteenPaint.setColor(ContextCompat.getColor(context, R.color.white));
        nineteenPaint.setStrokeWidth(1.0f * density);
        nineteenPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect effect = new DashPathEffect(new float[]{4 * density, 2 * density}, 0);
        nineteenPaint.setPathEffect(effect);

    }

    private void initDataPaint(Context context) {
        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(ContextCompat.getColor(context, R.color.greenish_yellow));
        dataPaint.setStrokeWidth(3.0f * density);
        dataPaint.setStyle(Paint.Style.STROKE);
        // The radius of 20 is in raw pixels, not scaled by density, and rounds the joints of the
        // temperature polyline.
        CornerPathEffect cornerEffect = new CornerPathEffect(20);
        dataPaint.setPathEffect(cornerEffect);
    }

    public void setStationModel(DetailModel stationModel) {
        this.stationModel = stationModel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Axes and the background bitmap are drawn even before data is ready, so an empty frame
        // shows until setReadyToDraw(true) and a model are both given.
        drawAxisLines(canvas);
        if (readyToDraw && stationModel != null) {
            // Scales depend on the current time and the data, so they must be set before any
            // getXForTime or getYForTemp call below.
            setXYFactor();
            drawAxisValues(canvas);
            drawData(canvas);
        }
    }

    /**
     * Repaints only once the caller has marked the view ready; otherwise the request is dropped.
     */
    public void draw() {
        if (readyToDraw) {
            invalidate();
        }
    }

    public void setReadyToDraw(boolean ready) {
        this.readyToDraw = ready;
    }

    private void setXYFactor() {
        long end = new Date().getTime();
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_MONTH, -5);
        start = startCal.getTimeInMillis();
        // One row per whole degree in the range. For example, values 17.4 and 21.6 give the range
        // 22 down to 17, which is 6 entries, so each degree takes yEnd / 6 pixels.
        yFactor = (yEnd) / getTempRange().length;
        // Spreads the last five days across the plot width, so a time equal to start maps to
        // xOffset and now maps to xEnd.
        xFactor = (xEnd - xOffset) / (end - start);
    }

    private void drawAxisLines(Canvas canvas) {
        //Draw the axis lines
        canvas.drawLine(xOffset, 0, xOffset, yEnd, axisPaint);
        canvas.drawLine(xOffset, yEnd, xEnd, yEnd, axisPaint);
        Bitmap bitmap = BitmapProvider.getInstance().getGraphBG();
        RectF dst = new RectF(xOffset, yOffset, xEnd, yEnd);
        canvas.drawBitmap(bitmap, null, dst, null);
    }

    private void drawAxisValues(Canvas canvas) {
        //Draw temperature axis values
        int[] tempRange = getTempRange();

        SimpleDateFormat formatter = new SimpleDateFormat("d.M.", Locale.getDefault());

        for (int i = 0; i < tempRange.length; i++) {
            // Labels sit a quarter of the margin in from the left, at the height of their degree.
            canvas.drawText(String.format(Locale.getDefault(), "%d\u00b0", tempRange[i]), (xOffset/4f), getYForTemp(tempRange[i]), axisPaint);
            //check if its the 19 degree value
            if (tempRange[i] == 19) {
                Path line = new Path();
                line.moveTo(xOffset, getYForTemp(19));
                line.lineTo(xEnd, getYForTemp(19));
                canvas.drawPath(line, nineteenPaint);
            }
        }

        // Date labels are drawn 10 dp below the bottom axis.
        float offset = 10 * density;
        Calendar dateCal = Calendar.getInstance();
        // Hour and minute are zeroed so each label lands near midnight. Seconds and millis keep
        // their current values.
        dateCal.set(Calendar.HOUR_OF_DAY, 0);
        dateCal.set(Calendar.MINUTE, 0);
        // Five labels run from today back four days. Midnight five days back would lie left of
        // start.
        for (int i = 1; i < 6; i++) {
            //Iterate the five last days from the present to the past
            float x = getXForTime(dateCal.getTimeInMillis());
            canvas.drawText(formatter.format(dateCal.getTime()), x, yEnd + offset, axisPaint);
            dateCal.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    private void drawData(Canvas canvas) {
        List<Measurement> measurements = stationModel.getTmpMeasurements();
        // An empty list draws nothing, because there is no first point to start the path from.
        if (measurements.size() > 0) {
            Path tempPath = new Path();
            //Add first point
            float lastX = getXForTime(measurements.get(0).getDate().getTime());
            float lastY = getYForTemp(measurements.get(0).getValue());
            // The first point picks the starting colour: warm when at or above 19 degrees, since
            // screen y grows downward.
            setDataColor(lastY);
            tempPath.moveTo(lastX, lastY);

            // Points are added while the previous one is still right of the left axis. The first
            // point that reaches or passes the axis is clipped and ends the path.
            for (int i = 1; i < measurements.size() && lastX > xOffset; i++) {
                //Add next point
                float x = getXForTime(measurements.get(i).getDate().getTime());
                float y = getYForTemp(measurements.get(i).getValue());
                //Correct the x value and the y value corresponding to x if it is out of the designated area
                if (x < xOffset) {
                    float slope = (lastY - y) / (lastX - x);
                    float offset = y - (slope * x);
                    y = (slope * xOffset) + offset;
                    x = xOffset;
                }
                tempPath.lineTo(x, y);

                //check if line crosses the 19 degree mark
                if ((lastY > getYForTemp(19) && y <= getYForTemp(19)) ||
                        (lastY <= getYForTemp(19) && y > getYForTemp(19))) {
                    canvas.drawPath(tempPath, dataPaint);
                    tempPath.reset();
                    setDataColor(y);
                    tempPath.moveTo(x, y);
                }

                lastX = x;
                lastY = y;
            }
            // Strokes whatever remains after the last colour change.
            canvas.drawPath(tempPath, dataPaint);
        }
    }

    private void setDataColor(float y) {
        if (y <= getYForTemp(19)) {
            dataPaint.setColor(ContextCompat.getColor(mContext, R.color.warm_water));
        } else {
            dataPaint.setColor(ContextCompat.getColor(mContext, R.color.lake_water));
        }
    }

    private float getXForTime(long time) {
        return (time - start) * xFactor + xOffset;
    }

    private float getYForTemp(double temp) {
        return yOffset + (float) (getMaxTemp() - temp) * yFactor;
    }

    /**
     * Starts at 100 and floors the running minimum, so any value below 100 replaces the start.
     * With no measurements, 100 is returned.
     */
    private int getMinTemp() {
        int minTmp = 100;
        for (Measurement m : stationModel.getTmpMeasurements()) {
            minTmp = (int) Math.floor(Math.min(minTmp, m.getValue()));
        }
        return minTmp;
    }

    /**
     * Mirrors getMinTemp with ceiling: the result is the smallest whole degree at or above every
     * value, or -100 with no measurements.
     */
    private int getMaxTemp() {
        int maxTmp = -100;
        for (Measurement m : stationModel.getTmpMeasurements()) {
            maxTmp = (int) Math.ceil(Math.max(maxTmp, m.getValue()));
        }
        return maxTmp;
    }

    /**
     * Returns whole degrees in descending order, with index 0 as the top row. When there is no
     * data, the minimum (100) exceeds the maximum (-100) and an empty array comes back.
     */
    private int[] getTempRange() {
        int maxTemp = getMaxTemp();
        int minTemp = getMinTemp();

        if (minTemp <= maxTemp) {
            int[] tempRange = new int[maxTemp - minTemp + 1];
            for (int i = 0; i < (maxTemp - minTemp + 1); i++) {
                tempRange[i] = maxTemp - i;
            }
            return tempRange;
        }
        return new int[0];
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // Margins are set here, so before the first layout every bound is still zero.
        xOffset = LABEL_WIDTH * density;
        xEnd = xNew;
        yOffset = 10 * density;
        yEnd = yNew - yOffset;
    }
}
