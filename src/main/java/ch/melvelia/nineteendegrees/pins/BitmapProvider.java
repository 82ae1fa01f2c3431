/*
 * Decodes four drawable resources once, in the constructor of a single eagerly created instance,
 * and hands out those same Bitmap objects from every getter, so all callers share them rather than
 * decoding again on each draw.
 */
package ch.melvelia.nineteendegrees.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.nineteendegrees.R;

public class BitmapProvider {

    /**
     * Built at class initialisation, so MelveliaApplication.getContext() must already return a
     * context the first time getInstance is called.
     */
    private static final BitmapProvider ourInstance = new BitmapProvider();

    /**
     * Green marker Bitmap
     */
    private final Bitmap greenMarker;

    /**
     * Blue marker Bitmap
     */
    private final Bitmap blueMarker;

    /**
     * 'You are here' local position marker Bitmap
     */
    private final Bitmap positionMarker;

    /**
     * Bitmap used as graph background
     */
    private final Bitmap graphBG;

    public static BitmapProvider getInstance() {
        return ourInstance;
    }

    /**
     * Private Constructor.
     */
    private BitmapProvider() {
        Context context = MelveliaApplication.getContext();

        // BitmapFactory.decodeResource yields null when a resource cannot be decoded, and the
        // getters would then return null.
        greenMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_green);
        blueMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_blue);

        positionMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.local_position);

        graphBG = BitmapFactory.decodeResource(context.getResources(), R.drawable.graph_bg);
    }

    public Bitmap getGreenMarker() {
        return greenMarker;
    }

    public Bitmap getBlueMarker() {
        return blueMarker;
    }

    public Bitmap getPositionMarker() {
        return positionMarker;
    }

    public Bitmap getGraphBG() {
        return graphBG;
    }
}
