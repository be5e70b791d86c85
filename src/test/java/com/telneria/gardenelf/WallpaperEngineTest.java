/*
 * Checks WallpaperEngine's drawing and its redraw schedule under Robolectric. NATIVE graphics mode
 * makes Canvas write real pixels into a Bitmap, and the main looper's scheduler lets a test read
 * when the next queued task is due without running it.
 */
package com.telneria.gardenelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
    private static final int GARDEN_GREEN = 0xFF3C8C3C;

    /**
     * JUnit builds a new test object for each test, so every test gets its own service and engine.
     */
    private final Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
    private final WallpaperEngine engine = (WallpaperEngine) wallpaper.onCreateEngine();

    private Duration nextRedraw() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
    }

    private void sized() {
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 120, 200);
    }

    @Test
    public void drawsTheBackgroundOverTheWholeSurface() {
        sized();
        Bitmap frame = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        engine.drawBitmap(new Canvas(frame));

        // The four corners, at width minus 1 and height minus 1, show the fill reaches every edge.
        for (int[] corner : new int[][]{{0, 0}, {119, 0}, {0, 199}, {119, 199}})
            assertEquals(GARDEN_GREEN, frame.getPixel(corner[0], corner[1]));
    }

    @Test
    public void redrawsEvery45msOnlyWhileVisible() {
        sized();
        engine.onVisibilityChanged(true);
        Duration now = Duration.ofMillis(android.os.SystemClock.uptimeMillis());
        // Becoming visible queues the next frame 45 ms ahead; getNextScheduledTaskTime gives
        // Duration.ZERO when nothing is queued, so each later ZERO means hiding, surface loss or
        // engine destruction removed the redraw, even while visible.
        assertEquals(now.plusMillis(45), nextRedraw());

        engine.onVisibilityChanged(false);
        assertEquals(Duration.ZERO, nextRedraw());

        engine.onVisibilityChanged(true);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(Duration.ZERO, nextRedraw());
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertEquals(Duration.ZERO, nextRedraw());
    }
}
