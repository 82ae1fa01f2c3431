/*
 * Hook that transforms each downloaded bitmap before it is saved.
 */
package ch.melvelia.melvelia_network.imageloader;

import android.graphics.Bitmap;

public interface ImagePostProcessor {
    Bitmap onProcess(Bitmap bitmap);
}
