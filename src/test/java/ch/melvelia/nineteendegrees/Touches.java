package ch.melvelia.nineteendegrees;

import static ch.melvelia.nineteendegrees.Waiter.idle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch gestures as a finger makes them; the raw coordinates are the given ones.
 */
public final class Touches {

    private static long downTime;

    private Touches() {
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }

    /**
     * Drags the bottom sheet from fromY up to toY and lets it settle.
     */
    public static void dragSheet(View sheet, float fromY, float toY) {
        touch(sheet, MotionEvent.ACTION_DOWN, 200, fromY);
        idle(20);
        for (float y = fromY - 10; y >= toY; y -= 10) {
            touch(sheet, MotionEvent.ACTION_MOVE, 200, y);
        }
        touch(sheet, MotionEvent.ACTION_UP, 200, toY);
        idle(1000);
    }

    /**
     * Drags the bottom sheet from minimized to full.
     */
    public static void openSheet(View sheet) {
        dragSheet(sheet, sheet.getY() + 20, sheet.getY() - 60);
        dragSheet(sheet, sheet.getY() + 20, 40);
    }
}
