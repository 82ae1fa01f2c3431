/*
 * A Drawable that fills the whole canvas with the colour of the top-left pixel of an asset image.
 * The image is decoded once in the constructor. Alpha and colour filter settings are ignored, and
 * the drawable reports itself as opaque.
 */
package ch.melvelia.nineteendegrees.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;

/**
 * Paints the map background.
 * It picks the pixel at the upper left corner and uses its color for the background
 */
public class MapBackGround extends Drawable {

  private Bitmap bitmap;

  public MapBackGround(Context context) {
    SkiaImageDecoder decoder = new SkiaImageDecoder();
    try {
      bitmap = decoder.decode(context, Uri.parse("file:///android_asset/map_bg_pixel.png"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    int pixel = bitmap.getPixel(0,0);
    // The pixel's own alpha is dropped, because drawRGB paints a fully opaque colour.
    canvas.drawRGB(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
