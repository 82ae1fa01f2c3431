/*
 * Exercises ImageLoader against a LocalServer that serves generated PNGs, with a temporary folder
 * as the store. The callbacks append to heard: the Uri of a stored image, "error " plus the URL on
 * failure, and the list of removed Uris when old files are invalidated. The tests then assert on
 * the order and content of heard for a miss followed by a disk hit, a 404, and the expiry of a
 * file older than the maximum age.
 */
package ch.melvelia.melvelia_network.imageloader;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import ch.melvelia.melvelia_network.LocalServer;
import ch.melvelia.melvelia_network.request.RequestFactory;

import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes compress and decode produce and read real PNG data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, passed to ImageLoader as the
     * maximum file age.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final LocalServer server = new LocalServer();
    private final RequestFactory factory = new RequestFactory(RuntimeEnvironment.getApplication());
    /**
     * Copy-on-write because the loader's callbacks arrive off the test thread.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private final ImageLoaderListener listener = new ImageLoaderListener() {
        @Override
        public void onImageLoadError(VolleyError error, String targetUrl) {
            heard.add("error " + targetUrl);
        }

        @Override
        public void onImageLoaded(Uri uri) {
            heard.add(uri);
        }

        @Override
        public void onCacheInvalidated(List<Uri> uris) {
            heard.add(uris);
        }
    };

    @After
    public void tearDown() {
        server.stop();
    }

    private String servePng(String path, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A square of size pixels in a single colour; the PNG format ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return server.serve(path, "image/png", png.toByteArray());
    }

    @Test
    public void aMissIsDownloadedProcessedAndStoredThenServedFromDisk() throws Exception {
        String url = servePng("/station.png", 40);
        ImageLoader loader = new ImageLoader(factory, folder.getRoot(), listener, DAY);
        loader.setPostProcessor(bitmap -> Bitmap.createScaledBitmap(bitmap, 10, 10, false));

        // A miss returns null at once and starts the download in the background.
        assertNull(loader.get(url));
        waitFor("the image", () -> heard.size() == 1);
        Uri uri = (Uri) heard.get(0);
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(uri.getPath())) {
            stored = BitmapFactory.decodeStream(in);
        }
        // A width of 10 rather than 40 shows that the post processor ran before the file was
        // written.
        assertEquals(10, stored.getWidth());
        // Once the image is stored, get answers synchronously with the same Uri.
        assertEquals(uri, loader.get(url));

        heard.clear();
        // A new loader on the same folder; the test allows more than one callback and checks only
        // that the first one is the stored Uri.
        new ImageLoader(factory, folder.getRoot(), listener, DAY).get(url);
        waitFor("the image from disk", () -> heard.size() >= 1);
        assertEquals(uri, heard.get(0));
    }

    @Test
    public void aFailedDownloadIsReported() {
        String url = server.url("/missing.png");
        new ImageLoader(factory, folder.getRoot(), listener, DAY).get(url);

        waitFor("the error", () -> heard.size() == 1);
        assertEquals("error " + url, heard.get(0));
    }

    @Test
    public void oldFilesAreCleanedUpBeforeTheNextImageIsStored() throws Exception {
        File old = folder.newFile("old.png");
        // Set to two days old, which is past the one-day limit given to the loader.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 2 * DAY));
        String url = servePng("/new.png", 20);

        new ImageLoader(factory, folder.getRoot(), listener, DAY).get(url);

        waitFor("the new image", () -> heard.size() == 2);
        // The removal is reported before the new image arrives, and the old file is gone from
        // disk.
        assertEquals(List.of(Uri.fromFile(old)), heard.get(0));
        assertFalse(old.exists());
        assertTrue(new File(((Uri) heard.get(1)).getPath()).exists());
    }
}
